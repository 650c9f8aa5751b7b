/*
 * Launches the app through the AppStart helpers against one stub server started for the whole
 * class, and checks which screen or activity the routing ends on. The first test launches a fresh
 * device, which stays on MainActivity with the terms screen next and has already asked the server
 * for the maintenance file. It then signs a full member in and launches again, which must land on
 * PontaTabDrawerActivity. The link tests sign in and send an app-link intent, then wait for the
 * fragment the link names. page and idConnectUrl return null until a resumed ID-connect page
 * exists, which is the null-until-ready form every waitFor lambda here uses.
 */
package jp.zenrador.myponta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import jp.zenrador.myponta.common.PontaApplication;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** Starts the app as the start command does and checks where the splash leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    /**
     * Shared by every test in the class, so the member signed in by one test stays signed in for
     * the tests after it, and its requests list keeps every request made since the class began.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void splashLeadsAFreshDeviceToTheTermsAndAFullMemberToTheMemberTabHost() {
        MainActivity main = AppStart.launch();
        assertTrue(main.getApplication() instanceof PontaApplication);

        // route returns the activity the launch settles on, so assertSame means a fresh device
        // never leaves MainActivity; it only moves on to the terms fragment.
        assertSame(main, AppStart.route(main, 60_000));
        assertTrue(AppStart.nextScreen(main) instanceof TermsFragment);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("maintenance_android.json")));

        // Only the server's member changes between the two launches, so this second launch shows
        // that routing from the splash depends on who is signed in.
        AppStart.signIn(server, StubState.MemberKind.FULL);
        Activity shown = AppStart.route(AppStart.launch(), 60_000);
        assertEquals(PontaTabDrawerActivity.class, shown.getClass());
    }

    @Test
    public void anAppLinkToThePurchaseCampaignOpensTheLauncherAndLeadsToTheCampaign() {
        Activity host = link("PK28001&ul_campaign_id=PC01");
        assertNotNull(AppStart.waitFor(() -> AppStart.screen(host, PurchaseCampaignFragment.class)));
    }

    @Test
    public void anAppLinkToIdConnectOpensTheIdConnectPageThatTheDrawersButtonOpens() throws Exception {
        Activity host = link("PK34000");
        String linked = AppStart.waitFor(() -> idConnectUrl(host));
        // the page loads (Robolectric's WebView tells its client nothing); back on the home, the member opens the
        // drawer with the toolbar's button and taps its ID-connect button
        shadowOf(page(host)).getWebViewClient().onPageFinished(page(host), linked);
        // Back leaves the ID-connect page. The wait that follows returns host only once page(host)
        // is null, which means no ID-connect fragment is resumed any more.
        host.onBackPressed();
        assertNotNull(AppStart.waitFor(() -> page(host) == null ? host : null));
        AppStart.tap(AppStart.navigationButton(host));
        AppStart.draw(host, "target/id-connect-drawer.png"); // the drawer slides in as the window is drawn
        AppStart.tap(host.findViewById(R.id.idConnectButton));
        // Only the paths are compared, so the URL loaded from the link and the URL loaded from the
        // drawer button may differ in their query strings.
        assertEquals(Uri.parse(AppStart.waitFor(() -> idConnectUrl(host))).getPath(), Uri.parse(linked).getPath());
    }

    /** The web view of the ID-connect page shown, or null. */
    private static WebView page(Activity host) {
        // Only a resumed fragment counts, so a page left in the back stack after going back reads
        // as null.
        IdConnectListFragment page = AppStart.screen(host, IdConnectListFragment.class, Fragment::isResumed);
        // Reaches the WebView through the fragment's mBinding field and that binding's webView
        // field, because the fragment exposes no getter for it.
        return page == null ? null : (WebView) AppStart.field(AppStart.field(page, "mBinding"), "webView");
    }

    private static String idConnectUrl(Activity host) {
        // Robolectric's WebView shadow records the last URL passed to it, which stands in for what
        // the page shows. The result is null while no page is resumed.
        return page(host) == null ? null : shadowOf(page(host)).getLastLoadedUrl();
    }

    /** A full member taps an app link with this content id: the launcher opens and routes on to the member tab host. */
    private static Activity link(String contentId) {
        // Signing in and answering the permission dialogs come first, so routing can pass straight
        // through to the member tab host.
        AppStart.signIn(server, StubState.MemberKind.FULL);
        AppStart.answerPermissions();
        // contentId goes into the query unencoded, so it can carry extra parameters. For example,
        // "PK28001&ul_campaign_id=PC01" gives
        // ?ul_content_id=PK28001&ul_campaign_id=PC01&ul_mode=native.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.sdk.pointcard.example/operation/v6/universal_link/"
                + "?ul_content_id=" + contentId + "&ul_mode=native")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the implicit VIEW plus BROWSABLE intent through the package manager checks
        // that the manifest's intent filter claims this URL for MainActivity, before the test
        // starts anything.
        ResolveInfo handler = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);

        AppStart.launchPrep();
        // The intent is then made explicit with the component that was resolved, so the activity
        // built next receives the same intent a tapped link would deliver.
        link.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        Activity host = AppStart.route(Robolectric.buildActivity(MainActivity.class, link).setup().get(), 60_000);
        // The message names the activity the launch actually ended on if it is not the tab host.
        assertTrue(String.valueOf(host), host instanceof PontaTabDrawerActivity);
        return host;
    }
}
