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
         * Any value other than "success" maps to ERROR. A null string throws NullPointerException.
         */
        public static RESPONSE getResponse(String s) {
            if (s.equals(SUCCESS.getValue())) {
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
        // A response without a "response" value throws NullPointerException here.
        return RESPONSE.getResponse(response);
    }
}
