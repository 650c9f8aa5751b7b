/*
 * Renders a string as a fixed-size barcode Bitmap through ZXing, with one method per symbology:
 * ITF at 750×150 and Codabar at 2100×360. Each method encodes the string into a BitMatrix and
 * copies it row by row into an ARGB pixel array, with set modules black and clear ones white. It
 * then wraps that array in a new Bitmap. An encoding failure is logged, and a bitmap of the same
 * size is still returned.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class BarcodeBitmaps {
    public static Bitmap createItfBitmap(final String contents) {
        final int width = 750;
        final int height = 150;
        com.google.zxing.Writer writer = new com.google.zxing.oned.ITFWriter();
        com.google.zxing.common.BitMatrix bmp = null;
        try {
            // The pixel loop below reads the matrix with this same width and height.
            bmp = writer.encode(contents, com.google.zxing.BarcodeFormat.ITF, width, height);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        // null の場合は透明な画像が生成される
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // The index is row-major. For x = 3 on row y = 2 of the 750-wide ITF image, the pixel
            // lands at 2 × 750 + 3 = 1503.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if (bmp != null) {
                    pixels[offset + x] = bmp.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap createCodabarBitmap(final String contents) {
        final int width = 2100;
        final int height = 360;
        com.google.zxing.Writer writer = new com.google.zxing.oned.CodaBarWriter();
        com.google.zxing.common.BitMatrix bmp = null;
        try {
            bmp = writer.encode(contents, com.google.zxing.BarcodeFormat.CODABAR, width, height);
        } catch (com.google.zxing.WriterException e) {
            e.printStackTrace();
            ErrorLogger.logException(e);
        }
        // null の場合は透明な画像が生成される
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                if (bmp != null) {
                    pixels[offset + x] = bmp.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
