/*
 * Declares a suspend POST to sdkInquiry, despite the method's name, sending form fields and a
 * per-call User-Agent and returning the raw Response for status and header checks.
 */
package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuPayTopScreenInquiryApi {
    /**
     * Connection: close drops the connection after this request.
     */
    @Headers("Connection: close")
    @FormUrlEncoded
    @POST("sdkInquiry")
    suspend fun AuPayTopScreenInquiryApi(
        @Header(value = "User-Agent") userAgent: String,
        @FieldMap params: Map<String, String>
    ): Response<AuPayInfoInquiryResponse>
}
