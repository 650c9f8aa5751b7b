/*
 * Coordinates a QR scan screen. It accepts only the first result of each scan session through a
 * scanning flag. A valid result is handed to the view before going back, and a null result stops
 * the scanner and shows an invalid-code dialog.
 */
package app.presenter;

import analytics.ScreenViewLogger;

import app.callback.QrCodeScanView;
import app.common.Screen;

public class QrScanPresenter extends BasePresenter {

    /**
     * Static, so every instance shares it. Volatile, so a write on one thread is seen by reads on
     * another. True means a result has already been taken.
     */
    static volatile boolean scanning = false;
    private final ScreenViewLogger mTracker;
    private QrCodeScanView mContract;

    public QrScanPresenter(ScreenViewLogger tracker) {
        mTracker = tracker;
    }

    public void setContract(QrCodeScanView contract) {
        mContract = contract;
    }

    public void releaseCamera() {
        checkMContract();

        mContract.releaseCameraPreview();
    }

    private void checkMContract() {
        if (mContract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
    }

    public void goBack() {
        checkMContract();

        mContract.moveToBackStack();
    }

    public void clearContract() {
        mContract = null;
    }

    public void startScan() {
        checkMContract();

        // Reset before scanning starts, so the first result of the new session is accepted.
        setScanning(false);
        mContract.startQrCodeScan();
    }

    public boolean isScanning() {
        return scanning;
    }

    public void restartScan() {
        checkMContract();

        mContract.startQrCodeScan();
        mContract.hideViewRejected();
    }

    public void onScanResult(String result) {
        // Drops every result after the first until startScan resets the flag. Example: two
        // callbacks for one code, where the second returns here.
        if (isScanning()) {
            return;
        }
        setScanning(true);

        checkMContract();

        // A null result counts as an invalid code. The scanner is stopped so no further results
        // arrive while the dialog is open.
        if (result == null) {
            mContract.stopQrCodeScan();
            mContract.showInvalidQrCodeDialog();

        } else {
            mContract.notifyScanResult(result);
            goBack();
        }
    }

    public void reportGiftCodeScanner() {
        mTracker.logScreen(Screen.GIFT_CODE_SCANNER.getScreenInfo());
    }

    public void setScanning(boolean scanning) {
        QrScanPresenter.scanning = scanning;
    }
}
