/*
 * Holds a market response that succeeds only when the HTTP status is OK and the result code is
 * "0", with the contract details carried alongside.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import com.squareup.moshi.Json
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode

data class Aumarketif(
    val httpResCd: Int,
    val resultCd: String?,
    @Json(name = "bu_contract") val buContract: BuContract?
) {
    private fun isHttpResponseOk(): Boolean {
        return httpResCd == HttpStatusCode.OK.code
    }

    private fun isResultCdSuccess(): Boolean {
        // A null result code never counts as success.
        return resultCd == "0"
    }

    fun isResultsSuccess(): Boolean {
        return isHttpResponseOk() && isResultCdSuccess()
    }
}
