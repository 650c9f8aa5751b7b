/*
 * Fetches a smart-loan inquiry on the IO dispatcher and maps the response to a Result of
 * SmartLoanInquiryModel. smartLoanInquiry sends only ApiHelper's default parameters. sendRequest
 * checks HTTP success, branches on the x-api-status value and builds the model from the body on
 * success. A request-hash status is retried once with a hash regenerated from the response date,
 * and the reSend flag stops further retries. cancel aborts calls on the injected OkHttpClient.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel
import jp.bravovel.aupay.data.source.SmartLoanInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.SmartLoanInquiryApi
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

class SmartLoanInquiryRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val smartLoanInquiryApi: SmartLoanInquiryApi
) : SmartLoanInquiryDataSource {
    /**
     * On a hash retry this overwrites requestHash in the passed map and calls itself once with
     * reSend set.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    ): Result<SmartLoanInquiryModel> {
        return try {
            val userAgent = ApiHelper.getUserAgent()
            val response = smartLoanInquiryApi.smartLoanInquiry(userAgent, requestParameter)

            // HTTP failures return before x-api-status is read, so the message carries only the
            // numeric code.
            if (!response.isSuccessful) {
                return Result.Error(Exception("HTTP status code: ${response.code()}"))
            }

            val xApiStatus: String? = ApiHelper.getApiStatus(response)
            Timber.d("x-api-status is $xApiStatus")

            // A null status matches no named code and falls through to the invalid-token check.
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
                    // The second hash failure ends with "invalid date", which caps the exchange at
                    // two requests.
                    return if (reSend) {
                        Timber.d("日付不正(2回目)")
                        Result.Error(Exception("invalid date"))
                    } else {
                        Timber.d("再送信")
                        // レスポンスの日付からリクエストハッシュを再生成して再送信
                        requestParameter["requestHash"] =
                            ApiHelper.generateRequestHash(ApiHelper.getResponseDate(response))
                        return sendRequest(requestParameter, true)
                    }
                }

                SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                    Timber.d("VTKTエラー(トークンが空の場合)")
                    return Result.Error(Exception("AuthToken is InValid"))
                }

                else -> {
                    when {
                        // Any status in ApiHelper's invalid-token set is reported the same as an
                        // empty token.
                        ApiHelper.isInvalidTokenSet(xApiStatus) -> {
                            Timber.d("VTKTエラー(トークン不正の場合)")
                            return Result.Error(Exception("AuthToken is InValid"))
                        }

                        else -> return Result.Error(Exception("X-API-STATUS: ${ApiHelper.getApiStatus(response)}"))
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Exceptions from the network call or body mapping become Result.Error.
            Result.Error(throwable)
        }
    }

    override suspend fun cancel() {
        okHttpClient.dispatcher.cancelAll()
    }

    override suspend fun smartLoanInquiry(): Result<SmartLoanInquiryModel> =
        withContext(Dispatchers.IO) {
            // A fresh default map is built for each call, so the hash written on a retry never
            // carries over to the next inquiry.
            return@withContext sendRequest(ApiHelper.getDefaultRequestParams())
        }
}
