/*
 * Fetches gacha animation data from a remote API and wraps the outcome in a Result.
 * getGachaAnimation builds the parameter map on the IO dispatcher: it takes the default parameters
 * and adds the request object, flattened into a string map. It then passes the map to sendRequest,
 * which calls the API, checks the HTTP status and branches on the x-api-status value read from the
 * response. A request-hash status triggers one resend with a fresh hash. Any other non-success
 * status, a null body or a thrown exception becomes Result.Error.
 */
package jp.bravovel.aupay.data.source.remote




import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.source.GetGachaAnimationDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.GetGachaAnimationApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.GetGachaAnimationRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import jp.bravovel.aupay.data.source.remote.api.response.GetGachaAnimationResponse

import okhttp3.OkHttpClient

import timber.log.Timber

import kotlin.reflect.typeOf
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

internal class GetGachaAnimationRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val getGachaAnimationApi: GetGachaAnimationApi
) : GetGachaAnimationDataSource {
    /**
     * The reSend flag marks the second attempt, so the recursion stops after at most two calls.
     * The map is changed in place, so the retry sends the same parameters with only requestHash
     * replaced.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<GetGachaAnimationResponse> {
        try {
            val userAgent = ApiHelper.getUserAgent()
            val response = getGachaAnimationApi.getGachaAnimation(userAgent, requestParameter)
            // A non-2xx reply returns before any status header is read; a 500, for example, gives
            // "HTTP status code: 500".
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val apiStatus = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $apiStatus")
            when (apiStatus) {
                SwallowStatusCode.SUCCESS.code -> {
                    Timber.d("正常")
                    // This shadows the outer response with its parsed body, so a success status
                    // with an empty body still ends as an error.
                    val response = response.body()

                    if (response != null) {
                        return Result.Success(response)
                    } else {
                        return Result.Error(Exception("response data null"))
                    }
                }
                SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    Timber.d("日付不正")
                    // If the second attempt gets the same status, the method returns an "invalid
                    // date" error instead of retrying again.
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
                else -> {
                    return Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
                }
            }
        } catch (e: Throwable) {
            // Network failures and anything thrown by the helpers come back as Result.Error
            // instead of propagating to the caller.
            return Result.Error(e)
        }
    }

    override suspend fun getGachaAnimation(requestParameter: RequestParameter): Result<GetGachaAnimationResponse> =
        withContext(Dispatchers.IO) {
            val requestParams = ApiHelper.getDefaultRequestParams()
            val paramMapper = Properties
            // This cast sits outside sendRequest's try block, so passing another RequestParameter
            // type throws to the caller instead of producing a Result.Error.
            val request = requestParameter as GetGachaAnimationRequest
            val json = paramMapper.encodeToStringMap(
                paramMapper.serializersModule.serializer(typeOf<GetGachaAnimationRequest>()),
                request
            )
            // Because putAll runs last, any request field whose key matches a default parameter
            // replaces the default value.
            requestParams.putAll(json as MutableMap<String, String>)
            sendRequest(requestParams)
        }
}
