/*
 * Declares a suspend POST to readQrCode that sends a field map as form data and a caller-chosen
 * User-Agent, returning the full Retrofit Response.
 */
package jp.bravovel.aupay.data.source.remote.api

import jp.bravovel.aupay.data.source.remote.api.response.ReadQrCodeResponse
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface ReadQrCodeApi {
    /**
     * The connection is closed rather than pooled.
     */
    @Headers("Connection: close")
    @FormUrlEncoded
    @POST("readQrCode")
    suspend fun readQrCode(
        @Header(value = "User-Agent") userAgent: String,
        @FieldMap params: Map<String, String>
    ): Response<ReadQrCodeResponse>
}
