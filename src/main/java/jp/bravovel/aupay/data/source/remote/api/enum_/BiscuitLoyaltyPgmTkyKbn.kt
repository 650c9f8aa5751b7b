package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * Loyalty program application category
 */
enum class BiscuitLoyaltyPgmTkyKbn(val kbn: String) {

    /**
     * Categories start at "1"; "0" and other codes have no constant.
     */
    APPLYING("1"),
    APPLY("2"),
    NOT_APPLY("3")

}
