/*
 * Opens the stamp card page from the collect tab's service list. It checks the page's URL, the
 * token cookie sent with the load and the same token stored in CookieManager. It then removes the
 * stamp card channel from the server's common settings and checks that the page shows its error
 * view instead. Rows are found by their visible text through the private tapRow below, which walks
 * bound list rows and view groups.
 */
package jp.zenrador.myponta.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIds;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** The stamp card web page, opened from the collect-points tab's service list with its token. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StampCardTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = MenuHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void stampCardOpensFromTheCollectTabWithItsToken() {
        PontaTabDrawerActivity host = MenuHost.open(server);
        // MenuHost.tap idles for only one second, so the tab switch gets three more before the
        // fragment is looked up.
        MenuHost.tap(host.findViewById(R.id.navigation_collect));
        MenuHost.idle(3_000);
        StorePontaPointFragment collect = MenuHost.shown(host, StorePontaPointFragment.class);
        assertNotNull(MenuHost.fragments(host), collect);
        // The row is picked by its label rather than its position.
        tapRow(collect.requireView(), "Pontaスタンプカード");
        MenuHost.idle(3_000);
        PontaCardWebViewFragment page = MenuHost.shown(host, PontaCardWebViewFragment.class);
        assertNotNull(MenuHost.fragments(host), page);
        WebView web = MenuHost.find(page.requireView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the host prefix is fixed; the path and query are free to vary.
        assertTrue(url, url.startsWith("https://stamp."));
        // The token: the member's encrypted PID with the channel and time, sealed under the stamp card's 2048-bit key.
        String cookie = shadowOf(web).getLastAdditionalHttpHeaders().get("Cookie");
        // The load must carry the token as a Cookie header under the name lmck-sta-mp.
        assertTrue(cookie, cookie.startsWith("lmck-sta-mp="));
        String token = cookie.substring("lmck-sta-mp=".length());
        // URL-safe Base64 decoding to 256 bytes, which is 2048 bits divided by 8, one block under
        // that key. The check after it wraps the stored cookie in String.valueOf, so a missing
        // cookie fails the contains test instead of throwing.
        assertEquals(256, Base64.decode(token, Base64.URL_SAFE).length);
        // the page's host holds the token cookie the app stores
        assertTrue(url, String.valueOf(CookieManager.getInstance().getCookie(url)).contains(token));

        // a settings JSON without the stamp card's channel: the page is refused, its error view drawn opaque over the tab
        MenuHost.tap(page.requireView().findViewById(ResourceIds.webViewClearHistoryButton));
        // Edits the server's live settings JSON, so the next settings the server serves lack the
        // channel.
        server.getState().commonJson.getAsJsonObject("stamp_card_setting").remove("channel");
        tapRow(collect.requireView(), "Pontaスタンプカード");
        MenuHost.idle(3_000);
        View error = MenuHost.shown(host, PontaCardWebViewFragment.class).requireView().findViewById(R.id.u_error_view);
        // The error view must be shown and have a background that reports itself opaque, so the
        // tab behind cannot show through.
        assertTrue(error.isShown() && error.getBackground() != null && error.getBackground().getOpacity() == PixelFormat.OPAQUE);
    }

    /** Binds the lists' rows as they show them and taps the one that shows this text. */
    private static void tapRow(View root, String text) {
        // Only a list with an adapter is walked row by row; a list without one falls through to
        // the ViewGroup branch and its laid-out children.
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView list = (RecyclerView) root;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Every row is bound into a fresh holder and searched, so a label far down the
                // list is found without scrolling. A text matching in several rows taps each of
                // them.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                tapRow(holder.itemView, text);
            }
        } else if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View v = root;
            // The search climbs from the matching text until it finds an ancestor with a click
            // listener, so the text must sit inside a clickable view.
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            MenuHost.tap(v);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapRow(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
