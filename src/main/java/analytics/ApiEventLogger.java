/*
 * Binds BaseEventLogger to API logging: events are named api, and the callback value goes under
 * the api_name key.
 */
package analytics;

public class ApiEventLogger extends BaseEventLogger {
    private final String sdkName = "api";
    private final String callbackKey = "api_name";

    @Override
    String getCallbackKey() {
        return "api_name";
    }

    @Override
    String getEventName() {
        return "api";
    }

    public ApiEventLogger(EventSink eventSink) {
        super(eventSink);
    }

}
