/*
 * Only UQ line type "1" is named; other values have no constant.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * MVNO種別
 */
enum class MvnoType (val type: String) {
    UQ_USER("1")     // UQ回線
}
