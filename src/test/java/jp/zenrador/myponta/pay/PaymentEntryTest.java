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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import app.dialog.BarcodeDialogFragment;
import app.login.LoginHelper;
import app.res.ResourceIds;
import jp.bravovel.aupay.util.component.HomeComponent;
import jp.zenrador.myponta.R;
import jp.zenrador.myponta.data.repository.UserRepository;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import jp.zenrador.myponta.AppStart;
import stubserver.StubServer;
import stubserver.StubState;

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
    public void payButtonOpensThePaymentHomeWithTheBalanceAndTwoStorePaymentsByItsCodeFollowEachOther() {
        server.getState().wallet.balance = 7654;
        Activity home = enterPayment(server, PaymentEntryTest::open);
        assertEquals("jp.bravovel.aupay.ui.main.AuPayActivity", home.getClass().getName());
        for (int i = 0; i < 100 && new HomeComponent().loadLastBalance() != 7654; i++) {
            AppStart.idle(100);
        }
        assertEquals(7654, new HomeComponent().loadLastBalance());

        int points = server.getState().member.points;
        Activity result = payByCode(home, 1234, points + 6);
        assertEquals(6420, server.getState().wallet.balance);

        // Closed, the result gives way to the home, which fetches a new code: the next payment is taken by it.
        result.findViewById(R.id.closeIcon).performClick();
        back();
        payByCode(home, 500, points + 8);
        assertEquals(5920, server.getState().wallet.balance);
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
        Activity result = open(next(home));
        assertEquals("jp.bravovel.aupay.ui.settlement.SettlementActivity", result.getClass().getName());
        for (int i = 0; i < 50 && server.getState().member.points != points; i++) {
            AppStart.idle(100);
        }
        assertEquals(points, server.getState().member.points);
        return result;
    }

    /** The tab host whose barcode dialog entered the payment module last. */
    static Activity host;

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
        host = AppStart.nextActivity(AppStart.launch());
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

    /** The module's screens a test opened, oldest first: the module keeps them (and its tabs) in statics, as one process would. */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Starts a module screen from its intent as Android does: the screen below pauses and stops; a CLEAR_TOP intent
     * first ends the open screen of its class and those above it.
     */
    static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && opened.stream().anyMatch(c -> type.isInstance(c.get()))) {
            ActivityController<? extends Activity> top;
            do {
                top = opened.remove(opened.size() - 1);
                top.get().finish();
                top.pause().stop().destroy();
            } while (!type.isInstance(top.get()));
        }
        ActivityController<? extends Activity> below = opened.isEmpty() ? null : opened.get(opened.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
        }
        opened.add(c);
        return c.get();
    }

    /** The top screen, which has finished, ends as Android ends it: the one below comes back with the top's result. */
    static void back() {
        ActivityController<? extends Activity> top = opened.remove(opened.size() - 1);
        assertTrue(top.get() + " did not finish", top.get().isFinishing());
        top.pause();
        ActivityController<? extends Activity> below = opened.get(opened.size() - 1);
        Shadows.shadowOf(below.get()).receiveResult(top.get().getIntent(),
                Shadows.shadowOf(top.get()).getResultCode(), Shadows.shadowOf(top.get()).getResultIntent());
        below.restart().resume();
        top.stop().destroy();
        AppStart.idle(500);
    }

    /** The next activity this one starts (its intent), waited for. */
    static Intent next(Activity from) {
        for (int i = 0; i < 100; i++) {
            AppStart.idle(100);
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started from " + from);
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
