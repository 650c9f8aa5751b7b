/*
 * Checks which address each in-app web page loads when it is opened from the app bar's points, the
 * drawer header, a drawer item or a handler on the home screen. It also checks that the play
 * page's JavaScript bridge loads and shows a rewarded ad and answers with the page's own
 * callbacks. Every test starts from MenuHost.open on the class-wide StubServer, finds the page's
 * fragment and WebView with the page helper, and reads the last loaded URL or evaluated script
 * from the WebView's Robolectric shadow.
 */
package jp.zenrador.myponta.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Method;

import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.OverseasWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The in-app web pages a full member opens from the tab host, its drawer and the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPagesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MenuHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Fails with the list of shown fragments when the expected one is absent, then returns the
     * first WebView in its tree, or null if it holds none.
     */
    private static WebView page(PontaTabDrawerActivity host, Class<? extends Fragment> type) {
        Fragment shown = MenuHost.shown(host, type);
        assertNotNull(type.getSimpleName() + " in " + MenuHost.fragments(host), shown);
        return MenuHost.find(shown.requireView(), WebView.class);
    }


    @Test
    public void pointAreaOpensTheHistoryOfTheShownTab() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        AppStart.tap(host.findViewById(R.id.pontaPointText)); // the points in the app bar, where they are drawn
        String url = shadowOf(page(host, PontaCardWebViewFragment.class)).getLastLoadedUrl();
        // Either spelling of the history path is accepted; from=coupon records the tab that was
        // shown when the points were tapped.
        assertTrue(url, url.contains("history") || url.contains("Usehist"));
        assertTrue(url, url.contains("from=coupon"));
    }

    @Test
    public void drawerHeaderOpensRegistrationAndIdConnectPages() {
        server.getState().member.pim = true; // a member whose registration is to be finished, who gets the button
        PontaTabDrawerActivity host = MenuHost.open(server);
        MenuHost.tap(host.findViewById(R.id.memberRegistButton));
        assertEquals("https://www.points-app.example/c/mem/index.htm?openExternalBrowser=0",
                shadowOf(page(host, PontaCardWebViewFragment.class)).getLastLoadedUrl());

        // The same host is reused, and the ID connect page is opened from the header after the
        // registration page.
        MenuHost.tap(host.findViewById(R.id.idConnectButton));
        assertTrue(shadowOf(page(host, IdConnectListFragment.class)).getLastLoadedUrl()
                .startsWith("https://cdn.points-app.example/id_connect/index.html"));
    }

    @Test
    public void drawerOpensTheOverseasPage() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        NavigationView nav = host.findViewById(R.id.navigationView);
        nav.getMenu().performIdentifierAction(R.id.navigation_side_menu_oversea_shop, 0);
        // One second lets the item's page fragment appear and start its load.
        MenuHost.idle(1_000);
        assertTrue(shadowOf(page(host, OverseasWebViewFragment.class)).getLastLoadedUrl()
                .startsWith("https://www.points-app.example/c/overseas/"));
        // the page's title view, which only some pages fill, shows no placeholder
        assertEquals(java.util.List.of(), AppStart.placeholders((android.view.View) page(host, OverseasWebViewFragment.class).getParent(), new java.util.ArrayList<>()));
    }

    @Test
    public void playPageBridgeLoadsAndPlaysARewardedMovieForThePage() throws Exception {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // as HomeFragment.moveToPlay hands the page to the host
        host.onReplaceFragment(PlayWebViewFragment.newInstance("https://www.points.example/play/1"), true);
        // Lets the page fragment replace the tab and start loading.
        MenuHost.idle(2_000);
        WebView web = page(host, PlayWebViewFragment.class);

        // The bridge object the page registered under the name JavascriptInterface, taken from the
        // shadow.
        Object bridge = shadowOf(web).getJavascriptInterface("JavascriptInterface");
        // The request a page passes: the spot id names the ad, and success and error are the
        // scripts the app evaluates back in the page.
        String ad = "{\"type\":\"reward\",\"id\":\"stub-spot-1\",\"success\":\"onAdOk()\",\"error\":\"onAdNg()\"}";
        call(bridge, "loadForAd001FromPontaPlay", ad);
        // Waits for the ad info request itself rather than a fixed time.
        MenuHost.awaitRequest(server, "adfurikun/api/getinfo");
        MenuHost.idle(2_000);
        // The answer is posted to the WebView, which has no shown window here, so its posted
        // actions are run by hand before the script is read.
        MenuHost.runPosted(web);
        assertEquals("onAdOk()", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("adfurikun/api/getinfo")));

        // Showing the spot that was just loaded must call the success script again.
        call(bridge, "showForAd001FromPontaPlay", ad);
        MenuHost.idle(5_000);
        MenuHost.runPosted(web);
        assertEquals("onAdOk()", shadowOf(web).getLastEvaluatedJavascript());

        // stub-spot-2 was never loaded, so showing it must call the error script.
        call(bridge, "showForAd001FromPontaPlay", ad.replace("stub-spot-1", "stub-spot-2"));
        MenuHost.idle(500);
        MenuHost.runPosted(web);
        assertEquals("an ad never loaded is refused", "onAdNg()", shadowOf(web).getLastEvaluatedJavascript());
    }

    private static void call(Object bridge, String name, String json) throws Exception {
        // getDeclaredMethod with setAccessible reaches the bridge methods whatever their access;
        // each takes the JSON string.
        Method m = bridge.getClass().getDeclaredMethod(name, String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
    }
}
