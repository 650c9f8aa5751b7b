/*
 * Sends a mod-agreements request to the remote API and turns the reply into a Result.
 * modAgreements runs on the IO dispatcher and builds one flat string map. The map starts from the
 * default params, then takes the serialized ModAgreementsRequest fields, then the entries from
 * mapToUpdateAgreements, and goes to sendRequest. sendRequest checks the HTTP code, then branches
 * on the x-api-status value, resending once with a fresh requestHash when the hash is rejected.
 * cancel stops every call on the injected OkHttpClient's dispatcher, not only calls made here.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.ModAgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.ModAgreementsApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.ModAgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

class ModAgreementsRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val modAgreementsApi: ModAgreementsApi
) : ModAgreementsDataSource {

    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<ModAgreementsModel> {
        // Any throwable from the call, the helpers or the nested resend is returned as
        // Result.Error instead of propagating.
        return try {
            val userAgent = ApiHelper.getUserAgent()
            val response = modAgreementsApi.modAgreements(
                userAgent,
                requestParameter
            )
            // A non-2xx reply ends here with its HTTP code, before the x-api-status header is
            // read.
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val apiStatus = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $apiStatus")
            when (apiStatus) {
                SwallowStatusCode.SUCCESS.code -> {
                    // 正常処理
                    Timber.d("正常")
                    // A success status with a null body is still reported as an error.
                    return response.body()?.let { Result.Success(it.toModel()) }
                        ?: Result.Error(Exception("response data null"))
                }
                SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    // 日付不正
                    Timber.d("日付不正")
                    // reSend caps retries at one: the first hash rejection resends with reSend =
                    // true, and a second rejection returns "invalid date".
                    return if (reSend) {
                        Timber.d("日付不正(2回目)")
                        Result.Error(Exception("invalid date"))
                    } else {
                        Timber.d("再送信")
                        // This writes into the caller's map, so the resend sends the same
                        // parameters with only requestHash replaced, built from the response's
                        // date.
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
                    // Any other status is an auth error if it belongs to the invalid-token set,
                    // otherwise a generic error carrying the status.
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
     * requestParameter must be a ModAgreementsRequest; any other type fails the cast below,
     * outside sendRequest's catch, so that exception reaches the caller.
     */
    override suspend fun modAgreements(requestParameter: RequestParameter) = withContext(Dispatchers.IO) {
        val params = ApiHelper.getDefaultRequestParams()

        // Serialize the request into string parameters
        val format = Properties
        val map = format.encodeToStringMap(
            format.serializersModule.serializer(typeOf<ModAgreementsRequest>()),
            requestParameter as ModAgreementsRequest
        ) as MutableMap<String, String>
        // putAll overwrites on key clashes, so serialized fields replace defaults and
        // mapToUpdateAgreements entries replace both.
        params.putAll(map)
        requestParameter.mapToUpdateAgreements().let {
            params.putAll(it)
        }

        sendRequest(params)
    }
}
