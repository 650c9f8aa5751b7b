/*
 * Declares a decode step that turns text contents, a BarcodeFormat, a width, a height and an
 * options Map into a BitMatrix.
 */
package app.barcode.result;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

public interface Reader2 {
    BitMatrix decode(String contents, BarcodeFormat barcodeFormat, int width, int height, Map map) throws ReaderException;
}
