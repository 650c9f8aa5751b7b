/*
 * Parses the public UUID reply, which holds the public UUID text and a response status string that
 * getResponse turns into the two-valued RESPONSE enum.
 */
package jp.zenrador.myponta.data.entity.apientity;

import java.io.Serializable;

public class PublicUuidResponse extends ApiResponse implements Serializable {

    public enum RESPONSE {
        SUCCESS("success"),
        ERROR("error");

        private final String response;

        RESPONSE(String s) {
            response = s;
        }

        /**
         * Any value other than "success", null included, maps to ERROR.
         */
        public static RESPONSE getResponse(String s) {
            // Calling equals on the constant's own value keeps a null argument from throwing.
            if (SUCCESS.getValue().equals(s)) {
                return SUCCESS;
            } else {
                return ERROR;
            }
        }

        private String getValue() {
            return response;
        }
    }

    private String publicuuid;
    private String response;

    public String getPublicUUID() {
        return publicuuid;
    }

    public RESPONSE getResponse() {
        // A response without a "response" value gives ERROR.
        return RESPONSE.getResponse(response);
    }
}
