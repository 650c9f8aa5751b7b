/*
 * Logs SDK lifecycle calls through SdkEventLogger with sdk_name aupay. Callers mark a call with
 * logCallEvent and its success with logSuccessEvent, and logMessage records an incoming message
 * under HANDLE_MESSAGE.
 */
package analytics;

import jp.bravovel.aupay.util.AuPayFacade;

public class AuPayEventLogger extends SdkEventLogger {
    private final String sdkName = "aupay";

    @Override
    String getSdkName() {
        return "aupay";
    }

    public enum AuPayEvent implements SdkEventLogger.EventName {
        INIT_SDK("initSDK"),
        START_AUPAY("startAuPay"),
        STOP_SDK("stopSDK"),
        SET_AUTH_TOKEN("setAuthToken"),
        REFRESH_AUTH_TOKEN("refreshAuthToken"),
        HANDLE_MESSAGE("handleMessage");
        
        private final String eventName;

        AuPayEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getCallbackName() {
            return this.eventName;
        }
    }

    public AuPayEventLogger(EventSink eventSink) {
        super(eventSink);
    }

    public void logSuccessEvent(AuPayEvent auPayEvent) {
        super.logSuccess(auPayEvent);
    }

    public void logCallEvent(AuPayEvent auPayEvent) {
        super.logCall(auPayEvent);
    }

    /**
     * The message's toString text becomes process_status. The callback_name is always
     * handleMessage, whatever the message is.
     */
    public void logMessage(AuPayFacade.AuPayMessage auPayMessage) {
        super.logWithStatus(AuPayEvent.HANDLE_MESSAGE, auPayMessage.toString());
    }
}
