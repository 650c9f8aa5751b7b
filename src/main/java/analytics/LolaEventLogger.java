/*
 * Logs the listed SDK calls through SdkEventLogger with sdk_name lola. Besides "call" and
 * "success", it can record a result code or a boolean as process_status. logResultEvent adds a
 * call_ prefix to callback_name through PrefixedEventName, which separates those rows from
 * logResultStatus rows for the same call.
 */
package analytics;

import com.lanretix.android.lola.auIdLoginLOLa;

public class LolaEventLogger extends SdkEventLogger {
    private final String sdkName = "lola";

    @Override
    String getSdkName() {
        return "lola";
    }

    public enum LolaEvent implements EventName {
        INIT("init"),
        REQUEST_AUTHENTICATION_WITH_CUSTOM_URL("requestAuthenticationWithCustomUrl"),
        REQUEST_AUTHENTICATION("requestAuthentication"),
        GET_AUTH_TOKEN("getAuthToken"),
        REFRESH_AUTH_TOKEN("refreshAuthToken"),
        REFRESH_TOKEN_EXISTS("refreshTokenExists"),
        CANCEL_IN_FOREGROUND("cancelInForeground");
        
        final String eventName;

        LolaEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getCallbackName() {
            return this.eventName;
        }
    }

    public LolaEventLogger(EventSink eventSink) {
        super(eventSink);
    }

    /**
     * Wraps a LolaEvent and prepends call_; for example, GET_AUTH_TOKEN yields the callback_name
     * call_getAuthToken. A new wrapper is made for each call and holds only the event.
     */
    private class PrefixedEventName implements SdkEventLogger.EventName {
        final LolaEvent event;

        PrefixedEventName(LolaEvent lolaEvent) {
            this.event = lolaEvent;
        }

        @Override
        public String getCallbackName() {
            return "call_" + this.event.getCallbackName();
        }
    }

    public void logSuccessEvent(LolaEvent lolaEvent) {
        super.logSuccess(lolaEvent);
    }

    public void logCallEvent(LolaEvent lolaEvent) {
        super.logCall(lolaEvent);
    }

    /**
     * Logs the same status as logResultStatus, the result code as text, but under the prefixed
     * callback name.
     */
    public void logResultEvent(LolaEvent lolaEvent, auIdLoginLOLa.Result result) {
        super.logWithStatus(new PrefixedEventName(lolaEvent), String.valueOf(result.getCode()));
    }

    /**
     * process_status becomes "true" or "false".
     */
    public void logBooleanStatus(LolaEvent lolaEvent, boolean z) {
        super.logWithStatus(lolaEvent, String.valueOf(z));
    }

    public void logResultStatus(LolaEvent lolaEvent, auIdLoginLOLa.Result result) {
        super.logWithStatus(lolaEvent, String.valueOf(result.getCode()));
    }
}
