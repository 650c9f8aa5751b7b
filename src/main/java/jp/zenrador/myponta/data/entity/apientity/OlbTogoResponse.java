/*
 * Exposes the response string as its own RESPONSE enum. The mapping matches the one in
 * OlbIssuePidResponse, but the enum is a separate type that cannot be used in its place.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OlbTogoResponse extends ApiResponse implements Serializable {
    @SerializedName("response")
    private String response;

    public RESPONSE getResponse() {
        return RESPONSE.getResponse(response);
    }

    public enum RESPONSE {
        SUCCESS("success"),
        ERROR("error");

        private final String response;

        RESPONSE(String value) {
            response = value;
        }

        /**
         * Null, or any value other than exactly "success", yields ERROR, so this never returns
         * null.
         */
        public static RESPONSE getResponse(String value) {
            if (SUCCESS.getValue().equals(value)) {
                return SUCCESS;
            } else {
                return ERROR;
            }
        }

        private String getValue() {
            return response;
        }
    }
}
