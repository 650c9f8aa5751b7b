package jp.zenrador.myponta.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarReader;


import app.dialog.BarcodeDialogFragment;
import app.res.ResourceIds;
import jp.zenrador.myponta.data.repository.UserRepository;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import jp.zenrador.myponta.AppStart;
import stubserver.StubServer;
import stubserver.StubState;

/** Each member kind's barcode dialog, opened from its host's barcode button, draws the member's card number. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarcodeDialogTest {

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
    public void memberDialogDrawsTheMembersBarcode() throws Exception {
        assertEquals(server.getState().member.pid, read(open(StubState.MemberKind.FULL, "RID", PontaTabDrawerActivity.class, BarcodeDialogFragment.class)));
    }

    /** On a screen taller than 1280 px the dialog fits its barcode in the window and shows the stand-in's ad below it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void memberDialogFitsTheBarcodeAndShowsItsAd() throws Exception {
        DialogFragment dialog = open(StubState.MemberKind.FULL, "RID", PontaTabDrawerActivity.class, BarcodeDialogFragment.class);
        View window = dialog.requireDialog().getWindow().getDecorView();
        View barcode = window.findViewById(ResourceIds.barcodeImage);
        int[] at = new int[2];
        barcode.getLocationInWindow(at);
        assertTrue(at[1] + " + " + barcode.getHeight() + " > " + window.getHeight(), at[1] + barcode.getHeight() <= window.getHeight());
        View ad = window.findViewById(ResourceIds.adImageId);
        assertNotNull(AppStart.waitFor(() -> ad.getVisibility() == View.VISIBLE && ((ImageView) ad).getDrawable() != null ? ad : null));
        // the creative came from the stand-in
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("ads.example/creative/barcode01")));

        // a tap where the ad is drawn follows its link through the ad server, which sends the member on to the ad's target
        ad.getLocationInWindow(at);
        float x = at[0] + ad.getWidth() / 2f;
        float y = at[1] + ad.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent target = AppStart.waitFor(() -> {
            Intent next = Shadows.shadowOf(dialog.requireActivity()).getNextStartedActivity();
            return next != null && next.getData() != null ? next : null;
        });
        assertNotNull("the ad's target did not open", target);
        assertEquals("https://www.points.example/ad/barcode01-1", target.getDataString());
    }

    /** Starts the app as this member and taps the host's barcode button: the dialog it opens. */
    private static DialogFragment open(StubState.MemberKind kind, String login, Class<?> host, Class<? extends DialogFragment> dialogType) {
        signIn(kind, login);
        Activity shown = AppStart.nextActivity(AppStart.launch());
        assertEquals(host, shown.getClass());
        AppStart.idle(3000);
        shown.findViewById(ResourceIds.pontaCardBottomFloat).performClick();
        AppStart.idle(3000);
        DialogFragment dialog = find((FragmentActivity) shown, dialogType);
        assertNotNull(dialogType.getSimpleName() + " not shown", dialog);
        return dialog;
    }

    /** Decodes the barcode the dialog draws. */
    private static String read(DialogFragment dialog) throws Exception {
        ImageView image = dialog.requireDialog().findViewById(ResourceIds.barcodeImage);
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)));
        return new CodaBarReader().decode(bin).getText();
    }

    /** AppStart.signIn, plus the device the login registered on the back end (its UUID, logged in as that member). */
    private static void signIn(StubState.MemberKind kind, String login) {
        AppStart.signIn(server, kind);
        StubState.Device device = server.getState().newDevice();
        device.login = login;
        UserRepository user = UserRepository.getInstance(ApplicationProvider.getApplicationContext());
        user.setUUID(device.uuid);
        user.setPublicUUID(device.publicUuid);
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
