/*
 * Declaration order differs from numeric status order, so compare status, not ordinal.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * アプリ内クレジットカード連携ステータス
 */
enum class CreditCardContractStatus(val status: Int) {

    ENTRY_ACCEPT(0),
    APPLY(2),
    VALID(4),
    ENTRY_CANCEL(3),
    CANCEL(9),
    ERROR(90),
    OTHER(99)

}
