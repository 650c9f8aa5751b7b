/*
 * Builds the request fields and User-Agent that the Api interfaces' form POSTs take, and reads the
 * replies. getApiStatus and getResponseDate read headers from a Response, while the is/should
 * checks classify a status or an error message. No mutable state is held, so calls may come in any
 * order.
 */
package jp.bravovel.aupay.data.source.remote.api

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.component.VtktComponent
import jp.bravovel.aupay.util.extension.toDateFormatString
import jp.bravovel.aupay.util.extension.toSha256
import jp.bravovel.aupay.util.helper.LOLaHelper
import retrofit2.Response
import timber.log.Timber

object ApiHelper {

    private const val UNAVAILABLE_CONNECT = "HTTP status code: 503"
    const val INVALID_TOKEN_MESSAGE = "AuthToken is InValid"
    const val empNo = ""

    private const val PAY_SDK_EXPANSION_VERSION = "PaySdkExp/1"


    /**
     * 共通パラメータ作成
     */
    fun getDefaultRequestParams(): MutableMap<String, String> {
        // Minute precision: calls within the same minute give the same requestHash.
        val now = System.currentTimeMillis().toDateFormatString("yyyyMMddHHmm")

        // With LOLa enabled, the token comes from LOLaHelper and falls back to empNo on a
        // non-success result; otherwise VtktComponent supplies it.
        val vtkt = if (LOLaHelper.isEnable) {
            val vtktLoLa = LOLaHelper.loadVTKT()
            if (LOLaHelper.isSuccess(vtktLoLa.result)) {
                vtktLoLa.data
            } else {
                empNo
            }
        } else {
            VtktComponent().loadVtktToken()
        }

        // Mutable, so callers can add endpoint-specific fields before passing it as the @FieldMap.
        val map = mutableMapOf<String, String>()
        map.putAll(
            listOf(
                "requestCode" to "<REQUEST_CODE>",
                "requestHash" to generateRequestHash(now),
                "vtkt" to vtkt,
                "auid" to empNo,
                "outputType" to "2"
            )
        )
        return map
    }

    /**
     * リクエストハッシュ生成
     *
     * @param date
     * @return String
     */
    fun generateRequestHash(date: String): String {
        // toSha256 of a fixed prefix plus the yyyyMMddHHmm string, so the hash changes each
        // minute.
        return "<REQUEST_HASH_SALT>$date".toSha256()
    }

    /**
     * ユーザーエージェント取得
     *
     * @return String
     */
    fun getUserAgent(): String {
        // Yields "auPaySDK(android)_<concealment hash> 1.3.0 PaySdkExp/1", with single spaces
        // between the parts.
        var ua = "auPaySDK(android)"
        ua += "_"
        ua += ConcealmentComponent.getMd5HashingConcealment()
        ua += " "
        ua += "1.3.0"
        ua += " "
        ua += PAY_SDK_EXPANSION_VERSION
        return ua
    }

    /**
     * APIステータス取得
     *
     * @param response
     * @return String
     */
    fun <T> getApiStatus(response: Response<T>): String? {
        return response.headers()["X-API-Status"]
    }

    /**
     * レスポンスのHeaderにある日時を取得
     *
     * @param response
     * @return String
     */
    fun <T> getResponseDate(response: Response<T>): String {
        // A missing Date header is parsed as "", which throws; runCatching turns that and any
        // other failure into "".
        return runCatching {
            // Locale.US keeps English day and month names parseable on any device locale.
            val date = SimpleDateFormat("EEE',' dd MMM yyyy HH:mm:ss zzz", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("JST")
            }.parse(
                response.headers()["Date"] ?: ""
            )

            date?.time?.toDateFormatString("yyyyMMddHHmm") ?: ""
        }.getOrDefault("")
    }

    /**
     * 無効トークンが返却されたかチェック
     *
     * @param apiState
     * @return Boolean
     */
    fun isInvalidTokenSet(apiState: String?): Boolean {
        // Takes the characters at indices 2 and 3, so "AB12CD" gives "12"; a null status gives
        // null and so false.
        val targetStatus = apiState?.substring(2..3)
        Timber.d("isInvalidTokenSet apiState_$apiState targetStatus_$targetStatus")
        return targetStatus == SwallowStatusCode.INVALID_TOKEN_REASON_INVALID.code
    }

    /**
     * 通信が利用できないかチェック
     *
     * @param errorMessage
     * @return Boolean
     */
    fun isUnavailableConnect(errorMessage: String?): Boolean {
        return errorMessage == UNAVAILABLE_CONNECT
    }

    /**
     * True only for an exact match with INVALID_TOKEN_MESSAGE; null never matches.
     */
    fun shouldLogoutForApiStatus(errorMessage: String?): Boolean {
        return errorMessage == INVALID_TOKEN_MESSAGE
    }
}
