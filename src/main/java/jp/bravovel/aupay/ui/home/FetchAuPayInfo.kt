/*
 * Refreshes the au PAY home screen from a single info inquiry, as a suspend extension on
 * AuPayViewModel. It first passes gates for auto charge, token validity and connectivity, then
 * runs the inquiry on the IO dispatcher. Failure checks on the manipulation result, magiItem and
 * auPayItem come next, and each can end the refresh before most UI events fire. Sections of the
 * response are saved only when their RequestDefinition flag is set. The isError flag, loadingEvent
 * and RetryHelper are shared state that several exits update in different ways.
 */
package jp.bravovel.aupay.ui.home

import android.content.Context
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.MvnoType
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.extension.isPositiveNumber
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.NetworkHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuPayViewModel.fetchAuPayInfo(
    forceUpdateFlg: Boolean,
    definition: AuPayFragment.RequestDefinition,
    context: Context?,
) {
    Timber.d("fetch forceUpdateFlg_$forceUpdateFlg getUserFlg_${definition.getUserFlg} getCampaignFlg_${definition.getCampaignFlg} getStaticFlg_${definition.getStaticFlg} getQrCodeFlg_${definition.getQrCodeFlg} getAppControlFlg_${definition.getAppControlFlg} secHash_${definition.secHash} getPointFlg_${definition.getPointFlg} getCreditFlg_${definition.getCreditFlg} getJbankFlg_${definition.getJbankFlg} toyotaId_${definition.toyotaId} getPaySdkLogicalCouponFlg_${definition.getPaySdkLogicalCouponFlg}getGachaBannerFlg_${definition.getGachaBannerFlg}")
    // Cleared first so an earlier failure does not carry over; within this function it is set to
    // true only on the auPayItem failure path.
    isError.set(false)

    // In this function loadingEvent is set back to false only on the auPayItem failure path and on
    // the final success path.
    loadingEvent.call(true)
    if (HomeComponent().loadShouldCheckAutoCharge()) {
        Timber.d("need autoChargeUseInquiry")
        // A false result from the auto charge check stops the refresh before the token, network or
        // inquiry steps run.
        if (!shouldForwardNextForAutoChargeResult()) {
            return
        }
    }
    if (MagiHelper.isInvalidToken()) {
        isNeedForceLogoutEvent.call(true)
        return
    }
    // A null context skips the connectivity check, so the inquiry is still attempted.
    if (context != null && !NetworkHelper.isConnected(context)) {
        onBindCommonError()
        return
    }
    // Cleared before the inquiry, so after any failure the list stays empty. It is written again
    // only when getAppControlFlg is set and appControlInfo text is present.
    AuPayInfoInquiryComponent().clearChargeFinishedUrlList()
    // Any exception thrown by inquireAuPayInfo lands in getOrElse. Only the inquiry runs on
    // Dispatchers.IO, and the rest continues on the caller's context.
    val model = runCatching {
        withContext(Dispatchers.IO) {
            inquireAuPayInfo(
                this@fetchAuPayInfo,
                forceUpdateFlg,
                definition
            )
        }
    }.getOrElse {
        // The exception's localizedMessage decides between forced logout and a common error. The
        // logout branch does not reset the retry state.
        if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage))
            isNeedForceLogoutEvent.call(true)
        else {
            Timber.d("onFailure $it")
            onBindCommonError(ApiHelper.isUnavailableConnect(it.localizedMessage))
            RetryHelper.resetRetry()
        }
        return
    }
    Timber.d(model.toString())
    // A failed manipulation result clears payment info and reports false before any part of the
    // response is saved.
    if (!model.isManipulationResultSuccess) {
        HomeComponent().clearPaymentInfo()
        isSuccessManipulationResultEvent.call(false)
        RetryHelper.resetRetry()
        return
    }

    // Checked only when magiItem is present. Validation errors go to a listener bound to this view
    // model, and payment info is then cleared.
    model.magiItem?.run {
        if (!isHttpResponseSuccess) {
            onBindCommonError()
            RetryHelper.resetRetry()
            return
        }
        if (!MagiHelper.validateErrorFromMagiItemResponse(
                magiItem = this,
                listener = AuPayViewModelMagiErrorListener(this@fetchAuPayInfo)
            )
        ) {
            HomeComponent().clearPaymentInfo()
            return
        }
    }

    // Notification id and blacklist are stored only when static data was requested and the
    // matching item exists.
    if (definition.getStaticFlg) {
        model.info?.run {
            NotificationInfoComponent().setNotificationId(id)
        }

        model.blackListItem?.run {
            AuPayInfoInquiryComponent().saveBlacklist(BlackListHelper.toJsonBlackList(this))
        }
    }

    if (definition.getAppControlFlg) {
        model.appControlInfo?.text?.let {
            // Each value falls back to a default when absent. For example, a null reconnect
            // interval becomes 3 and is stored as 3000, while 5 is stored as 5000.
            AuPayInfoInquiryComponent().saveSocketReconnectCount(
                it.socketReconnectCount ?: 10
            )
            AuPayInfoInquiryComponent().saveSocketReconnectIntervalSecond(
                (it.socketReconnectIntervalSecond ?: 3L) * 1000
            )
            AuPayInfoInquiryComponent().savePayMaxValue(
                it.payMaxValue ?: 0
            )
            AuPayInfoInquiryComponent().saveQrCodeCacheEnable(
                it.qrCodeCache ?: ""
            )
            AuPayInfoInquiryComponent().saveUrlListForControlCpmPayPhase2(
                it.url_list_for_control_cpm_pay_phase2 ?: ""
            )
            AuPayInfoInquiryComponent().saveOneTimeClearDisableForCoupon(
                it.onetime_clear_disable_for_coupon ?: ""
            )
            AuPayInfoInquiryComponent().saveCouponErrorHideCodeListOnSettlement(
                it.payment_error_display_id_list ?: ""
            )
            // The stored flag is inverted: any non-null value, even an empty string, stores false.
            // Only null stores true.
            AuPayInfoInquiryComponent().saveIsEnableCallFunctionInWebView(
                it.disable_call_function_in_webview == null
            )
            AuPayInfoInquiryComponent().saveAvailableStoreUrl(
                it.available_store_url ?: ""
            )
            AuPayInfoInquiryComponent().saveLawsonExplanation1Display(
                it.lawson_explanation1_display ?: ""
            )
            AuPayInfoInquiryComponent().saveSevenExplanation1Display(
                it.seven_explanation1_display ?: ""
            )
            AuPayInfoInquiryComponent().saveChargeFinishedUrlList(
                it.charge_finished_url_list ?: ""
            )
            AuPayInfoInquiryComponent().saveInAnnotation(
                it.inAnnotation ?: ""
            )
            AuPayInfoInquiryComponent().saveOutAnnotation(
                it.outAnnotation ?: ""
            )
            AuPayInfoInquiryComponent().saveOpenByAppWebViewUrlList(
                it.url_list_for_open_by_app_webview ?: ""
            )
            AuPayInfoInquiryComponent().savePointErrorTextDuringUnavailableConnect(
                it.pointErrorTextDuringUnavailableConnect ?: ""
            )
            AuPayInfoInquiryComponent().saveUrlListForControlCpmPay(it.url_list_for_control_cpm_pay ?: "")
            // A missing or zero interval falls back to 3 seconds
            val intervalWafersPing = if (it.socketPingIntervalSecond == null || it.socketPingIntervalSecond == 0L) 3L else it.socketPingIntervalSecond
            AuPayInfoInquiryComponent().saveWafersPingInterval(intervalWafersPing)
            // Null, zero or negative values all become 5, so -2 gives 5 and 8 stays 8. The ping
            // interval above replaces only null or zero.
            val socketConnectTimeout = if (it.socketConnectTimeoutSecond == null || it.socketConnectTimeoutSecond <= 0L) 5L else it.socketConnectTimeoutSecond
            AuPayInfoInquiryComponent().saveSocketConnectTimeout(socketConnectTimeout)
            AuPayInfoInquiryComponent().saveDomStorageEnable(it.dom_storage_enable_android ?: "")
            AuPayInfoInquiryComponent().savePointRedemptionNote(it.point_redemption_note_display ?: "")
            AuPayInfoInquiryComponent().saveLowerLimitAmountImpartingPoint(it.lower_limit_amount_imparting_point ?: 0)
            AuPayInfoInquiryComponent().saveSpecificMemberAnnotation(it.specific_member_annotation ?: "")
        }
    }

    // Fires whenever the item exists, regardless of flags and before auPayItem validation.
    model.chargeButtonItem?.run {
        displayPurposeChargeEvent.call(this)
    }
    if (definition.getCampaignFlg) {
        // The banner item is passed to showBanner as it is, with no null check here.
        model.campaignBannerItem.run {
            showBanner(this)
        }
    }

    if (definition.getUserFlg) {
        // The alias is saved before auPayItem validation, so it is kept even if that validation
        // fails below.
        model.userItem?.aliasAuId?.let {
            AuPayInfoInquiryComponent().saveAliasAuid(it)
        }
    }

    model.auPayItem?.run {
        // A true result here is handled as an error. The message sent depends on isSdkAvailable,
        // and the balance is shown with Int.MIN_VALUE widened to Long.
        if (validateErrorFromAuPayItemResponse(this, definition)) {
            HomeComponent().clearPaymentInfo()
            loadingEvent.call(false)
            isError.set(true)
            if (!model.isSdkAvailable)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUIRED_UPDATE_SDK)
            else
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_OBTAIN_CODE)
            showBalance(Int.MIN_VALUE.toLong())
            RetryHelper.resetRetry()
            return
        }
    }

    // This holds the user item only when getUserFlg is set and the item exists, and it later
    // supplies the displayed balance.
    var modelUserItem: AuPayInfoInquiryModel.UserItem? = null
    if (definition.getUserFlg) {
        model.userItem?.let {
            modelUserItem = it
            // A UQ mvno type overrides openUser. If openUser is null, the stored user type is left
            // unchanged.
            if (MvnoType.UQ_USER.type == it.mvnoType)
                AuPayInfoInquiryComponent().saveUserType(UserType.UQ_USER.type)
            else
                it.openUser?.let { openUser -> AuPayInfoInquiryComponent().saveUserType(openUser) }
            saveUserItem(it)
            // A null or non-numeric userType, such as "abc", stores the integer value of
            // UserType.UNDEFINED.
            AuPayInfoInquiryComponent().saveChargeUserType(it.userType?.toIntOrNull() ?: UserType.UNDEFINED.type.toInt())
            saveChargeUserItem(it)
        }
    }

    // All remaining UI updates depend on agreement, and without it the function ends here with no
    // further events.
    if (isAgreed()) {
        // When the agreed result must be reported, the SDK is stopped and nothing else is shown.
        if (HomeComponent().shouldNotifyAgreedResult()) {
            AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_SUCCEED_AGREE)
            AuPayFacade.stopSDK()
            RetryHelper.resetRetry()
            return
        }

        RetryHelper.resetRetry()

        modelUserItem?.let {
            showBalance(it.displayBalance)
        }

        // The event carries the item only when it has a ticket. A missing item and a ticketless
        // item both send null.
        if (definition.getGachaBannerFlg) {
            model.gachaBannerItem?.run {
                if (hasTicket()) {
                    showGachaAreaEvent.call(model.gachaBannerItem)
                } else {
                    showGachaAreaEvent.call(null)
                }
            } ?: run {
                showGachaAreaEvent.call(null)
            }
        }
        if (definition.getPointFlg) {
            model.pointItem?.run {
                savePointItem(this)
            }
            // showPoint is called whenever HomeComponent allows it, even if pointItem is null.
            if (HomeComponent().shouldShowPoint()) {
                showPoint(model.pointItem)
            }
        }
        if (definition.getJbankFlg) {
            model.jbankItem?.run {
                saveJbankItem(this)
            }
        }
        if (definition.getCreditFlg) {
            model.creditItem?.run {
                creditCardStatus?.let {
                    // Only values that pass isPositiveNumber are saved. For example, "3" is stored
                    // as 3, and any other value leaves the stored status unchanged.
                    if (!it.isPositiveNumber()) return@let
                    AuPayInfoInquiryComponent().saveCreditCardStatus(it.toInt())
                }
            }
        }
        if (definition.getQrCodeFlg) {
            model.onetimeCodeItem?.wafersCode?.let { AuPayInfoInquiryComponent().saveWafersCode(it) }
        }
        if (HomeComponent().shouldShowCoupon()) {
            // couponSetItem may be null, and it is passed that way to all three coupon calls.
            showCouponEvent.call(model.couponSetItem)
            HomeComponent().saveLogicalCouponId(model.couponSetItem?.logicalCid)
            HomeComponent().saveCouponUrls(model.couponSetItem)
        }
        // The success path ends by updating the margin, turning loading and error off, then
        // handing the whole model to the settlement notification.
        updateBottomMarginEvent.call(Unit)
        loadingEvent.call(false)
        isError.set(false)
        notificationSettlementStartEvent.call(model)
    }
}
