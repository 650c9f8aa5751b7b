/*
 * Robolectric tests for the collect and use tabs of the member tab host, on a 360x640 dp xhdpi
 * screen with native graphics. One StubServer is started before the first test and stopped after
 * the last. Each test builds a fresh signed-in host with TabHost.memberTabHost, opens a tab
 * through its bottom navigation id and waits with TabHost.idle for the tab's requests to answer.
 * Screens are found with AppStart.screen and checked against TabHost.top, and rows are read
 * through AppStart.items with TabHost.views and TabHost.texts. lastButton scrolls to a list's
 * final action button, and leisure cuts one category's names out of the partner list.
 */
package jp.zenrador.myponta.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dialog.LoadingDialogFragment;
import app.res.ResourceIds;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.fragment.IdConnectListFragment;
import jp.zenrador.myponta.presentation.fragment.StorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.StoreServiceFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import res.Ids;
import stubserver.StubServer;

/** Job 6: the member tab host's collect-points and use-points tabs, reached with the real bottom navigation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PointTabsTest {

    /**
     * Static because JUnit runs the class-level start and stop hooks as static methods, so all
     * three tests sign in against the same running server.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TabHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void collectTabListsTheStandInsStoreServices() {
        Activity host = TabHost.memberTabHost(server);
        AppStart.tap(host.findViewById(Ids.navigation_collect));
        // Two seconds of idle time let the tab's requests answer before the loading dialog and the
        // rows are checked.
        TabHost.idle(2000);
        // the loading ends with the tab's requests, long before the 20 s safety timeout
        assertFalse(LoadingDialogFragment.isShowing());
        StorePontaPointFragment collect = AppStart.screen(host, StorePontaPointFragment.class);
        // This checks identity, not just class: the fragment AppStart.screen found must be the
        // very one TabHost.top takes as the shown screen.
        assertTrue(TabHost.top(host) == collect);
        // the research rows' texts that no code fills read as what they are (the points' unit) or start gone
        assertEquals(List.of(), AppStart.placeholders(collect.requireView(), new java.util.ArrayList<>()));
        // The stand-in's two pickup services: two tiles, the NEW label shown on the first only.
        List<View> items = AppStart.items(collect.getView());
        // TabHost.views does not look inside nested RecyclerViews, so only tile images laid out
        // directly in the list rows are counted.
        List<View> tiles = TabHost.views(items, ResourceIds.twoImageFirst);
        assertEquals(2, tiles.size());
        // Only VISIBLE views are counted, so a second image that is INVISIBLE or GONE does not add
        // to the single one expected.
        assertEquals(1, TabHost.views(items, ResourceIds.twoImageSecond).stream().filter(v -> v.getVisibility() == View.VISIBLE).count());
        ((View) tiles.get(0).getParent()).performClick();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity takes the first intent recorded, which must carry the first
        // service's shop page as its data.
        assertEquals("https://www.points.example/shop/1", shadowOf(host).getNextStartedActivity().getDataString());
        // the ID-connect card says what it opens (its value, which no code fills, starts gone) and, tapped where it is drawn, opens the ID connect list
        RecyclerView list = collect.requireView().findViewById(ResourceIds.recyclerView);
        // Rows below the screen are not bound yet, so each try that finds no cardView scrolls the
        // list 300 px further and returns null; the card comes back once a bound row holds it.
        View card = AppStart.waitFor(() -> {
            View found = list.findViewById(R.id.cardView);
            if (found == null) {
                list.scrollBy(0, 300);
            }
            return found;
        });
        assertTrue(AppStart.seen(card.findViewById(R.id.cardTitle)) && !AppStart.seen(card.findViewById(R.id.cardValue)) && AppStart.seen(card.findViewById(R.id.cardCaption)));
        assertEquals(List.of("Connect IDs", "Opens the ID connect list"), List.of(((TextView) card.findViewById(R.id.cardTitle)).getText().toString(),
                ((TextView) card.findViewById(R.id.cardCaption)).getText().toString()));
        // This check runs again because rows bound by the scrolling above were not in the list at
        // the first check.
        assertEquals(List.of(), AppStart.placeholders(collect.requireView(), new java.util.ArrayList<>()));
        AppStart.tap(card);
        // The top fragment is the assert message, so a failure prints what is on top instead.
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) instanceof IdConnectListFragment);
        AppStart.tap(TabHost.top(host).requireView().findViewById(ResourceIds.webViewClearHistoryButton));
        // The collect tab is looked up again after coming back, and the identity check confirms it
        // is once more the top screen.
        collect = AppStart.screen(host, StorePontaPointFragment.class);
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) == collect);
        // the list's last control scrolls above the bottom navigation: "show all", tapped where it is drawn, opens the partner list
        AppStart.tap(lastButton(collect, "See all partners"));
        // The message is the host's fragment list and is printed only on failure; the waitFor
        // condition gives the host once the partner list is on top, and null before that.
        assertNotNull(AppStart.fragments((FragmentActivity) host), AppStart.waitFor(() -> TabHost.top(host) instanceof StoreServiceFragment ? host : null));
    }

    @Test
    public void useTabListsTheStandInsPartners() {
        Activity host = TabHost.memberTabHost(server);
        host.findViewById(Ids.navigation_disuse).performClick();
        TabHost.idle(3000);
        UsePontaPointFragment use = AppStart.screen(host, UsePontaPointFragment.class);
        assertTrue(TabHost.top(host) == use);
        assertEquals(List.of(), AppStart.placeholders(use.requireView(), new java.util.ArrayList<>()));
        List<View> items = AppStart.items(use.getView());
        assertEquals(2, TabHost.views(items, ResourceIds.twoImageFirst).size());
        // "See all", tapped where it is drawn at the list's end above the bottom navigation, opens the partner list with
        // every service of the stand-in.
        AppStart.tap(lastButton(use, "See all partners"));
        TabHost.idle(3000);
        StoreServiceFragment partners = AppStart.screen(host, StoreServiceFragment.class);
        assertTrue(TabHost.top(host) == partners);
        // The stand-in's new service, then its pickup services as the recommended ones.
        List<String> shown = TabHost.texts(AppStart.items(partners.getView()));
        // containsAll runs first, so the indexOf comparisons below never compare the -1 of a
        // missing name.
        assertTrue(shown.toString(), shown.containsAll(List.of("Online shop", "Convenience store", "Gas station")));
        assertTrue(shown.toString(), shown.indexOf("Online shop") < shown.indexOf("Convenience store"));
        // indexOf gives the first occurrence, so for a name shown twice only its earliest row
        // decides the order.
        assertTrue(shown.toString(), shown.indexOf("Convenience store") < shown.indexOf("Gas station"));
        // a service's labels, shown by its flags, say what it is good for
        assertTrue(shown.toString(), shown.containsAll(List.of("Usable in the app", "Collect points", "Use points")));
        assertEquals(List.of(), AppStart.placeholders(partners.requireView(), new java.util.ArrayList<>()));
        // A category opens on its services; the switch for services usable in the app leaves out those that are not.
        AppStart.tap(AppStart.items(partners.getView()), "Category leisure");
        // leisure() keeps only the four known service names between the leisure and eating
        // headers, so here Gas station is the one service under leisure.
        assertEquals(List.of("Gas station"), leisure(partners));
        AppStart.tap(AppStart.label(List.of(partners.getView()), "Only services usable with the app"));
        // After the switch, the category is tapped again before it is read; with the filter on,
        // Gas station no longer shows and leisure() gives an empty list.
        AppStart.tap(AppStart.items(partners.getView()), "Category leisure");
        assertEquals(List.of(), leisure(partners));
        // a partner's service on the settings' URL list opens inside the app
        AppStart.tap(AppStart.items(partners.getView()), "Online shop");
        TabHost.idle(2000);
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) instanceof PontaCardWebViewFragment);
    }

    @Test
    public void partnerListShowsEachSectionOnceAfterComingBack() {
        Activity host = TabHost.memberTabHost(server);
        host.findViewById(Ids.navigation_disuse).performClick();
        TabHost.idle(3000);
        AppStart.tap(lastButton(AppStart.screen(host, UsePontaPointFragment.class), "See all partners"));
        TabHost.idle(3000);
        // the list's view goes and comes back (as when a replacing screen over it is popped)
        StoreServiceFragment partners = AppStart.screen(host, StoreServiceFragment.class);
        // Detach and then attach destroy and rebuild the fragment's view while the same instance
        // stays added. commitNow runs each transaction at once, so the attach acts on a finished
        // detach.
        partners.getParentFragmentManager().beginTransaction().detach(partners).commitNow();
        partners.getParentFragmentManager().beginTransaction().attach(partners).commitNow();
        TabHost.idle(3000);
        assertTrue(String.valueOf(TabHost.top(host)), TabHost.top(host) == partners);
        // the partner list built again for its new view: each header once, the services loaded again
        List<String> shown = TabHost.texts(AppStart.items(partners.getView()));
        // Each of the new-section header, the leisure header and one service must appear exactly
        // once; a count of 2 would mean a section was added twice to the rebuilt list.
        for (String text : List.of(host.getString(R.string.shop_service_new_section_header), "Category leisure", "Online shop")) {
            assertEquals(shown.toString(), 1, shown.stream().filter(text::equals).count());
        }
    }

    /** The button with this text at the end of the tab's list, drawn once the member has scrolled the list to its end. */
    private static View lastButton(Fragment tab, String text) {
        // Each try scrolls to the adapter's last position and searches only the rows now attached
        // as children. It gives null when no attached row holds the button yet, because the scroll
        // may still need a layout pass.
        RecyclerView list = tab.requireView().findViewById(ResourceIds.recyclerView);
        return AppStart.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView button = list.getChildAt(i).findViewById(ResourceIds.barrage_button_action);
                // contentEquals compares directly with the CharSequence from getText, styled or
                // not, without first turning it into a String.
                if (button != null && text.contentEquals(button.getText())) {
                    return button;
                }
            }
            return null;
        });
    }

    /** The names shown under the leisure category. */
    private static List<String> leisure(StoreServiceFragment partners) {
        List<String> shown = TabHost.texts(AppStart.items(partners.getView()));
        // The slice runs from just after the leisure header up to, but not including, the eating
        // header, and the filter drops labels and other texts in those rows. Both headers must be
        // shown with leisure first, because a missing eating header gives subList an end of -1 and
        // throws.
        return shown.subList(shown.indexOf("Category leisure") + 1, shown.indexOf("Category eating")).stream()
                .filter(t -> List.of("Convenience store", "Gas station", "Online shop", "Restaurant").contains(t)).toList();
    }
}
