/*
 * Turns payment SDK events into actions on the barcode dialog. A completed payment is logged. A
 * logout request, or a logout the user starts, signs out of au Pay and, for au users, out of the
 * app. A retry stops the SDK and flags the fragment to refresh the next time it is displayed. Each
 * handled message ends with resetState; any other message returns before that reset.
 */
package app.dialog;

import app.common.ScreenRoute;
import app.login.AuPayController;
import app.res.ResourceIds2;
import app.util.AnalyticsLogger;

import android.content.DialogInterface;

import jp.bravovel.aupay.util.AuPayFacade;
import jp.zenrador.myponta.presentation.fragment.BaseFragment;

class BarcodeAuPayListener implements AuPayController.AuPayListener {
    final BarcodeDialogFragment fragment;
    private String dialogMessage;

    BarcodeAuPayListener(BarcodeDialogFragment fragment) {
        this.fragment = fragment;
        this.dialogMessage = fragment.getString(ResourceIds2.aupayLogoutMessage);
    }

    @Override
    public void onMessage(AuPayFacade.AuPayMessage message) {
        switch (message) {
            case MSG_COMPLETED_PAYMENT:
                AnalyticsLogger.getInstance().logAuPayTap(message.toString());
                fragment.eventTracker.logSelect(ScreenRoute.AUPAY_PAYMENT_COMP.getRoute());
                break;
            case MSG_REQUEST_LOG_OUT:
                fragment.logoutAuPay();
                // Only au users go on to the full app logout; others keep their app session after
                // the au Pay sign-out.
                if (!fragment.isAuPayUser) break;
                fragment.logout();
                break;
            case MSG_LOGOUT_BY_USER_ACTION:
                if (fragment.isAuPayUser) {
                    // au users must confirm first, and both logouts run only on the positive
                    // button. The dialog is shown without blocking, so resetState below runs
                    // before the user answers.
                    fragment.showConfirmDialog(dialogMessage, "はい", "いいえ",
                            (dialogInterface, which) -> {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    fragment.logoutAuPay();
                                    fragment.logout();
                                }
                            }, "P022700");
                } else {
                    fragment.logoutAuPay();
                }
                break;
            default:
                return;
        }
        fragment.resetState();
    }

    @Override
    public void onRetry(AuPayFacade.RetryHandler handler) {
        fragment.isRetryPending = true;
        fragment.clearWindowAnimations();
        // The parent hears of the expiry unless an au user is already mid-authentication.
        // isRetryPending then makes doDisplayProcess refresh once and makes onVTKTExpired skip its
        // own expiry callback.
        if (!(fragment.isAuPayUser && BaseFragment.isInAuAuthProcess)) {
            fragment.getCallback().onVTKTExpiredOnBarcodeForAuPay(false);
        }
        fragment.auPayController.stopSdk();
    }
}
