package jp.zenrador.myponta.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static jp.zenrador.myponta.AppStart.backPay;
import static jp.zenrador.myponta.AppStart.nextIntent;
import static jp.zenrador.myponta.AppStart.openPay;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import jp.bravovel.aupay.util.component.HomeComponent;
import jp.zenrador.myponta.AppStart;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.fragment.LoginAuPayFragment;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/** The payment module's screens past its home: a scanned store code paid through confirmation, charge, web pages, token refresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentScreensTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user closes the module and the process ends (AppStart.endPayment), so the next test starts it anew. */
    @After
    public void closeModule() {
        AppStart.endPayment();
    }

    @Test
    public void aScannedStoreCodeWithAnEnteredAmountIsPaidAfterTheSwipeAndEndsOnTheResult() throws Exception {
        // a store code without an amount (the stand-in's seed): the payer enters it
        server.getState().wallet.balance = 3000;
        Shadows.shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = AppStart.enterPayment(server);
        // no placeholder: the tabs say what they show, the points the app hides, no hide button
        assertEquals(List.of(), AppStart.placeholders(home.getWindow().getDecorView(), new ArrayList<>()));

        // the scan tab opens the reader, which reads the store's code
        AppStart.tap(home.findViewById(R.id.tabScan));
        Fragment scan = AppStart.waitFor(() -> child(home, "ScanFragment"));
        assertNotNull("the scan tab shows no reader", scan);
        assertEquals(List.of(), AppStart.placeholders(home.getWindow().getDecorView(), new ArrayList<>()));
        View reader = ReflectionHelpers.getField(scan, "decoratedBarcodeView");
        BarcodeCallback callback = ReflectionHelpers.getField(ReflectionHelpers.getField(reader, "barcodeView"), "callback");
        assertNotNull("the reader is not decoding", callback);
        callback.barcodeResult(new BarcodeResult(new Result("https://qr.pay.example/m/STORE001", null, null, BarcodeFormat.QR_CODE), null));
        DialogFragment input = await(scan, "confirmInput");
        // no placeholder: the unit's caption reads as the unit, the button saying what it does
        assertEquals(List.of(), AppStart.placeholders(input.requireView(), new ArrayList<>()));

        // amount entry, then the swipe confirmation
        android.widget.EditText amount = input.requireView().findViewById(R.id.qrReadPaymentAmt);
        amount.setText("1200");
        guardOpen();
        AppStart.tap(input.requireView().findViewById(R.id.amountConfirmButton));
        DialogFragment confirm = await(scan, "confirm");
        // the amount with its unit, the swipe control's text saying what it does: no placeholder
        assertEquals("1,200 yen", ((android.widget.TextView) confirm.requireView().findViewById(R.id.amountText)).getText().toString());
        assertEquals(List.of(), AppStart.placeholders(confirm.requireView(), new ArrayList<>()));
        guardOpen();
        swipe(confirm.requireView().findViewById(R.id.swipeButton));

        Intent result = nextIntent(home);
        assertEquals("jp.bravovel.aupay.ui.settlement.SettlementActivity", result.getComponent().getClassName());
        assertEquals(1800, server.getState().wallet.balance);
        int points = server.getState().member.points;
        Activity paid = openPay(result);
        assertNotNull(AppStart.waitFor(() -> server.getState().member.points == points + 6 ? true : null));
        // paid without a coupon: the result shows the amount paid and no coupon row
        assertTrue(AppStart.seen(paid.findViewById(R.id.qrPaymentAmt)));
        assertFalse(AppStart.seen(paid.findViewById(R.id.qrCouponArea)));
        // no placeholder: the captions say what they label, the points granted shown
        assertNotNull(AppStart.waitFor(() -> AppStart.seen(paid.findViewById(R.id.totalPointArea)) ? true : null));
        assertEquals(List.of(), AppStart.placeholders(paid.getWindow().getDecorView(), new ArrayList<>()));
    }

    @Test
    public void theChargeMenuSevenBankLinkLeadsThroughItsGuideToTheAtmCodeCaptureWhichChargesTwiceInOneVisit() throws Exception {
        server.getState().wallet.balance = 1000;
        server.getState().wallet.atmCodes.put("SEVENATM0000000002", 3000);
        Shadows.shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = AppStart.enterPayment(server);
        AppStart.tap(home.findViewById(R.id.qrChargeButton));
        Activity charge = openPay(nextIntent(home));
        assertEquals("jp.bravovel.aupay.ui.charge.ChargeActivity", charge.getClass().getName());
        WebView menu = charge.findViewById(R.id.chargeView);
        AppStart.idle(1000);
        assertEquals(charge.getString(R.string.jp_bravovel_aupay_other_charge), Shadows.shadowOf(menu).getLastLoadedUrl());
        assertEquals(List.of(), AppStart.placeholders(charge.getWindow().getDecorView(), new ArrayList<>()));

        // the menu's Seven Bank ATM link opens its guide first; the guide's link opens the ATM code capture
        String sevenBank = "auwallet://charge_sevenbank?url=" + Uri.encode(charge.getString(R.string.jp_bravovel_aupay_seven_bank_charge_explanation_url));
        link(menu, sevenBank);
        Activity capture = throughGuide(openPay(nextIntent(charge)));
        Activity instructions = chargeBy(capture, "SEVENATM0000000002");
        assertEquals(4000, server.getState().wallet.balance);

        // the instructions page took the guide's place; closed, it gives way to the menu, whose Seven Bank link now
        // opens the capture at once (a code was read); the capture's guide button shows the guide again
        AppStart.tap(instructions.findViewById(R.id.commonWebClose));
        backPay();
        guardOpen();
        link(menu, sevenBank);
        capture = openPay(nextIntent(charge));
        guardOpen();
        AppStart.tap(capture.findViewById(R.id.displayAtmChargeExplanation));
        chargeBy(throughGuide(openPay(nextIntent(capture))), "SEVENATM0000000001");
        assertEquals(14000, server.getState().wallet.balance);

        // the menu's prepaid card link opens the card-code capture, whose rows open the guide and the page to type the code
        link(menu, "auwallet://charge_posa");
        Activity posa = openPay(nextIntent(charge));
        assertEquals(List.of(), AppStart.placeholders(posa.getWindow().getDecorView(), new ArrayList<>()));
        AppStart.tap(List.of(posa.getWindow().getDecorView()), "See the guide");
        assertEquals(posa.getString(R.string.jp_bravovel_aupay_posa_guide_url), nextIntent(posa).getDataString());
        AppStart.tap(List.of(posa.getWindow().getDecorView()), "Type the code instead");
        assertEquals(posa.getString(R.string.jp_bravovel_aupay_charge_awccard_url), nextIntent(posa).getDataString());
    }

    @Test
    public void anAtmCodeThatReadsEmptyIsACaptureErrorWhoseOkScansAgain() throws Exception {
        Shadows.shadowOf(ApplicationProvider.<Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = AppStart.enterPayment(server);
        AppStart.tap(home.findViewById(R.id.qrChargeButton));
        Activity charge = openPay(nextIntent(home));
        WebView menu = charge.findViewById(R.id.chargeView);
        AppStart.idle(1000);
        link(menu, "auwallet://charge_sevenbank?url=" + Uri.encode(charge.getString(R.string.jp_bravovel_aupay_seven_bank_charge_explanation_url)));
        Activity opened = openPay(nextIntent(charge));
        Activity capture = opened.getClass().getName().endsWith("SevenChargeCaptureActivity") ? opened : throughGuide(opened);
        AppStart.idle(500);
        Fragment reader = ((FragmentActivity) capture).getSupportFragmentManager().getFragments().get(0);
        com.journeyapps.barcodescanner.CompoundBarcodeView view = ReflectionHelpers.getField(ReflectionHelpers.getField(reader, "_binding"), "barcodeView");
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        assertNotNull("the ATM code capture is not decoding", callback);
        callback.barcodeResult(new BarcodeResult(new Result("", null, null, BarcodeFormat.QR_CODE), null));

        // the capture error, whose OK starts the capture again
        android.app.AlertDialog error = AppStart.waitFor(() -> (android.app.AlertDialog) AppStart.field(reader, "activeDialog"));
        assertNotNull("no capture error", error);
        assertEquals(capture.getString(R.string.jp_bravovel_aupay_permission_dialog_message_qr_code_capture_error),
                Shadows.shadowOf(error).getMessage().toString());
        AppStart.tap(error.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(500);
        assertFalse(error.isShowing());
        assertNotNull("the ATM code capture does not scan again", ReflectionHelpers.getField(view.getBarcodeView(), "callback"));
    }

    /** The Seven Bank guide, whose link opens the ATM code capture: the capture. */
    private static Activity throughGuide(Activity guide) {
        WebView page = guide.findViewById(R.id.webView);
        AppStart.idle(500);
        assertEquals(guide.getString(R.string.jp_bravovel_aupay_seven_bank_charge_explanation_url), Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals(List.of(), AppStart.placeholders(guide.getWindow().getDecorView(), new ArrayList<>()));
        link(page, "auwallet://seven-charge");
        return openPay(nextIntent(guide));
    }

    /** The capture reads the ATM's code; the page of payment instructions that the charge ends on. */
    private static Activity chargeBy(Activity capture, String atmCode) {
        assertEquals("jp.bravovel.aupay.ui.charge.SevenChargeCaptureActivity", capture.getClass().getName());
        AppStart.idle(500);
        assertEquals(List.of(), AppStart.placeholders(capture.getWindow().getDecorView(), new ArrayList<>()));
        Fragment reader = ((FragmentActivity) capture).getSupportFragmentManager().getFragments().get(0);
        com.journeyapps.barcodescanner.CompoundBarcodeView view = ReflectionHelpers.getField(ReflectionHelpers.getField(reader, "_binding"), "barcodeView");
        BarcodeCallback callback = ReflectionHelpers.getField(view.getBarcodeView(), "callback");
        assertNotNull("the ATM code capture is not decoding", callback);
        callback.barcodeResult(new BarcodeResult(new Result(atmCode, null, null, BarcodeFormat.QR_CODE), null));
        Activity instructions = openPay(nextIntent(capture));
        assertEquals(capture.getString(R.string.jp_bravovel_aupay_seven_bank_charge_payment_instructions_url), instructions.getIntent().getDataString());
        assertEquals(List.of(), AppStart.placeholders(instructions.getWindow().getDecorView(), new ArrayList<>()));
        return instructions;
    }

    @Test
    public void unagreedTermsOpenThePolicyPageWhoseNextLinkRecordsTheAgreement() throws Exception {
        server.getState().wallet.agreements.put("A023A", "0");    // the payment privacy policy, not agreed
        Activity home = AppStart.enterPayment(server);
        Activity policy = openPay(nextIntent(home));
        assertEquals("jp.bravovel.aupay.ui.agreement.PrivacyPolicyActivity", policy.getClass().getName());
        WebView page = policy.findViewById(R.id.agreementView);
        AppStart.idle(500);
        String loaded = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(policy.getString(R.string.jp_bravovel_aupay_privacy_policy_manager_url)));
        assertEquals(List.of(), AppStart.placeholders(policy.getWindow().getDecorView(), new ArrayList<>()));
        link(page, "auwallet-web://next");
        assertNotNull(AppStart.waitFor(() -> policy.isFinishing() ? true : null));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(policy).getResultCode());
        assertTrue(server.getState().wallet.qrUseStarted);
        assertEquals("1", server.getState().wallet.agreements.get("A023A"));
    }

    @Test
    public void paymentServiceLinksOnTheNoticePageEachPayThroughThePaymentServiceAndAnEmptyCodeIsAReadError() throws Exception {
        server.getState().addMerchantQr("auwallet://aupay?code=MINI003", "M003", "Stub Mini", "S003", "Stub Mini App", 700);
        server.getState().addMerchantQr("auwallet://aupay?code=MINI005", "M005", "Stub Mini", "S005", "Stub Mini Shop", 300);
        server.getState().wallet.balance = 5000;
        Activity home = AppStart.enterPayment(server);
        DialogFragment confirm = paymentServiceConfirmation(home, "auwallet://aupay?code=MINI003");
        assertEquals("Stub Mini App", ((android.widget.TextView) confirm.requireView().findViewById(R.id.shopName)).getText().toString());
        assertEquals(List.of(), AppStart.placeholders(confirm.requireView(), new ArrayList<>()));
        payAndClose(confirm);
        assertEquals(4300, server.getState().wallet.balance);

        // back on the home, the reopened notice page's next link pays too
        payAndClose(paymentServiceConfirmation(home, "auwallet://aupay?code=MINI005"));
        assertEquals(4000, server.getState().wallet.balance);

        // a link without a code opens the payment service, which cannot read it: its read error, then it closes
        Activity service = paymentService(home, "auwallet://aupay?code=");
        Fragment screen = ((FragmentActivity) service).getSupportFragmentManager().findFragmentByTag("PaymentServiceFragment");
        android.app.AlertDialog error = AppStart.waitFor(() -> (android.app.AlertDialog) AppStart.field(screen, "readErrorDialog"));
        assertEquals(service.getString(R.string.jp_bravovel_aupay_qr_error_mini_service), Shadows.shadowOf(error).getMessage().toString());
        AppStart.tap(error.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(500);
        assertTrue(service.isFinishing());
    }

    @Test
    public void aReadErrorPausedAndResumedIsShownAgainAndItsOkStillClosesThePaymentService() throws Exception {
        Activity service = paymentService(AppStart.enterPayment(server), "auwallet://aupay?code=");
        Fragment screen = ((FragmentActivity) service).getSupportFragmentManager().findFragmentByTag("PaymentServiceFragment");
        assertNotNull(AppStart.waitFor(() -> AppStart.field(screen, "readErrorDialog")));
        AppStart.payScreens.get(AppStart.payScreens.size() - 1).pause().resume();
        android.app.AlertDialog error = (android.app.AlertDialog) AppStart.field(screen, "readErrorDialog");
        assertTrue("the read error is not shown again", error != null && error.isShowing());
        AppStart.tap(error.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppStart.idle(500);
        assertTrue(service.isFinishing());
    }

    @Test
    public void thePaymentServiceRecreatedFromItsSavedStateStillKeepsBackPressesOnItsScreen() throws Exception {
        server.getState().addMerchantQr("auwallet://aupay?code=MINI006", "M006", "Stub Mini", "S006", "Stub Mini App", 200);
        paymentServiceConfirmation(AppStart.enterPayment(server), "auwallet://aupay?code=MINI006");
        // a configuration change recreates the screen from its saved state; back then leaves it open, as on its first start
        Activity recreated = AppStart.payScreens.get(AppStart.payScreens.size() - 1).recreate().get();
        ((FragmentActivity) recreated).getOnBackPressedDispatcher().onBackPressed();
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void aPaymentOverTheBalanceEndsOnTheResultWithTheRefusalAndTakesNothing() throws Exception {
        server.getState().addMerchantQr("auwallet://aupay?code=MINI004", "M004", "Stub Mini", "S004", "Stub Mini App", 9000);
        server.getState().wallet.balance = 500;
        DialogFragment confirm = paymentServiceConfirmation(AppStart.enterPayment(server), "auwallet://aupay?code=MINI004");
        guardOpen();
        swipe(confirm.requireView().findViewById(R.id.swipeButton));
        Intent result = nextIntent(confirm.requireActivity());
        assertEquals("jp.bravovel.aupay.ui.settlement.SettlementActivity", result.getComponent().getClassName());
        jp.bravovel.aupay.data.model.QrSettlementInfoModel info =
                (jp.bravovel.aupay.data.model.QrSettlementInfoModel) result.getSerializableExtra("QrSettlementInfo");
        assertEquals("The balance is too low.", info.getPayErrMsg());
        assertEquals(500, server.getState().wallet.balance);
        Activity refused = openPay(result);
        assertEquals(info.getPayErrMsg(), ((android.widget.TextView) refused.findViewById(R.id.paymentErrorMsg)).getText().toString());
        assertEquals(List.of(), AppStart.placeholders(refused.getWindow().getDecorView(), new ArrayList<>()));
    }

    @Test
    public void anExpiredTokenOnPullToRefreshIsRefreshedThroughTheAppsSignIn() throws Exception {
        // the device keeps the au ID sign-in it made on entering the module
        Activity home = AppStart.enterPayment(server);
        String expired = UserRepository.getInstance(home).getVtktForAuPay();
        server.getState().expireTokens();
        int asked = server.requests.size();
        AppStart.pull(home.findViewById(R.id.qrRefresh));

        // the module hands the refresh to the app and closes; the app refreshes its sign-in and opens the au PAY login
        LoginAuPayFragment login = AppStart.waitFor(() -> AppStart.screen(AppStart.payHost, LoginAuPayFragment.class));
        assertNotNull("the app was not asked to refresh its token", login);
        assertTrue(home.isFinishing());
        AppStart.payScreens.remove(0).pause().stop().destroy();     // the closed home ends as Android ends it
        assertTrue(server.requests.subList(asked, server.requests.size()).contains("POST oa.connect.provider.example/lola/v1/token"));
        server.getState().wallet.balance = 2468;
        Intent again = AppStart.auPayLogin(AppStart.payHost);
        String fresh = UserRepository.getInstance(home).getVtktForAuPay();
        assertNotEquals(expired, fresh);
        assertTrue(server.getState().accessTokens.get(fresh) > server.getState().nowMillis());

        // and back: the app reopens the module with the new token, whose home loads the balance
        assertEquals("jp.bravovel.aupay.ui.main.AuPayActivity", openPay(again).getClass().getName());
        AppStart.waitFor(() -> new HomeComponent().loadLastBalance() == 2468 ? true : null);
        assertEquals(2468, new HomeComponent().loadLastBalance());
    }

    /** The home's notice page, whose payment-service link (this code) opens the payment service: its confirmation. */
    private static DialogFragment paymentServiceConfirmation(Activity home, String code) throws Exception {
        Activity service = paymentService(home, code);
        return await(((FragmentActivity) service).getSupportFragmentManager().findFragmentByTag("PaymentServiceFragment"), "confirm");
    }

    /** The home's notice page, whose payment-service link (this code) opens the payment service. */
    private static Activity paymentService(Activity home, String code) {
        guardOpen();
        AppStart.tap(home.findViewById(R.id.informationIcon));
        Activity web = openPay(nextIntent(home));
        WebView page = web.findViewById(R.id.webView);
        AppStart.idle(500);
        assertEquals(web.getString(R.string.jp_bravovel_aupay_au_pay_notification_url), Shadows.shadowOf(page).getLastLoadedUrl());
        assertEquals("the page's menu, which nothing opens, or its title's placeholder is shown",
                List.of(), AppStart.placeholders(web.getWindow().getDecorView(), new ArrayList<>()));
        link(page, code);
        Activity service = openPay(nextIntent(web));
        assertEquals("jp.bravovel.aupay.ui.paymentservice.PaymentServiceActivity", service.getClass().getName());
        return service;
    }

    /** The payer swipes to pay and closes the result; the payment service and the notice page close after it. */
    private static void payAndClose(DialogFragment confirm) {
        guardOpen();
        swipe(confirm.requireView().findViewById(R.id.swipeButton));
        Activity result = openPay(nextIntent(confirm.requireActivity()));
        assertEquals(List.of(), AppStart.placeholders(result.getWindow().getDecorView(), new ArrayList<>()));
        AppStart.tap(result.findViewById(R.id.closeIcon));
        backPay();
        backPay();
        backPay();
    }

    /** The page's link as the web view hands it to its client. */
    private static void link(WebView page, String url) {
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        AppStart.idle(500);
    }

    /** The module's double-tap guard (UiEventHelper, 800 ms of the wall clock since its last guarded tap) lets the next tap through. */
    private static void guardOpen() {
        assertNotNull(AppStart.waitFor(() -> System.currentTimeMillis()
                - (long) ReflectionHelpers.getStaticField(jp.bravovel.aupay.util.helper.UiEventHelper.class, "lastClickTime") >= 800 ? true : null));
    }

    /** A finger drags the swipe button from its left end past its right end, through its window. */
    private static void swipe(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        float y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, at[0] + 20 + i * v.getWidth() / 10f, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + v.getWidth() - 1, y, 0));
    }

    private static DialogFragment await(Fragment parent, String tag) {
        DialogFragment shown = AppStart.waitFor(() -> {
            Fragment f = parent.getChildFragmentManager().findFragmentByTag(tag);
            return f != null && f.isResumed() ? (DialogFragment) f : null;
        });
        if (shown == null) {
            throw new AssertionError("no dialog " + tag);
        }
        return shown;
    }

    /** A fragment of the payment home (AuPayFragment) by its tag. */
    private static Fragment child(Activity home, String tag) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            Fragment c = f.getChildFragmentManager().findFragmentByTag(tag);
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
