/*
 * Checks the full member's home tab in PontaTabDrawerActivity, reached with AppStart.host after
 * signing a full member in on a shared stub server. The first test sets the server's points and
 * pim flag, then waits for the app bar to show the formatted points, for no placeholder texts to
 * remain, for the tutorial background to stay hidden and for the drawer's registration button to
 * appear. The second test closes the barcode dialog the home opens under and times the loading
 * skeleton. It then closes the maintenance notice and taps each shortcut in a label-to-fragment
 * table, popping back to the home after each one. Last, it checks that the "More" cell sits above
 * the bottom navigation.
 */
package jp.zenrador.myponta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;



import app.dialog.BarcodeDialogFragment;
import app.dialog.MaintenanceDialogFragment;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.PlayWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
import jp.zenrador.myponta.presentation.fragment.PontaResearchFragment;
import jp.zenrador.myponta.presentation.fragment.ShortcutAllServicesFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** The member tab host's home tab, reached from the app's start as a signed-in full member of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabTest {

    /**
     * One server for the class. Nothing here resets the state that a test sets on it, such as
     * points or the pim flag, so later tests in the class still see those values.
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
    public void theHomeTabShowsTheMembersProfile() {
        // The points are shown with a grouping separator, so 4321 has to read "4,321" on the app
        // bar.
        server.getState().setPoints(4321);
        server.getState().member.pim = true;
        PontaTabDrawerActivity host = memberHome();
        // The message lists the host's fragments, so a failure shows which screen came up instead
        // of the home.
        assertNotNull("no home tab: " + host.getSupportFragmentManager().getFragments(), AppStart.waitFor(() -> home(host)));
        // the home tab's profile gives the member's points to the host's app bar
        TextView points = host.findViewById(ResourceIds.pontaPointText);
        assertNotNull("no 4,321 points; stand-in requests: " + server.requests,
                AppStart.waitFor(() -> points.getText().toString().equals("4,321") ? points : null));
        // no other version's parts of its layouts show, nor placeholders on texts that only code fills
        assertEquals(List.of(), AppStart.placeholders(home(host).requireView(), new java.util.ArrayList<>()));
        // the tutorial's background shows only between the tutorial's steps, not over the app bar
        assertFalse(AppStart.seen(host.findViewById(ResourceIds.tutorialBackgroundImage)));
        // a member whose registration is to be finished gets the drawer's registration button
        View register = host.findViewById(ResourceIds.memberRegistButton);
        // The registration button only becomes visible after the profile loads, so the test waits
        // for it rather than checking at once.
        assertNotNull(AppStart.waitFor(() -> register.getVisibility() == View.VISIBLE ? register : null));
        assertEquals("Register your details", ((TextView) register).getText().toString());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        PontaTabDrawerActivity host = memberHome();
        HomeFragment home = AppStart.waitFor(() -> home(host));
        // the home opens under the member's barcode: the dialog's button that closes it brings up the home's content
        BarcodeDialogFragment barcode = AppStart.waitFor(() -> AppStart.screen(host, BarcodeDialogFragment.class));
        // Marks when the barcode dialog is closed. This is the starting point for both skeleton
        // timing bounds below.
        long opened = SystemClock.uptimeMillis();
        barcode.requireDialog().findViewById(ResourceIds.actionButtonId).performClick();
        // every load of the home reports its end, so its loading skeleton goes then, not at the 20 s timeout that ends loads left open
        View skeleton = home.requireView().findViewById(ResourceIds.nestedScrollView);
        // Requiring more than 1,000 ms to have passed stops a skeleton that has not yet been shown
        // from counting as already gone.
        assertNotNull(AppStart.waitFor(() -> SystemClock.uptimeMillis() - opened > 1_000 && skeleton.getVisibility() != View.VISIBLE ? skeleton : null));
        // For example, a skeleton that goes 1,400 ms after the dialog closed passes, while one
        // that only goes when the 20 s load timeout fires fails here.
        assertTrue("the skeleton went after " + (SystemClock.uptimeMillis() - opened) + " ms", SystemClock.uptimeMillis() - opened < 20_000);
        // the loaded home pops up the stand-in's important notice, which the member closes
        MaintenanceDialogFragment notice = AppStart.waitFor(() -> AppStart.screen(host, MaintenanceDialogFragment.class));
        // The message lists the host's fragments, so a missing notice shows what was on screen
        // instead.
        assertNotNull(AppStart.fragments(host), notice);
        // the code's texts show without a placeholder, on the dialog's own background rather than over the home
        assertEquals(List.of(), AppStart.unreadable(notice.requireDialog()));
        // The close icon is read through the fragment's binding field, because it has no view id
        // reachable from the test.
        android.widget.ImageView close = (android.widget.ImageView) AppStart.field(AppStart.field(notice, "binding"), "icon");
        assertNotNull(close.getDrawable());
        AppStart.tap(close);
        // the stand-in's shortcut settings name the app's screen codes: native screens, a web page and the play page
        Object[][] taps = {{"Research", PontaResearchFragment.class}, {"Play", PlayWebViewFragment.class},
                {"Services", ShortcutAllServicesFragment.class}, {"Gift code", PontaCardWebViewFragment.class},
                {"Coupons", CouponTabFragment.class}};
        for (Object[] tap : taps) {
            // the shortcuts come after the home's other sections: the member scrolls the home's list down to them
            View label = AppStart.waitFor(() -> {
                // The list is looked up again on every poll, and it is scrolled to its last
                // adapter item so the shortcut rows, which come after the other sections, are laid
                // out and can be found by their label.
                RecyclerView list = home.requireView().findViewById(ResourceIds.pointRecyclerView);
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return AppStart.label(List.of(home.requireView()), (String) tap[0]);
            });
            assertNotNull(tap[0] + " not on the home tab", label);
            // the shortcut cells are as wide as the home's grid makes them: a label takes one line, in the window
            assertEquals(tap[0] + " label", 1, ((TextView) label).getLineCount());
            // The label's drawn bottom must lie within the decor view's height, meaning the whole
            // label is inside the window.
            assertTrue(tap[0] + " at " + AppStart.drawn(label), AppStart.drawn(label).bottom <= host.getWindow().getDecorView().getHeight());
            AppStart.tap(List.of(home.requireView()), (String) tap[0]);
            // The cast is unchecked because the table stores its rows as Object[].
            Class<? extends Fragment> screen = (Class<? extends Fragment>) tap[1];
            assertNotNull(tap[0] + " opened no " + screen.getSimpleName() + ": " + AppStart.fragments(host),
                    AppStart.waitFor(() -> AppStart.screen(host, screen, Fragment::isResumed)));
            // Only the all-services screen gets the extra layout check. Its "Help" section comes
            // last, so if Help fits in the window, the sections above it do too.
            if (screen == ShortcutAllServicesFragment.class) {
                // each of its sections starts after the grid above it, the last one within the window
                View help = AppStart.waitFor(() -> AppStart.label(List.of(AppStart.screen(host, screen).requireView()), "Help"));
                assertNotNull(help);
                assertTrue(AppStart.drawn(help).toString(), AppStart.drawn(help).bottom <= host.getWindow().getDecorView().getHeight());
            }
            // Popping back synchronously returns to the home before the next row, and the idle
            // lets the home lay out again before its list is searched.
            host.getSupportFragmentManager().popBackStackImmediate();
            AppStart.idle(1_000);
        }
        // the grid's last cell, "more", scrolled to the list's end, lies above the bottom navigation; tapped there, it opens all services
        View more = AppStart.waitFor(() -> {
            RecyclerView list = home.requireView().findViewById(ResourceIds.pointRecyclerView);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // scrollToPosition only brings the last item into view, so scrolling by the list's
            // full height pushes the list to its very end, where the last row shows whole.
            list.scrollBy(0, list.getHeight()); // to its end
            return AppStart.label(List.of(home.requireView()), "More");
        });
        // Climbs from the label to the RecyclerView's direct child, so the bounds checked next are
        // those of the whole grid cell rather than just its text.
        while (!(more.getParent() instanceof RecyclerView)) {
            more = (View) more.getParent();
        }
        // The cell's bottom must not go below the bottom navigation's top, so the cell is not
        // hidden behind the navigation bar.
        assertTrue(AppStart.drawn(more).toString(), AppStart.drawn(more).bottom <= AppStart.drawn(host.findViewById(ResourceIds.bottomNavigation)).top);
        AppStart.tap(List.of(more), "More");
        assertNotNull(AppStart.fragments(host), AppStart.waitFor(() -> AppStart.screen(host, ShortcutAllServicesFragment.class, Fragment::isResumed)));
    }

    /** A full member signed in on a device that has answered the notification and location permission dialogs with yes. */
    private static PontaTabDrawerActivity memberHome() {
        // The cast depends on a full member always routing to PontaTabDrawerActivity; any other
        // host would throw ClassCastException here.
        return (PontaTabDrawerActivity) AppStart.host(server, StubState.MemberKind.FULL);
    }

    private static HomeFragment home(PontaTabDrawerActivity host) {
        // Only a resumed HomeFragment counts, so a home paused behind an opened shortcut screen
        // returns null until it is brought back.
        return host.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment && f.isResumed())
                .map(f -> (HomeFragment) f).findFirst().orElse(null);
    }

}
