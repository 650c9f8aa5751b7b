/*
 * Shared base for loggers that report an operation by its name, HTTP status and outcome. The
 * constructor caches the subclass's event name and callback key. sendLog then builds one Bundle
 * per call, holding that key, http_status, process_status and an optional status_detail, and
 * passes it to the sink.
 */
package analytics;

import app.util.AppUtils;

import android.os.Bundle;

public abstract class BaseEventLogger {
    private final String callbackKey;
    private final String eventName;
    private final EventSink sink;

    /**
     * Both abstract getters are called from the constructor before subclass fields are
     * initialized, so overrides must return constants rather than read instance state.
     */
    abstract String getCallbackKey();

    abstract String getEventName();

    protected enum LogStatus {
        SUCCESS("success"),
        WARNING("warn"),
        ERROR("error");

        final String eventName;

        LogStatus(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return this.eventName;
        }
    }

    public BaseEventLogger(EventSink eventSink) {
        this.sink = eventSink;
        this.eventName = getEventName();
        this.callbackKey = getCallbackKey();
    }


    public void logError(String callbackClass, int httpStatus, String statusDetail) {
        sendLog(callbackClass, httpStatus, LogStatus.ERROR, statusDetail);
    }

    /**
     * httpStatus is sent as text; for example, 404 becomes "404". A null or blank statusDetail
     * leaves status_detail out instead of sending an empty value.
     */
    protected void sendLog(String callbackClass, int httpStatus, LogStatus logStatus, String statusDetail) {
        Bundle params = new Bundle();
        params.putString(this.callbackKey, callbackClass);
        params.putString("http_status", String.valueOf(httpStatus));
        params.putString("process_status", logStatus.getEventName());
        if (!AppUtils.isBlank(statusDetail)) {
            params.putString("status_detail", statusDetail);
        }
        this.sink.logEvent(this.eventName, params);
    }

    public void logSuccess(String callbackClass, int httpStatus) {
        sendLog(callbackClass, httpStatus, LogStatus.SUCCESS, null);
    }
}
