/*
 * Checks how BarcodeView renders a member number and its barcode: the number is always shown split
 * into groups of four, and a barcode image is drawn only for an 18-digit code.
 */
package jp.zenrador.myponta.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import jp.zenrador.myponta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarcodeViewTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void memberNumberIsShownInGroupsOfFourAndOnlyAnEighteenDigitBarcodeIsDrawn() {
        BarcodeView view = new BarcodeView(context, null);
        // The first argument is 15 digits and the second is 18, which is the case where the image
        // is expected.
        view.showBarcode(context, "123456789012345", "123456789012345678");

        // The groups are joined with the ideographic space U+3000, so 15 digits become 4+4+4+3.
        assertEquals("1234\u30005678\u30009012\u3000345", ((TextView) view.findViewById(R.id.barcodeText)).getText().toString());
        BitmapDrawable barcode = (BitmapDrawable) ((ImageView) view.findViewById(R.id.barcodeImage)).getDrawable();
        // A drawn 18-digit barcode gives a bitmap 750 pixels wide.
        assertEquals(750, barcode.getBitmap().getWidth());

        BarcodeView shortBarcode = new BarcodeView(context, null);
        // Seven digits split into 4+3, and a 17-digit code is one digit short.
        shortBarcode.showBarcode(context, "1234567", "12345678901234567");
        assertEquals("1234\u3000567", ((TextView) shortBarcode.findViewById(R.id.barcodeText)).getText().toString());
        // With a 17-digit code, no drawable is ever set on the image view.
        assertNull(((ImageView) shortBarcode.findViewById(R.id.barcodeImage)).getDrawable());
    }
}
