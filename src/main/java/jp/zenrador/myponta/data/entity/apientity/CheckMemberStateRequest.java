/*
 * Request carrying three string values alongside the request id passed to ApiRequest. The fields
 * are set once in the constructor and have no getters.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class CheckMemberStateRequest extends ApiRequest {
    private String encPid;
    private String encSecurityCode;
    private String encDataKey;

    public CheckMemberStateRequest(String requestId, String encPid, String encSecurityCode, String encDataKey) {
        super(requestId);
        this.encPid = encPid;
        this.encSecurityCode = encSecurityCode;
        this.encDataKey = encDataKey;
    }
}
