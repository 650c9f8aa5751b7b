/*
 * Passes the API id to the ApiRequest base and keeps the encrypted pid and data key, which are set
 * once in the constructor and afterwards only read.
 */
package jp.zenrador.myponta.data.entity.apientity;

/**
 * 外部連携ID連携ステータス取得のリクエストクラス
 */
public class ConnectStatusRequest extends ApiRequest {
    /** 暗号化された pid */
    private String encPid;
    /** 暗号化されたデータキー */
    private String encDataKey;

    public ConnectStatusRequest(String apiId, String encPid, String encDataKey) {
        super(apiId);
        this.encPid = encPid;
        this.encDataKey = encDataKey;
    }

    public String getEncDataKey() {
        return encDataKey;
    }

    public String getEncPid() {
        return encPid;
    }
}
