package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * Payment category flg (auマーケット) in response of Check Payment Method And Rate Flg
 */
enum class AumarketBuContractFlg(val code: String) {

    SMART_PASS("1"),
    SMART_PREMIUM("2"),
    /**
     * Codes jump from 2 to 9 and 99, so they are not contiguous.
     */
    NO_MEMBER("9"),
    WITH_DRAWAL("99")

}
