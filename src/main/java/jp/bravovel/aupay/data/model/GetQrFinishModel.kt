/*
 * Holds the optional sections of a QR payment finish response and works out whether the
 * point-granting area counts as excluded. The private checks read these nullable sections,
 * treating missing values as zero or false, and the public isExcludedImpartingPoint combines them.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.enum_.AumarketBuContractFlg
import jp.bravovel.aupay.data.source.remote.api.enum_.BiscuitLoyaltyPgmTkyKbn
import jp.bravovel.aupay.data.source.remote.api.response.Aumarketif
import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse

data class GetQrFinishModel(
    val magiItem: MagiItem,
    val biscuitif: GetQrFinishResponse.Biscuitif? = null,
    val gachaif: GetQrFinishResponse.Gachaif? = null,
    val aumarketif: Aumarketif? = null,
    val impartingpointif: GetQrFinishResponse.Impartingpointif? = null,
    val santaroPointBannerIf: GetQrFinishResponse.SantaroPointBannerIf? = null,
    val campaignInfoIf: GetQrFinishResponse.CampaignInfoIf? = null,
    val  pointExclusionIf: GetQrFinishResponse.PointExclusionIf? = null,
    val jichitaiCampaignInfoIf: GetQrFinishResponse.JichitaiCampaignInfoIf? = null,
    val logoif: GetQrFinishResponse.LogoIf? = null,
    val animationif: GetQrFinishResponse.AnimationIf? = null

) {
    private fun hasImpartingSantaroPoint(): Boolean {
        // Loyalty program applicants without Smart Premium get no Santaro points
        if (aumarketif?.buContract?.buFlg != AumarketBuContractFlg.SMART_PREMIUM.code &&
            biscuitif?.loyaltyPgmInfAttrib?.loyaltyPgmTkyKbn == BiscuitLoyaltyPgmTkyKbn.APPLY.kbn
        ) return false
        return (impartingpointif?.impartingSantaroPoint ?: 0) != 0
    }

    private fun hasImpartingStarPoint(): Boolean {
        // Star points count only for loyalty program applicants, the same group whose Santaro
        // points are dropped above when there is no Smart Premium contract.
        return biscuitif?.loyaltyPgmInfAttrib?.loyaltyPgmTkyKbn == BiscuitLoyaltyPgmTkyKbn.APPLY.kbn &&
            (impartingpointif?.impartingStarPoint ?: 0) != 0
    }

    private fun hasJichitaiCampaign(): Boolean {
        return jichitaiCampaignInfoIf?.jichitaiCampaignDetail?.any { it.canDisplay() } ?: false
    }

    /**
     * Sums base points, merchant points and, only under a Smart Premium contract, Smart Premium
     * points; for example, base 10, Smart Premium 5 and merchant 0 give 15 with that contract and
     * 10 without it. A missing impartingpointif gives 0, so false.
     */
    private fun hasImpartingTotalPoint(): Boolean {
        return (impartingpointif?.let {
            var totalPoint = it.impartingBasePoint?: 0
            if (aumarketif?.buContract?.buFlg == AumarketBuContractFlg.SMART_PREMIUM.code) {
                val smaPrePoint = it.impartingSmaPrePoint ?: 0
                totalPoint += smaPrePoint
            }
            val merchantPoint = it.impartingMerchantPoint?: 0
            totalPoint += merchantPoint
            totalPoint
        } ?: 0) != 0
    }

    private fun hasSantaroCampaign(): Boolean {
        // A null or empty banner list rules the campaign out, whatever the points are.
        return !santaroPointBannerIf?.santaroPointBanner.isNullOrEmpty() && (hasImpartingSantaroPoint() || hasImpartingStarPoint())
    }

    fun isExcludedImpartingPoint(): Boolean {
        // True only when no exclusion section is present and there is no nonzero total, no Santaro
        // campaign and no displayable local campaign.
        return pointExclusionIf == null &&
                !hasImpartingTotalPoint() && !hasSantaroCampaign() && !hasJichitaiCampaign()
    }
}
