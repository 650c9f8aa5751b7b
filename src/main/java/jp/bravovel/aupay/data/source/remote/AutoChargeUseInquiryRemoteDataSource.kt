/*
 * Requests the auto-charge use inquiry on the IO dispatcher using only the default parameters and
 * maps the response to a Result. sendRequest calls the API, rejects non-2xx responses and branches
 * on the status from ApiHelper.getApiStatus. A request-hash status leads to a single resend, and
 * cancel aborts calls on the injected client.
 */
package jp.bravovel.aupay.data.source.remote


import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel
import jp.bravovel.aupay.data.source.AutoChargeUseInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.AutoChargeUseInquiryApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode

import okhttp3.OkHttpClient

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoChargeUseInquiryRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val autoChargeUseInquiryApi: AutoChargeUseInquiryApi
) : AutoChargeUseInquiryDataSource {

    /**
     * The default map is passed as is, and sendRequest may later overwrite its requestHash entry.
     */
    override suspend fun autoChargeUseInquiry(): Result<AutoChargeUseInquiryModel> =
        withContext(Dispatchers.IO) {
            // パラメータの準備
            val params = ApiHelper.getDefaultRequestParams()
            return@withContext sendRequest(params)
        }

    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<AutoChargeUseInquiryModel> {
        return try {
            val response = autoChargeUseInquiryApi.autoChargeUseInquiry(
                userAgent = ApiHelper.getUserAgent(),
                params = requestParameter
            )
            // A non-2xx HTTP status returns here before the status value or the body is read.
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: " + response.code()))
            }
            // APIステータス判定
            val apiStatus = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $apiStatus")
            when {
                apiStatus == SwallowStatusCode.SUCCESS.code -> {
                    Timber.d("正常")
                    // A success status with no body still yields Result.Error.
                    response.body()?.toModel()
                        ?.let { Result.Success(it) } ?: Result.Error(Exception("response data null"))
                }

                // The first hit recomputes requestHash from the response's date in the same map
                // and recurses with reSend true. A second hit returns an invalid date error, which
                // caps the exchange at two calls.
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
                // Checked ahead of isInvalidTokenSet. Both return the same error, so the order
                // only affects logging.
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
            // Any throwable from the call, the helpers or toModel is wrapped as Result.Error
            // instead of propagating.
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
