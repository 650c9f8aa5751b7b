package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * CreditCardStatus
 */
enum class CreditCardStatus(val status: Int) {

    NO_HOLD(0),                 // 未所持
    NO_HOLD_NEGATIVE(1),        // 未所持(ネガ)
    APPLY(2),                   // (クレカ)申込中
    IN_USE(3),                  // (クレカ)利用中
    CS_INQUIRY(4),              // au ID クレカ照会(クレカ)CS照会中
    AU_ID_CANCELLATION(5),      // au ID 連携解除(クレカ)
    /**
     * From 60 up the codes are not contiguous, so ordinal matches status only for 0 to 5.
     */
    NOT_APPLY(60),              // (クレカ)申込不可
    RESPONSE_LIMIT(70),         // 電文制限
    CORPORATE_USER(80),         // 法人名義
    ERROR(90)                   // エラー
}
