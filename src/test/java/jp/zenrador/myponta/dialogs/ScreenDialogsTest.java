/*
 * Drives the app's dialogs from the screens that open them, with one StubServer shared by every
 * test and AppStart doing the launch, sign-in, drawing and taps. Each test first reaches a host
 * activity, then opens the screen and waits for queued work and server answers with idle or await.
 * It finds the dialog with the dialog helper, which searches a screen's child fragments and their
 * children in turn. Views that can't be looked up by id are read from private fields through
 * AppStart.field, so renaming such a field breaks these tests.
 */
package jp.zenrador.myponta.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import app.camera.scan.CardDetector;
import app.dialog.AttemptCountDialog;
import app.dialog.CardScanDialog;
import app.dialog.CouponDialog;
import app.dialog.SpecialTicketCouponDialogFragment;
import app.dialog.FullScreenDialog2;
import app.dialog.ImageDialog;
import app.dialog.PidDialogFragment;
import app.dialog.PidHelpDialogFragment;
import app.login.LoginHelper;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.navigation.NavigationView;
import app.dialog.PontaCardCautionDialog;
import app.dialog.RankUpDialogFragment;
import app.dialog.StatusSelectDialog;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import jp.zenrador.myponta.presentation.fragment.CouponAvailableListFragment;
import jp.zenrador.myponta.presentation.fragment.CouponDetailFragment;
import jp.zenrador.myponta.presentation.fragment.HomeFragment;
import jp.zenrador.myponta.presentation.fragment.UsePontaPointFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCameraFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseCampaignFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputFragment;
import jp.zenrador.myponta.presentation.fragment.PurchaseInputResultFragment;
import jp.zenrador.myponta.presentation.fragment.RankMyselfFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.fragment.TemporaryMemberHomeFragment;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;
import stubserver.StubState;

/**
 * The dialogs of the login, au PAY, rank and purchase-campaign screens, each opened from the screen that opens it
 * in the running app (AppStart), against the stand-in back end, showing what its presenter gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenDialogsTest {

    /**
     * Started once for the class. Its state, such as member.rankScore and member.auConnected,
     * carries from one test to the next.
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

    /** A member whose rank rises sees the rank-up dialog of the new rank, which plays that rank's animation. */
    @Test
    public void rankUpDialogShowsTheNewRankAfterTheRankRises() {
        server.getState().member.rankScore = 5;   // the lowest rank: no rank-up
        PontaTabDrawerActivity host = AppStart.memberTabHost(server);
        RankMyselfFragment rank = openRank(host);
        assertNull(dialog(rank, RankUpDialogFragment.class));

        server.getState().member.rankScore = 35;   // the member reaches the second rank
        // Back leaves the rank screen, so openRank adds a new one that reads the raised score.
        host.onBackPressed();
        idle(1_000);
        rank = openRank(host);
        RankUpDialogFragment up = dialog(rank, RankUpDialogFragment.class);
        assertNotNull(AppStart.fragments(host), up);
        assertEquals(List.of(), AppStart.unreadable(up.requireDialog()));
        // The dialog's rank type is read from its private rankType field and must be GOLD.
        assertEquals("GOLD", AppStart.field(up, "rankType").toString());
        idle(2_000);   // the entry animation, then the rank's animation asset
        // The animation view is reached through the dialog's view binding. Lottie's getComposition
        // stays null until an asset has loaded, so null here means the rank's file didn't load.
        LottieAnimationView animation = (LottieAnimationView) AppStart.field(AppStart.field(up, "binding"), "animationView");
        assertNotNull("rankup_gold.json loads", animation.getComposition());
        // Tapped where it is drawn, and afterwards no rank-up dialog remains under the rank
        // screen.
        AppStart.tap((View) AppStart.field(AppStart.field(up, "binding"), "closeButton"));
        idle(500);
        assertNull(dialog(rank, RankUpDialogFragment.class));
    }

    /** A temporary member whose au ID has no Ponta ID chooses "I have a card"; the caution leads to the connect page for that card. */
    @Test
    public void statusSelectThenCardCautionOpenTheConnectPageForTheMembersCard() {
        LoginAuFragment au = auLoginOfATemporaryMemberWithoutLinkedId();
        // The status select is opened by the login screen itself, so it is found among that
        // fragment's children.
        StatusSelectDialog select = dialog(au, StatusSelectDialog.class);
        assertNotNull(AppStart.fragments(au.requireActivity()), select);
        assertEquals(List.of(), AppStart.unreadable(select.requireDialog()));
        ((View) AppStart.field(AppStart.field(select, "viewHolder"), "positiveButton")).performClick();   // I have my card
        idle(1_000);
        // The caution is opened by the status select, so it sits under that dialog's child
        // fragments, not the screen's.
        PontaCardCautionDialog caution = dialog(select, PontaCardCautionDialog.class);
        assertNotNull(caution);
        assertEquals(List.of(), AppStart.unreadable(caution.requireDialog()));
        Object b = AppStart.field(caution, "binding");
        assertEquals("Connect Ponta ID", ((TextView) AppStart.field(b, "actionButtonText")).getText().toString());
        AppStart.tap((View) AppStart.field(b, "actionButton"));   // where it is drawn
        // Going on closes the whole chain: neither the status select nor the caution under it is
        // left on the screen.
        assertNull(dialog(au, StatusSelectDialog.class));
        // The web view's last loaded URL must be the connect page for a member who has the card.
        assertEquals(LoginAuFragment.PONTA_ID_CONNECT_OLB_CARD_EXIST_URL, shadowOf(web(au)).getLastLoadedUrl());
    }

    /** The connect page's card scan: the number the camera recognises is filled into the page in four parts. */
    @Test
    public void cardScanOnTheConnectPageFillsInTheRecognisedNumber() {
        LoginAuFragment au = auLoginOfATemporaryMemberWithoutLinkedId();
        StatusSelectDialog select = dialog(au, StatusSelectDialog.class);
        ((View) AppStart.field(AppStart.field(select, "viewHolder"), "negativeButton")).performClick();   // no card at hand
        idle(1_000);
        ((View) AppStart.field(AppStart.field(dialog(select, PontaCardCautionDialog.class), "binding"), "actionButton")).performClick();
        idle(1_000);
        WebView web = web(au);
        // With no card at hand, the caution leads to the connect page for a member without a card.
        assertEquals(LoginAuFragment.PONTA_ID_CONNECT_OLB_CARD_NOT_EXIST_URL, shadowOf(web).getLastLoadedUrl());

        // the connect page's camera link
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.request("https://www.point-portal.bravovel.jp/camera/start.html")));
        idle(1_000);
        CardScanDialog scan = dialog(au, CardScanDialog.class);
        assertNotNull(AppStart.fragments(au.requireActivity()), scan);
        assertEquals(List.of(), AppStart.placeholders(scan.requireDialog().getWindow().getDecorView(), new ArrayList<>()));
        // A CardDetector holding a 15-digit PID is passed straight to the dialog's callback.
        CardDetector read = new CardDetector();   // what the camera's recognisers report
        read.setPid("987654321098765");
        scan.onPontaCardDetected(read);
        idle(1_000);
        // A detected card closes the scan dialog.
        assertNull(dialog(au, CardScanDialog.class));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The 15 digits reach the page in groups of 4, 4, 4 and 3: 9876, 5432, 1098 and 765.
        assertTrue(js, js.contains("['9876', '5432', '1098', '765']"));
    }

    /** au PAY sign-in of a member whose au ID has no Ponta ID linked: the PID dialog shows and copies the PID; closing it leaves the login. */
    @Test
    public void auPayLoginWithoutLinkedIdShowsThePidDialog() throws Exception {
        PontaTabDrawerActivity host = AppStart.memberTabHost(server);
        // The finally block sets this back to true, because the server state outlives this test.
        server.getState().member.auConnected = false;   // after the sign-in: the au ID has no Ponta ID
        try {
            // Moves to the coupon tab and back to home before the HomeFragment is looked up.
            host.findViewById(R.id.navigation_coupon).performClick();
            idle(1_000);
            host.findViewById(R.id.navigation_home).performClick();
            idle(3_000);
            HomeFragment home = shown(host, HomeFragment.class);
            home.onVTKTExpiredOnBarcodeForAuPay(true);   // what the barcode dialog calls on its host screen
            // The sign-in page opens as its own activity, and signInAtTheAuIdPage follows its
            // redirect back into the app.
            signInAtTheAuIdPage(host);
            LoginAuPayFragment auPay = await(host, LoginAuPayFragment.class);
            WebView web = (WebView) AppStart.field(AppStart.field(auPay, "mBinding"), "webView");
            // AppStart.get follows the loaded page to the URL it goes on to, and the client is
            // then asked about that URL as the web view would ask.
            String end = AppStart.get(shadowOf(web).getLastLoadedUrl());
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.request(end)));
            idle(2_000);

            PidDialogFragment pid = dialog(auPay, PidDialogFragment.class);
            assertNotNull(AppStart.fragments(host), pid);
            assertEquals(List.of(), AppStart.unreadable(pid.requireDialog()));
            String member = server.getState().member.pid;
            TextView text = pid.getDialog().findViewById(R.id.pidText);
            // The PID is shown with spacing. With all whitespace removed, it must equal the server
            // member's pid.
            assertEquals(member, text.getText().toString().replaceAll("\\s", ""));
            pid.getDialog().findViewById(R.id.pidCopyButton).performClick();
            ClipboardManager clip = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy puts the text on the clipboard exactly as shown, spacing included.
            assertEquals(text.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
            AppStart.tap(pid.getDialog().findViewById(R.id.pidCloseButton));
            // Closing the dialog also removes the LoginAuPayFragment, so the member leaves the
            // login.
            assertFalse(auPay.isAdded());
        } finally {
            server.getState().member.auConnected = true;
        }
    }

    /** An au ID member whose au ID lost its Ponta ID logs out from the side menu: the PID help shows the PID, its button logs out. */
    @Test
    public void auIdMembersLogoutWithoutLinkedIdShowsThePidHelpThenLogsOut() {
        AppStart.signIn(server, StubState.MemberKind.FULL);
        // as an au ID login leaves the device: the au login status and the token the sign-in gave
        Context context = ApplicationProvider.getApplicationContext();
        // Leaves the device as that sign-in would: the AU_LOGGEDIN status, plus a token known to
        // the server.
        LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.AU_LOGGEDIN);
        // nanoTime keeps the token unique among the tokens the shared server already holds.
        String vtkt = "vtkt-" + System.nanoTime();
        // The server accepts the token until 3_600_000 ms (one hour) past its own clock, and the
        // same token is stored on the device.
        server.getState().accessTokens.put(vtkt, server.getState().nowMillis() + 3_600_000L);
        UserRepository.getInstance(context).setVtkt(vtkt);
        // With that status and a live token, the splash must route to PontaTabDrawerActivity.
        Activity host = AppStart.route(AppStart.launch(), 30_000);
        assertTrue(String.valueOf(host), host instanceof PontaTabDrawerActivity);
        idle(2_000);
        // Set only after the launch, so it is the logout, not the start, that finds no linked ID.
        server.getState().member.auConnected = false;
        try {
            NavigationView nav = host.findViewById(R.id.navigationView);
            // Runs the side menu's logout item as a tap on it would, without opening the drawer.
            nav.getMenu().performIdentifierAction(R.id.navigation_side_menu_logout, 0);
            idle(2_000);
            Fragment top = null;
            PidHelpDialogFragment help = null;
            // The help dialog can be a child of any of the host's screens. The loop keeps the last
            // added screen that has it, and top remembers that screen for the check after the tap.
            for (Fragment f : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && dialog(f, PidHelpDialogFragment.class) != null) {
                    top = f;
                    help = dialog(f, PidHelpDialogFragment.class);
                }
            }
            assertNotNull(AppStart.fragments((FragmentActivity) host), help);
            assertEquals(List.of(), AppStart.unreadable(help.requireDialog()));
            TextView text = help.getDialog().findViewById(R.id.pidHelpText);
            assertEquals(server.getState().member.pid, text.getText().toString().replaceAll("\\s", ""));
            AppStart.tap(help.getDialog().findViewById(R.id.pidHelpActionButton));
            assertNull(dialog(top, PidHelpDialogFragment.class));
            // After the help's button, LoginHelper no longer reports a logged-in member.
            assertFalse(LoginHelper.isLoggedIn(context));
        } finally {
            server.getState().member.auConnected = true;
        }
    }

    /** A special coupon's detail asks with the special-ticket dialog; its button tickets the coupon straight away. */
    @Test
    public void specialCouponDetailTicketsThroughTheSpecialTicketDialog() {
        // Looked up before the host starts, so the test can watch this coupon's state change on
        // the server.
        StubState.Coupon sweets = server.getState().coupon("C0003");   // the stand-in's special coupon
        PontaTabDrawerActivity host = AppStart.memberTabHost(server);
        // the use-points tab's trial coupon link opens the coupon tab, whose available list opens the detail
        host.findViewById(R.id.navigation_disuse).performClick();
        idle(3_000);
        // The trial coupon link is found by its label among the screen's items.
        AppStart.tap(AppStart.items(inner(host, UsePontaPointFragment.class).requireView()), "お試し引換券");
        idle(4_000);
        // inner looks into child fragments too, where the coupon list and the detail sit.
        AppStart.tap(AppStart.items(inner(host, CouponAvailableListFragment.class).requireView()), sweets.name);
        idle(3_000);
        CouponDetailFragment detail = inner(host, CouponDetailFragment.class);
        assertNotNull(AppStart.fragments(host), detail);
        ((View) AppStart.field(detail, "issueButton")).performClick();
        idle(1_000);
        SpecialTicketCouponDialogFragment ask = dialog(detail, SpecialTicketCouponDialogFragment.class);
        assertNotNull(AppStart.fragments(host), ask);
        assertEquals(List.of(), AppStart.unreadable(ask.requireDialog()));
        AppStart.tap(ask.getDialog().findViewById(app.res.ResourceIds.cardItemSecondaryButton));   // issue it
        idle(3_000);
        assertNull(dialog(detail, SpecialTicketCouponDialogFragment.class));
        // The coupon on the server is now TICKETED, with no further step after the dialog's
        // button.
        assertEquals(StubState.CouponState.TICKETED, sweets.state);
        assertNotNull(dialog(detail, CouponDialog.class));   // the ticketed coupon's completion
    }

    /**
     * The receipt campaign: the camera shows its how-to first (closing it asks for the camera), a failed shot
     * shows the camera error, and the manual input confirms the remaining attempts before sending.
     */
    @Test
    public void purchaseCampaignShowsTheHowToTheCameraErrorAndTheAttemptCount() {
        PontaTabDrawerActivity host = AppStart.memberTabHost(server);
        // as BaseHomeFragment.moveToPurchaseCampaign hands the campaign of a push or app link to the host
        host.onReplaceFragment(PurchaseCampaignFragment.newInstance("HomeFragment", "PC01"), true);
        idle(3_000);
        PurchaseCampaignFragment campaign = shown(host, PurchaseCampaignFragment.class);
        // The server's PC01 record supplies the guide text, the labels and the attempt limit that
        // the screens must show.
        StubState.PurchaseCampaign pc = server.getState().purchaseCampaigns.get("PC01");
        assertEquals(List.of(), AppStart.placeholders(campaign.requireView(), new ArrayList<>()));
        View guide = AppStart.items(campaign.requireView()).get(0);
        // The first item is the guide. It must show the campaign's guide text and "Up to N
        // attempts", with N taken from maxAttempts.
        assertTrue(AppStart.texts(guide, new ArrayList<>()).containsAll(List.of(pc.guide, "Up to " + pc.maxAttempts + " attempts")));
        guide.findViewById(app.res.ResourceIds.leftButton).performClick();   // the camera
        idle(1_000);
        PurchaseCameraFragment camera = shown(host, PurchaseCameraFragment.class);
        assertNotNull(AppStart.fragments(host), camera);

        // The how-to opens on the camera screen before the camera permission is asked for.
        ImageDialog howTo = dialog(camera, ImageDialog.class);
        assertNotNull(AppStart.fragments(host), howTo);
        assertEquals(List.of(), AppStart.unreadable(howTo.requireDialog()));
        Object b = AppStart.field(howTo, "binding");
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) AppStart.field(b, "imageView")).getScaleType());   // the campaign's annotation image
        ((View) AppStart.field(b, "closeButton")).performClick();
        idle(1_000);
        assertNull(dialog(camera, ImageDialog.class));
        // Closing the how-to sends exactly one request, for the camera permission, which the
        // shadow records.
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(shadowOf(host).getLastRequestedPermission().requestedPermissions));
        // the member says no: the camera screen shows its note and the button that opens the app's settings
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode, new String[] {Manifest.permission.CAMERA}, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(), AppStart.placeholders(camera.requireView(), new ArrayList<>()));
        AppStart.tap(camera.requireView().findViewById(R.id.qrPrimaryButton));
        // The settings button starts the app details settings screen, and the shadow records that
        // intent.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        // the camera's capture callback reports a failed shot
        ((ImageCapture.OnImageCapturedCallback) AppStart.field(camera, "mImageCapturedCallback"))
                .onError(new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, "capture failed", null));
        idle(1_000);
        FullScreenDialog2 error = dialog(camera, FullScreenDialog2.class);
        assertNotNull(AppStart.fragments(host), error);
        assertEquals(List.of(), AppStart.unreadable(error.requireDialog()));
        ((View) AppStart.field(AppStart.field(error, "binding"), "closeButton")).performClick();
        idle(1_000);
        assertNull(dialog(camera, FullScreenDialog2.class));

        // Back from the camera returns to the campaign, whose guide has a right button that opens
        // manual input.
        host.onBackPressed();
        idle(1_000);
        AppStart.items(shown(host, PurchaseCampaignFragment.class).requireView()).get(0).findViewById(app.res.ResourceIds.rightButton).performClick();
        idle(2_000);
        PurchaseInputFragment input = shown(host, PurchaseInputFragment.class);
        assertEquals(List.of(), AppStart.placeholders(input.requireView(), new ArrayList<>()));
        // The labels from the server, plus the applications-limit line, must all appear among the
        // texts of the input's items.
        List<String> labels = new ArrayList<>(pc.labels);
        labels.add("Up to " + pc.maxAttempts + " applications");
        List<String> shownTexts = new ArrayList<>();
        AppStart.items(input.requireView()).forEach(v -> AppStart.texts(v, shownTexts));
        assertTrue(shownTexts.toString(), shownTexts.containsAll(labels));
        // the keyboard's next action on a row moves the focus to the next row's field
        List<EditText> fields = views(input.requireView(), EditText.class);
        fields.get(0).requestFocus();
        // IME_ACTION_NEXT on the first field must move focus to the second.
        fields.get(0).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
        idle(500);
        assertTrue(fields.get(1).hasFocus());
        for (EditText field : fields) {
            field.setText("12345678901234567890");   // each target's full length
        }
        input.onTapApplyButton();
        idle(1_000);
        AttemptCountDialog confirm = dialog(input, AttemptCountDialog.class);
        assertNotNull(AppStart.fragments(host), confirm);
        assertEquals(List.of(), AppStart.unreadable(confirm.requireDialog()));
        Object c = AppStart.field(confirm, "binding");
        // With 3 attempts allowed and none used, both counts read 3.
        assertEquals("Attempts allowed: 3", ((TextView) AppStart.field(c, "maxAttemptCountText")).getText().toString());
        assertEquals("Attempts left: 3", ((TextView) AppStart.field(c, "remainingCountText")).getText().toString());   // none used yet
        // The request count before the tap, so only requests sent after it are searched.
        int asked = server.requests.size();
        AppStart.tap((View) AppStart.field(c, "okButton"));
        List<String> sent = List.of();
        // Polls up to 50 times, 100 ms apart (about 5 s in all), until a PUT to proof-of-purchase
        // appears among the new requests. The list is copied each time because the server keeps
        // adding to it.
        for (int i = 0; i < 50 && sent.stream().noneMatch(r -> r.contains("PUT") && r.contains("proof-of-purchase")); i++) {
            idle(100);
            List<String> all = new ArrayList<>(server.requests);
            sent = all.subList(asked, all.size());
        }
        assertTrue(sent.toString(), sent.stream().anyMatch(r -> r.contains("PUT") && r.contains("proof-of-purchase")));
        idle(500);
        assertNull(dialog(input, AttemptCountDialog.class));
        // the points granted, and the close button back to where the campaign was opened
        View result = shown(host, PurchaseInputResultFragment.class).requireView();
        assertEquals(List.of(), AppStart.placeholders(result, new ArrayList<>()));
        AppStart.tap(result.findViewById(R.id.closeButton));
        // shown returns null once no result screen is added.
        assertNull(shown(host, PurchaseInputResultFragment.class));
    }

    // ---- helpers: the app's start (AppStart) and the screens' own views ----

    private static RankMyselfFragment openRank(PontaTabDrawerActivity host) {
        // as HomeFragment's rank area hands the screen to the host
        host.onReplaceFragment(RankMyselfFragment.newInstance(HomeFragment.class.getSimpleName(), null), true);
        // Gives the replace and the new screen's work 3_000 to run before the screen is looked up.
        idle(3_000);
        RankMyselfFragment rank = shown(host, RankMyselfFragment.class);
        assertNotNull(AppStart.fragments(host), rank);
        return rank;
    }

    /**
     * A temporary member (card issued in the app) whose au ID has no Ponta ID linked signs in with au ID from the
     * temporary member host: the au login screen, after the back end's answer, with the status select over it.
     */
    private static LoginAuFragment auLoginOfATemporaryMemberWithoutLinkedId() {
        // The TEMPORARY sign-in routes to TemporaryMemberActivity. auConnected is cleared before
        // the launch, so the whole flow finds no linked ID.
        AppStart.signIn(server, StubState.MemberKind.TEMPORARY);
        server.getState().member.auConnected = false;
        Activity host = AppStart.route(AppStart.launch(), 30_000);
        assertTrue(String.valueOf(host), host instanceof TemporaryMemberActivity);
        idle(2_000);
        // the home's login button lies above the bottom navigation, where it is tapped
        View login = (View) AppStart.field(AppStart.field(await((FragmentActivity) host, TemporaryMemberHomeFragment.class), "mBinding"), "actionButton");
        // The button must be visible and end at or above the top of the bottom navigation, so a
        // tap where it is drawn reaches the button and not the navigation.
        assertTrue(AppStart.seen(login) && AppStart.drawn(login).bottom <= AppStart.drawn(host.findViewById(R.id.bottomNavigation)).top);
        AppStart.tap(login);
        SelectRecruitKddiLoginFragment select = await((FragmentActivity) host, SelectRecruitKddiLoginFragment.class);
        ((View) AppStart.field(AppStart.field(select, "mBinding"), "quaternaryButton")).performClick();   // au ID
        try {
            signInAtTheAuIdPage(host);
            LoginAuFragment au = await((FragmentActivity) host, LoginAuFragment.class);
            // The service page the sign-in handed over sets the VTKT cookie and goes on to the done URL, which the screen takes.
            WebView web = web(au);
            String end = AppStart.get(shadowOf(web).getLastLoadedUrl());
            assertEquals(LoginAuFragment.AU_LOGIN_REDIRECT_URL, end);
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.request(end)));
            idle(3_000);
            return au;
        } catch (Exception e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The sign-in SDK's web page signs the member in; its redirect comes back to the app. */
    private static void signInAtTheAuIdPage(Activity from) {
        idle(1_000);
        // Skips started intents that have no component, the implicit ones, until it reaches the
        // explicit intent for the sign-in page's activity. Null means none was started.
        Intent flow = shadowOf(from).getNextStartedActivity();
        while (flow != null && flow.getComponent() == null) {
            flow = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no sign-in started", flow);
        // AppStart.start creates that activity from the intent, and its web view is read from the
        // private webView field.
        Activity browser = AppStart.start(flow);
        WebView web = (WebView) AppStart.field(browser, "webView");
        try {
            String redirect = AppStart.get(shadowOf(web).getLastLoadedUrl());
            // The page's redirect URL goes to the activity's client. A true result means the app
            // took it back instead of loading it.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppStart.request(redirect)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        idle(2_000);
    }

    private static WebView web(LoginAuFragment au) {
        return (WebView) AppStart.field(AppStart.field(au, "mBinding"), "webView");
    }

    /**
     * Polls up to 40 times at 250 ms (about 10 s) for an added fragment of the type whose view
     * exists, then idles 1_000 more so it can settle. If none appears, it fails with the host's
     * fragments listed.
     */
    private static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        for (int i = 0; i < 40; i++) {
            idle(250);
            T f = shown(activity, type);
            if (f != null && f.getView() != null) {
                idle(1_000);
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown: " + AppStart.fragments(activity));
    }

    private static void idle(long millis) {
        AppStart.idle(millis);
    }

    /**
     * Looks only at the activity's direct fragments and keeps looking, so it returns the last
     * added match in the manager's list, or null.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
        }
        return found;
    }

    /** The dialog of this type shown by the screen or one of its child dialogs, or null. */
    private static <T extends DialogFragment> T dialog(Fragment screen, Class<T> type) {
        List<Fragment> all = new ArrayList<>(screen.getChildFragmentManager().getFragments());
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

    /** The last added screen of this type, in the activity or nested in its screens. */
    private static <T extends Fragment> T inner(FragmentActivity host, Class<T> type) {
        T found = null;
        List<Fragment> all = new ArrayList<>(host.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (f.isAdded() && type.isInstance(f)) {
                found = type.cast(f);
            }
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return found;
    }

    /**
     * Depth-first, the root before its children and the children in order, so fields.get(0) and
     * get(1) are the input's first two EditTexts in layout order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
