/*
 * Declares a suspend Retrofit form POST to smartLoanInquiry, with the User-Agent passed per call
 * and the whole Response returned so callers can read status headers.
 */
package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.SmartLoanInquiryResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface SmartLoanInquiryApi {
    /**
     * No keep-alive; the connection closes afterward.
     */
    @Headers("Connection: close")
    @FormUrlEncoded
    @POST("smartLoanInquiry")
    suspend fun smartLoanInquiry(
        @Header(value = "User-Agent") userAgent: String,
        @FieldMap params: Map<String, String>
    ): Response<SmartLoanInquiryResponse>
}
