/*
 * Sends a t_cs_accept event with no parameters to the sink on each logTCsAccept call.
 */
package analytics;

public class TCsLogger {
    private final EventSink sink;

    public TCsLogger(EventSink eventSink) {
        this.sink = eventSink;
    }

    public void logTCsAccept() {
        this.sink.logEvent("t_cs_accept", null);
    }
}
