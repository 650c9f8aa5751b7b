/*
 * Robolectric tests that drive three screens through the app against a stub server shared by the
 * whole class. The three screens are a card-number member's collect tab, the barcode-display
 * update screen with its barcode dialog, and the temporary-member maintenance notice. The server
 * starts once before the class and stops after it. Before every test, the server fields that tests
 * change are put back, so no test inherits another's settings. Each test sets the server state it
 * needs before signing in and launching, then follows the app from its opener to the screen. The
 * helpers find resumed fragments and count views by id without descending into lists.
 */
package jp.zenrador.myponta.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BarcodeDisplayDialog;
import app.dialog.LoadingDialogFragment;
import app.res.ResourceIds;
import app.util.AppUtils;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.fragment.BarcodeDisplayUpdateFragment;
import jp.zenrador.myponta.presentation.fragment.OlaHomeFragment;
import jp.zenrador.myponta.presentation.fragment.OlaStorePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberMaintenanceNoticeFragment;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** Screens reached from the hosts and the start that no other test opens, driven from their openers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    /**
     * One server for all tests in the class. It is assigned in startServer and stopped in
     * stopServer, so tests see whatever state earlier tests or resetStandIn left in it.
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

    @Before
    public void resetStandIn() {
        // Puts back every server field the tests below change (update version, maintenance flag
        // and type, points), so the order the tests run in does not matter.
        StubState state = server.getState();
        state.barcodeDisplayUpdateVersion = "0.0.0";
        state.olbMaintenance = false;
        state.maintenanceType = "M1";
        state.setPoints(1200);
    }

    @Test
    public void cardNumberMembersCollectTabShowsTheMembersPoints() {
        // Set before the host is built, so the points the collect tab loads are 2468. The tab
        // shows them grouped as "2,468".
        server.getState().setPoints(2468);
        Activity host = host(StubState.MemberKind.CARD_NUMBER);
        assertEquals(OlaActivity.class, host.getClass());
        // Taps the bottom bar's collect item where it is drawn; the fragment lookup below only
        // finds it once it is resumed.
        AppStart.tap(host.findViewById(R.id.navigation_collect));
        OlaStorePontaPointFragment collect = screen(host, OlaStorePontaPointFragment.class);
        assertNotNull(collect);
        // Two seconds of idling let the tab's loading run out. The next assert checks that the
        // loading dialog has closed, which the final home tap relies on.
        AppStart.idle(2000);
        assertFalse(LoadingDialogFragment.isShowing());
        // the stand-in's two pickup services, as tiles
        assertNotNull(AppStart.texts(collect.requireView(), new ArrayList<>()).toString(), AppStart.waitFor(() -> views(AppStart.items(collect.requireView()), ResourceIds.twoImageFirst) == 2 ? collect : null));
        // The point text is read from the host, not from the fragment's view, so it finds the
        // shared pontaPointText view wherever the tab places it.
        assertEquals("2,468", ((TextView) host.findViewById(ResourceIds.pontaPointText)).getText().toString());
        // the loading has ended, so the bottom bar takes the next tap at once
        AppStart.tap(host.findViewById(R.id.navigation_home));
        assertNotNull(screen(host, OlaHomeFragment.class));
    }

    @Test
    public void anOlderAppThanTheBarcodeDisplayVersionShowsTheMembersBarcodeThenTheUpdate() {
        // A barcode display version far above the app's own, the case the test name describes, so
        // launch takes the member to the update screen.
        server.getState().barcodeDisplayUpdateVersion = "999.0.0";
        server.getState().setPoints(3579);
        AppStart.signIn(server, StubState.MemberKind.FULL);
        MainActivity main = AppStart.launch();
        // waitFor keeps polling while the lambda returns null, so this returns once the update
        // fragment is resumed.
        BarcodeDisplayUpdateFragment update = AppStart.waitFor(() -> screen(main, BarcodeDisplayUpdateFragment.class));
        assertNotNull(update);
        // The barcode dialog is found the same way, as a resumed fragment under the same activity.
        BarcodeDisplayDialog dialog = AppStart.waitFor(() -> screen(main, BarcodeDisplayDialog.class));
        assertNotNull(dialog);
        List<String> shown = AppStart.texts(dialog.requireDialog().getWindow().getDecorView(), new ArrayList<>());
        // The card number must appear exactly as formatCardWideSpaced lays out the member's pid.
        assertTrue(shown.toString(), shown.contains(AppUtils.formatCardWideSpaced(server.getState().member.pid)));
        // The points may arrive after the card number, so the dialog's texts are polled until
        // "3,579" appears.
        assertNotNull(AppStart.waitFor(() -> AppStart.texts(dialog.requireDialog().getWindow().getDecorView(), new ArrayList<>()).contains("3,579") ? dialog : null));
        // Whatever AppStart.unreadable reports about the dialog must not include "see-through".
        assertFalse(AppStart.unreadable(dialog.requireDialog()).contains("see-through"));
        // the update button opens the app's store page
        dialog.requireDialog().findViewById(ResourceIds.buttonId).performClick();
        // getNextStartedActivity returns the intent started by the button click, whose data is the
        // store page URL.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=jp.zenrador.myponta", store.getDataString());
    }

    @Test
    public void temporaryCardMaintenanceStopsATemporaryMembersSplashAtItsNotice() {
        // the barcode stays usable: the notice shows the temporary member's card
        server.getState().olbMaintenance = true;
        // Maintenance type M3 with the maintenance flag on. resetStandIn turns both back to off
        // and M1 before every test.
        server.getState().maintenanceType = "M3";
        AppStart.signIn(server, StubState.MemberKind.TEMPORARY);
        MainActivity main = AppStart.launch();
        // Routing must settle on the same MainActivity within 30 seconds; the notice is shown
        // inside it, not in another activity.
        assertEquals(main, AppStart.route(main, 30_000));
        // The assertion message names the screen that was actually next when the check fails.
        assertTrue(String.valueOf(AppStart.nextScreen(main)), AppStart.nextScreen(main) instanceof TemporaryMemberMaintenanceNoticeFragment);
        String number = AppUtils.formatCardWideSpaced(server.getState().member.pid);
        assertNotNull(AppStart.waitFor(() -> AppStart.texts(AppStart.nextScreen(main).requireView(), new ArrayList<>()).contains(number) ? number : null));
        // its title says the maintenance
        String title = ((TextView) AppStart.nextScreen(main).requireView().findViewById(R.id.text_title)).getText().toString();
        assertTrue(title, title.contains("maintenance"));
        // No placeholder text may remain anywhere in the notice once it is filled in.
        assertEquals(List.of(), AppStart.placeholders(AppStart.nextScreen(main).requireView(), new ArrayList<>()));
    }

    /** Taps the view the screen's binding holds under this name. */
    private static void click(Fragment screen, String name) {
        ((View) AppStart.field(AppStart.field(screen, "mBinding"), name)).performClick();
        // Idles for a second so the tap's effects have run before the caller asserts.
        AppStart.idle(1_000);
    }


    /** The member of this kind signed in, the app launched and routed on to its host. */
    private static Activity host(StubState.MemberKind kind) {
        // Signs in the member, launches, and routes on to the host, all through AppStart using
        // this class's server.
        return AppStart.host(server, kind);
    }

    /** How many of these views (or views under them, outside lists) have this id. */
    private static int views(List<View> roots, int id) {
        // Counts depth-first. For example, roots [A, B], where A has the id and B is a plain group
        // whose one child has it, gives 2.
        int n = 0;
        for (View v : roots) {
            // The root itself counts when its id matches.
            n += v.getId() == id ? 1 : 0;
            // The type checks sit in the loop condition: a plain view or a RecyclerView runs no
            // iterations. List rows are therefore never counted, only the tiles laid out outside
            // lists.
            for (int i = 0; v instanceof ViewGroup && !(v instanceof RecyclerView) && i < ((ViewGroup) v).getChildCount(); i++) {
                n += views(List.of(((ViewGroup) v).getChildAt(i)), id);
            }
        }
        return n;
    }

    /** The last resumed fragment of this type, in the activity or nested in its screens. */
    private static <T extends Fragment> T screen(Activity host, Class<T> type) {
        // isResumed as the filter skips fragments that are added but paused, for example ones
        // covered by another screen.
        return AppStart.screen(host, type, Fragment::isResumed);
    }
}
