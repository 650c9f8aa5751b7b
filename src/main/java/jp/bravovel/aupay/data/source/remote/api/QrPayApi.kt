/*
 * Declares a suspend form POST to qrPay; User-Agent and fields come from the caller, and the full
 * Response comes back for header checks.
 */
package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.QrPayResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface QrPayApi {
    /**
     * Each call uses a fresh connection.
     */
    @Headers("Connection: close")
    @FormUrlEncoded
    @POST("qrPay")
    suspend fun qrPay(
        @Header(value = "User-Agent") userAgent: String,
        @FieldMap params: Map<String, String>
    ): Response<QrPayResponse>

}
