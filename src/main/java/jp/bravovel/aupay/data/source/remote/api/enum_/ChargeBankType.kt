/*
 * Charge bank types are zero-padded strings, so "1" never matches "01".
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * チャージ銀行種別
 */
enum class ChargeBankType (val type: String) {
    SEVEN("01"),   // セブン
    LAWSON("02")   // ローソン
}
