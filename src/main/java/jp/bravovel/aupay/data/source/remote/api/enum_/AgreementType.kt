package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * 同意状態
 */
enum class AgreementType(val status: String) {
    /**
     * Codes are strings, so "0" and the number 0 are not interchangeable.
     */
    REFUSED("0"), // 非同意
    ACCEPTED("1"), // 同意済み
    UNSELECTED("2") //非選択
}
