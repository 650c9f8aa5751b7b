/*
 * Drives the app's dialogs from the screens that open them, in Robolectric with a 360×640 dp xhdpi
 * screen, against a stub server started once for the whole class. Each test reaches its screen
 * through the real start-up path (member, home or freshStart), waits by advancing the clock with
 * idle, then finds dialogs with dialog() and their views by reading the "binding" field through
 * AppStart.field. Tests that change the shared server state put it back in a finally block, so
 * every later test starts from the same state. Asserts pass AppStart.fragments as the message, so
 * a failure shows what was on screen instead.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import app.common.RankBenefit;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import app.login.LoginHelper;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.RankHistoryFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import androidx.test.core.app.ApplicationProvider;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import stubserver.StubState;

/** The dialogs, each opened from the screen that opens it in the running app, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DialogsTest {

    /**
     * Shared by every test through BeforeClass and AfterClass, so any change to its state lasts
     * into later tests unless a finally block restores it.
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
    public void changedTermsAskAMemberToAgreeAgainBeforeTheMemberTabHost() {
        // A terms date later than the one the device agreed to makes the app ask again; the
        // finally block restores the value freshStart writes to the device.
        server.getState().termsOfUseDate = "20991231000000";
        try {
            AppStart.signIn(server, StubState.MemberKind.FULL);
            MainActivity main = AppStart.launch();
            TermsOfUseDialogFragment terms = null;
            // Polls up to 100 times, 100 ms apart (about 10 s of clock), and stops as soon as the
            // dialog is found.
            for (int i = 0; i < 100 && terms == null; i++) {
                idle(100);
                terms = dialog(main, TermsOfUseDialogFragment.class);
            }
            assertNotNull(AppStart.fragments(main), terms);
            assertEquals(List.of(), AppStart.unreadable(terms.requireDialog()));
            View next = view(terms, "nextButton");
            // The next button stays disabled until the agree box is checked, and checking it is
            // the only step needed to enable it.
            assertFalse(next.isEnabled());
            ((CompoundButton) view(terms, "agreeCheckBox")).setChecked(true);
            assertTrue(next.isEnabled());
            AppStart.tap(next);
            // Agreeing stores the server's new terms date in the device's repository.
            assertEquals("20991231000000", UserRepository.getInstance(main).getTermsOfUseDate());
            Intent started = shadowOf(main).getNextStartedActivity();
            while (started != null && started.getComponent() == null) {   // the notification permission request over the app
                started = shadowOf(main).getNextStartedActivity();
            }
            // The first started intent that has a component must be the member tab host.
            assertEquals(PontaTabDrawerActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            server.getState().termsOfUseDate = "20230516000000";
        }
    }

    @Test
    public void homeAppealsForTheNotificationPermissionAndItsButtonAsksForIt() {
        FragmentActivity host = home();
        // No polling here: the idles in member() and home() already leave the appeal showing.
        NotificationAppealDialog appeal = dialog(host, NotificationAppealDialog.class);
        assertNotNull(AppStart.fragments(host), appeal);
        assertEquals(List.of(), AppStart.unreadable(appeal.requireDialog()));
        // The action button both dismisses the appeal and asks for the permission; the 1 s idle
        // lets the dismissal finish before the null check.
        view(appeal, "actionButton").performClick();
        idle(1_000);
        assertNull(dialog(host, NotificationAppealDialog.class));
        String[] asked = shadowOf(host).getLastRequestedPermission().requestedPermissions;
        // Comparing as lists checks that exactly one permission was asked for and which one.
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), List.of(asked));
        // the member answers yes: the location question follows, its button says it sets the location permission and asks for it
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, asked,
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        idle(1_000);
        MessageDialogFragment location = dialog(host, MessageDialogFragment.class);
        assertNotNull(AppStart.fragments(host), location);
        // The label is read from the AlertDialog's positive button, not from a binding.
        android.widget.Button button = ((androidx.appcompat.app.AlertDialog) location.requireDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("Set location permission", button.getText().toString());
        button.performClick();
        idle(1_000);
        // Fine location must be asked for before coarse, both in the same request.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                List.of(shadowOf(host).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void tutorialAfterTheFirstBarcodeIsMarkedSeenOnItsFirstStep() {
        FragmentActivity host = home();
        HomeFragment home = shown(host, HomeFragment.class);
        UserRepository.getInstance(host).setShouldShowTutorialForNewLogin(true);   // as a new login leaves it
        home.onDismissAnimationEnd();   // the member barcode dialog's closing animation ended
        idle(500);
        TutorialDialog tutorial = dialog(host, TutorialDialog.class);
        assertNotNull(AppStart.fragments(host), tutorial);
        // 1,500 ms drawn in 50 ms steps is 30 frames, so the entry animation runs to its end
        // before the first step is checked.
        frames(tutorial, 1_500);
        // Showing the first step leaves the flag set; only leaving that step clears it.
        assertTrue(UserRepository.getInstance(host).shouldShowTutorial());
        assertEquals(View.VISIBLE, view(tutorial, "introCard").getVisibility());
        view(tutorial, "nextButton").performClick();   // leaving the first section marks the tutorial as seen
        frames(tutorial, 1_000);
        assertFalse(UserRepository.getInstance(host).shouldShowTutorial());
    }

    @Test
    public void rankScreensShowBenefitsRequirementAndAMonthPicker() {
        FragmentActivity host = home();
        ((NavigationView) host.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.navigation_side_menu_rank, 0);
        idle(3_000);
        RankMyselfFragment rank = shown(host, RankMyselfFragment.class);
        assertNotNull(AppStart.fragments(host), rank);
        // server.requests holds the text of each request received, and one of them must be the
        // rank inquiry.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("rank-inquiry")));

        rank.requireView().findViewById(app.res.ResourceIds.benefitButton).performClick();
        idle(1_000);
        RankBenefitDialogFragment benefit = dialog(host, RankBenefitDialogFragment.class);
        assertNotNull(AppStart.fragments(host), benefit);
        assertEquals(List.of(), AppStart.unreadable(benefit.requireDialog()));
        // displayItem, read by reflection, is the RankBenefit the dialog shows, and its summary
        // must appear within textFour.
        RankBenefit item = (RankBenefit) AppStart.field(benefit, "displayItem");
        assertTrue(((TextView) view(benefit, "textFour")).getText().toString().contains(item.getSummary()));
        // under the title of the month, each rank's benefits from the stand-in, the member's lowest one by the score below the next rank's
        StubState s = server.getState();
        List<String> shown = AppStart.texts(benefit.requireDialog().getWindow().getDecorView(), new ArrayList<>());
        // Worked example: if rankBoundaries[2] is 500, the expected line is "Score up to 499", one
        // below that rank's lower bound.
        List<String> want = new ArrayList<>(List.of("Rank benefits for month " + s.nowJst().getMonthValue(), s.rankFor(s.member.rankScore),
                "Score up to " + (s.rankBoundaries[2] - 1)));
        // Adds four lines for each of ranks 0 to 2, twelve in all; containsAll ignores order and
        // any other text, so only their presence is checked.
        for (int i = 0; i < 3; i++) {
            want.addAll(List.of(s.rankNames.get(i), "Score " + s.rankBoundaries[i] + " or more", "Achievement bonus: " + s.rankAchievementBonus[i],
                    "Winners: " + s.rankWinners[i] + ", draw bonus: " + s.rankDrawBonus[i]));
        }
        assertTrue(shown.toString(), shown.containsAll(want));
        AppStart.tap(view(benefit, "logoImage"));
        idle(1_000);
        assertNull(dialog(host, RankBenefitDialogFragment.class));

        androidx.recyclerview.widget.RecyclerView services = rank.requireView().findViewById(R.id.recyclerView);
        // Each call to the supplier scrolls the list down 300 px until the coupon button is found,
        // then returns it without scrolling further.
        AppStart.tap(AppStart.waitFor(() -> {   // the requirement button of the stand-in's service, the list scrolled to it
            View button = AppStart.seen(services) ? services.findViewById(R.id.coupon_button) : null;
            services.scrollBy(0, button == null ? 300 : 0);
            return button;
        }));
        RankRequirementDialogFragment requirement = dialog(host, RankRequirementDialogFragment.class);
        assertEquals(List.of(), AppStart.unreadable(requirement.requireDialog()));
        // The first of the server's rank services owns the button that was tapped; its name,
        // condition and notes must fill the title, description and detail texts in that order.
        StubState.RankService service = s.rankServices.get(0);
        assertEquals(List.of(service.name, service.condition, service.notes), List.of(((TextView) view(requirement, "titleText")).getText().toString(),
                ((TextView) view(requirement, "descriptionText")).getText().toString(), ((TextView) view(requirement, "detailText")).getText().toString()));
        AppStart.tap(view(requirement, "closeButton"));
        idle(1_000);
        assertNull(dialog(host, RankRequirementDialogFragment.class));

        rank.requireView().findViewById(app.res.ResourceIds.historyButton).performClick();
        idle(2_000);
        RankHistoryFragment history = shown(host, RankHistoryFragment.class);
        assertNotNull(AppStart.fragments(host), history);
        history.requireView().findViewById(app.res.ResourceIds.imageTextOverlay).performClick();   // the month row
        idle(1_000);
        SingleChoiceDialogFragment months = dialog(host, SingleChoiceDialogFragment.class);
        android.widget.ListView list = ((android.app.AlertDialog) months.getDialog()).getListView();
        Object presenter = AppStart.field(history, "mPresenter");
        // The picker has one row for each display name of the history presenter, which is reached
        // by reflection through mPresenter.
        assertEquals(((List<?>) AppStart.call(presenter, "getDisplayNames")).size(), list.getAdapter().getCount());
        // Index 0 is selected at first; clicking row 1 selects index 1 and dismisses the picker.
        assertEquals(0, AppStart.call(presenter, "getSelectedIndex"));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle(1_000);
        assertEquals(1, AppStart.call(presenter, "getSelectedIndex"));
        assertNull(dialog(host, SingleChoiceDialogFragment.class));
    }

    @Test
    public void loginScreensExplainThePontaIdAndConfirmBeforeIssuingATemporaryMembership() {
        // Set before freshStart, so the splash finds no membership and leads to the status select
        // screen.
        server.getState().setMemberKind(StubState.MemberKind.NONE);   // no membership yet
        MainActivity main = freshStart();
        Fragment status = screen(main, PlacardStatusSelectFragment.class);
        click(status, "secondaryButton");   // what is a Ponta ID?
        FullScreenDialog about = dialog(main, FullScreenDialog.class);
        assertNotNull(AppStart.fragments(main), about);
        // it explains the ID, not only a close button
        assertFalse("the dialog explains the ID", AppStart.texts(about.requireDialog().getWindow().getDecorView(), new java.util.ArrayList<>()).isEmpty());
        AppStart.tap(view(about, "closeButton"));
        // The dismissal is checked with no idle after the tap.
        assertNull(dialog(main, FullScreenDialog.class));

        click(status, "primaryButton");
        Fragment top = screen(main, LoginTopFragment.class);
        click(top, "secondaryButton");   // store points now
        LoginTopOlbConfirmDialog confirm = dialog(main, LoginTopOlbConfirmDialog.class);
        assertNotNull(AppStart.fragments(main), confirm);
        assertEquals(List.of(), AppStart.unreadable(confirm.requireDialog()));
        // The secondary button declines: the dialog closes and no login is recorded on the device.
        AppStart.tap(view(confirm, "secondaryButton"));
        assertNull(dialog(main, LoginTopOlbConfirmDialog.class));
        assertFalse(LoginHelper.isOlbLoggedIn(main));

        click(top, "secondaryButton");
        // The second time, the action button goes ahead; after the 5 s idle the device holds the
        // server member's pid and the temporary member screen has been started.
        AppStart.tap(view(dialog(main, LoginTopOlbConfirmDialog.class), "actionButton"));
        assertNull(dialog(main, LoginTopOlbConfirmDialog.class));
        idle(5_000);
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {   // the notification permission request over the app
            started = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(server.getState().member.pid, UserRepository.getInstance(main).getOlbPid());
        assertEquals(TemporaryMemberActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cardNumberLoginTopShowsTheCardLoginMaintenanceAndExplainsEachId() {
        server.getState().setMemberKind(StubState.MemberKind.NONE);
        MainActivity main = freshStart();
        Fragment status = screen(main, PlacardStatusSelectFragment.class);
        server.getState().maintenance = true;   // the card-number login goes under maintenance while the app runs
        try {
            click(status, "tertiaryButton");
            Fragment top = screen(main, OlaLoginTopFragment.class);
            // The notice is already up when screen() returns, because maintenance was switched on
            // before the tap that opened this screen.
            MaintenanceDialogFragment notice = dialog(main, MaintenanceDialogFragment.class);
            assertNotNull(AppStart.fragments(main), notice);
            assertEquals("The service is under maintenance.", ((TextView) view(notice, "titleText")).getText().toString());
            view(notice, "icon").performClick();
            idle(1_000);
            assertNull(dialog(main, MaintenanceDialogFragment.class));

            click(top, "confirmButton");   // what is a Recruit ID?
            PontaIdDialog recruit = dialog(main, PontaIdDialog.class);
            assertEquals(List.of(), AppStart.unreadable(recruit.requireDialog()));
            // mType, read by reflection, decides the layout: this type hides contentGroup, while
            // the type checked below shows it.
            assertEquals(PontaIdDialog.PontaIdDialogType.RECRUIT_ID, AppStart.field(recruit, "mType"));
            assertEquals(View.GONE, view(recruit, "contentGroup").getVisibility());
            // Checks four pairs, each text against each image, using the rectangles AppStart.drawn
            // returns for them.
            for (String text : new String[] {"textThree", "textFour"}) {   // its texts lie clear of its images
                for (String image : new String[] {"imageOne", "imageThree"}) {
                    assertFalse(text + " under " + image, Rect.intersects(AppStart.drawn(view(recruit, image)), AppStart.drawn(view(recruit, text))));
                }
            }
            assertNotNull(((android.widget.ImageView) view(recruit, "imageTwo")).getDrawable());   // its close, drawn with its art
            AppStart.tap(view(recruit, "imageTwo"));
            assertNull(dialog(main, PontaIdDialog.class));
            click(top, "actionButton");    // what is an au ID?
            PontaIdDialog au = dialog(main, PontaIdDialog.class);
            assertEquals(PontaIdDialog.PontaIdDialogType.AU_ID, AppStart.field(au, "mType"));
            assertEquals(View.VISIBLE, view(au, "contentGroup").getVisibility());
        } finally {
            // Turning maintenance off again keeps later tests from meeting the maintenance notice.
            server.getState().maintenance = false;
        }
    }

    /** The member tab host with its home tab tapped, as a signed-in full member sees it. */
    private static FragmentActivity home() {
        // Starts as a signed-in full member, on the activity the splash routed to.
        FragmentActivity host = member(StubState.MemberKind.FULL);
        // the home opened at the start is not loaded again after the host's maintenance check (README, known gaps)
        host.findViewById(R.id.navigation_coupon).performClick();
        idle(1_000);
        host.findViewById(R.id.navigation_home).performClick();
        idle(3_000);
        return host;
    }

    /**
     * Searches only the activity's own fragment manager, not child managers as dialog() does, and
     * returns the first added fragment of the type or null.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A dialog's view, as its binding holds it. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V view(DialogFragment dialog, String name) {
        // Reads the dialog's "binding" field, then that object's field of this name; the unchecked
        // cast fails only at the caller if the view is of another type.
        return (V) AppStart.field(AppStart.field(dialog, "binding"), name);
    }

    /** Runs the clock on, drawing the dialog's window at each step as the screen would, so its view animations play. */
    private static void frames(DialogFragment dialog, long millis) {
        View root = dialog.getDialog().getWindow().getDecorView();
        // 720×1280 px is the configured 360×640 dp at xhdpi's 2× density, so measure and layout
        // match the test's screen.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        // Draws one frame per 50 ms of clock, so 1,000 ms gives 20 frames; zero millis draws
        // nothing.
        for (long t = 0; t < millis; t += 50) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            root.draw(canvas);
            idle(50);
        }
    }

    /** A fresh device whose terms are agreed, started as the program starts: the splash leads to the login screens. */
    private static MainActivity freshStart() {
        // A fresh process holds no repository yet (Robolectric keeps statics between tests).
        org.robolectric.util.ReflectionHelpers.setStaticField(UserRepository.class, "INSTANCE", null);
        // With INSTANCE cleared, getInstance builds a new repository, so nothing from earlier
        // tests remains on it.
        UserRepository user = UserRepository.getInstance(ApplicationProvider.getApplicationContext());
        user.setTermsAgreement(true);
        // This matches the terms date the first test restores on the server, so the splash does
        // not ask again.
        user.setTermsOfUseDate("20230516000000");
        // A fresh process: the screens' process-wide flags start cleared (Robolectric keeps statics between tests).
        org.robolectric.util.ReflectionHelpers.setStaticField(BaseFragment.class, "isAccessing", false);
        org.robolectric.util.ReflectionHelpers.setStaticField(BaseFragment.class, "isInAuAuthProcess", false);
        return AppStart.launch();
    }

    /** Waits until the activity shows a screen of this type, with its start-up work settled. */
    private static Fragment screen(FragmentActivity activity, Class<? extends Fragment> type) {
        // Checks up to 60 times, 250 ms apart (15 s); the screen must be added, not being removed
        // and have its view, and then gets 1.5 s more to settle.
        for (int i = 0; i < 60; i++) {
            idle(250);
            Fragment f = shown(activity, type);
            if (f != null && !f.isRemoving() && f.getView() != null) {
                idle(1_500);
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown: " + AppStart.fragments(activity));
    }

    /** Taps the view the screen's binding holds under this name. */
    private static void click(Fragment screen, String name) {
        ((View) AppStart.field(AppStart.field(screen, "mBinding"), name)).performClick();
        // The 1 s idle after each tap lets the screen react before the caller looks for what the
        // tap opened.
        idle(1_000);
    }

    private static void idle(long millis) {
        // Every wait in the class goes through here, so all tests advance the clock the same way.
        AppStart.idle(millis);
    }

    /** Signs the stand-in's member in as this kind and starts the app: the activity the splash routes to. */
    private static FragmentActivity member(StubState.MemberKind kind) {
        AppStart.signIn(server, kind);
        // A finished login also leaves the device's UUIDs, which the stand-in issued for this device.
        StubState.Device device = server.getState().newDevice();
        // Marks the issued device with login "RID"; its uuid and publicUuid go into the repository
        // before launch, so the splash finds them.
        device.login = "RID";
        UserRepository user = UserRepository.getInstance(ApplicationProvider.getApplicationContext());
        user.setUUID(device.uuid);
        user.setPublicUUID(device.publicUuid);
        Activity main = AppStart.launch();
        // Polls up to 300 times, 100 ms apart (30 s), for the first intent that names an activity.
        for (int i = 0; i < 300; i++) {
            idle(100);
            Intent next = shadowOf(main).getNextStartedActivity();
            // an intent without a component is a system screen (the permission request) over the app
            if (next != null && next.getComponent() != null) {
                // AppStart.start opens the routed activity, and the 3 s idle lets it load before
                // it is returned.
                Activity shown = AppStart.start(next);
                idle(3_000);
                return (FragmentActivity) shown;
            }
        }
        throw new AssertionError("the splash did not route on: " + AppStart.fragments((FragmentActivity) main));
    }

    /** The dialog of this type shown by the activity or one of its fragments, or null. */
    private static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        // A copy of the top-level list that grows as each added fragment's children are appended,
        // so the index loop walks the whole tree breadth first; the first added match wins, and
        // children of fragments not added are skipped.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }
}
