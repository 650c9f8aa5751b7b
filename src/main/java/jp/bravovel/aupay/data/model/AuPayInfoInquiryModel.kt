/*
 * Holds the outcome of an info inquiry as a tree of immutable data classes: a required success
 * flag plus optional sections for the user, payment links, one-time codes, banners, coupons,
 * points, bank account and app control settings. Callers must handle absent sections, because
 * every section is nullable and defaults to null. Most values arrive as raw strings, so callers
 * compare or parse them themselves. Only two nested classes carry logic: OnetimeCodeItem checks
 * code lengths and GachaBannerItem parses its ticket count.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse

/**
 * Only isManipulationResultSuccess must be passed. isOpenUser and isPrepaidCardStatus are nullable
 * but default to false, so an omitted value reads false, while an explicit null still reaches
 * callers as null.
 */
data class AuPayInfoInquiryModel(
    val isManipulationResultSuccess: Boolean,
    val magiItem: MagiItem? = null,
    val isOpenUser: Boolean? = false,
    val isPrepaidCardStatus: Boolean? = false,
    val userItem: UserItem? = null,
    val auPayItem: AuPayItem? = null,
    val onetimeCodeItem: OnetimeCodeItem? = null,
    val campaignBannerItem: CampaignBannerItem? = null,
    val info: Info? = null,
    val blackListItem: BlackListItem? = null,
    val appControlInfo: AppControlInfo? = null,
    val isSdkAvailable: Boolean = false,
    val chargeButtonItem: ChargeButtonItem? = null,
    val creditItem: CreditItem? = null,
    val pointItem: PointItem? = null,
    val jbankItem: JbankItem? = null,
    val couponSetItem: CouponSetItem? = null,
    val gachaBannerItem: GachaBannerItem? = null,
) {
    /**
     * Statuses and flags here are Strings, not enums or Booleans, so checks compare against raw
     * text; only qrPrepaidCardStatus and the two balances are numeric.
     */
    data class UserItem(
        val userStatus: String?,
        val aliasAuId: String?,
        val prepaidCardStatus: String?,
        val qrPrepaidCardStatus: Int?,
        val openUser: String?,
        val creditCardStatus: String?,
        val creditCardContractStatus: String?,
        val mvnoType: String?,
        val displayBalance: Long?,
        val displayCashBalance: Long?,
        val wmMgNumber: String?,
        val wmMg3Pin: String?,
        val userStatusCode: String?,
        val userType: String?,
    )

    data class AuPayItem(
        val displayFlg: String?,
        val errMessage: String?,
        val fallbackUrl: String?,
        val iconMessage: String?,
        val schemaUrl: String?,
        val chargeViewInfo: String?,
    )

    data class OnetimeCodeItem(
        val onetmBarCd: String?,
        val onetmQrCd: String?,
        val paySerNo: String?,
        val wafersCode: String?,
    ) {
        /**
         * Both lengths must match exactly. A null code gives a null length, which never equals an
         * Int, so the result is false. Example: a 19-character barcode with a 37-character QR code
         * also returns false.
         */
        fun hasCorrectNumberOfOneTimeCodeDigit(): Boolean {
            return onetmBarCd?.length == CORRECT_ONE_TIME_BARCODE_LENGTH &&
                    onetmQrCd?.length == CORRECT_ONE_TIME_QRCODE_LENGTH
        }

        companion object {
            /**
             * String length counts UTF-16 characters and does not check that they are digits, so
             * any 19-character barcode string passes.
             */
            private const val CORRECT_ONE_TIME_BARCODE_LENGTH = 19
            private const val CORRECT_ONE_TIME_QRCODE_LENGTH = 38
        }
    }

    data class CampaignBannerItem(
        val campaignBanners: List<CampaignBanner>?
    ) {
        data class CampaignBanner(
            val id: String?,
            val url: String?,
            val img: String?,
        )
    }

    data class Info(
        val id: String
    )

    data class BlackListItem(
        val blackList: List<BlackList>?
    ) {
        data class BlackList(
            val url: String?
        )
    }

    data class AppControlInfo(
        val text: AppControlItem?
    ) {
        /**
         * Counts, intervals and limits are typed numbers, but list-like settings such as the URL
         * lists are held as single String values with no parsing here.
         */
        data class AppControlItem(
            val socketReconnectCount: Int?,
            val socketReconnectIntervalSecond: Long?,
            val payMaxValue: Int?,
            val qrCodeCache: String?,
            val lawson_explanation1_display: String?,
            val seven_explanation1_display: String?,
            val charge_finished_url_list: String?,
            val inAnnotation: String?,
            val outAnnotation: String?,
            val pointErrorTextDuringUnavailableConnect: String?,
            val url_list_for_control_cpm_pay: String?,
            val socketPingIntervalSecond: Long?,
            val socketConnectTimeoutSecond: Long?,
            val point_redemption_note_display: String?,
            val url_list_for_control_cpm_pay_phase2: String?,
            val onetime_clear_disable_for_coupon: String?,
            val url_list_for_open_by_app_webview: String?,
            val payment_error_display_id_list: String?,
            val disable_call_function_in_webview: String?,
            val available_store_url: String?,
            val dom_storage_enable_android: String?,
            val lower_limit_amount_imparting_point: Int?,
            val specific_member_annotation: String?,
        )
    }

    data class ChargeButtonItem(
        val buttonText: String?,
        val buttonColor: String?,
        val url: String?,
        val img: String?,
    )

    /**
     * couponSetStatus uses the status type nested in the response class, so this model depends on
     * that response type. totalSetCouponsCount stays a String.
     */
    data class CouponSetItem(
        val couponListUrl: String?,
        val myCouponUrl: String?,
        val couponDetailUrl: String?,
        val logicalCid: String?,
        val totalSetCouponsCount: String?,
        val coupons: List<Coupon>?,
        val couponSetStatus: AuPayInfoInquiryResponse.CouponSetIf.Companion.CouponSetStatus?
    ) {
        /**
         * Every field defaults to null, so a Coupon can be built with any subset of values;
         * lowerLimit is text, not a number.
         */
        data class Coupon(
            val cid: String? = null,
            val cname: String? = null,
            val logo: String? = null,
            val lowerLimit: String? = null,
        )
    }

    data class CreditItem(
        val creditCardStatus: String?
    )

    /**
     * Point balances and the yen amount are Strings, and toBeInvalidPointInfo is the only field
     * with a default, null, for when no expiring-point data exists.
     */
    data class PointItem(
        val convertedYenAmount: String?,
        val pointStatus: String?,
        val useableCmnPoint: String?,
        val useableAuIdPoint: String?,
        val useablePontaPoint: String?,
        val useablePointTotal: String?,
        val toBeInvalidPointInfo: ToBeInvalidPointInfo? = null,
        val tempObtnPoint: String?,
        val pointUseable: String?,
        val pontaLink: String?,
    ) {
        data class ToBeInvalidPointInfo(
            val toBeInvalidCmnPoint: String?,
            val toBeInvalidAuIdPoint: String?,
            val toBeInvalidPontaPoint: String?,
            val toBeInvalidPointTotal: String?,
            val toBeInvalidDate: String?,
        )
    }

    data class JbankItem(
        val jbankStatus: String?,
        val accountNo: String?,
        val bankNo: String?,
        val branchNo: String?,
        val branchName: String?,
        val kanjiName: String?,
        val doubleByteKanaName: String?,
        val bookBalance: String?,
        val totalTDBal: String?,
        val totalSDBal: String?,
        val availableALLBalanceLcy: String?,
        val totalALLTDBalLcy: String?,
        val totalALLSDBalLcy: String?,
        val totalAvailableBalanceLcy: String?,
    )

    data class GachaBannerItem(
        val textColor: String?,
        val bgColor: String?,
        val borderColor: String?,
        val title: String?,
        val text: String?,
        val ticketCount: String?,
        val img: String?,
        val url: String?
    ) {
        /**
         * A null, blank or non-numeric count, or one too large for an Int, becomes 0 and gives
         * false. Examples: "3" gives true, while "0", "-1" and " 2" (toIntOrNull rejects the
         * space) give false.
         */
        fun hasTicket(): Boolean = (ticketCount?.toIntOrNull() ?: 0) >= 1
    }
}
