/*
 * Holds a parsed info-inquiry response as nested data classes whose sections are nearly all
 * nullable, and turns it into an AuPayInfoInquiryModel through toModel. Data goes one way: toModel
 * reads each section and copies it into a matching model item, and most items become null when
 * their section is absent. A few flags are worked out on the nested classes, such as open-user,
 * prepaid-card state, SDK availability and coupon-set status, and private getters on the outer
 * class pass them on. Only toModel's argument comes from outside; everything else is read from the
 * response fields.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import android.text.TextUtils
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.source.remote.api.enum_.PrepaidCardType

/**
 * Only codeisyif is required, and createDate is non-null. The other sections are nullable, and
 * every section after userif defaults to null, so a response that lacks them still builds.
 */
data class AuPayInfoInquiryResponse(
    val createDate: String,
    val codeisyif: Codeisyif,
    val userif: Userif?,
    val auPayInfoif: AuPayInfoif? = null,
    val quicheif: Quicheif? = null,
    val campaignbannerif: Campaignbannerif? = null,
    val infoif: Infoif? = null,
    val monochromeif: Monochromeif? = null,
    val appcontrolif: Appcontrolif? = null,
    val sdkcontrolif: Sdkcontrolif? = null,
    val chargebuttonif: ChargeButtonif? = null,
    val creditif: CreditIf? = null,
    val pointif: PointIf? = null,
    val jbankif: JbankIf? = null,
    val couponUrl: CouponUrl? = null,
    val couponSetif: CouponSetIf? = null,
    val gachaBannerif: GachaBannerif? = null
) {

    /**
     * Delegates to the status block. The result and magiState go into MagiItem together.
     */
    private val isHttpResponseSuccess: Boolean
        get() = this.codeisyif.isHttpResponseOk()

    private val magiState: MagiState
        get() = this.codeisyif.magiState

    /**
     * Stays null when the userif section is missing, so callers can tell a missing user block from
     * a user that is not open.
     */
    private val isOpenUser: Boolean?
        get() = userif?.isOpenUser

    /**
     * Null when userif is missing; otherwise this is Userif's comparison against
     * PrepaidCardType.NOT_OWNED.
     */
    private val isPrepaidCardStatus: Boolean?
        get() = userif?.isPrepaidCardStatus

    /**
     * A missing sdkcontrolif section counts as unavailable, so the model always gets a non-null
     * Boolean.
     */
    private val isSdkAvailable: Boolean
        get() = sdkcontrolif?.isSdkAvailable ?: false

    /**
     * Builds the model field by field from this response; isManipulationResult is passed through
     * unchanged. Most optional sections become null in the model when absent. auPayItem is
     * different: it is always created, with each field null when auPayInfoif is missing.
     */
    fun toModel(isManipulationResult: Boolean): AuPayInfoInquiryModel = AuPayInfoInquiryModel(
        isManipulationResultSuccess = isManipulationResult,
        magiItem = MagiItem(
            isHttpResponseSuccess = isHttpResponseSuccess,
            magiState = magiState
        ),
        isOpenUser = isOpenUser,
        isPrepaidCardStatus = isPrepaidCardStatus,
        userItem = userif?.let { dto ->
            AuPayInfoInquiryModel.UserItem(
                userStatus = dto.userStatus,
                aliasAuId = dto.aliasAuId,
                prepaidCardStatus = dto.prepaidCardStatus,
                qrPrepaidCardStatus = dto.qrPrepaidCardStatus,
                openUser = dto.openUser,
                creditCardStatus = dto.creditCardStatus,
                creditCardContractStatus = dto.creditCardContractStatus,
                mvnoType = dto.mvnoType,
                displayBalance = dto.displayBalance,
                displayCashBalance = dto.displayCashBalance,
                wmMgNumber = dto.wmMgNumber,
                wmMg3Pin = dto.wmMg3Pin,
                userStatusCode = dto.userStatusCode,
                userType = dto.userType
            )
        },
        auPayItem = AuPayInfoInquiryModel.AuPayItem(
            displayFlg = auPayInfoif?.displayFlg,
            errMessage = auPayInfoif?.errMessage,
            fallbackUrl = auPayInfoif?.fallbackUrl,
            iconMessage = auPayInfoif?.iconMessage,
            schemaUrl = auPayInfoif?.schemaUrl,
            chargeViewInfo = auPayInfoif?.chargeViewInfo
        ),
        onetimeCodeItem = quicheif?.let { dto ->
            AuPayInfoInquiryModel.OnetimeCodeItem(
                onetmBarCd = dto.onetmBarCd,
                onetmQrCd = dto.onetmQrCd,
                paySerNo = dto.paySerNo,
                wafersCode = dto.wafersCode
            )
        },
        campaignBannerItem = campaignbannerif?.campaignbanner?.let { dto ->
            AuPayInfoInquiryModel.CampaignBannerItem(
                campaignBanners = dto.map {
                    // Copies the snake_case banner fields into the model's shorter id, url and img
                    // names. A present but empty banner list gives an item holding an empty list,
                    // not null.
                    AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner(
                        id = it.campaignbanner_id,
                        url = it.campaignbanner_out_url,
                        img = it.campaignbanner_img
                    )
                }
            )
        },
        info = infoif?.let {
            // Copies only info_id; isInfoAvailable is not carried into the model.
            AuPayInfoInquiryModel.Info(
                id = it.info_id
            )
        },
        blackListItem = monochromeif?.blacklist?.let { dto ->
            AuPayInfoInquiryModel.BlackListItem(
                blackList = dto.map {
                    // As with banners, the item is null only when monochromeif or its blacklist is
                    // null. An empty list stays empty.
                    AuPayInfoInquiryModel.BlackListItem.BlackList(
                        url = it.black_url
                    )
                }
            )
        },
        appControlInfo = appcontrolif?.text?.let {
            // Needs both appcontrolif and its text. Several snake_case fields are renamed here,
            // for example point_flow_restriction_text becomes
            // pointErrorTextDuringUnavailableConnect and qrcode_all_cache_enabled becomes
            // qrCodeCache. lower_limit_amount_imparting_point is parsed with toIntOrNull: "1000"
            // gives 1000, while "", "abc" or null give null.
            AuPayInfoInquiryModel.AppControlInfo(
                text = AuPayInfoInquiryModel.AppControlInfo.AppControlItem(
                    socketReconnectCount = it.socket_reconnect_count,
                    socketReconnectIntervalSecond = it.socket_reconnect_interval_second,
                    payMaxValue = it.paymaxvalue,
                    qrCodeCache = it.qrcode_all_cache_enabled,
                    lawson_explanation1_display = it.lawson_explanation1_display,
                    seven_explanation1_display = it.seven_explanation1_display,
                    charge_finished_url_list = it.charge_finished_url_list,
                    inAnnotation = it.inAnnotation,
                    outAnnotation = it.outAnnotation,
                    pointErrorTextDuringUnavailableConnect = it.point_flow_restriction_text,
                    url_list_for_control_cpm_pay = it.url_list_for_control_cpm_pay,
                    socketPingIntervalSecond = it.socket_ping_interval_second,
                    socketConnectTimeoutSecond = it.socket_connect_timeout_second,
                    point_redemption_note_display = it.point_redemption_note_display,
                    url_list_for_control_cpm_pay_phase2 = it.url_list_for_control_cpm_pay_phase2,
                    onetime_clear_disable_for_coupon = it.onetime_clear_disable_for_coupon,
                    url_list_for_open_by_app_webview = it.url_list_for_open_by_app_webview,
                    payment_error_display_id_list = it.payment_error_display_id_list,
                    disable_call_function_in_webview = it.disable_call_function_in_webview,
                    available_store_url = it.available_store_url,
                    dom_storage_enable_android = it.dom_storage_enable_android,
                    lower_limit_amount_imparting_point = it.lower_limit_amount_imparting_point?.toIntOrNull(),
                    specific_member_annotation = it.specific_member_annotation

                )
            )
        },
        isSdkAvailable = isSdkAvailable,
        chargeButtonItem = chargebuttonif?.let { dto ->
            AuPayInfoInquiryModel.ChargeButtonItem(
                buttonText = dto.buttonText,
                buttonColor = dto.buttonColor,
                url = dto.url,
                img = dto.img
            )
        },
        creditItem = creditif?.let { dto ->
            AuPayInfoInquiryModel.CreditItem(
                creditCardStatus = dto.creditCardStatus
            )
        },
        pointItem = pointif?.let { dto ->
            AuPayInfoInquiryModel.PointItem(
                convertedYenAmount = dto.convertedYenAmount,
                pointStatus = dto.pointStatus,
                useableCmnPoint = dto.useableCmnPoint,
                useableAuIdPoint = dto.useableAuIdPoint,
                useablePontaPoint = dto.useablePontaPoint,
                useablePointTotal = dto.useablePointTotal,
                toBeInvalidPointInfo = AuPayInfoInquiryModel.PointItem.ToBeInvalidPointInfo(
                    toBeInvalidCmnPoint = dto.toBeInvalidPointInfo?.toBeInvalidCmnPoint,
                    toBeInvalidAuIdPoint = dto.toBeInvalidPointInfo?.toBeInvalidAuIdPoint,
                    toBeInvalidPontaPoint = dto.toBeInvalidPointInfo?.toBeInvalidPontaPoint,
                    toBeInvalidPointTotal = dto.toBeInvalidPointInfo?.toBeInvalidPointTotal,
                    toBeInvalidDate = dto.toBeInvalidPointInfo?.toBeInvalidDate
                ),
                tempObtnPoint = dto.tempObtnPoint,
                pointUseable = dto.pointUseable,
                pontaLink = dto.pontaLink
            )
        },
        jbankItem = jbankif?.let { dto ->
            AuPayInfoInquiryModel.JbankItem(
                jbankStatus = dto.jbankStatus,
                accountNo = dto.accountNo,
                bankNo = dto.bankNo,
                branchNo = dto.branchNo,
                branchName = dto.branchName,
                kanjiName = dto.kanjiName,
                doubleByteKanaName = dto.doubleByteKanaName,
                bookBalance = dto.bookBalance,
                totalTDBal = dto.totalTDBal,
                totalSDBal = dto.totalSDBal,
                availableALLBalanceLcy = dto.availableALLBalanceLcy,
                totalALLTDBalLcy = dto.totalALLTDBalLcy,
                totalALLSDBalLcy = dto.totalALLSDBalLcy,
                totalAvailableBalanceLcy = dto.totalAvailableBalanceLcy
            )
        },
        couponSetItem = couponUrl?.let { dto ->
            AuPayInfoInquiryModel.CouponSetItem(
                couponListUrl = dto.couponListUrl,
                myCouponUrl = dto.myCouponUrl,
                couponDetailUrl = dto.couponDetailUrl,
                logicalCid = couponSetif?.logicalCid,
                totalSetCouponsCount = couponSetif?.totalSetCouponsCount,
                coupons = couponSetif?.coupons?.map { coupon ->
                    AuPayInfoInquiryModel.CouponSetItem.Coupon(
                        cid = coupon.cid,
                        cname = coupon.cname,
                        logo = coupon.logo,
                        lowerLimit = coupon.lowerLimit
                    )
                },
                couponSetStatus = couponSetif?.couponSetStatus
            )

        },
        gachaBannerItem = gachaBannerif?.gacha?.let { dto ->
            AuPayInfoInquiryModel.GachaBannerItem(
                textColor = dto.textColor,
                bgColor = dto.bgColor,
                borderColor = dto.borderColor,
                title = dto.title,
                text = dto.text,
                ticketCount = dto.ticketCount,
                img = dto.img,
                url = dto.url
            )
        }
    )

    /**
     * The SDK control section, carrying a numeric availability code.
     */
    data class Sdkcontrolif(
        val sdkAvailability: Int?
    ) {
        // True only for the exact value 1. For example, 0, 2 and null all give false.
        val isSdkAvailable: Boolean
            get() = this.sdkAvailability == 1
    }

    /**
     * Wraps the optional banner list. Every banner field is nullable and is copied as is.
     */
    data class Campaignbannerif(
        val campaignbanner: List<Campaignbanner>?
    ) {
        data class Campaignbanner(
            val campaignbanner_id: String?,
            val campaignbanner_out_url: String?,
            val campaignbanner_img: String?
        )
    }

    /**
     * info_id is non-null here, yet it may be an empty string.
     */
    data class Infoif(
        val info_id: String
    ) {
        /**
         * TextUtils.isEmpty is false for a non-empty id, so "abc" gives true and "" gives false.
         */
        val isInfoAvailable: Boolean
            get() = !TextUtils.isEmpty(info_id)
    }

    /**
     * The user section. The status strings are kept raw and checked by the two derived flags
     * below; httpResCd and resultCd are not copied into the model's UserItem.
     */
    data class Userif(
        val userStatus: String?,
        val httpResCd: Int?,
        val resultCd: String?,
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
        val userType: String?
    ) {
        /**
         * An exact, case-sensitive match on "OPEN_USER". Null or any other text gives false.
         */
        val isOpenUser: Boolean
            get() = this.openUser == "OPEN_USER"

        /**
         * True when prepaidCardStatus equals the NOT_OWNED state string. A null status gives false
         * unless that state string is itself null.
         */
        val isPrepaidCardStatus: Boolean
            get() = prepaidCardStatus == PrepaidCardType.NOT_OWNED.state
    }

    /**
     * Charge button display data, copied one-to-one into ChargeButtonItem.
     */
    data class ChargeButtonif(
        val buttonText: String?,
        val buttonColor: String?,
        val url: String?,
        val img: String?
    )

    /**
     * Bank account details and balances, all kept as strings. Every field except httpResCd and
     * resultCd is mapped into JbankItem.
     */
    data class JbankIf(
        val httpResCd: Int?,
        val resultCd: String?,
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
        val totalAvailableBalanceLcy: String?
    )

    /**
     * One-time code data. toModel copies the two code strings, paySerNo and wafersCode, and leaves
     * out the response codes.
     */
    data class Quicheif(
        val httpResCd: Int?,
        val resultCd: String?,
        val onetmBarCd: String?,
        val onetmQrCd: String?,
        val paySerNo: String?,
        val wafersCode: String?
    )

    /**
     * Point balances as strings. toBeInvalidPointInfo defaults to null, and toModel then still
     * builds a ToBeInvalidPointInfo, with all its fields set to null.
     */
    data class PointIf(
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
        /**
         * Amounts and the date for points that will become invalid, mapped field by field.
         */
        data class ToBeInvalidPointInfo(
            val toBeInvalidCmnPoint: String?,
            val toBeInvalidAuIdPoint: String?,
            val toBeInvalidPontaPoint: String?,
            val toBeInvalidPointTotal: String?,
            val toBeInvalidDate: String?
        )
    }

    /**
     * Carries only the credit card status, which is copied into CreditItem.
     */
    data class CreditIf(
        val creditCardStatus: String?
    )

    /**
     * The item is null when gacha is null, even if the outer section is present.
     */
    data class GachaBannerif(
        val gacha: Gacha?
    ) {
        data class Gacha(
            val textColor: String?,
            val bgColor: String?,
            val borderColor: String?,
            val title: String?,
            val text: String?,
            val ticketCount: String?,
            val img: String?,
            val url: String?
        )
    }

    /**
     * Coupon page URLs. toModel builds CouponSetItem only when this section exists; couponSetif
     * alone does not produce one.
     */
    data class CouponUrl(
        val couponListUrl: String?,
        val myCouponUrl: String?,
        val couponDetailUrl: String?
    )

    /**
     * The coupon-set section. Its httpResCd is a String, so the checks below compare it as text.
     */
    data class CouponSetIf(
        val httpResCd: String?,
        val resultCd: String?,
        val logicalCid: String?,
        val totalSetCouponsCount: String?,
        val coupons: List<Coupon>?
    ) {
        companion object {
            /**
             * The status text that marks maintenance; it is compared with httpResCd as a string.
             */
            private var HTTP_STATUS_MAINTENANCE = "503"
            /**
             * Failure states of the coupon set. Success is shown by null rather than by a value.
             */
            enum class CouponSetStatus {
                NO_COUPON,
                ERROR_COMMON,
                ERROR_MAINTENANCE,
                ;
            }
        }

        /**
         * Coupon fields are non-null and are copied directly into the model's Coupon.
         */
        data class Coupon(
            val cid: String,
            val cname: String,
            val logo: String,
            val lowerLimit: String
        )

        /**
         * Known result codes. Any code other than these two is handled as an error by
         * couponSetStatus.
         */
        enum class ResultCodeType(val code: String) {
            SUCCESS("00000"),
            NO_COUPON("35004"),
            ;
            //これ以外エラー
        }

        /**
         * Turns the OK status code into a string so it can be compared with the String httpResCd.
         */
        private val isHttpResponseOk
            get() = httpResCd == HttpStatusCode.OK.code.toString()

        private val isMaintenance
            get() = httpResCd == HTTP_STATUS_MAINTENANCE

        /**
         * NO_COUPON counts only on an OK response. The same result code on any other status does
         * not match.
         */
        private val isNoCoupon
            get() = isHttpResponseOk && resultCd == ResultCodeType.NO_COUPON.code

        private val isResultCodeSuccess
            get() = resultCd == ResultCodeType.SUCCESS.code

        /**
         * Checks run in order, and the first match wins. Example: OK response, resultCd "35004"
         * and coupons null gives NO_COUPON, because that test comes before the empty-list check.
         * Another: OK response, "00000", logicalCid "" gives ERROR_COMMON. A third: OK response,
         * "00000", a non-empty logicalCid and at least one coupon gives null.
         */
        val couponSetStatus: CouponSetStatus?
            get() {
                return when {
                    // Comes first so that an empty coupon set with the no-coupon code is not
                    // reported as a common error.
                    isNoCoupon -> {
                        CouponSetStatus.NO_COUPON
                    }
                    // Comes before the general error test, so a status equal to
                    // HTTP_STATUS_MAINTENANCE is reported as maintenance.
                    isMaintenance -> {
                        CouponSetStatus.ERROR_MAINTENANCE
                    }
                    // Any failed check makes this a common error: a non-OK status, a result other
                    // than success, a missing or empty logicalCid, or a null or empty coupon list.
                    !isHttpResponseOk || !isResultCodeSuccess || logicalCid.isNullOrEmpty() || coupons.isNullOrEmpty() -> {
                        CouponSetStatus.ERROR_COMMON
                    }
                    else -> null
                }
            }
    }

    /**
     * The blacklist section. Each entry carries one URL, copied into the model's BlackList.
     */
    data class Monochromeif(
        val blacklist: List<BlackList>?
    ) {
        data class BlackList(
            val black_url: String?
        )
    }


    /**
     * App control settings sit under text. When text is null, appControlInfo is null.
     */
    data class Appcontrolif(
        val text: AppControlItem?
    ) {
        /**
         * Server-driven app settings such as socket retry counts and intervals, URL lists and
         * display flags, mostly as raw strings. socket_ping_interval_second is a var, so it can be
         * changed after parsing.
         */
        data class AppControlItem(
            val payTermsCode: String?,
            val prepaidTermsCode: String?,
            val socket_reconnect_count: Int?,
            val socket_reconnect_interval_second: Long?,
            val paymaxvalue: Int?,
            val qrcode_all_cache_enabled: String?,
            val lawson_explanation1_display: String?,
            val seven_explanation1_display: String?,
            val charge_finished_url_list: String?,
            val inAnnotation: String?,
            val outAnnotation: String?,
            val point_flow_restriction_text: String?,
            val url_list_for_control_cpm_pay: String?,
            var socket_ping_interval_second: Long?,
            val socket_connect_timeout_second: Long?,
            val point_redemption_note_display: String?,
            val url_list_for_control_cpm_pay_phase2: String?,
            val onetime_clear_disable_for_coupon: String?,
            val url_list_for_open_by_app_webview: String?,
            val payment_error_display_id_list: String?,
            val disable_call_function_in_webview: String?,
            val available_store_url: String?,
            val dom_storage_enable_android: String?,
            val lower_limit_amount_imparting_point: String?,
            val specific_member_annotation: String?
        )
    }

    /**
     * Display settings for the payment entry. toModel always copies them into AuPayItem, and every
     * field is null if this section is missing.
     */
    data class AuPayInfoif(
        val displayFlg: String?,
        val errMessage: String?,
        val fallbackUrl: String?,
        val iconMessage: String?,
        val schemaUrl: String?,
        val chargeViewInfo: String?,
    )
}
