/*
 * Holds one agreement entry from the response, with every field, including flags and dates, kept
 * as a raw string.
 */
package jp.bravovel.aupay.data.source.remote.api.response

data class Agreement(
    val kiyakuCode: String,
    val kiyakuName: String,
    val kiyakuLatestNumCode: String,
    val kiyakuLatestNumName: String,
    val optOutKahiFlag: String,
    val agreementStartDate: String,
    val agreementChannelName: String,
    val validAgreementFlag: String
)
