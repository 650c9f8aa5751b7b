/*
 * Fetches agreements over the network. agreements merges the default request parameters with the
 * fields of an AgreementsRequest, and sendRequest then calls AgreementsApi and turns the HTTP
 * result and its x-api-status value into a Result. A request-hash rejection triggers exactly one
 * resend, with a hash rebuilt from the response date. Every other failure, and any thrown error,
 * ends as Result.Error, and cancel aborts all work on the OkHttpClient.
 */
package jp.bravovel.aupay.data.source.remote

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.AgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.AgreementsApi
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.AgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.properties.Properties
import kotlinx.serialization.properties.encodeToStringMap

import okhttp3.OkHttpClient

import timber.log.Timber

class AgreementsRemoteDataSource(
    private val okHttpClient: OkHttpClient,
    private val agreementsApi: AgreementsApi
) :
    AgreementsDataSource {

    /**
     * Returns Success only when the HTTP response is successful, its status is SUCCESS and its
     * body is non-null. reSend marks the second attempt, so the recursion stops after one retry.
     * requestParameter is mutated in place between the two attempts.
     */
    private suspend fun sendRequest(
        requestParameter: MutableMap<String, String>,
        reSend: Boolean = false
    )
        : Result<AgreementsModel> {
        try {
            val apiInitializeResponse =
                agreementsApi.agreements(
                    ApiHelper.getUserAgent(), requestParameter
                )
            when {
                !apiInitializeResponse.isSuccessful -> return Result.Error(
                    Exception("HTTP status code: ${apiInitializeResponse.code()}")
                )
                !apiInitializeResponse.isSuccessful -> return Result.Error(
                    Exception("HTTP status code: ${apiInitializeResponse.code()}")
                )
                else -> {
                    // ステータスコードの取得
                    val xApiStatus = ApiHelper.getApiStatus(apiInitializeResponse)
                    Timber.d("x-api-status is $xApiStatus")
                    when (xApiStatus) {
                        SwallowStatusCode.SUCCESS.code -> {
                            Timber.d("正常")
                            val response = apiInitializeResponse.body()
                            return if (response != null) {
                                Result.Success(response.toModel())
                            } else {
                                Result.Error(Exception("response data null"))
                            }
                        }
                        // Example: the first call (reSend false) gets this code, so requestHash is
                        // replaced using the server's response date and the same map is sent again
                        // with reSend true. A second rejection returns Error("invalid date"), so
                        // at most two requests are sent.
                        SwallowStatusCode.INVALID_REQUEST_CODE_REQUEST_HASH.code -> {
                            Timber.d("日付不正")
                            if (reSend) {
                                Timber.d("日付不正(2回目)")
                                return Result.Error(Exception("invalid date"))
                            } else {
                                Timber.d("再送信")
                                requestParameter["requestHash"] = ApiHelper.generateRequestHash(
                                    ApiHelper.getResponseDate(apiInitializeResponse)
                                )
                                return sendRequest(requestParameter, true)
                            }
                        }
                        // An empty token is not retried, and it produces the same message as the
                        // invalid-token codes below.
                        SwallowStatusCode.INVALID_TOKEN_REASON_EMPTY.code -> {
                            Timber.d("VTKTエラー(トークンが空の場合)")
                            return Result.Error(Exception("AuthToken is InValid"))
                        }
                        else -> {
                            // Any code not matched above is either an invalid-token code, as
                            // judged by ApiHelper, or reported with its raw status in the message.
                            if (ApiHelper.isInvalidTokenSet(xApiStatus)) {
                                Timber.d("VTKTエラー(トークン不正の場合)")
                                return Result.Error(Exception("AuthToken is InValid"))
                            } else {
                                return Result.Error(
                                    Exception(
                                        "X-API-STATUS: ${
                                            ApiHelper.getApiStatus(
                                                apiInitializeResponse
                                            )
                                        }"
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } catch (throwable: Throwable) {
            // Any exception from the API call, header parsing, hash generation or the resend
            // becomes Result.Error instead of propagating.
            return Result.Error(throwable)
        }
    }

    override suspend fun agreements(requestParameter: RequestParameter) =
        withContext(Dispatchers.IO) {
            val parameterMap: MutableMap<String, String> = ApiHelper.getDefaultRequestParams()
            // The request fields are added after the defaults, so a field with the same key as a
            // default overrides it.
            parameterMap.putAll(
                Properties.encodeToStringMap(requestParameter as AgreementsRequest) as MutableMap<String, String>
            )
            return@withContext sendRequest(parameterMap, false)
        }

    override suspend fun cancel() {
        // Cancels every queued and running call on this OkHttpClient, not only agreements
        // requests.
        okHttpClient.dispatcher.cancelAll()
    }
}
