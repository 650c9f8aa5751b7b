/*
 * Reads the result string from JSON and exposes it only as the RESULT enum.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OlaAuthResponse extends ApiResponse {
    @Expose
    @SerializedName("result")
    private String result;

    public RESULT getResult() {
        return RESULT.getResult(result);
    }

    public enum RESULT {
        SUCCESS("success"),
        ERROR("error");

        private final String result;

        RESULT(String value) {
            result = value;
        }

        /**
         * Only the exact string "success" maps to SUCCESS. Null, "Success" or any other value
         * becomes ERROR, so getResult never returns null.
         */
        public static RESULT getResult(String value) {
            if (SUCCESS.getValue().equals(value)) {
                return SUCCESS;
            } else {
                return ERROR;
            }
        }

        private String getValue() {
            return result;
        }
    }
}
