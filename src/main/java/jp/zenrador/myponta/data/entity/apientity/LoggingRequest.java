/*
 * A logging request that passes null to ApiRequest and keeps its own apid with an array of log
 * strings.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class LoggingRequest extends ApiRequest {

    private String apid;
    private String[] logs;

    public LoggingRequest(String apid, String[] logs) {
        super(null);
        this.apid = apid;
        this.logs = logs;
    }
}
