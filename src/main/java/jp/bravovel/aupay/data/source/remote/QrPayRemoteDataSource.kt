/*
 * Sends a QR payment request to the remote API and turns the reply into a Result. qrPay runs on
 * the IO dispatcher, merges the serialized QrPayRequest fields over the default params, and passes
 * the map to sendRequest. sendRequest rejects non-2xx replies, then branches on x-api-status:
 * success maps the body, and a rejected requestHash is resent once with a regenerated hash. Token
 * statuses and any other status become errors. cancel cancels all calls on the injected client's
 * dispatcher.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.QrPayDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.QrPayApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

class QrPayRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val qrPayApi: QrPayApi
) : QrPayDataSource {

    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<QrPayModel> {
        // Exceptions from the network call or from the nested resend come back as Result.Error,
        // never thrown.
        return try {
            val userAgent = ApiHelper.getUserAgent()
            val response = qrPayApi.qrPay(
                userAgent,
                requestParameter
            )
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val apiStatus = ApiHelper.getApiStatus(response)

            Timber.d("x-api-status is $apiStatus")
            when (apiStatus) {
                SwallowStatusCode.SUCCESS.code -> {
                    // 正常処理
                    Timber.d("正常")
                    // Success requires a non-null body; otherwise the result is "response data
                    // null".
                    return response.body()?.let { Result.Success(it.toModel()) }
                        ?: Result.Error(Exception("response data null"))
                }
                SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    // 日付不正
                    Timber.d("日付不正")
                    // Only one resend is allowed: the recursive call passes true, so a second hash
                    // rejection returns "invalid date".
                    return if (reSend) {
                        Timber.d("日付不正(2回目)")
                        Result.Error(Exception("invalid date"))
                    } else {
                        Timber.d("再送信")
                        // The caller's map is changed in place, so the retry differs only in
                        // requestHash, which is derived from the response date.
                        requestParameter["requestHash"] =
                            ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                        sendRequest(requestParameter, true)
                    }
                }
                SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                    // VTKTエラー(トークンが空の場合)
                    Timber.d("VTKTエラー(トークンが空の場合)")
                    return Result.Error(Exception("AuthToken is InValid"))
                }
                else -> {
                    // Unlisted statuses in the invalid-token set are auth errors; all others
                    // report the raw status.
                    if (ApiHelper.isInvalidTokenSet(apiStatus)) {
                        Timber.d("VTKTエラー(トークン不正の場合)")
                        return Result.Error(Exception("AuthToken is InValid"))
                    } else {
                        // その他異常
                        return Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
                    }
                }
            }
        } catch (t: Throwable) {
            Result.Error(t)
        }
    }

    override suspend fun cancel() {
        okHttpClient.dispatcher.cancelAll()
    }

    /**
     * A RequestParameter that is not a QrPayRequest throws at the cast, outside sendRequest's try,
     * so the caller sees the exception.
     */
    override suspend fun qrPay(requestParameter: RequestParameter) = withContext(Dispatchers.IO) {
        val params = ApiHelper.getDefaultRequestParams()

        // Serialize the request into string parameters
        val format = Properties
        val map = format.encodeToStringMap(
            format.serializersModule.serializer(typeOf<QrPayRequest>()),
            requestParameter as QrPayRequest
        ) as MutableMap<String, String>
        // Serialized request fields overwrite any default parameter with the same key.
        params.putAll(map)

        sendRequest(params)
    }
}
