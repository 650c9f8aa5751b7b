/*
 * A request body that hands its apid to the ApiRequest constructor and carries the cipherTextBlob
 * string alongside it.
 */
package jp.zenrador.myponta.data.entity.apientity;

import androidx.annotation.VisibleForTesting;

public class KMSRequest extends ApiRequest {
    @VisibleForTesting
    public String cipherTextBlob;

    public KMSRequest(String apid, String cipherTextBlob) {
        super(apid);
        this.cipherTextBlob = cipherTextBlob;
    }

    public String getCipherTextBlob() {
        return cipherTextBlob;
    }
}
