package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * Payment category flg (auPAY) in response of Check Payment Method And Rate Flg
 */
enum class QrBuContractBuFlg(val state: String) {

    SMAPSU("1"),
    SMAPRE("2"),
    NO_MEMBER("9"),
    WITH_DRAWAL("99");

    companion object {
        /**
         * Exact match on state; empty or unlisted strings return false, e.g. "99" is true, "0"
         * false.
         */
        fun contains(state: String): Boolean {
            for (flg in values()) {
                if (flg.state == state) {
                    return true
                }
            }
            return false
        }
    }
}
