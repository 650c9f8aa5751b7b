/*
 * Wraps the payment SDK facade. The constructor fixes the display options, initSdk registers a
 * callback with the SDK, and setAuthToken, startPayment and stopSdk forward to the facade
 * singleton. Each facade call is followed by a tracker event, and each callback is tracked before
 * it is passed on. SDK messages and token-refresh requests reach the app only through that
 * callback, which hands them to whatever listener is set at that moment.
 */
package app.login;

import android.content.Context;

import analytics.AuPayEventLogger;

import jp.bravovel.aupay.util.AuPayFacade;

public class AuPayController {
    private final AuPayFacade.AuPayOptions options;
    private final AuPayEventLogger tracker;
    /**
     * Read on every callback, so it can be set or replaced after initSdk; while it is null, SDK
     * events are still tracked but dropped.
     */
    private AuPayListener listener;
    private AuPayFacade.AuPayCallback callback = new AuPayFacade.AuPayCallback() {
        @Override
        public void handleMessage(AuPayFacade.AuPayMessage auPayMessage) {
            tracker.logMessage(auPayMessage);
            if (listener == null) return;
            listener.onMessage(auPayMessage);
        }

        @Override
        public void refreshAuthToken(AuPayFacade.RetryHandler retryHandler) {
            // The retry handler goes to the listener untouched; without a listener nothing acts on
            // the refresh request.
            tracker.logSuccessEvent(AuPayEventLogger.AuPayEvent.REFRESH_AUTH_TOKEN);
            if (listener == null) return;
            listener.onRetry(retryHandler);
        }
    };

    /**
     * Configures one-time payment with the QR code shown, brightness switched only on user action,
     * points hidden, and coupons and payment history shown. startPayment passes these same options
     * on every call.
     */
    public AuPayController(AuPayEventLogger tracker) {
        this.tracker = tracker;
        options = new AuPayFacade.AuPayOptions();
        options.setDisplayQrCode(true);
        options.setPayMode(AuPayFacade.PayMode.ONETIME);
        options.setBrightnessPolicy(AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION);
        options.setDisplayPoint(false);
        options.setDisplayCoupon(true);
        options.setDisplayPaymentHistory(true);
    }

    public void initSdk(Context context) {
        // Hands the SDK the application context rather than the given one, so an activity passed
        // in is not the context that gets registered.
        AuPayFacade.INSTANCE.initSDK(context.getApplicationContext(), callback, false);
        tracker.logCallEvent(AuPayEventLogger.AuPayEvent.INIT_SDK);
    }

    public void setListener(AuPayListener listener) {
        this.listener = listener;
    }

    public void setAuthToken(String token) {
        AuPayFacade.INSTANCE.setAuthToken(token, null);
        tracker.logCallEvent(AuPayEventLogger.AuPayEvent.SET_AUTH_TOKEN);
    }

    public void startPayment() {
        AuPayFacade.INSTANCE.startAuPay(AuPayFacade.AuPayType.TYPE_SELECT, options);
        tracker.logCallEvent(AuPayEventLogger.AuPayEvent.START_AUPAY);
    }

    public void stopSdk() {
        AuPayFacade.INSTANCE.stopSDK();
        tracker.logCallEvent(AuPayEventLogger.AuPayEvent.STOP_SDK);
    }

    public interface AuPayListener {
        void onRetry(AuPayFacade.RetryHandler retryHandler);

        void onMessage(AuPayFacade.AuPayMessage auPayMessage);
    }
}
