/*
 * Turns CameraX frames into decoded barcodes. analyze copies the frame's first plane as a
 * luminance array, turns it upright by the frame's rotation, and asks one shared ZXing reader to
 * decode it. A frame with no barcode produces no listener call; a decoded frame produces a
 * one-element list. The reader is set up once in the constructor from a bit mask of formats and
 * cleared by release, after which analyze only closes frames. Every frame that enters analyze is
 * closed in its outer finally.
 */
package app.camera.scan;

import android.graphics.Rect;

import androidx.camera.core.ImageProxy;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Reads barcodes of the requested formats from camera frames with ZXing and hands the results of
 * each frame that has one to the listener. Formats use the usual scanner bit values (8 Codabar,
 * 128 ITF, 256 QR code, ...).
 */
public class ImageAnalyzer {

    private static final int FORMAT_CODE_128 = 1;
    private static final int FORMAT_CODE_39 = 2;
    private static final int FORMAT_CODE_93 = 4;
    private static final int FORMAT_CODABAR = 8;
    private static final int FORMAT_DATA_MATRIX = 16;
    private static final int FORMAT_EAN_13 = 32;
    private static final int FORMAT_EAN_8 = 64;
    private static final int FORMAT_ITF = 128;
    private static final int FORMAT_QR_CODE = 256;

    /**
     * Called on whatever thread runs analyze, once per decoded frame, with a fresh singleton list
     * that cannot be modified.
     */
    private final Consumer<List<DetectionResult>> listener;
    /**
     * Not final because release sets it to null. analyze checks it first and then treats frames as
     * already released.
     */
    private MultiFormatReader reader;

    /**
     * Each set bit adds one ZXing format, in the order of the bit values. For example, formats 136
     * (8 | 128) gives CODABAR and ITF only. Bits outside the nine constants are ignored.
     */
    public ImageAnalyzer(Consumer<List<DetectionResult>> listener, int formats) {
        this.listener = listener;
        List<BarcodeFormat> possible = new ArrayList<>();
        if ((formats & FORMAT_CODE_128) != 0) possible.add(BarcodeFormat.CODE_128);
        if ((formats & FORMAT_CODE_39) != 0) possible.add(BarcodeFormat.CODE_39);
        if ((formats & FORMAT_CODE_93) != 0) possible.add(BarcodeFormat.CODE_93);
        if ((formats & FORMAT_CODABAR) != 0) possible.add(BarcodeFormat.CODABAR);
        if ((formats & FORMAT_DATA_MATRIX) != 0) possible.add(BarcodeFormat.DATA_MATRIX);
        if ((formats & FORMAT_EAN_13) != 0) possible.add(BarcodeFormat.EAN_13);
        if ((formats & FORMAT_EAN_8) != 0) possible.add(BarcodeFormat.EAN_8);
        if ((formats & FORMAT_ITF) != 0) possible.add(BarcodeFormat.ITF);
        if ((formats & FORMAT_QR_CODE) != 0) possible.add(BarcodeFormat.QR_CODE);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
        // TRY_HARDER makes ZXing spend more time on each frame in exchange for finding barcodes it
        // would otherwise miss.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    /** Reads one frame and closes it. Frames after release are only closed. */
    public void analyze(ImageProxy imageProxy) {
        try {
            if (reader == null) return;
            // Only plane 0 is read. For YUV frames that is the Y plane, which is already the grey
            // image ZXing needs, so no colour conversion is done.
            ImageProxy.PlaneProxy plane = imageProxy.getPlanes()[0];
            int width = imageProxy.getWidth();
            int height = imageProxy.getHeight();
            // The copy removes row padding: the plane's rows are rowStride bytes apart, but the
            // array holds exactly width bytes per row.
            byte[] luminance = copyLuminance(plane.getBuffer(), plane.getRowStride(), width, height);
            int rotation = imageProxy.getImageInfo().getRotationDegrees();
            // rotation / 90 gives the number of clockwise quarter turns, and width and height are
            // swapped after each one. A 640×480 frame reported at 90 degrees becomes a 480×640
            // upright image after one turn; at 270 degrees three turns are done.
            for (int r = 0; r < rotation / 90; r++) {
                luminance = rotateClockwise(luminance, width, height);
                int swap = width;
                width = height;
                height = swap;
            }
            Result result;
            try {
                // A new luminance source and binarizer wrap the rotated array for each frame. The
                // whole image is used, with no crop and no inversion.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
            } catch (NotFoundException e) {
                return;
            } catch (ReaderException e) {
                return;
            } finally {
                // reset runs after every attempt, success or failure, so state that
                // decodeWithState kept from this frame does not carry into the next one.
                reader.reset();
            }
            // Reached only after a successful decode. The box is computed from the result points,
            // which are in the rotated, upright coordinates.
            listener.accept(Collections.singletonList(new DetectionResult(result.getText(), boundsOf(result))));
        } finally {
            // Closing hands the buffer back to CameraX; an unclosed frame keeps the analysis
            // stream from delivering new ones. This also runs when the reader was already
            // released.
            imageProxy.close();
        }
    }

    /**
     * There is no way to restart. A released analyzer stays inert, and a new one must be built to
     * scan again.
     */
    public void release() {
        reader = null;
    }

    private static byte[] copyLuminance(ByteBuffer buffer, int rowStride, int width, int height) {
        // One byte per pixel, so width * height bytes in all.
        byte[] data = new byte[width * height];
        // Rewinding first makes the copy independent of any earlier reads of the same buffer.
        buffer.rewind();
        for (int row = 0; row < height; row++) {
            buffer.position(row * rowStride);
            // The last row of a plane may end right after its pixels with no padding, so the copy
            // takes at most what remains instead of reading a full width past the end.
            buffer.get(data, row * width, Math.min(width, buffer.remaining()));
        }
        return data;
    }

    /**
     * Moves pixel (x, y) to column height-1-y of row x in an image that is height pixels wide. For
     * a 3×2 image, the top-left pixel (index 0) lands at index 1, the top-right corner of the new
     * 2×3 image, which is a clockwise turn.
     */
    private static byte[] rotateClockwise(byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }

    /**
     * The box is the smallest rectangle around all non-null result points, with coordinates
     * truncated to int. No points at all gives an empty Rect at 0,0.
     */
    private static Rect boundsOf(Result result) {
        ResultPoint[] points = result.getResultPoints();
        if (points == null || points.length == 0) return new Rect();
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (ResultPoint p : points) {
            // Null entries are skipped so that one missing point does not throw.
            if (p == null) continue;
            left = Math.min(left, p.getX());
            top = Math.min(top, p.getY());
            right = Math.max(right, p.getX());
            bottom = Math.max(bottom, p.getY());
        }
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }
}
