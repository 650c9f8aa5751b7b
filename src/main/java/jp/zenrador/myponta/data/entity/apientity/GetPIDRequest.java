/*
 * Request that adds an otp value to the API code handed to ApiRequest.
 */
package jp.zenrador.myponta.data.entity.apientity;

import androidx.annotation.VisibleForTesting;

public class GetPIDRequest extends ApiRequest {
    @VisibleForTesting
    public String otp;

    public GetPIDRequest(String apiCode, String otp) {
        super(apiCode);
        this.otp = otp;
    }
}
