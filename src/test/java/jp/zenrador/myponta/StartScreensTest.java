/*
 * Checks the splash's routing rules and the first screens they lead to, with the app launched
 * through AppStart against one StubServer for the whole class. The server starts once before all
 * tests and stops after them, so its state would carry from test to test. The @Before step
 * therefore puts back maintenance off, type M1, a force-update version of 0.0.0 and a FULL member,
 * and each test changes only what it needs. Screens and dialogs are found with the two fragment
 * helpers, which look only at fragments that are added.
 */
package jp.zenrador.myponta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;


import app.binding.ViewPagerBinding;
import app.dialog.MessageDialogFragment;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.fragment.FirstScreenFragment;
import jp.zenrador.myponta.presentation.fragment.MaintenanceNoticeFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.TermsFragment;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import app.res.ResourceIds;
import stubserver.StubServer;
import stubserver.StubState;

/** The splash's routing rules and the first screens it leads to, from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreensTest {

    /**
     * Created in startServer and never replaced. Every test in the class talks to this one server.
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
        // Only these four values are put back. Any other change a test makes to the StubState
        // lasts into the next test.
        StubState state = server.getState();
        state.setMaintenance(false);
        state.maintenanceType = "M1";
        // A forced version of 0.0.0 keeps the update dialog out of every test except the one that
        // raises it to 999.0.0.
        state.forceUpdateVersion = "0.0.0";
        state.setMemberKind(StubState.MemberKind.FULL);
    }

    @Test
    public void anOlderAppVersionThanTheForcedOneGetsTheUpdateDialogAndNoRoute() {
        // The app's version is lower than 999.0.0, so the splash must stop at the update dialog
        // instead of routing.
        server.getState().forceUpdateVersion = "999.0.0";
        AppStart.signIn(server, StubState.MemberKind.FULL);
        MainActivity main = AppStart.launch();
        SplashFragment splash = fragment(main, SplashFragment.class);
        // The dialog is a child of the SplashFragment, not of the activity, so it is looked for in
        // the splash's child fragment manager.
        MessageDialogFragment dialog = AppStart.waitFor(() -> fragment(splash.getChildFragmentManager().getFragments(), MessageDialogFragment.class));
        assertNotNull(dialog);
        // The dialog can't be cancelled and no next screen is chosen, so the member can't get past
        // it without updating.
        assertTrue(!dialog.isCancelable() && AppStart.nextScreen(main) == null);
        assertEquals(List.of(), AppStart.placeholders(dialog.requireDialog().getWindow().getDecorView(), new ArrayList<>()));
        // its one button says what it does, and a tap where it is drawn opens the store page
        android.widget.Button update = ((androidx.appcompat.app.AlertDialog) dialog.requireDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("Update", update.getText().toString());
        AppStart.tap(update);
        // The tap starts an activity whose data string is the store page for this package.
        // Robolectric's shadow records that intent instead of opening it.
        assertEquals("https://play.google.com/store/apps/details?id=jp.zenrador.myponta", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void theTermsAreAgreedOnlyWithTheTickAndOpenTheStatusSelect() {
        MainActivity main = AppStart.launch();
        // On a fresh device, routing leaves MainActivity in front with the terms as its screen,
        // which the cast on the next line relies on.
        assertEquals(main, AppStart.route(main, 60_000));
        TermsFragment terms = (TermsFragment) AppStart.nextScreen(main);
        View submit = terms.requireView().findViewById(ResourceIds.webPageSubmitButton);
        assertEquals(List.of(), AppStart.placeholders(terms.requireView(), new ArrayList<>()));
        // unticked, the button is off and the member's tap on it agrees to nothing
        assertFalse(submit.isEnabled());
        // Sends a raw down and up at (5, 5), 10 ms apart, as a finger gives them, rather than
        // calling performClick. This checks that the disabled button refuses a real touch.
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        submit.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        AppStart.idle(1_000);
        // The agreement is read from the UserRepository singleton, where the app stores it. It is
        // still false after the tap on the disabled button.
        assertFalse(UserRepository.getInstance(ApplicationProvider.getApplicationContext()).getTermsAgreement());
        // The tick is set by tapping its label text, which is what enables the button on the next
        // line.
        AppStart.tap(AppStart.label(List.of(terms.requireView()), "I agree to the terms of use"));
        assertTrue(submit.isEnabled());
        AppStart.tap(List.of(terms.requireView()), "Agree");
        // Agreeing leads on to the status select. By then the agreement is stored as true.
        assertNotNull(AppStart.waitFor(() -> fragment(main, PlacardStatusSelectFragment.class)));
        assertTrue(UserRepository.getInstance(ApplicationProvider.getApplicationContext()).getTermsAgreement());
    }

    @Test
    public void theWalkthroughsStartButtonLeadsToTheLoginChoice() throws Exception {
        MainActivity main = AppStart.launch();
        assertEquals(main, AppStart.route(main, 60_000));
        // the login top opens the walkthrough through its host, as here
        main.onScreenChanged(FirstScreenFragment.newInstance());
        FirstScreenFragment walkthrough = AppStart.waitFor(() -> fragment(main, FirstScreenFragment.class));
        ViewPagerBinding slides = ViewPagerBinding.bind(walkthrough.requireView().findViewById(ResourceIds.fragmentContainer));
        // Five slides, which the loop below walks as indices 0 to 4.
        assertEquals(5, slides.viewPager.getAdapter().getItemCount());
        // no button, radio button or text above the slides that nothing listens to or fills
        assertEquals(List.of(), AppStart.placeholders(walkthrough.requireView(), new ArrayList<>()));
        // the slide, its indicator, its text and its buttons are drawn one apart from another, each tapped where drawn
        assertTrue(AppStart.apart(slides.viewPager, slides.slideIndicator, slides.slideText, slides.nextButton, slides.skipButton));
        // each slide's text shows all its lines: next leads through the slides, skip to the last
        for (int i = 0; i < 5; i++) {
            assertEquals(i, slides.viewPager.getCurrentItem());
            AppStart.draw(main, "target/walkthrough-" + i + ".png");
            // The text must be seen, and its laid-out height must fit within the view's height, so
            // no line is cut off. The failure message gives the text and where it was drawn.
            assertTrue(slides.slideText.getText() + " at " + AppStart.drawn(slides.slideText), AppStart.seen(slides.slideText)
                    && slides.slideText.getLayout().getHeight() <= slides.slideText.getHeight());
            // Starting at slide 0: Next at 0, 1 and 2 reaches slides 1 to 3. At slide 3, Skip goes
            // to 4, the last. At 4 nothing is tapped, so each round's assert finds the index it
            // expects.
            if (i < 4) {
                AppStart.tap(List.of(walkthrough.requireView()), i < 3 ? "Next" : "Skip");
            }
        }
        AppStart.idle(1_000); // the app's buttons take no second tap within 0.7 s
        // On the last slide the Start button replaces Next and Skip, so the same three views are
        // checked apart from it.
        assertTrue(AppStart.apart(slides.viewPager, slides.slideIndicator, slides.slideText, slides.startButton));
        AppStart.tap(List.of(walkthrough.requireView()), "Start");
        assertNotNull(AppStart.waitFor(() -> fragment(main, SelectRecruitKddiLoginFragment.class)));
        // the login choice's title reads on the toolbar
        androidx.appcompat.widget.Toolbar bar = main.findViewById(ResourceIds.toolbar);
        android.widget.TextView title = (android.widget.TextView) AppStart.label(List.of(bar), bar.getTitle().toString());
        // The toolbar title must reach a contrast ratio of at least 4.5 to 1 against what is drawn
        // behind it.
        assertTrue(title.getText() + " on the toolbar", AppStart.contrast(main, title, "target/login-choice.png") >= 4.5);
    }


    /**
     * Looks only at the activity's own fragments, not at fragments nested inside them.
     */
    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Returns the first added fragment of the type. Removed or not-yet-attached ones are skipped,
     * and the result is null when none match.
     */
    private static <T> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void maintenanceStopsTheSplashAtANoticeThatFollowsTheMaintenanceType() throws Exception {
        server.getState().setMaintenance(true);
        AppStart.signIn(server, StubState.MemberKind.FULL);
        MainActivity main = AppStart.launch();
        assertEquals(main, AppStart.route(main, 60_000));
        // each type has its own notice (the barcode-usable one with the member's card); the notice asks again each
        // time the member comes back to the app and turns into the type's notice
        Object[][] types = {{"M1", R.string.maintenanceBarcodeNgPlacardNg}, {"M2", R.string.maintenanceBarcodeNgPlacardOk},
                {"M3", R.string.maintenanceBarcodeOk}};
        // Each row pairs a maintenance type with the string resource its notice must show.
        for (Object[] type : types) {
            server.getState().maintenanceType = (String) type[0];
            // The first type's notice comes from the launch itself. Each later type is only picked
            // up after the member leaves and comes back.
            if (type != types[0]) {
                AppStart.leaveAndComeBack(main);
            }
            MaintenanceNoticeFragment notice = AppStart.waitFor(() -> AppStart.screen(main, MaintenanceNoticeFragment.class));
            assertEquals(type[0].toString(), List.of(), AppStart.placeholders(notice.requireView(), new ArrayList<>()));
            List<String> texts = AppStart.texts(notice.requireView(), new ArrayList<>());
            assertTrue(type[0] + ": " + texts, texts.contains(main.getString((Integer) type[1])));
            // True only for the third row, M3: its notice holds the pontaCard view, and the M1 and
            // M2 notices don't.
            assertEquals(type[0].toString(), type == types[2], notice.requireView().findViewById(R.id.pontaCard) != null);
            // the notice covers the screen beneath it (the splash's orange)
            Bitmap bmp = BitmapFactory.decodeFile(AppStart.draw(main, "target/maintenance-" + type[0] + ".png").getPath());
            // Samples a pixel 10 px in from the right edge at half the height, which is clear of
            // centred content and must be white.
            assertEquals(type[0].toString(), Color.WHITE, bmp.getPixel(bmp.getWidth() - 10, bmp.getHeight() / 2));
        }
    }

    @Test
    public void maintenanceOnEachMemberHostShowsOneNoticeAndAWholeHomeAfterIt() {
        // Only FULL and CARD_NUMBER are run. Each gets its own host activity from AppStart.host.
        for (StubState.MemberKind kind : new StubState.MemberKind[] {StubState.MemberKind.FULL, StubState.MemberKind.CARD_NUMBER}) {
            FragmentActivity host = (FragmentActivity) AppStart.host(server, kind);
            // maintenance begins while the member is away: the host's check and the barcode's each find it, one notice shows, also on the next return
            server.getState().setMaintenance(true);
            server.getState().maintenanceType = "M2";
            // Two round trips: the first finds maintenance, and the second checks that coming back
            // again doesn't stack a second notice.
            for (int away = 0; away < 2; away++) {
                AppStart.leaveAndComeBack(host);
                // Counts the notices among the host's direct fragments. If the count isn't 1, the
                // message lists all of them.
                assertEquals(AppStart.fragments(host), 1, host.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof MaintenanceNoticeFragment).count());
            }
            // maintenance over, the notice leaves by itself when the member comes back: the home with its toolbar and tabs
            server.getState().setMaintenance(false);
            // After maintenance ends, one more return is enough to clear the notice and show the
            // home again.
            AppStart.leaveAndComeBack(host);
            assertNull(AppStart.fragments(host), AppStart.screen(host, MaintenanceNoticeFragment.class));
            assertEquals(kind.toString(), View.VISIBLE, host.findViewById(ResourceIds.toolbar).getVisibility());
            assertEquals(kind.toString(), View.VISIBLE, host.findViewById(R.id.bottomNavigation).getVisibility());
        }
    }
}
