/*
 * Logs the SDK's init and serviceStart calls through SdkEventLogger with sdk_name ppsdk. Callers
 * choose "call", "success", or a free-form status string that is written unchanged as
 * process_status.
 */
package analytics;

public class PpsdkEventLogger extends SdkEventLogger {
    private final String sdkName = "ppsdk";

    @Override
    String getSdkName() {
        return "ppsdk";
    }

    public enum PpsdkEvent implements EventName {
        INIT("init"),
        SERVICE_START("serviceStart");
        
        final String eventName;

        PpsdkEvent(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public String getCallbackName() {
            return this.eventName;
        }
    }

    public PpsdkEventLogger(EventSink eventSink) {
        super(eventSink);
    }


    public void logSuccessEvent(PpsdkEvent ppsdkEvent) {
        super.logSuccess(ppsdkEvent);
    }


    public void logCallEvent(PpsdkEvent ppsdkEvent) {
        super.logCall(ppsdkEvent);
    }


    /**
     * str is sent as process_status exactly as given.
     */
    public void logStatusEvent(PpsdkEvent ppsdkEvent, String str) {
        super.logWithStatus(ppsdkEvent, str);
    }
}
