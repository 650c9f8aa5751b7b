/*
 * Municipal campaign categories are string codes "0" to "2", not integers.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * 自治体キャンペーン区分
 */
enum class JichitaiCampaignCategory(val category: String) {
    BALANCE("0"),   // 残高還元
    POINT("1"),     // ポイント還元
    LOTTERY("2")    // 抽選
}
