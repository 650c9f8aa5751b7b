/*
 * Logs SDK callbacks through SdkEventLogger with sdk_name appdriver. Only logCallEvent is public,
 * so every event sent from here has process_status "call".
 */
package analytics;

public class AppDriverEventLogger extends SdkEventLogger {
    private final String sdkName = "appdriver";

    @Override
    String getSdkName() {
        return "appdriver";
    }

    /**
     * The strings, not the constant names, are written as callback_name.
     */
    public enum AppDriverEvent implements SdkEventLogger.EventName {
        AD_VIEWABLE_IMP("adViewableImp"),
        AD_CLICK("adClick");
        
        private final String eventName;

        AppDriverEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getCallbackName() {
            return this.eventName;
        }
    }

    public AppDriverEventLogger(EventSink eventSink) {
        super(eventSink);
    }

    public void logCallEvent(AppDriverEvent appDriverEvent) {
        super.logCall(appDriverEvent);
    }
}
