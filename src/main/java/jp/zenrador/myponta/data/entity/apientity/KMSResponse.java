/*
 * A response holding the cipherTextBlob, plainText and response strings. The class never sets them
 * itself, so each getter returns null until the fields are filled from outside.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class KMSResponse extends ApiResponse {
    private String cipherTextBlob;
    private String plainText;
    private String response;

    public String getCipherTextBlob() {
        return cipherTextBlob;
    }

    public String getPlainText() {
        return plainText;
    }

    public String getResponse() {
        return response;
    }
}
