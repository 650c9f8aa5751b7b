/*
 * Immutable pair that ImageAnalyzer builds for each decoded barcode. The Rect is stored as passed,
 * not copied, so a caller that changes it changes this result too.
 */
package app.camera.scan;

import android.graphics.Rect;

/**
 * One barcode found in a camera frame: its text and its box in upright frame coordinates.
 */
public class DetectionResult {

    private final String rawValue;
    private final Rect boundingBox;

    public DetectionResult(String rawValue, Rect boundingBox) {
        this.rawValue = rawValue;
        this.boundingBox = boundingBox;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
