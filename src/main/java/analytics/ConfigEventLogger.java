/*
 * Binds BaseEventLogger to config logging: events are named config, and the class name goes under
 * config_class. It also adds a public warning path with process_status "warn".
 */
package analytics;

public class ConfigEventLogger extends BaseEventLogger {
    private final String sdkName = "config";
    private final String callbackKey = "config_class";

    @Override
    String getCallbackKey() {
        return "config_class";
    }

    @Override
    String getEventName() {
        return "config";
    }

    public ConfigEventLogger(EventSink eventSink) {
        super(eventSink);
    }


    public void logWarning(String str, int i, String str2) {
        sendLog(str, i, LogStatus.WARNING, str2);
    }
}
