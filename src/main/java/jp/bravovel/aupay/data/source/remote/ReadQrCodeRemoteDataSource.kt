/*
 * Sends a read-QR-code request to a remote API on the IO dispatcher and maps the response into a
 * Result of ReadQrCodeModel. readQrCode flattens the caller's request into string pairs with
 * kotlinx.serialization Properties. It merges them into the default parameters and passes the map
 * to sendRequest. sendRequest checks the HTTP result and then the API status. Success maps the
 * body, and a request-hash failure is retried once with a regenerated hash. Token and unknown
 * statuses become errors, and an invalid QR type comes back as a Success flagged unsuccessful.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.ReadQrCodeApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlin.reflect.typeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.serializer
import kotlinx.serialization.properties.Properties

class ReadQrCodeRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val readQrCodeApi: ReadQrCodeApi
) : ReadQrCodeDataSource {

    /**
     * Cancels all queued and running calls on this OkHttpClient's dispatcher, not only the calls
     * made by this source.
     */
    override suspend fun cancel() {
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun readQrCode(requestParameter: RequestParameter): Result<ReadQrCodeModel> =
        withContext(Dispatchers.IO) {
            // The defaults are filled first, so putAll lets an encoded request field replace any
            // default entry with the same key.
            val requestParam = ApiHelper.getDefaultRequestParams()
            // リクエストをプロパティ形式のMapに変換して追加
            val request = requestParameter as ReadQrCodeRequest
            // Properties encodes each serializable field as a key/value string entry. For example,
            // a field named code with value "A1" becomes "code" -> "A1".
            val format = Properties
            requestParam.putAll(
                format.encodeToStringMap(format.serializersModule.serializer(typeOf<ReadQrCodeRequest>()), request) as MutableMap<String, String>
            )
            sendRequest(requestParam)
        }

    /**
     * reSend is set only on the single retry after a request-hash failure, which bounds the
     * recursion to two calls.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<ReadQrCodeModel> {
        return try {
            val userAgent = ApiHelper.getUserAgent()

            val response = readQrCodeApi.readQrCode(
                userAgent = userAgent,
                params = requestParameter
            )

            // A non-2xx HTTP response returns an Error without looking at the API status.
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val apiStatus = ApiHelper.getApiStatus(response)

            Timber.d("x-api-status is $apiStatus")

            // ステータスコードが正常の場合は正常
            when (apiStatus) {
                SwallowStatusCode.SUCCESS.code -> {
                    Timber.d("正常")
                    val body =
                        response.body() ?: return Result.Error(Exception("response data null"))
                    Result.Success(body.toModel())
                }

                // 日付不正の場合は2回目であればエラー
                SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                    Timber.d("日付不正")
                    if (reSend) {
                        Timber.d("日付不正(2回目)")
                        return Result.Error(Exception("invalid date"))
                    }
                    // 日付を更新(requestHash更新)して再送信
                    Timber.d("再送信")
                    // Replaces requestHash in the same map using the response's date and retries
                    // once; a repeated failure returns "invalid date".
                    requestParameter["requestHash"] =
                        ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                    sendRequest(requestParameter, true)
                }
                // VTKTエラー
                SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                    Timber.d("VTKTエラー(トークンが空の場合)")
                    Result.Error(Exception("AuthToken is InValid"))
                }
                // ステータスが無効なQRコードタイプの場合
                SwallowStatusCode.INVALID_READ_QR_TYPE.code -> {
                    // An invalid QR type is a Success with resultsSuccess = false, so callers must
                    // check the flag instead of expecting an Error.
                    Result.Success(ReadQrCodeModel(resultsSuccess = false))
                }
                else -> {
                    // VTKTエラー
                    if (ApiHelper.isInvalidTokenSet(apiStatus)) {
                        // Token statuses other than the empty-token one are found here, only after
                        // all the explicit statuses failed to match.
                        Timber.d("VTKTエラー(トークン不正の場合)")
                        Result.Error(Exception("AuthToken is InValid"))
                    } else {
                        // Any unrecognised status becomes an Error whose message carries that
                        // status value.
                        Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
                    }
                }
            }
        } catch (t: Throwable) {
            // Exceptions from the request, the body mapping or the helpers are returned as
            // Result.Error.
            Result.Error(t)
        }
    }
}
