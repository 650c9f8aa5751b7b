/*
 * Adds one otp string to ApiResponse, keyed by Gson's field-naming policy.
 */
package jp.zenrador.myponta.data.entity.apientity;

public class RequestOTPResponse extends ApiResponse {

    private String otp;

    public String getOtp() {
        return otp;
    }
}
