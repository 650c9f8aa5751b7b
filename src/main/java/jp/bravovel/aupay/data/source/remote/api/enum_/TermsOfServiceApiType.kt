/*
 * Names three single-character status strings, "0" to "2", one per entry.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class TermsOfServiceApiType(val status: String) {
    AU_PAY_TOP_SCREEN_INQUIRY("0"),
    QR_USE_START("1"),
    MODE_AGREEMENTS("2"),
}
