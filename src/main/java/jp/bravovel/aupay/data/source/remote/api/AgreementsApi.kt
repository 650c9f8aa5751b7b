/*
 * Declares a suspend Retrofit call that posts form-encoded fields to agreements and returns the
 * raw Response, so callers can read its headers.
 */
package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.AgreementsResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface AgreementsApi {

    /**
     * Connection: close keeps the socket from being reused after the call.
     */
    @Headers("Connection: close")
    @FormUrlEncoded
    @POST("agreements")
    suspend fun agreements(
        @Header(value = "User-Agent") userAgent: String,
        @FieldMap params: Map<String, String>
    ): Response<AgreementsResponse>
}
