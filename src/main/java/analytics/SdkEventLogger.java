/*
 * Common path for the per-SDK loggers: each subclass names its SDK and an enum of callbacks.
 * logCall, logSuccess and logWithStatus all build one sdk event holding sdk_name, callback_name
 * and process_status.
 */
package analytics;

import android.os.Bundle;

public abstract class SdkEventLogger {
    private final EventSink sink;
    private final String sdkName;

    /**
     * Called from the constructor before the subclass's own fields exist, so implementations
     * return a literal. The value is cached in sdkName.
     */
    abstract String getSdkName();

    protected interface EventName {
        String getCallbackName();
    }

    public SdkEventLogger(EventSink eventSink) {
        this.sink = eventSink;
        this.sdkName = getSdkName();
    }

    private void sendBundle(Bundle params) {
        this.sink.logEvent("sdk", params);
    }

    private void logBundle(SdkEventLogger.EventName eventName, String processStatus) {
        Bundle params = new Bundle();
        params.putString("sdk_name", this.sdkName);
        params.putString("callback_name", eventName.getCallbackName());
        params.putString("process_status", processStatus);
        sendBundle(params);
    }

    protected void logCall(SdkEventLogger.EventName eventName) {
        logBundle(eventName, "call");
    }

    /**
     * str is stored unchanged as process_status, alongside the fixed values "call" and "success".
     */
    protected void logWithStatus(SdkEventLogger.EventName eventName, String str) {
        logBundle(eventName, str);
    }

    protected void logSuccess(SdkEventLogger.EventName eventName) {
        logBundle(eventName, "success");
    }
}
