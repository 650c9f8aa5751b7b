/*
 * Sends the QR finish request to a remote API and maps a successful reply to GetQrFinishModel.
 * getQrFinish merges the default parameters with the flattened request on the IO dispatcher and
 * drops an empty payment amount. It then calls sendRequest, which checks the HTTP status and then
 * the x-api-status value. A request-hash status gets one retry with a new hash. Both token
 * statuses map to an "AuthToken is InValid" error that callers can tell apart from other failures,
 * and cancel stops calls in flight on the OkHttpClient.
 */
package jp.bravovel.aupay.data.source.remote




import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.source.GetQrFinishDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.GetQrFinishApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.GetQrFinishRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse

import okhttp3.OkHttpClient

import timber.log.Timber

import kotlin.reflect.typeOf
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

internal class GetQrFinishRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val getQrFinishApi: GetQrFinishApi,
) : GetQrFinishDataSource {

    /**
     * The recursion is bounded by reSend: at most one resend, and it reuses the mutated parameter
     * map.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<GetQrFinishModel> {
        try {
            val userAgent = ApiHelper.getUserAgent()
            val response = getQrFinishApi.getQrFinish(userAgent, requestParameter)
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val apiStatus = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $apiStatus")
            when (apiStatus) {
                SwallowStatusCode.SUCCESS.code -> {
                    Timber.d("正常")
                    val response = response.body()

                    if (response != null) {
                        // Only the converted model leaves this class; the raw response type stays
                        // inside the data source.
                        return Result.Success(response.toModel())
                    } else {
                        return Result.Error(Exception("response data null"))
                    }
                }
                SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    Timber.d("日付不正")
                    if (reSend) {
                        Timber.d("日付不正(2回目)")
                        return Result.Error(Exception("invalid date"))
                    } else {
                        Timber.d("再送信")
                        // Retry once with a request hash built from the server's response date
                        val requestHash =
                            ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                        requestParameter["requestHash"] = requestHash
                        return sendRequest(requestParameter, true)
                    }
                }

                // An empty token gets its own log line but the same error message as the
                // invalid-token statuses checked below.
                SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                    Timber.d("VTKTエラー(トークンが空の場合)")
                    return Result.Error(Exception("AuthToken is InValid"))
                }

                else -> {
                    // Statuses without their own branch are checked against ApiHelper's
                    // invalid-token set, so they still produce the token error instead of the
                    // generic X-API-STATUS message.
                    if (ApiHelper.isInvalidTokenSet(apiStatus)) {
                        Timber.d("VTKTエラー(トークン不正の場合)")
                        return Result.Error(Exception("AuthToken is InValid"))
                    }
                    return Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
                }
            }
        } catch (e: Throwable) {
            // Network failures and helper exceptions all become Result.Error rather than escaping
            // to the caller.
            return Result.Error(e)
        }
    }

    override suspend fun cancel() {
        // This cancels every queued and running call made through this OkHttpClient's dispatcher,
        // not only getQrFinish calls.
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun getQrFinish(requestParameter: RequestParameter): Result<GetQrFinishModel> = withContext(Dispatchers.IO) {
        val requestParams = ApiHelper.getDefaultRequestParams()
        val paramMapper = Properties
        // The cast runs outside sendRequest's try block, so a mismatched request type throws to
        // the caller.
        val request = requestParameter as GetQrFinishRequest
        val json = paramMapper.encodeToStringMap(
            paramMapper.serializersModule.serializer(typeOf<GetQrFinishRequest>()),
            request
        )
        requestParams.putAll(json as MutableMap<String, String>)
        // If paymntAmt is missing or empty (""), the key is removed so it is not sent as a blank
        // parameter; a value such as "100" is kept.
        if(requestParams["paymntAmt"].isNullOrEmpty()) {
          requestParams.remove("paymntAmt")
        }
        sendRequest(requestParams)
    }
}
