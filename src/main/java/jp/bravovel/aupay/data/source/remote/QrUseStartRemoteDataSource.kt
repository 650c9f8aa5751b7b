/*
 * Requests the QR-use-start data from a remote API on the IO dispatcher and turns the HTTP
 * response and its API status into a Result. qrUseStart builds the default request parameters and
 * hands them to sendRequest. sendRequest calls the API and checks the HTTP result. It then
 * branches on the API status: success maps the body to the model, and a request-hash failure is
 * resent once with a regenerated hash. Token and unknown statuses become errors, and any exception
 * thrown is returned as Result.Error.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrUseStartModel
import jp.bravovel.aupay.data.source.QrUseStartDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.QrUseStartApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

class QrUseStartRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val qrUseStartApi: QrUseStartApi,
) : QrUseStartDataSource {

    /**
     * Cancels every queued and running call on this OkHttpClient's dispatcher, including calls
     * that other users of the same client have made.
     */
    override suspend fun cancel() {
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun qrUseStart(): Result<QrUseStartModel> =
        withContext(Dispatchers.IO) {
            sendRequest(ApiHelper.getDefaultRequestParams())
        }

    /**
     * reSend is true only on the recursive retry, which caps the request-hash retry at one resend
     * and the call depth at two.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false,
    ): Result<QrUseStartModel> {
        return try {
            val userAgent = ApiHelper.getUserAgent()

            val response =
                qrUseStartApi.qrUseStart(
                    userAgent = userAgent,
                    params = requestParameter
                )

            // A non-2xx response returns an Error before the API status is read.
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val apiStatus = ApiHelper.getApiStatus(response)

            Timber.d("x-api-status is $apiStatus")

            // ステータスコードが正常の場合は正常
            if (apiStatus == SwallowStatusCode.SUCCESS.code) {
                Timber.d("正常")
                // A success status with no body is still an Error.
                val body = response.body() ?: return Result.Error(Exception("response data null"))
                Result.Success(body.toModel())
                // 日付不正の場合は2回目であればエラー
            } else if (apiStatus == SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code) {
                Timber.d("日付不正")
                if (reSend) {
                    Timber.d("日付不正(2回目)")
                    return Result.Error(Exception("invalid date"))
                }
                // 日付を更新(requestHash更新)して再送信
                Timber.d("再送信")
                // Overwrites requestHash in the caller's map with a hash built from the response's
                // date, then retries once; a second hash failure ends in "invalid date".
                requestParameter["requestHash"] =
                    ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                sendRequest(requestParameter, true)
                // VTKTエラー
            } else if (apiStatus == SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code) {
                Timber.d("VTKTエラー(トークンが空の場合)")
                Result.Error(Exception("AuthToken is InValid"))
            } else if (ApiHelper.isInvalidTokenSet(apiStatus)) {
                Timber.d("VTKTエラー(トークン不正の場合)")
                Result.Error(Exception("AuthToken is InValid"))
            } else {
                Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
            }
        } catch (t: Throwable) {
            // Exceptions from the API call or the helpers come back as Result.Error instead of
            // propagating to the caller.
            Result.Error(t)
        }
    }
}
