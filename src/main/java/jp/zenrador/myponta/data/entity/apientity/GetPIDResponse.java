/*
 * Exposes four string values, encPid, encSecurityCode, encDataKey and surfaceCode, through getters
 * only; nothing in this class assigns them.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class GetPIDResponse extends ApiResponse {
    private String encPid ;
    private String encSecurityCode ;
    private String encDataKey ;
    private String surfaceCode ;

    public String getEncPid() {
        return encPid;
    }

    public String getEncSecurityCode() {
        return encSecurityCode;
    }

    public String getEncDataKey() {
        return encDataKey;
    }

    public String getSurfaceCode() {
        return surfaceCode;
    }

}
