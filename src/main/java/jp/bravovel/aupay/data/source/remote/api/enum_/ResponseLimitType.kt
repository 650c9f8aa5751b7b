/*
 * Pairs a single response limit constant with its integer status code.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class ResponseLimitType(val status: Int) {
    RESPONSE_LIMIT(70)
}
