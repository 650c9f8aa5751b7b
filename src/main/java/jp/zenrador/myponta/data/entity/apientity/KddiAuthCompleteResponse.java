/*
 * A response exposing encDataKey and encPid. It overrides getErrorCode to return the errorCode
 * field inherited from ApiResponse.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class KddiAuthCompleteResponse extends ApiResponse {
    private String encDataKey;
    private String encPid;

    public String getEncDataKey() {
        return encDataKey;
    }

    public String getEncPid() {
        return encPid;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }
}
