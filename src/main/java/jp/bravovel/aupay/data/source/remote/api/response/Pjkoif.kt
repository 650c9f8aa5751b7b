package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode

/**
 * Without a result code the default fails isResultCodeSuccess; the HTTP and result checks are
 * independent.
 */
data class Pjkoif(
        val httpResCd: Int, // HTTP response status code.
        val resultCd: String = "" // API result status code.
) {
    /**
     * Checks the HTTP response is OK
     */
    fun isHttpResponseOk() =
        httpResCd == HttpStatusCode.OK.code

    /**
     * Checks resultCd is "0".
     */
    fun isResultCodeSuccess() =
        resultCd == "0"
}
