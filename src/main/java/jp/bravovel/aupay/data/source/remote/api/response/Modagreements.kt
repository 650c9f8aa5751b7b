package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode

/**
 * Carries only the HTTP status; checks use exact equality, so other statuses fail both.
 */
data class Modagreements(
        val httpResCd: Int // HTTP response status code.
        ) {

    /**
     * Checks the HTTP response is Created
     */
    fun isHttpResponseCreated() =
            httpResCd == HttpStatusCode.CREATED.code

    /**
     * Checks the HTTP response is OK
     */
    fun isHttpResponseOk() =
            httpResCd == HttpStatusCode.OK.code
}
