/*
 * Read-only response holding five string values. The class has no setters and no constructor that
 * assigns them, so they are filled only through reflection-based deserialization and otherwise
 * stay null.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class CheckMemberStateResponse extends ApiResponse {

    private String encDataKey;
    private String surfaceCode;
    private String type;
    private String encPid;
    private String encSecurityCode;

    public String getEncDataKey() {
        return encDataKey;
    }

    public String getEncPid() {
        return encPid;
    }

    public String getEncSecurityCode() {
        return encSecurityCode;
    }

    public String getSurfaceCode() {
        return surfaceCode;
    }

    public String getType() {
        return type;
    }
}
