/*
 * Sends a seven-charge request through the injected API on the IO dispatcher and turns the HTTP
 * response into a Result of SevenChargeModel. sevenCharge flattens the request into string
 * parameters on top of ApiHelper's defaults and hands the map to sendRequest. sendRequest checks
 * the HTTP status, reads the x-api-status value and branches on it. A request-hash status is
 * retried once with a hash rebuilt from the response date. cancel aborts queued and running calls
 * on the injected OkHttpClient.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.SevenChargeDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.SevenChargeApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest
import kotlin.reflect.typeOf
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

class SevenChargeRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val sevenChargeApi: SevenChargeApi
) : SevenChargeDataSource {
    /**
     * The map is changed in place on retry, since its requestHash entry is overwritten before the
     * recursive call.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<SevenChargeModel> {
        return try {
            val userAgent = ApiHelper.getUserAgent()
            val response = sevenChargeApi.sevenCharge(userAgent, requestParameter)

            // A non-2xx reply stops here before any status header is read, so a 500 gives "HTTP
            // status code: 500".
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val xApiStatus: String? = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $xApiStatus")

            // The when matches with equals, so a missing (null) status skips the named codes and
            // lands in the else branch.
            when (xApiStatus) {
                SwallowStatusCode.SUCCESS.code -> {
                    Timber.d("正常")
                    val responseData = response.body()

                    if (responseData != null) {
                        return Result.Success(responseData.toModel())
                    } else {
                        return Result.Error(Exception("response data null"))
                    }
                }

                SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    Timber.d("日付不正")
                    // reSend is true only on the recursive call, so a second hash failure returns
                    // "invalid date" instead of looping.
                    return if (reSend) {
                        Timber.d("日付不正(2回目)")
                        Result.Error(Exception("invalid date"))
                    } else {
                        Timber.d("再送信")
                        // レスポンスの日付からリクエストハッシュを再生成して再送信
                        requestParameter["requestHash"] =
                            ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                        // The retry's Result is the value of this if-expression and so is what the
                        // first call returns.
                        sendRequest(requestParameter, true)
                    }
                }

                SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                    Timber.d("VTKTエラー(トークンが空の場合)")
                    return Result.Error(Exception("AuthToken is InValid"))
                }

                else -> {
                    when {
                        // Statuses outside the named codes are checked against ApiHelper's
                        // invalid-token set; anything else is reported with its raw status.
                        ApiHelper.isInvalidTokenSet(xApiStatus) -> {
                            Timber.d("VTKTエラー(トークン不正の場合)")
                            return Result.Error(Exception("AuthToken is InValid"))
                        }

                        else -> return Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Thrown failures from the call or the parsing are returned as Result.Error instead of
            // propagating.
            Result.Error(throwable)
        }
    }

    override suspend fun cancel() {
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun sevenCharge(
        requestParameter: RequestParameter
    ): Result<SevenChargeModel> =
        withContext(Dispatchers.IO) {
            // The request must be a SevenChargeRequest, or the cast throws outside sendRequest's
            // try block and reaches the caller. putAll runs after the defaults, so a request field
            // with the same key replaces the default value.
            return@withContext sendRequest(
                ApiHelper.getDefaultRequestParams().apply {
                    // リクエストの各項目をマップに変換してパラメータに追加
                    putAll(
                        Properties.encodeToStringMap(
                            Properties.serializersModule.serializer(typeOf<SevenChargeRequest>()),
                            requestParameter as SevenChargeRequest
                        ) as MutableMap<String, String>
                    )
                }
            )
        }
}
