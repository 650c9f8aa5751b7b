/*
 * Receives barcode and point strings, and an ID-obtained signal.
 */
package app.callback;

public interface PointView extends BaseView {
    void showBarcode(String ompUuid);
    void showPoint(String point);
    void callPidObtained();
}
