/*
 * Sends a login event with no parameters to the sink each time logLogin is called.
 */
package analytics;

public class LoginLogger {
    private final EventSink sink;

    public LoginLogger(EventSink eventSink) {
        this.sink = eventSink;
    }

    public void logLogin() {
        this.sink.logEvent("login", null);
    }
}
