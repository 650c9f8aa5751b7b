/*
 * Presents the card scanning screen: it drives camera start and release on the view and turns a
 * detected card's pid and auth code into one navigation. The static handled flag ensures only the
 * first result after a reset navigates, and the transition source decides between the login and
 * registration routes.
 */
package app.presenter;

import android.text.TextUtils;

import app.callback.CardScanView;
import app.camera.scan.CardDetector;

import jp.zenrador.myponta.presentation.fragment.PontaCardScannerFragment;

public class CardScannerPresenter extends BasePresenter {

    // Shared across instances so a scan result is only handled once
    static volatile boolean handled;

    String pid;

    String authCode;

    private PontaCardScannerFragment.TransitionSource transitionSource;

    public void setContract(CardScanView contract) {
        this.contract = contract;
    }

    /**
     * Null until setContract is called and again after clearContract; each view method below
     * throws IllegalStateException while it is null.
     */
    private CardScanView contract;

    public void releaseCamera() {
        if (this.contract == null) {
            throw new IllegalStateException(("mContractがnullになっています"));
        }
        this.contract.releaseCameraPreview();
    }

    public void onPidReceived(CardDetector detector) {
        // Checked here as well so a repeated detection does not overwrite pid and authCode after
        // navigation has already happened.
        if (handled) {
            return;
        }

        pid = detector.getPid();
        authCode = detector.getAuthCode();
        navigateNext();
    }

    public void startCardScan() {
        if (this.contract == null) {
            throw new IllegalStateException(("mContractがnullになっています"));
        }
        this.contract.cardScanStart();
        this.contract.hideViewRejected();
    }

    public void clearContract() {
        this.contract = null;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * Writes the static flag, so passing false lets any instance handle the next scan result.
     */
    public void setHandled(boolean isHandled) {
        handled = isHandled;
    }

    public void setTransitionSource(PontaCardScannerFragment.TransitionSource source) {
        this.transitionSource = source;
    }

    public void goBack() {
        if (this.contract == null) {
            throw new IllegalStateException(("mContractがnullになっています"));
        }
        this.contract.moveToBackStack(null);
    }

    /**
     * Also callable directly after setPid and setAuthCode, for example with values entered by
     * hand.
     */
    public void navigateNext() {
        if (handled) {
            return;
        }
        // Set before navigating so a second call, from this or another instance, returns early.
        handled = true;

        if (this.contract == null) {
            throw new IllegalStateException(("mContractがnullになっています"));
        }
        // An empty or null pid still navigates, but to the pid-empty screen of the chosen route.
        if (TextUtils.isEmpty(pid)) {
            if (transitionSource == PontaCardScannerFragment.TransitionSource.OLA_LOGIN_TOP) {
                this.contract.moveToOlaAuthPidEmpty();
            } else {
                this.contract.moveToPontaCardRegisterPidEmpty();
            }
        } else {
            if (transitionSource == PontaCardScannerFragment.TransitionSource.OLA_LOGIN_TOP) {
                this.contract.moveToOlaAuthPidExists(pid, authCode);
            } else {
                this.contract.moveToPontaCardRegisterPidExists(pid, authCode);
            }
        }
    }
}
