/*
 * Coupon lookup result codes are five-digit strings; only two are named.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * クーポン情報取得結果コード
 */
enum class CouponInfoResultCode(val code: String) {

    SUCCESS("00000"),
    NO_COUPON("35004")

}
