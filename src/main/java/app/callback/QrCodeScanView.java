/*
 * Declares QR scan control: start, stop, release the preview, report a raw value, flag an invalid
 * code, and leave.
 */
package app.callback;

public interface QrCodeScanView extends BaseView {
    void startQrCodeScan();
    void stopQrCodeScan();
    void notifyScanResult(String rawValue);
    void showInvalidQrCodeDialog();
    void releaseCameraPreview();
    void hideViewRejected();
    void moveToBackStack();
}
