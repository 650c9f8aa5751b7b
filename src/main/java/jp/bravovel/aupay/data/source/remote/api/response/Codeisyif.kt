package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiResultCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

/**
 * HTTP status and result code of an API response.
 */
data class Codeisyif(
    val httpResCd: Int,
    val resultCd: String?
) {
    /**
     * Only the HTTP status is checked here; resultCd is judged separately by magiState.
     */
    fun isHttpResponseOk(): Boolean {
        return httpResCd == HttpStatusCode.OK.code
    }

    /**
     * Maps the result code to a state; any code other than success or
     * authorization error leads to a forced logout.
     */
    val magiState: MagiState
        get() = if (resultCd == MagiResultCode.SUCCESS.code) {
            MagiState.SUCCESS
        } else if (resultCd == MagiResultCode.AUTHORIZATION_ERROR.code) {
            // An authorization error asks for a token refresh rather than a logout.
            MagiState.NEED_REFRESH_TOKEN
        } else {
            MagiState.NEED_FORCE_LOGOUT
        }
}
