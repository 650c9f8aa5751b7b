/*
 * Fetches the inquiry model over HTTP on the IO dispatcher and turns every outcome into a Result.
 * auPayInfoInquiry lays the request's fields, flattened into a string map, over the default
 * parameters and hands that map to sendRequest. sendRequest calls the API and branches on the
 * status from ApiHelper.getApiStatus. A request-hash status triggers one resend with a recomputed
 * hash, and cancel aborts calls on the injected client.
 */
package jp.bravovel.aupay.data.source.remote




import kotlin.reflect.typeOf

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.AuPayInfoInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.AuPayTopScreenInquiryApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

import okhttp3.OkHttpClient

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

class AuPayInfoInquiryRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val auPayInfoInquiryApi: AuPayTopScreenInquiryApi
) : AuPayInfoInquiryDataSource {
    /**
     * The caller must pass an AuPayInfoInquiryRequest. The cast and serialization run outside
     * sendRequest's try, so their exceptions reach the caller rather than becoming Result.Error.
     */
    override suspend fun auPayInfoInquiry(requestParameter: RequestParameter):
            Result<AuPayInfoInquiryModel> =
        withContext(Dispatchers.IO) {
            val params = ApiHelper.getDefaultRequestParams()
                .apply {
                    // Request fields are added after the defaults, so a key present in both takes
                    // the request's value.
                    putAll(
                        Properties.encodeToStringMap(
                            Properties.serializersModule.serializer(typeOf<AuPayInfoInquiryRequest>()),
                            (requestParameter as AuPayInfoInquiryRequest)
                        ) as MutableMap<String, String>
                    )
                }

            return@withContext sendRequest(params)
        }

    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<AuPayInfoInquiryModel> {
        return try {
            val response = auPayInfoInquiryApi.AuPayTopScreenInquiryApi(
                userAgent = ApiHelper.getUserAgent(),
                params = requestParameter
            )
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: " + response.code()))
            }
            val apiStatus = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $apiStatus")
            when {
                apiStatus == SwallowStatusCode.SUCCESS.code -> {
                    response.body()?.toModel(true)
                        ?.let { Result.Success(it) } ?: Result.Error(Exception("response data null"))
                }

                // On the first hit, requestHash is recomputed from the response's date and written
                // into the same map before resending with reSend true. A second hit returns an
                // invalid date error, so at most two calls are made.
                apiStatus == SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    Timber.d("日付不正")
                    if (reSend) {
                        Timber.d("日付不正(2回目)")
                        return Result.Error(Exception("invalid date"))
                    }
                    Timber.d("再送信")
                    val requestDate = ApiHelper.getResponseDate(response)
                    requestParameter["requestHash"] = ApiHelper.generateRequestHash(requestDate)
                    return sendRequest(requestParameter, true)
                }

                // Returned as Success without reading the body. The normal path passes true to
                // toModel, while this one builds the model with false.
                apiStatus == SwallowStatusCode.INVALID_MANIPULATION_CODE.code -> {
                    Timber.d("改竄防止結果NG")
                    // 自前でObjectを作成し、返却しています。
                    Result.Success(AuPayInfoInquiryModel(false))
                }

                // Tested before isInvalidTokenSet. Both give the same error, so the order only
                // picks the log line.
                apiStatus == SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                    Timber.d("VTKTエラー(トークンが空の場合)")
                    Result.Error(Exception("AuthToken is InValid"))
                }

                ApiHelper.isInvalidTokenSet(apiStatus) -> {
                    Timber.d("VTKTエラー(トークン不正の場合)")
                    Result.Error(Exception("AuthToken is InValid"))
                }

                else -> Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
            }

        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    /**
     * cancelAll stops every queued and running call on this OkHttpClient, not only the calls this
     * class made.
     */
    override suspend fun cancel() {
        okHttpClient.dispatcher.cancelAll()
    }
}
