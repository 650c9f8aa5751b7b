package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * All status of prepaid card
 */

enum class PrepaidCardType(val state: String) {

    NOT_OWNED("0"), // 未所持
    CARD_APPLY("1"), // カード発行申込中
    LOCKING_USAGE("2"), // 利用一時停止
    FIRST_LOCKING_USAGE("3"), // 利用一時停止(初回)
    USED("4"), // 利用中
    UNDER_PAYMENT_USAGE_RESTRICTION("5"), // 未払い利用制限
    /**
     * From "70" up the codes mark limits, corporate users or errors, not card states.
     */
    DURING_FLOW_RESTRICTION("70"), // 電文制限中
    CORPORATE_USERS("80"), // 法人名義
    NOT_DISPLAYABLE("90") // 表示不可(エラー)

}
