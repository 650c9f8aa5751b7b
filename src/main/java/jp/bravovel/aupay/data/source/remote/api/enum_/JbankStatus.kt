/*
 * Identity check statuses 1 to 4, with 70 and 90 matching CreditCardStatus RESPONSE_LIMIT and
 * ERROR.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * スピード本人確認ステータス
 */
enum class JbankStatus(val status: Int){

    IDENTITY_UNCONFIRMED(1),
    IDENTITY_APPLY(2),
    IDENTITY_CONFIRMED(3),
    ACCOUNT_TRANSFER_IMPOSSIBLE(4),
    RESPONSE_LIMIT(70),
    ERROR(90)

}
