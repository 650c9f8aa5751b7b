/*
 * Only usable value "1" is named; any other string has no constant.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * APIコール時のポイント利用可否判定
 */
enum class PointUseAbleType (val type: String) {
    POINT_USE_ABLE("1")     // 利用可
}
