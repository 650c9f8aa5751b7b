package jp.zenrador.myponta.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.squareup.picasso.PicassoProvider;

import java.util.function.Function;

import app.dialog.BarcodeDialogFragment;
import app.login.LoginHelper;
import app.res.ResourceIds;
import jp.bravovel.aupay.util.component.HomeComponent;
import jp.zenrador.myponta.data.repository.UserRepository;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import jp.zenrador.myponta.AppStart;
import stubserver.StubServer;
import stubserver.StubState;

/** The member barcode dialog's au PAY button enters the payment module; a store payment by its code ends on the result. */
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
    public void payButtonOpensThePaymentHomeWithTheBalanceAndAStorePaymentEndsOnTheResult() {
        server.getState().wallet.balance = 4321;
        Activity home = enterPayment(server, AppStart::start);
        assertEquals("jp.bravovel.aupay.ui.main.AuPayActivity", home.getClass().getName());
        for (int i = 0; i < 100 && new HomeComponent().loadLastBalance() != 4321; i++) {
            AppStart.idle(100);
        }
        assertEquals(4321, new HomeComponent().loadLastBalance());
        String code = server.getState().wallet.onetimeCode;
        assertNotNull("no payment code fetched", code);

        // The store takes the payment once the payment-code tab listens on the result socket.
        for (int i = 0; i < 100 && !server.requests.contains("WS socket-gateway.example"); i++) {
            AppStart.idle(100);
        }
        AppStart.idle(1000);
        int points = server.getState().member.points;
        assertNotNull(server.storePayment(code, 500, "Corner Store"));
        Intent result = null;
        for (int i = 0; i < 100 && (result == null || result.getComponent() == null); i++) {
            AppStart.idle(100);
            result = Shadows.shadowOf(home).getNextStartedActivity();
        }
        assertNotNull("no settlement result", result);
        assertEquals("jp.bravovel.aupay.ui.settlement.SettlementActivity", result.getComponent().getClassName());
        AppStart.start(result);
        for (int i = 0; i < 50 && server.getState().member.points == points; i++) {
            AppStart.idle(100);
        }
        // The result screen asked the back end for the payment's outcome: 1 point per 200 yen went to the member.
        assertEquals(points + 2, server.getState().member.points);
        assertEquals(3821, server.getState().wallet.balance);
    }

    /**
     * Signs in as an au member, opens the barcode dialog from the tab host and taps its au PAY button; returns the
     * payment module's home, which start launches from its intent.
     */
    static Activity enterPayment(StubServer server, Function<Intent, Activity> start) {
        Context context = ApplicationProvider.getApplicationContext();
        online(context);
        Robolectric.setupContentProvider(PicassoProvider.class, "jp.zenrador.myponta.com.squareup.picasso");
        AppStart.signIn(server, StubState.MemberKind.FULL);
        StubState s = server.getState();
        StubState.Device device = s.newDevice();
        device.login = "auID";
        String vtkt = s.randomToken(16);
        s.accessTokens.put(vtkt, s.nowMillis() + s.tokenLifetimeMillis);
        UserRepository user = UserRepository.getInstance(context);
        user.setUUID(device.uuid);
        user.setPublicUUID(device.publicUuid);
        user.setVtkt(vtkt);
        LoginHelper.saveLoginStatus(context, LoginHelper.LoginStatus.AU_LOGGEDIN);
        Activity host = AppStart.nextActivity(AppStart.launch());
        AppStart.idle(3000);
        host.findViewById(ResourceIds.pontaCardBottomFloat).performClick();
        AppStart.idle(3000);
        DialogFragment dialog = find((FragmentActivity) host, BarcodeDialogFragment.class);
        assertNotNull("barcode dialog not shown", dialog);
        android.view.View pay = dialog.requireDialog().findViewById(ResourceIds.closeButtonId);
        assertTrue("au PAY button stays disabled", pay.isEnabled());
        pay.performClick();
        Intent next = null;
        for (int i = 0; i < 50 && (next == null || next.getComponent() == null); i++) {
            AppStart.idle(100);
            next = Shadows.shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
        }
        assertNotNull("the payment module did not open", next);
        Activity payHome = start.apply(next);
        AppStart.idle(5000);
        return payHome;
    }

    /** The device is online: its active network has validated internet access (Robolectric gives it no capabilities). */
    private static void online(Context context) {
        android.net.ConnectivityManager cm = context.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Shadows.shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private static DialogFragment find(FragmentActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) {
                    return (DialogFragment) c;
                }
            }
        }
        return null;
    }
}
