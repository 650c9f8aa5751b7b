package jp.zenrador.myponta.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.zenrador.myponta.AppStart.auPaySignIn;
import static jp.zenrador.myponta.AppStart.get;
import static jp.zenrador.myponta.AppStart.request;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.camera.scan.CardDetector;
import app.dialog.BarcodeDialogFragment;
import app.dialog.LoginTopOlbConfirmDialog;
import app.dialog.MessageDialogFragment;
import app.login.LoginHelper;
import app.res.ResourceIds;
import com.lanretix.android.lola.client.oidc.CustomURLSchemeReceiveActivity;
import com.lanretix.android.lola.client.oidc.OidcCustomTabsActivity;
import com.lanretix.android.lola.client.oidc.OidcWebViewActivity;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.common.ServerSetting;

import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.MainActivity;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.activity.TemporaryMemberActivity;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;
import jp.zenrador.myponta.presentation.fragment.CardIntegrationFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuFragment;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment;
import jp.zenrador.myponta.presentation.fragment.SplashFragment;
import jp.zenrador.myponta.presentation.fragment.LoginFragment;
import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.OlaAuthFragment;
import jp.zenrador.myponta.presentation.fragment.OlaLoginTopFragment;
import jp.zenrador.myponta.presentation.fragment.PlacardStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;
import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;
import jp.zenrador.myponta.presentation.fragment.PontaStatusSelectFragment;
import jp.zenrador.myponta.presentation.fragment.SelectRecruitKddiLoginFragment;
import jp.zenrador.myponta.presentation.view.CustomEditText;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;
import stubserver.StubState;

/** The login screens, driven from the app's start against the stand-in back end and sign-in server. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the card scanner's paths last: a scanner that fails to start (Play services' manifest check) leaves the app's process state behind
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginFlowTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The payment module keeps the app that started it (AuPayFacade): the next test's app starts it anew, as a new process does. */
    @After
    public void stopPaymentModule() {
        org.koin.core.context.GlobalContext.INSTANCE.stop();
        org.robolectric.util.ReflectionHelpers.setField(jp.bravovel.aupay.util.AuPayFacade.INSTANCE, "isInitializedSDK", false);
    }

    @Test
    public void freshDeviceReachesTheStatusSelectAndTheLoginTop() {
        toIdSelect();
    }

    @Test
    public void ridWebLoginCompletesOnTheAuthCompletePageAndOpensTheMemberTabHost() throws Exception {
        member(StubState.MemberKind.FULL);
        MainActivity main = toIdSelect();
        tap(last, "Log in with Recruit ID");
        Fragment login = expect(main, LoginFragment.class);
        assertEquals(java.util.List.of(), AppStart.placeholders(login.requireView(), new java.util.ArrayList<>()));
        WebView web = (WebView) AppStart.field(AppStart.field(login, "mBinding"), "webView");
        String page = shadowOf(web).getLastLoadedUrl();
        assertNotNull(page);

        // The page's form, as the WebView would send it; the auth-complete redirect goes back to the screen's client.
        Uri uri = Uri.parse(page);
        String done = post(uri.buildUpon().clearQuery().build().toString(),
                "sid=" + uri.getQueryParameter("sid") + "&login_id=member%40example.com&password=password");
        assertTrue(done, done.contains("auth_complete_login.htm"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(done)));
        Activity host = host(main);
        assertEquals(PontaTabDrawerActivity.class, host.getClass());
        assertEquals(server.getState().member.pid, UserRepository.getInstance(main).getPID());
    }

    /** An au-linked member signs in with au ID, sees their points in the member tab host and stays logged in after a restart. */
    @Test
    public void auIdLoginSignsInThroughTheSdkAndHandsItsTokenToTheBackEnd() throws Exception {
        member(StubState.MemberKind.FULL);
        server.getState().setPoints(2345);
        MainActivity main = toIdSelect();
        Intent flow = signIn(main, "Log in with au ID");
        assertNotNull(flow);
        assertEquals(OidcWebViewActivity.class.getName(), flow.getComponent().getClassName());
        Activity browser = AppStart.start(flow);
        WebView web = (WebView) AppStart.field(browser, "webView");
        String redirect = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(redirect, redirect.startsWith("jp.zenrador.myponta.lola://auidlogin?code="));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(redirect)));
        assertTrue(browser.isFinishing());

        points(auServicePage(main), "2,345");
        // kddi/complete gives the member's PID only for a VTKT the sign-in stand-in issued.
        assertEquals(server.getState().member.pid, UserRepository.getInstance(main).getPID());
        points(AppStart.route(AppStart.launch(), 30_000), "2,345");
    }

    @Test
    public void scannerThenCardNumberAuthWithCardNumberAndBirthDateOpensTheCardNumberMemberHost() {
        member(StubState.MemberKind.CARD_NUMBER);
        MainActivity main = toCardScanner();
        tap(last, "Enter by hand");
        Fragment form = expect(main, OlaAuthFragment.class);
        assertEquals(java.util.List.of(), AppStart.placeholders(form.requireView(), new java.util.ArrayList<>()));
        fill(form, server.getState().member.pid, "1990", "1", "1");
        tap(form, "Log in");
        Activity host = host(main);
        assertEquals(OlaActivity.class, host.getClass());
        assertEquals(LoginHelper.LoginStatus.OLA_LOGGEDIN.name(), UserRepository.getInstance(main).getLoginStatus());
        assertEquals(server.getState().member.pid, UserRepository.getInstance(main).getOlaPid());
    }

    @Test
    public void scannerCardScanFillsTheCardNumberAuthFormWithTheRecognisedNumbers() {
        member(StubState.MemberKind.CARD_NUMBER);
        MainActivity main = toCardScanner();
        CardDetector read = new CardDetector(); // what the camera's barcode and text recognisers report
        read.setPid("123456789012345");
        read.setSid("7654321");
        ((PontaCardScannerFragment) last).onPontaCardDetected(read);
        Fragment form = expect(main, OlaAuthFragment.class);
        assertEquals("123456789012345", text(form, "addressInput"));
        assertEquals("7654321", text(form, "memoInput"));
    }

    @Test
    public void scannerCardScanWithoutTheSecurityCodeMarksItsFieldUntilTheErrorIsCleared() {
        member(StubState.MemberKind.CARD_NUMBER);
        MainActivity main = toCardScanner();
        CardDetector read = new CardDetector();
        read.setPid("123456789012345");
        ((PontaCardScannerFragment) last).onPontaCardDetected(read);
        CustomEditText code = (CustomEditText) AppStart.field(AppStart.field(expect(main, OlaAuthFragment.class), "mBinding"), "memoInput");
        assertTrue(java.util.Arrays.stream(code.getDrawableState()).anyMatch(s -> s == R.attr.state_error));
        code.setError(false); // the shown field leaves the error state at once
        assertTrue(java.util.Arrays.stream(code.getDrawableState()).noneMatch(s -> s == R.attr.state_error));
    }

    /** Card-number auth rules: a wrong birth date shows the input error; repeated failures lock the card. */
    @Test
    public void scannerThenCardNumberAuthShowsWrongInputAndLocksAfterRepeatedFailures() {
        member(StubState.MemberKind.CARD_NUMBER);
        MainActivity main = toCardScanner();
        click(last, "secondaryButton");
        Fragment form = expect(main, OlaAuthFragment.class);
        View error = (View) AppStart.field(AppStart.field(form, "mBinding"), "infoCard");
        assertEquals(View.GONE, error.getVisibility());
        fill(form, server.getState().member.pid, "1980", "1", "1");
        click(form, "secondaryButton");
        idle(2000);
        assertTrue("the input error is seen at the top of the form", AppStart.seen(error) && AppStart.seen(((android.view.ViewGroup) error).getChildAt(0)));
        assertEquals(java.util.List.of(), AppStart.placeholders(error, new java.util.ArrayList<>()));
        assertTrue(dialogs(form).isEmpty());
        for (int i = 1; i < 5; i++) {
            click(form, "secondaryButton");
            idle(2000);
        }
        assertEquals(1, dialogs(form).size());
        // the lock dialog: its title and message, and an OK button
        android.app.Dialog lock = ((androidx.fragment.app.DialogFragment) dialogs(form).get(0)).requireDialog();
        java.util.List<String> shown = AppStart.texts(lock.getWindow().getDecorView(), new java.util.ArrayList<>());
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.account_lock_dialog_title))
                && shown.contains(main.getString(R.string.account_lock_dialog_message)) && shown.contains(main.getString(R.string.ok)));
        // Locked: the right birth date is refused as well, and no member host opens.
        fill(form, server.getState().member.pid, "1990", "1", "1");
        click(form, "secondaryButton");
        idle(2000);
        assertTrue(LoginHelper.isLoggedIn(main) == false);
        assertTrue(UserRepository.getInstance(main).getOlaPid() == null || UserRepository.getInstance(main).getOlaPid().isEmpty());
    }

    @Test
    public void scannerThenCardRegisterFormChecksTheCardAndOpensTheWebLoginOfItsId() {
        member(StubState.MemberKind.FULL);
        MainActivity main = toIdSelect();
        tap(last, "Register a Recruit ID");
        assertEquals(java.util.List.of(), AppStart.placeholders(expect(main, PontaStatusSelectFragment.class).requireView(), new java.util.ArrayList<>()));
        tap(expect(main, PontaStatusSelectFragment.class), "I have a Ponta card");
        tap(expect(main, PontaCardScannerFragment.class), "Enter by hand");
        Fragment form = expect(main, PontaCardRegisterFragment.class);
        assertEquals(java.util.List.of(), AppStart.placeholders(form.requireView(), new java.util.ArrayList<>()));
        String pid = server.getState().member.pid;
        String[] parts = {pid.substring(0, 4), pid.substring(4, 8), pid.substring(8, 12), pid.substring(12), "1234", "567"};
        String[] hints = {"Card number 1", "Card number 2", "Card number 3", "Card number 4", "Security code 1", "Security code 2"};
        for (int i = 0; i < hints.length; i++) {   // each input scrolled to and tapped where it is drawn
            EditText input = field(form, hints[i]);
            AppStart.tap(input);
            assertTrue(hints[i] + " takes the tap", input.isFocused());
            input.setText(parts[i]);
        }
        tap(form, "Next");
        expect(main, LoginFragment.class);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("member/confirmstate")));
    }

    /** With a browser on the device the SDK signs in in a Custom Tab; the redirect comes back through the URL-scheme screen. */
    @Test
    public void auIdLoginInACustomTabReturnsThroughTheRedirectScheme() throws Exception {
        member(StubState.MemberKind.FULL);
        server.getState().openPontaIdAccount("987654321098765", 678); // another au-linked member
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity main = toIdSelect();
        Intent flow = signIn(main, "Log in with au ID");
        assertEquals(OidcCustomTabsActivity.class.getName(), flow.getComponent().getClassName());
        ActivityController<OidcCustomTabsActivity> tabs = Robolectric.buildActivity(OidcCustomTabsActivity.class, flow)
                .create().start().postCreate(null).resume();
        Intent tab = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());

        // The browser follows the authorization page to the app's redirect scheme, which Android hands to the receiver.
        String redirect = get(tab.getDataString());
        assertTrue(redirect, redirect.startsWith("jp.zenrador.myponta.lola://auidlogin?code="));
        Activity receiver = AppStart.start(
                new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).setClassName(main, CustomURLSchemeReceiveActivity.class.getName()));
        assertTrue(receiver.isFinishing());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(OidcCustomTabsActivity.class.getName(), back.getComponent().getClassName());
        tabs.newIntent(back);
        assertTrue(tabs.get().isFinishing());
        points(auServicePage(main), "678");
    }

    /** au ID registration: the registration page makes a new au ID, which is signed in and, having no Ponta ID yet, goes on to link one. */
    @Test
    public void auIdRegistrationMakesANewAuIdAndGoesOnToLinkAPontaId() throws Exception {
        member(StubState.MemberKind.FULL);
        MainActivity main = toIdSelect();
        Intent flow = signIn(main, "Register an au ID");
        Activity browser = AppStart.start(flow);
        WebView web = (WebView) AppStart.field(browser, "webView");
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertTrue(get(page.toString()), get(page.toString()).contains("name=\"au_id\""));
        // the page's form, as the WebView would send it: the authorization request with the new au ID
        String redirect = post(page.buildUpon().clearQuery().build().toString(),
                page.getEncodedQuery() + "&au_id=new%40example.com&password=newpassword");
        assertTrue(redirect, redirect.startsWith("jp.zenrador.myponta.lola://auidlogin?code="));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(redirect)));
        assertTrue(browser.isFinishing());
        assertTrue(server.getState().auIds.containsKey("new@example.com"));

        Fragment au = expect(main, LoginAuFragment.class);
        WebView auWeb = (WebView) AppStart.field(AppStart.field(au, "mBinding"), "webView");
        String end = get(shadowOf(auWeb).getLastLoadedUrl());
        assertTrue(shadowOf(auWeb).getWebViewClient().shouldOverrideUrlLoading(auWeb, request(end)));
        assertNotNull(AppStart.waitFor(() -> LoginAuFragment.PONTA_ID_CONNECT_URL.equals(shadowOf(auWeb).getLastLoadedUrl()) ? auWeb : null));
    }

    /** The sign-in's error path: a member who declines at the au ID page is signed in nowhere and no token is asked for. */
    @Test
    public void auIdSignInDeclinedAtTheProviderSignsNoOneIn() throws Exception {
        member(StubState.MemberKind.FULL);
        MainActivity main = toIdSelect();
        server.getState().signInDeclined = true;
        try {
            Intent flow = signIn(main, "Log in with au ID");
            Activity browser = AppStart.start(flow);
            WebView web = (WebView) AppStart.field(browser, "webView");
            String redirect = get(shadowOf(web).getLastLoadedUrl());
            assertTrue(redirect, redirect.contains("error=access_denied"));
            int asked = server.requests.size();
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(redirect)));
            idle(3000);
            assertTrue(server.requests.subList(asked, server.requests.size()).stream().noneMatch(r -> r.contains("lola/v1/token")));
            assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoginAuFragment));
            assertTrue(UserRepository.getInstance(main).getPID() == null || UserRepository.getInstance(main).getPID().isEmpty());
        } finally {
            server.getState().signInDeclined = false;
        }
    }

    /** A temporary member ("store points now") later logs in with a Ponta ID from the temporary host: the card's points move into the account. */
    @Test
    public void temporaryMembersPontaIdLoginIntegratesTheTemporaryCardIntoTheAccount() throws Exception {
        member(StubState.MemberKind.NONE);
        MainActivity main = freshStart();
        tap(last, "I have no Ponta card");
        tap(expect(main, LoginTopFragment.class), "Store points now");
        LoginTopOlbConfirmDialog confirm = AppStart.waitFor(() -> AppStart.screen(main, LoginTopOlbConfirmDialog.class));
        idle(1000); // the buttons take one tap a second
        assertEquals(java.util.List.of(), AppStart.unreadable(confirm.requireDialog()));
        ((View) AppStart.field(AppStart.field(confirm, "binding"), "actionButton")).performClick();
        FragmentActivity temporary = (FragmentActivity) host(main);
        assertEquals(TemporaryMemberActivity.class, temporary.getClass());
        assertTrue(LoginHelper.isOlbLoggedIn(temporary)); // its barcode and profile are the temporary card's
        StubState state = server.getState();
        state.setPoints(300); // collected on the temporary card
        state.openPontaIdAccount("111122223333444", 1000);
        temporary.findViewById(R.id.navigation_collect).performClick();
        MessageDialogFragment ask = AppStart.waitFor(() -> AppStart.screen(temporary, MessageDialogFragment.class));
        assertNotNull(AppStart.fragments(temporary), ask);
        ((AlertDialog) ask.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(AppStart.waitFor(() -> AppStart.screen(temporary, SelectRecruitKddiLoginFragment.class)), "Log in with Recruit ID");
        WebView web = (WebView) AppStart.field(AppStart.field(AppStart.waitFor(() -> AppStart.screen(temporary, LoginFragment.class)),
                "mBinding"), "webView");
        Uri page = Uri.parse(AppStart.waitFor(() -> shadowOf(web).getLastLoadedUrl()));
        String done = post(page.buildUpon().clearQuery().build().toString(), "sid=" + page.getQueryParameter("sid")
                + "&login_id=" + Uri.encode(state.member.loginId) + "&password=" + Uri.encode(state.member.password));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(done)));

        CardIntegrationFragment integration = AppStart.waitFor(() -> AppStart.screen(temporary, CardIntegrationFragment.class));
        assertNotNull(AppStart.fragments(temporary), integration);
        assertEquals(java.util.List.of(), AppStart.placeholders(integration.requireView(), new java.util.ArrayList<>()));
        Object screen = AppStart.field(integration, "mBinding");
        View content = (View) AppStart.field(screen, "contentGroup");
        View empty = (View) AppStart.field(screen, "emptyText");
        // the result shows and the empty message goes with its group; the result's message is drawn apart from the action button
        assertNotNull(AppStart.waitFor(() -> content.getVisibility() == View.VISIBLE && !empty.isShown() ? content : null));
        assertTrue(AppStart.apart((View) AppStart.field(screen, "messageText"), (View) AppStart.field(screen, "actionButton")));
        assertEquals(1300, state.member.points);
        assertTrue(state.olbCards.isEmpty());
        assertFalse(UserRepository.isValidPid(UserRepository.getInstance(temporary).getOlbPid()));
        idle(1000);
        tap(integration, "Show my card");
        points(host(temporary), "1,300");
        points(AppStart.route(AppStart.launch(), 30_000), "1,300"); // and stays logged in
    }

    /**
     * A member without an au PAY VTKT taps au PAY in the barcode dialog and signs in with au ID: the app keeps the new
     * VTKT, checks the ID link, and the payment module opens without a second tap. A sign-in declined first leaves the
     * au PAY button usable.
     */
    @Test
    public void auPayLoginFromTheMemberBarcodeOpensThePaymentModuleWithTheNewVtkt() throws Exception {
        member(StubState.MemberKind.FULL);
        AppStart.signIn(server, StubState.MemberKind.FULL);
        AppStart.answerPermissions();
        FragmentActivity tabs = (FragmentActivity) AppStart.route(AppStart.launch(), 30_000);
        assertEquals(PontaTabDrawerActivity.class, tabs.getClass());
        idle(3000);
        tabs.findViewById(ResourceIds.pontaCardBottomFloat).performClick();
        BarcodeDialogFragment barcode = AppStart.waitFor(() -> AppStart.screen(tabs, BarcodeDialogFragment.class));
        server.getState().signInDeclined = true;
        try {
            assertTrue(auPaySignIn(tabs, barcode, false).contains("error=access_denied"));
        } finally {
            server.getState().signInDeclined = false;
        }
        auPaySignIn(tabs, barcode, true);
        assertEquals(java.util.List.of(), AppStart.placeholders(AppStart.waitFor(() -> AppStart.screen(tabs, LoginAuPayFragment.class)).requireView(), new java.util.ArrayList<>()));
        Intent module = AppStart.auPayLogin(tabs);
        assertEquals("jp.bravovel.aupay.ui.main.AuPayActivity", module.getComponent().getClassName());
        String vtkt = UserRepository.getInstance(tabs).getVtktForAuPay();
        assertTrue(vtkt, server.getState().accessTokens.containsKey(vtkt)); // the token the sign-in gave
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("member/kddi/checkpid")));
        assertTrue(AppStart.fragments(tabs), tabs.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof LoginAuPayFragment || f instanceof LoginAuFragment));
    }

    // ---- helpers: the app's start (AppStart, package jp.zenrador.myponta) and the screens' own views ----

    /** From a fresh start to the ID select screen (status select, login top). */
    private static MainActivity toIdSelect() {
        MainActivity main = freshStart();
        tap(last, "I have no Ponta card");
        Fragment top = expect(main, LoginTopFragment.class);
        assertEquals(java.util.List.of(), AppStart.placeholders(top.requireView(), new java.util.ArrayList<>()));
        // no error text on the login top (the card-number registration's error layout has one)
        View error = top.requireView().findViewById(ResourceIds.errorText);
        assertTrue(error == null || !AppStart.seen(error));
        tap(top, "Log in");
        assertEquals(java.util.List.of(), AppStart.placeholders(expect(main, SelectRecruitKddiLoginFragment.class).requireView(), new java.util.ArrayList<>()));
        return main;
    }

    /** Taps this button of the ID select screen and gives the sign-in activity that it starts. */
    private static Intent signIn(MainActivity main, String button) {
        tap(last, button);
        idle(1000);
        Intent flow = shadowOf(main).getNextStartedActivity();
        while (flow != null && flow.getComponent() == null) {
            flow = shadowOf(main).getNextStartedActivity();
        }
        return flow;
    }

    /** The stand-in's member is of this kind, with its card not locked; a full member has both IDs connected. */
    private static void member(StubState.MemberKind kind) {
        StubState state = server.getState();
        state.setMemberKind(kind);
        state.member.auConnected = kind == StubState.MemberKind.FULL;
        state.member.ridConnected = kind == StubState.MemberKind.FULL;
        state.member.locked = false;
        state.member.failedCardLogins = 0;
    }

    /** From a fresh start through the status select ("I have a card") and the card-number login top to the card scanner. */
    private static MainActivity toCardScanner() {
        MainActivity main = freshStart();
        tap(last, "I have a Ponta card");
        assertEquals(java.util.List.of(), AppStart.placeholders(expect(main, OlaLoginTopFragment.class).requireView(), new java.util.ArrayList<>()));
        tap(expect(main, OlaLoginTopFragment.class), "Start");
        assertEquals(java.util.List.of(), AppStart.placeholders(expect(main, PontaCardScannerFragment.class).requireView(), new java.util.ArrayList<>()));
        return main;
    }

    /** Types the card number, its security code and birth date (year, month, day) into the card-number auth form, with a phone number. */
    private static void fill(Fragment form, String pid, String year, String month, String day) {
        field(form, "Card number").setText(pid);
        field(form, "Security code").setText(server.getState().member.securityCode);
        field(form, "Phone number").setText("09012345678");
        field(form, "Birth year").setText(year);
        field(form, "Birth month").setText(month);
        field(form, "Birth day").setText(day);
        idle(200);
    }

    /** The screen's field that shows this hint. */
    private static EditText field(Fragment screen, String hint) {
        java.util.Deque<View> todo = new java.util.ArrayDeque<>(List.of(screen.requireView()));
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint())) {
                return (EditText) v;
            }
            for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                todo.push(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no field " + hint);
    }

    private static String text(Fragment form, String view) {
        return ((EditText) AppStart.field(AppStart.field(form, "mBinding"), view)).getText().toString();
    }

    private static java.util.List<Fragment> dialogs(Fragment screen) {
        return screen.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).collect(java.util.stream.Collectors.toList());
    }

    /** The au login screen: the service page the SDK handed over sets the VTKT cookie and goes on to the done URL, which the screen takes. */
    private static Activity auServicePage(MainActivity main) throws Exception {
        Fragment au = expect(main, LoginAuFragment.class);
        assertEquals(java.util.List.of(), AppStart.placeholders(au.requireView(), new java.util.ArrayList<>()));
        WebView web = (WebView) AppStart.field(AppStart.field(au, "mBinding"), "webView");
        String end = get(shadowOf(web).getLastLoadedUrl());
        assertEquals(LoginAuFragment.AU_LOGIN_REDIRECT_URL, end);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(end)));
        return host(main);
    }

    /** The member tab host, its profile's points shown in the app bar. */
    private static void points(Activity host, String points) {
        assertTrue(String.valueOf(host), host instanceof PontaTabDrawerActivity);
        TextView shown = host.findViewById(ResourceIds.pontaPointText);
        assertNotNull("no " + points + " points; stand-in requests: " + server.requests,
                AppStart.waitFor(() -> shown.getText().toString().equals(points) ? shown : null));
    }

    /** The activity the screen started next, launched as Android would, once its own start-up work has run. */
    private static Activity host(Activity activity) {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // Robolectric's cookie manager fails on a null cookie, as AppStart.launch notes; a visited site has one.
                CookieManager.getInstance().setCookie("https://point.recruit.co.jp/", "visited=1");
                Activity host = AppStart.start(next);
                idle(3000);
                return host;
            }
            if (next == null) {
                idle(200); // a permission request (no component) is passed over
            }
        }
        return null;
    }

    /** Posts a form as the browser would, and gives the redirect's location (or the page). */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("https://") ? ServerSetting.url(url) : url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() / 100 == 3) {
            return c.getHeaderField("Location");
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A fresh device whose terms are agreed, started as the program starts, with the splash routed on. */
    private static MainActivity freshStart() {
        StubState.MemberKind kind = server.getState().member.kind;
        AppStart.signIn(server, StubState.MemberKind.NONE);
        member(kind); // the stand-in's member stays the one the test chose; the device is fresh, its terms agreed
        // the member answers the notification and location permission questions with yes
        AppStart.answerPermissions();
        MainActivity main = AppStart.launch();
        last = null;
        assertTrue(String.valueOf(screen(main)), last instanceof PlacardStatusSelectFragment);
        assertEquals(java.util.List.of(), AppStart.placeholders(last.requireView(), new java.util.ArrayList<>()));
        return main;
    }

    /** The screen (not a dialog over it) the activity shows once its work has run, waiting up to 10 s for one other than the last. */
    private static Fragment screen(FragmentActivity activity) {
        Fragment shown = null;
        for (int i = 0; i < 20; i++) {
            idle(500);
            shown = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && f instanceof BaseFragment && !(f instanceof SplashFragment)) {
                    shown = f;
                }
            }
            if (shown != null && shown != last && !shown.isRemoving()) {
                idle(1500); // the screen's own start-up work (requests, loading dialog) settles first
                break;
            }
        }
        last = shown;
        return shown;
    }

    private static Fragment last;

    private static Fragment expect(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment shown = screen(activity);
        assertTrue(String.valueOf(shown), type.isInstance(shown));
        return shown;
    }

    private static void idle(long millis) {
        AppStart.idle(millis);
    }

    /** Taps the button of the screen that reads this text, where it is drawn. */
    private static void tap(Fragment screen, String text) {
        assertTrue(text + " enabled", AppStart.label(List.of(screen.requireView()), text).isEnabled());
        AppStart.tap(List.of(screen.requireView()), text);
    }

    /** Clicks the view the screen's binding holds under this field name. */
    private static void click(Fragment screen, String view) {
        View v = (View) AppStart.field(AppStart.field(screen, "mBinding"), view);
        assertTrue(view + " enabled", v.isEnabled());
        v.performClick();
    }
}
