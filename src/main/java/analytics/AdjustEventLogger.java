/*
 * Logs the listed SDK calls through SdkEventLogger, so each becomes an sdk event with sdk_name
 * "adjust". The enum supplies callback_name, and the two public methods choose either "success" or
 * a caller-given process_status.
 */
package analytics;

public class AdjustEventLogger extends SdkEventLogger {
    private final String sdkName = "adjust";

    /**
     * Runs inside the SdkEventLogger constructor, before this class's fields are set, which is why
     * it returns a literal.
     */
    @Override
    String getSdkName() {
        return "adjust";
    }

    public AdjustEventLogger(EventSink eventSink) {
        super(eventSink);
    }

    public enum AdjustEvent implements SdkEventLogger.EventName {
        TRACK_EVENT("trackEvent"),
        SET_ON_EVENT_TRACKING_SUCCEEDED_LISTENER("setOnEventTrackingSucceededListener"),
        SET_ON_EVENT_TRACKING_FAILED_LISTENER("setOnEventTrackingFailedListener");
        
        final String eventName;

        AdjustEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getCallbackName() {
            return this.eventName;
        }
    }

    public void logSuccessEvent(AdjustEvent adjustEvent) {
        super.logSuccess(adjustEvent);
    }

    public void logEventStatus(AdjustEvent adjustEvent, String str) {
        super.logWithStatus(adjustEvent, str);
    }
}
