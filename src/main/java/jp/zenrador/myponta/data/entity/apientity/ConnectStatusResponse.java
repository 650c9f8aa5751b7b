/*
 * Holds the two link-status strings from the response and normalises each one through
 * ConnectStatus.buildString when it is read, so the getters only ever return "0", "1" or "-1".
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 外部連携ステータス取得のレスポンスクラス
 */
public class ConnectStatusResponse extends ApiResponse {
    /**
     * This is the raw value as received; read it through the getter, which maps unknown values to
     * "-1".
     */
    @SerializedName("auidConnectStatus")
    @Expose
    private String auidConnectStatus;  // auid連携ステータス
    @SerializedName("ridConnectStatus")
    @Expose
    private String ridConnectStatus ;  // rid連携ステータス

    /** レスポンスのauid連携ステータス */
    public String getAuidConnectStatus() {
        return ConnectStatus.buildString(auidConnectStatus);
    }
    /** レスポンスのrid連携ステータス */
    public String getRidConnectStatus() {
        return ConnectStatus.buildString(ridConnectStatus);
    }

    /** 外部連携ステータス */
    public enum ConnectStatus{
        /** 未連携 */
        NOT_CONNECTED("0"),
        /** 連携済 */
        CONNECTED("1"),
        /** エラー */
        ERROR("-1");

        private final String connectStatus;

        ConnectStatus(String connectStatus) {
            this.connectStatus = connectStatus;
        }

        /**
         * Returns the input itself when it equals one of the enum codes and otherwise returns the
         * ERROR code. For example, "1" stays "1", while "2" or null becomes "-1", because no code
         * equals them. The result is a string, not the enum constant.
         */
        public static String buildString(String status){
            for(ConnectStatus v : values()){
                if(v.connectStatus.equals(status)){
                    return status;
                }
            }
            return ERROR.connectStatus;
        }

        /** 連携ステータスを取得する */
        public String getConnectStatus(){
            return connectStatus;
        }
    }
}
