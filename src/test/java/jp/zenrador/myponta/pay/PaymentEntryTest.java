package jp.zenrador.myponta.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.util.List;

import jp.bravovel.aupay.util.component.HomeComponent;
import jp.zenrador.myponta.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import jp.zenrador.myponta.AppStart;
import stubserver.StubServer;

/** The member barcode dialog's au PAY button enters the payment module; store payments by its code end on the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentEntryTest {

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
    public void payButtonOpensThePaymentHomeWithTheBalanceAPullReloadsItAndTwoStorePaymentsByItsCodeFollowEachOther() throws Exception {
        server.getState().wallet.balance = 7654;
        Activity home = AppStart.enterPayment(server);
        assertEquals("jp.bravovel.aupay.ui.main.AuPayActivity", home.getClass().getName());
        assertNotNull(AppStart.waitFor(() -> new HomeComponent().loadLastBalance() == 7654 ? true : null));
        assertEquals(java.util.List.of(), AppStart.placeholders(home.getWindow().getDecorView(), new java.util.ArrayList<>()));

        // A charge elsewhere changes the balance; pulling the home down reloads it with a new payment code.
        String code = AppStart.waitFor(() -> server.getState().wallet.onetimeCode);
        server.getState().wallet.balance = 8100;
        AppStart.pull(home.findViewById(R.id.qrRefresh));
        assertNotNull(AppStart.waitFor(() -> new HomeComponent().loadLastBalance() == 8100 ? true : null));
        assertNotEquals(code, server.getState().wallet.onetimeCode);
        // the shown balance rolls from the last one to the new one
        android.view.View drum = ((android.view.ViewGroup) home.findViewById(R.id.prepaidBalance)).getChildAt(0);
        assertEquals(List.of(7654, 8100), List.of(ReflectionHelpers.getField(drum, "defaultNumber"), ReflectionHelpers.getField(drum, "updateNumber")));

        int points = server.getState().member.points;
        Activity result = payByCode(home, 1234, points + 6);
        assertEquals(6866, server.getState().wallet.balance);

        // Closed, the result gives way to the home, which fetches a new code: the next payment is taken by it.
        AppStart.tap(result.findViewById(R.id.closeIcon));
        AppStart.backPay();
        payByCode(home, 500, points + 8);
        assertEquals(6366, server.getState().wallet.balance);
    }

    /**
     * The store takes this payment by the code the payment-code tab shows, once the tab listens on the result
     * socket for it; the settlement result opens and asks the back end for the payment's outcome, whose points (1
     * per 200 yen) bring the member to this many.
     */
    private static Activity payByCode(Activity home, int amount, int points) {
        String code = AppStart.waitFor(() -> server.getState().wallet.onetimeCode);
        assertNotNull("no payment code fetched", code);
        List<String> requests = server.requests;
        for (int i = 0; i < 100 && requests.lastIndexOf("WS socket-gateway.example")
                < requests.lastIndexOf("POST sdk-backend.example/api/v1/sdkInquiry"); i++) {
            AppStart.idle(100);
        }
        AppStart.idle(1000);
        assertNotNull(server.storePayment(code, amount, "Corner Store"));
        Activity result = AppStart.openPay(AppStart.nextIntent(home));
        assertEquals("jp.bravovel.aupay.ui.settlement.SettlementActivity", result.getClass().getName());
        assertNotNull(AppStart.waitFor(() -> server.getState().member.points == points ? true : null));
        assertEquals(java.util.List.of(), AppStart.placeholders(result.getWindow().getDecorView(), new java.util.ArrayList<>()));
        return result;
    }
}
