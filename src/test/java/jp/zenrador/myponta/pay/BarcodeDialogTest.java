/*
 * Robolectric tests that sign in to the app against a stub server, open a member's barcode dialog
 * by tapping the host's floating barcode button, and check what the dialog draws. open() starts
 * the host for a member kind, taps the button and returns the dialog once it is shown and has had
 * time to lay out. card() runs the checks both member kinds share: it decodes the barcode bitmap
 * with ZXing's Codabar reader, compares the number and the points with the stub member, checks
 * that the other dialog's views stay hidden, checks the layout bounds and the caution's contrast,
 * and follows the caution tap to the FAQ web page. All tests share one static server, so any state
 * a test changes is still there for the next.
 */
package jp.zenrador.myponta.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import android.webkit.WebView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.card.MaterialCardView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.CodaBarReader;


import app.dialog.BarcodeDialog;
import app.dialog.BarcodeDialogFragment;
import app.res.ResourceIds;
import jp.zenrador.myponta.presentation.activity.OlaActivity;
import jp.zenrador.myponta.presentation.activity.PontaTabDrawerActivity;
import jp.zenrador.myponta.presentation.fragment.PontaCardWebViewFragment;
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

/** The member barcode dialogs, opened from their host's barcode button, draw the member's card number, number and points, and the high-point caution. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BarcodeDialogTest {

    /**
     * Started once before the first test and stopped once after the last, so every test and helper
     * reads the same member and request log.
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

    /** The full member's dialog draws the member's card number as a barcode, with the number and the points, inside the window. */
    @Test
    public void memberDialogDrawsTheBarcodeNumberAndPointsInTheWindow() throws Exception {
        // A full member lands on PontaTabDrawerActivity, whose button opens BarcodeDialogFragment;
        // the trailing ids belong to the card-number dialog and must stay hidden here.
        card(open(StubState.MemberKind.FULL, PontaTabDrawerActivity.class, BarcodeDialogFragment.class), ResourceIds.pontaCardId,
                ResourceIds.firstCardId, ResourceIds.pontaCardView, ResourceIds.pontaActionButton, ResourceIds.pontaCloseButton);
    }

    /** The card-number member's dialog, which shares the full member's card layout, draws its own card inside the window too. */
    @Test
    public void cardNumberMemberDialogDrawsTheBarcodeNumberAndPointsInTheWindow() throws Exception {
        // The card-number member's host and dialog swap roles: this card id is the first test's
        // hidden one, and the first test's card id is now among the ids that must stay hidden.
        card(open(StubState.MemberKind.CARD_NUMBER, OlaActivity.class, BarcodeDialog.class), ResourceIds.pontaCardView,
                ResourceIds.pontaPrimaryCard, ResourceIds.pontaCardId, ResourceIds.actionButtonId, ResourceIds.closeButtonId);
    }

    /**
     * The dialog's card (of this id): its barcode reads as the member's card number; it, the number and the points with
     * their caption lie in the window, the points' label apart from their value; the other dialog's parts (these ids) are not shown, and no text is its view's placeholder.
     * The high-point caution (this id), shown on the first show, reads as one, and a tap on it opens the high-point FAQ.
     */
    private static void card(DialogFragment dialog, int cardId, int cautionId, int... others) throws Exception {
        // Lookups go through the dialog's own window, not the activity's, because the dialog draws
        // in a separate window; the bounds checks below also measure against this window's size.
        View window = dialog.requireDialog().getWindow().getDecorView();
        View card = window.findViewById(cardId);
        ImageView barcode = card.findViewById(ResourceIds.barcodeImage);
        String pid = server.getState().member.pid;
        // The decoded Codabar text must equal the stub member's pid exactly, so a barcode built
        // from any other value fails here.
        assertEquals(pid, read(barcode));
        TextView number = card.findViewById(ResourceIds.pidText);
        // The shown number may be split into groups by spaces; removing them compares only the
        // characters, so "1234 5678" matches the pid "12345678".
        assertEquals(pid, number.getText().toString().replace(" ", ""));
        TextView points = card.findViewById(ResourceIds.pointValue);
        // The points arrive after the dialog opens, so the supplier returns the view only once the
        // text matches and null otherwise, and a null result fails the assert; "%,d" groups by
        // thousands in the default locale, e.g. 12345 becomes "12,345".
        assertNotNull(AppStart.waitFor(() -> points.getText().toString().equals(String.format("%,d", server.getState().member.points)) ? points : null));
        // the layout both member dialogs share holds the other dialog's card and buttons, which this dialog's code never shows
        for (int other : others) {
            // The resource entry name is the failure message, so a failing run names the view that
            // showed up.
            assertFalse(window.getResources().getResourceEntryName(other), AppStart.seen(window.findViewById(other)));
        }
        // placeholders fills the list it is given with what it finds, so an empty list means the
        // window shows no placeholder text.
        assertEquals(List.of(), AppStart.placeholders(window, new ArrayList<>()));
        AppStart.idle(500); // the card places its point caption once the points are laid out
        View label = card.findViewById(ResourceIds.pointLabel);
        // The label's right edge must lie left of the value's left edge, so the two cannot
        // overlap; the message prints both drawn rectangles.
        assertTrue(AppStart.drawn(label) + " " + AppStart.drawn(points), AppStart.apart(label, points) && AppStart.drawn(label).right < AppStart.drawn(points).left);
        for (View shown : new View[] {barcode, number, points, card.findViewById(ResourceIds.pointText)}) {
            // Rect.contains needs the whole drawn rectangle inside (0, 0, width, height), so a
            // view that is cut off at any edge fails even if part of it shows.
            assertTrue(shown + " at " + AppStart.drawn(shown), AppStart.seen(shown) && shown.getHeight() > 0
                    && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(AppStart.drawn(shown)));
        }
        MaterialCardView caution = window.findViewById(cautionId);
        // The caption is found by its text within the caution card alone, not anywhere in the
        // window.
        TextView caption = (TextView) AppStart.label(List.of(caution), "High point caution");
        // 4.5:1 is the WCAG minimum contrast for normal text; calculateContrast throws if the
        // background colour is not opaque, so a translucent card fails here as well.
        assertTrue("no readable caution", caption != null && AppStart.seen(caption) && ColorUtils.calculateContrast(
                caption.getCurrentTextColor(), caution.getCardBackgroundColor().getDefaultColor()) >= 4.5);
        // The host is kept before the tap because the tap can take the dialog away, after which
        // requireActivity would throw.
        Activity host = dialog.requireActivity();
        AppStart.tap(caution);
        // The FAQ opens in a fragment of the host activity, not the dialog, so the lookup polls
        // the kept host.
        PontaCardWebViewFragment faq = AppStart.waitFor(() -> AppStart.screen(host, PontaCardWebViewFragment.class));
        assertNotNull("the caution opened no FAQ: " + AppStart.fragments((FragmentActivity) host), faq);
        // The web view is reached by reflection through the fragment's binding, and the shadow
        // reports the last URL it was asked to load.
        assertEquals("https://faq.example/answer/647d6d46492fdd562c3cff0b?openExternalBrowser=0",
                Shadows.shadowOf((WebView) AppStart.field(AppStart.field(faq, "mBinding"), "webView")).getLastLoadedUrl());
    }

    /** On a screen taller than 1280 px the dialog fits its barcode in the window and shows the stand-in's ad below it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void memberDialogFitsTheBarcodeAndShowsItsAd() throws Exception {
        // 740dp at xhdpi (2 px per dp) is 1480 px, taller than the 1280 px that the default 640dp
        // gives, so this qualifier selects the tall-screen case.
        DialogFragment dialog = open(StubState.MemberKind.FULL, PontaTabDrawerActivity.class, BarcodeDialogFragment.class);
        View window = dialog.requireDialog().getWindow().getDecorView();
        View barcode = window.findViewById(ResourceIds.barcodeImage);
        int[] at = new int[2];
        barcode.getLocationInWindow(at);
        // The barcode's top in the window plus its height is its bottom edge, e.g. 900 + 400 =
        // 1300 must not pass 1480.
        assertTrue(at[1] + " + " + barcode.getHeight() + " > " + window.getHeight(), at[1] + barcode.getHeight() <= window.getHeight());
        View ad = window.findViewById(ResourceIds.adImageId);
        // The ad loads after the dialog opens, so this waits until it is visible and has a
        // drawable.
        assertNotNull(AppStart.waitFor(() -> ad.getVisibility() == View.VISIBLE && ((ImageView) ad).getDrawable() != null ? ad : null));
        // the creative came from the stand-in
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("ads.example/creative/barcode01")));

        // a tap where the ad is drawn follows its link through the ad server, which sends the member on to the ad's target
        AppStart.tap(ad);
        // getNextStartedActivity removes each intent it returns, so intents without data are used
        // up while polling until one carrying a URL arrives.
        Intent target = AppStart.waitFor(() -> {
            Intent next = Shadows.shadowOf(dialog.requireActivity()).getNextStartedActivity();
            return next != null && next.getData() != null ? next : null;
        });
        assertNotNull("the ad's target did not open", target);
        // The ad server's redirect must end on this exact target URL.
        assertEquals("https://www.points.example/ad/barcode01-1", target.getDataString());
    }

    /** Starts the app as this member and taps the host's barcode button where it is drawn: the dialog it opens. */
    private static DialogFragment open(StubState.MemberKind kind, Class<?> host, Class<? extends DialogFragment> dialogType) {
        // Each member kind lands on a different host activity; the class check catches a sign-in
        // that ended elsewhere.
        Activity shown = AppStart.host(server, kind);
        assertEquals(host, shown.getClass());
        // The tap goes where the button is drawn, which both hosts share by the same id.
        AppStart.tap(shown.findViewById(ResourceIds.pontaCardBottomFloat));
        DialogFragment dialog = AppStart.waitFor(() -> AppStart.screen(shown, dialogType));
        assertNotNull(dialogType.getSimpleName() + " not shown", dialog);
        // One more second lets the dialog's content load and lay out before callers measure it.
        AppStart.idle(1000);
        return dialog;
    }

    /** Decodes the barcode the image view draws. */
    private static String read(ImageView image) throws Exception {
        // The cast expects a BitmapDrawable; any other drawable throws ClassCastException and
        // fails the test.
        Bitmap bmp = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills row by row with the stride equal to the width, so pixel (x, y) sits at y
        // * width + x, the layout RGBLuminanceSource reads.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // HybridBinarizer picks black and white from local thresholds, so bars still read on a
        // light card background.
        BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)));
        // decode throws NotFoundException when no Codabar symbol is found, and the test fails
        // through its throws clause.
        return new CodaBarReader().decode(bin).getText();
    }
}
