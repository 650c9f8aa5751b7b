/*
 * Response to a pid issue call. It holds an encrypted data key, an encrypted pid, an encrypted
 * security code, a togoParam value and a response status. Each getResponse call converts the
 * status string into the RESPONSE enum, while the other getters return the stored strings.
 * togoParam has the same name as the field that OlbTogoRequest carries.
 */
package jp.zenrador.myponta.data.entity.apientity;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class OlbIssuePidResponse extends ApiResponse implements Serializable {
    @SerializedName("response")
    @NonNull
    private String response;
    @SerializedName("encOlbDataKey")
    @NonNull
    private String encOlbDataKey;
    @SerializedName("encOlbPid")
    @NonNull
    private String encOlbPid;
    @SerializedName("encSecurityCode")
    @NonNull
    private String encSecurityCode;
    @SerializedName("togoParam")
    @NonNull
    private String togoParam;

    public String getEncOlbDataKey() {
        return encOlbDataKey;
    }

    public String getEncOlbPid() {
        return encOlbPid;
    }

    public String getEncSecurityCode() {
        return encSecurityCode;
    }

    /**
     * The conversion runs on every call, and nothing is cached.
     */
    public RESPONSE getResponse() {
        return RESPONSE.getResponse(response);
    }

    public String getTogoParam() {
        return togoParam;
    }

    public enum RESPONSE {
        SUCCESS("success"),
        ERROR("error");

        private final String response;

        RESPONSE(String value) {
            response = value;
        }

        /**
         * An exact match on "success" gives SUCCESS. Anything else gives ERROR, including null
         * from a missing key or a different case such as "SUCCESS".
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
