/*
 * Names the result codes the remote API returns, each holding its raw string.
 */
package jp.bravovel.aupay.data.source.remote.api.response

enum class AWTResultCode(val code: String) {
    SUCCESS("10"),
    PARAMETER_ERROR("P1"),
    EXISTENCE_ERROR("P2"),
    PROCESSED_ERROR("P3"),
    ERROR_RETRIEVABLE("E1"),
    ERROR_NO_RETRY("E2")
}
