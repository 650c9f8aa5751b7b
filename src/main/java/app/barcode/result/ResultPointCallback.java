/*
 * Listener that is handed each possible ResultPoint.
 */
package app.barcode.result;

public interface ResultPointCallback {
    void foundPossibleResultPoint(ResultPoint resultPoint);
}
