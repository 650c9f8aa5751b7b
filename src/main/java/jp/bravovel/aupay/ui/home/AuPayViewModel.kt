/*
 * Loads the home screen's payment, point, coupon, banner, agreement and auto-charge data through
 * call objects that each receive this view model, and turns the responses into one-shot LiveEvent
 * signals plus the isError flag. Parsed response fields are validated and stored through
 * AuPayInfoInquiryComponent, with -1 or ILLEGAL_PREPAID written where a value is missing or out of
 * range. The suspend checks isAgreed and shouldForwardNextForAutoChargeResult start a coroutine in
 * viewModelScope and join it before returning. Because of that join, their callers can read a
 * Boolean that the success or failure branch has already set. Errors either emit ErrorData through
 * errorEvent or request a forced logout.
 */
package jp.bravovel.aupay.ui.home

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.AuPayItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.CampaignBannerItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.ChargeButtonItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.CouponSetItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.GachaBannerItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.JbankItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.PointItem
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel.UserItem
import jp.bravovel.aupay.data.repository.AgreementsRepository
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.AutoChargeUseInquiryRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.AuthUsable
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.AuPayFacade.AuPayMessage
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.ResourceComponent
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.isPositiveNumber
import jp.bravovel.aupay.util.extension.toInspectedLong
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.RetryHelper.APIType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

/**
 * The three repositories are held for the view model's lifetime, and cancelFetch cancels the
 * pending request of each.
 */
class AuPayViewModel constructor(
    internal val auPayInfoInquiryRepository: AuPayInfoInquiryRepository,
    internal val agreementsRepository: AgreementsRepository,
    internal val autoChargeUseInquiryRepository:AutoChargeUseInquiryRepository
) : ViewModel() {

    // Properties
    val isError: ObservableField<Boolean> = ObservableField(false)

    //Events
    val notificationSettlementStartEvent = LiveEvent<AuPayInfoInquiryModel?>()
    /**
     * Carries either a balance inside PREPAID_RANGE or one of the sentinels ILLEGAL_PREPAID or
     * OUT_OF_RANGE_PREPAID, as chosen by showBalance.
     */
    val showBalanceEvent = LiveEvent<Int>()
    /**
     * Receives -1 whenever points cannot be shown, otherwise the usable point total.
     */
    val showPointEvent = LiveEvent<Long>()
    val showCouponEvent = LiveEvent<CouponSetItem?>()
    val isShowPontaPointIconEvent = LiveEvent<Boolean>()
    val loadingEvent = LiveEvent<Boolean>()

    // event list
    val errorEvent = LiveEvent<ErrorData>()
    /**
     * Receives null when the agreement request fails or reports no success, and receives the model
     * when an agreement must be shown.
     */
    val agreementResult = LiveEvent<AgreementsModel?>()
    val isNeedRefreshVtktEvent = LiveEvent<APIType?>()
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()
    val showBannerEvent = LiveEvent<List<CampaignBanner>?>()
    val isSuccessManipulationResultEvent = LiveEvent<Boolean>()
    val autoChargeAuthEvent = LiveEvent<Boolean>()
    val showDialogEvent = LiveEvent<DialogType?>()

    val showGachaAreaEvent = LiveEvent<GachaBannerItem?>()
    val displayPurposeChargeEvent = LiveEvent<ChargeButtonItem>()


    val updateBottomMarginEvent = LiveEvent<Unit?>()


    /**
     * displayAuPayInfoEvent
     * flgations
     *     true for available
     *     false for not available
     */
    val displayAuPayInfoEvent = LiveEvent<Boolean?>()


    /**
     * Checks displayFlg only when at least one of the static, user or QR code request flags is
     * set. Code "2" hides the info area, emits a non-reloadable error built from the item's texts
     * and URLs, and returns true. Code "1" shows the area. Null, "3" or any other code changes
     * nothing and returns false.
     */
    internal fun validateErrorFromAuPayItemResponse(
        item: AuPayItem,
        requestDefinition: AuPayFragment.RequestDefinition
    ): Boolean {

        if (requestDefinition.getStaticFlg || requestDefinition.getUserFlg || requestDefinition.getQrCodeFlg) {
            item.displayFlg?.let {
                if (it == AuPayDisplayJudgeType.NOT_DISPLAYABLE.type) {
                    displayAuPayInfoEvent.call(false)
                    errorEvent.call(
                        ErrorData(
                            item.errMessage,
                            item.iconMessage,
                            item.schemaUrl,
                            item.fallbackUrl,
                            false
                        )
                    )
                    return true
                } else if (it == AuPayDisplayJudgeType.DISPLAYABLE.type) {
                    displayAuPayInfoEvent.call(true)
                }
            }
        }
        return false
    }

    /**
     * Applies the shared failure state in this order: clear payment info, stop loading, emit a
     * reloadable error, mark the balance illegal, set isError and notify the app. The error text
     * is a resource string and becomes null if ResourceComponent returns no resources.
     */
    internal fun onBindCommonError(
        isUnavailableConnect: Boolean = false,
        displayJudgeType: AuPayDisplayJudgeType? = null
    ) {
        HomeComponent().clearPaymentInfo()
        loadingEvent.call(false)

        var errorText = if (isUnavailableConnect) {
            ResourceComponent().resources()
                ?.getString(R.string.jp_bravovel_aupay_unavailable_error_text)
        } else {
            ResourceComponent().resources()
                ?.getString(R.string.jp_bravovel_aupay_network_common_error_text)
        }
        val errorData = ErrorData(
            errorText, "", "", "", true, displayJudgeType
        )
        errorEvent.call(errorData)
        // ILLEGAL_PREPAID passed as a Long converts back to the same Int inside showBalance, so
        // the first branch there emits ILLEGAL_PREPAID.
        showBalance(ILLEGAL_PREPAID.toLong())
        isError.set(true)
        AuPayFacade.sendMessageToApp(AuPayMessage.MSG_FAILED_OBTAIN_CODE)
    }

    /**
     * A null or empty status code is replaced by USER_STATUS_CODE_FETCH_FAILURE before saving, so
     * the stored value is always a non-null string.
     */
    internal fun saveUserItem(userItem: UserItem) {
        var userStatusCode = userItem.userStatusCode
        if (userStatusCode == null || !userStatusCode.isNotNullOrEmpty()) {
            userStatusCode = USER_STATUS_CODE_FETCH_FAILURE
        }
        AuPayInfoInquiryComponent().saveUserStatusCode(userStatusCode)
    }

    /**
     * Each field is converted only when it passes isPositiveNumber. Otherwise -1 is stored, so
     * readers of the component must treat -1 as missing.
     */
    internal fun savePointItem(pointItem: PointItem) {
        var convertedYenAmount =
            if (pointItem.convertedYenAmount != null && pointItem.convertedYenAmount!!.isPositiveNumber()
            ) pointItem.convertedYenAmount!!
                .toLong() else -1L
        var pontaLink =
            if (pointItem.pontaLink != null && pointItem.pontaLink!!.isPositiveNumber()) pointItem.pontaLink!!
                .toInt() else -1
        AuPayInfoInquiryComponent().saveConvertedYenAmount(convertedYenAmount)
        AuPayInfoInquiryComponent().savePontaLink(pontaLink)
    }

    /**
     * Follows the same rule as savePointItem: each field is stored as a number when it passes
     * isPositiveNumber, and as -1 otherwise.
     */
    internal fun saveJbankItem(jbankItem: JbankItem) {
        val bookBalance = if (jbankItem.bookBalance != null && jbankItem.bookBalance!!.isPositiveNumber()
        ) jbankItem.bookBalance!!
            .toLong() else -1L
        val jbankStatus = if (jbankItem.jbankStatus != null && jbankItem.jbankStatus!!.isPositiveNumber()
        ) jbankItem.jbankStatus!!
            .toInt() else -1
        AuPayInfoInquiryComponent().saveBookBalance(bookBalance)
        AuPayInfoInquiryComponent().saveJbankStatus(jbankStatus)
    }

    /**
     * The cash balance is kept only when it lies inside PREPAID_RANGE. For example, 5000 is saved
     * as 5000, while 10000000 or null is saved as ILLEGAL_PREPAID.
     */
    internal fun saveChargeUserItem(userItem: UserItem) {
        var creditCardContractStatus =
            if (userItem.creditCardContractStatus != null && userItem.creditCardContractStatus!!.isPositiveNumber()
            ) userItem.creditCardContractStatus!!
                .toInt() else -1

        var displayCashBalance =
            if (userItem.displayCashBalance != null && userItem.displayCashBalance!!.toLong() in PREPAID_RANGE
            ) userItem.displayCashBalance!!.toLong()
                .toInt() else ILLEGAL_PREPAID

        AuPayInfoInquiryComponent().saveCreditCardContractStatus(creditCardContractStatus)
        AuPayInfoInquiryComponent().saveDisplayCashBalance(displayCashBalance)
    }


    /**
     * The type strings are compared directly with the displayFlg returned by the inquiry response.
     */
    enum class AuPayDisplayJudgeType(val type: String) {
        DISPLAYABLE("1"),
        NOT_DISPLAYABLE("2"),
        NOT_DISPLAYABLE_COUPON_ERR("3")
    }

    /**
     * Cancels the three repository requests one after another inside a single coroutine; the
     * returned Job lets callers wait for that.
     */
    fun cancelFetch() = viewModelScope.launch {
        auPayInfoInquiryRepository.cancelAuPayInfoInquiry()
        agreementsRepository.cancelAgreements()
        autoChargeUseInquiryRepository.cancelAutoChargeUseInquiry()
    }

    @SuppressLint("BinaryOperationInTimber")
    fun fetch(
        forceUpdateFlg: Boolean,
        requestDefinition: AuPayFragment.RequestDefinition,
        context: Context?
    ): Job = viewModelScope.launch {
        fetchAuPayInfo(forceUpdateFlg, requestDefinition, context)
    }

    /**
     * Points are shown only when pointStatus is "0", pointUseable is "1" and the inspected total
     * is at least 0. For example, status "0", useable "1" and total 120 show 120 with the item's
     * pontaLink. A null item or any failed condition shows -1 and hides the link icon.
     */
    internal fun showPoint(item: PointItem?) {
        Timber.d("showPoint $item")
        if (item != null) {
            val useablePointTotal = item.useablePointTotal.toInspectedLong()
            if (item.pointStatus == POINT_SUCCESS_STATE && item.pointUseable == POINT_AVAILABLE) {
                if (useablePointTotal >= 0L) {
                    showPointArea(useablePointTotal, item.pontaLink)
                    return
                }
            }
        }
        showPointArea(-1L, null)
    }

    private fun showPointArea(useablePointTotal: Long, pontaLink: String?) {
        Timber.d("showPoint useablePointTotal:$useablePointTotal,pontaLink:$pontaLink")
        showPointEvent.call(useablePointTotal)
        // The icon flag is true only when pontaLink equals PONTA_LINKAGE_STATE, so null or any
        // other value hides the icon.
        var flg = if (pontaLink == PONTA_LINKAGE_STATE) true else false
        isShowPontaPointIconEvent.call(flg)
    }

    /**
     * Returns true at once when no agreement check is due. An invalid token requests a forced
     * logout and returns false. Otherwise the agreement request runs on the IO dispatcher, and
     * join makes the method wait until its branches have set result.
     */
    internal suspend fun isAgreed(): Boolean {
        if (!AgreementComponent().shouldCheckAgreementForNextAgreementCheck(System.currentTimeMillis())) {
            return true
        }
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return false
        }
        var result = false
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    AgreementsCall(this@AuPayViewModel)()
                }
            }.onSuccess { dataBean ->
                if (!dataBean.magiItem.isHttpResponseSuccess) {
                    onBindCommonError()
                    RetryHelper.resetRetry()
                } else if (!MagiHelper.validateErrorFromMagiItemResponse(
                        dataBean.magiItem,
                        AgreementsMagiErrorListener(this@AuPayViewModel)
                    )
                ) {
                    result = false
                } else {
                    RetryHelper.resetRetry()
                    if (!dataBean.resultsSuccess) {
                        agreementResult.call(null)
                        result = false
                    } else if (!dataBean.shouldShowAgreement) {
                        result = true
                        AgreementComponent().saveNextAgreementCheckDate(true)
                        AgreementComponent().saveIsSuccessQrUseStart(true)
                    } else {
                        agreementResult.call(dataBean)
                        result = false
                    }
                }
            }.onFailure {
                // The logout branch leaves result at its initial false.
                if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                } else {
                    agreementResult.call(null)
                    result = false
                    RetryHelper.resetRetry()
                }
            }
        }.join()
        return result
    }

    /**
     * Reloads the inquiry on the IO dispatcher and, on success, refreshes balance, gacha, points
     * and coupons. Points and coupons are refreshed only when HomeComponent allows them. A failure
     * is only logged, so isError and the loading state stay as they were.
     */
    fun reCallViewModelEventsForMpm() {
        Timber.d("reCallViewModelEvents")
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    AuPayInfoInquiryCall(this@AuPayViewModel)()
                }
            }.onSuccess {
                isError.set(false)
                loadingEvent.call(false)

                it?.userItem?.let {
                    showBalance(it.displayBalance)
                }

                // The gacha area is cleared with null unless the item exists and hasTicket returns
                // true.
                if (it?.gachaBannerItem != null && it.gachaBannerItem!!.hasTicket() ) showGachaAreaEvent.call(it.gachaBannerItem)
                    else showGachaAreaEvent.call(null)
                if (HomeComponent().shouldShowPoint()) {
                    it?.pointItem?.let { pointItem ->
                        showPoint(pointItem)
                    }
                }

                if (HomeComponent().shouldShowCoupon()) {
                    showCouponEvent.call(it.couponSetItem)

                    // The coupon id and URLs are saved together with showing the coupon, so both
                    // follow the same shouldShowCoupon decision.
                    HomeComponent().saveLogicalCouponId(it.couponSetItem?.logicalCid)
                    HomeComponent().saveCouponUrls(it.couponSetItem)
                }
                // Emitted after the content events so the margin update follows the areas just
                // shown, and the whole model is passed on last.
                updateBottomMarginEvent.call(Unit)
                notificationSettlementStartEvent.call(it)
            }.onFailure {
                Timber.d("reCallViewModelEvents onFailure $it")
            }
        }
    }

    /**
     * use for handling un auth usable event
     */
    internal suspend fun shouldForwardNextForAutoChargeResult(): Boolean {
        Timber.d("shouldForwardNextForAutoChargeResult")

        var result: Boolean = false
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return result
        }
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    AutoChargeUseInquiryCall(this@AuPayViewModel)()
                }
            }.onSuccess {
                Timber.d("shouldForwardNextForAutoChargeResult response_"+it)
                val magiItem = it.magiItem
                // When magiItem is null, both the HTTP and MAGI checks are skipped and the
                // response goes straight to authif handling.
                if (magiItem != null && !magiItem.isHttpResponseSuccess) {
                    showDialogEvent.call(DialogType.AUTO_CHARGE_RETRY)
                    result = false
                    RetryHelper.resetRetry()
                } else if (magiItem != null && !MagiHelper.validateErrorFromMagiItemResponse(
                        magiItem,
                        AutoChargeMagiErrorListener(this@AuPayViewModel)
                    )
                ) {
                    // A failed MAGI validation leaves the retry counter untouched, unlike the
                    // other failure branches here.
                    result = false
                } else {
                    //successed.

                    var isHandled = false
                    RetryHelper.resetRetry()
                    it.authif?.let { authif ->
                        authif.authUsable?.let { authUsable ->
                            Timber.d("shouldForwardNextForAutoChargeResult authUsable_"+authUsable)
                            isHandled = true
                            if (authUsable == AuthUsable.UNNECESSARY.status) {
                                HomeComponent().saveShouldCheckAutoCharge(false)
                                result =  true
                            } else if (authUsable == AuthUsable.NECESSARY.status) {
                                autoChargeAuthEvent.call(true)
                                result = false
                            } else if (authUsable == AuthUsable.RETRY_ERROR.status) {
                                showDialogEvent.call(DialogType.AUTO_CHARGE_RETRY)
                                result =  false
                            } else if (authUsable == AuthUsable.ERROR.status) {
                                showDialogEvent.call(DialogType.AUTO_CHARGE_ERROR)
                                result =  false
                            } else {
                                showDialogEvent.call(DialogType.AUTO_CHARGE_RETRY)
                                result =  false
                            }
                        }
                    }
                    if(!isHandled) {
                        Timber.d("shouldForwardNextForAutoChargeResult authif or authUsable is null")
                        showDialogEvent.call(DialogType.AUTO_CHARGE_RETRY)
                        result =  false

                    }
                }
            }.onFailure {
                Timber.d("onFailure " + it)

                // As in isAgreed, an API status that requires logout raises the logout event
                // instead of a dialog.
                if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                    result = false
                } else {
                    showDialogEvent.call(DialogType.AUTO_CHARGE_RETRY)
                    result = false
                    RetryHelper.resetRetry()
                }
            }

        }.join()
        Timber.d("shouldForwardNextForAutoChargeResult result_" + result)
        return result
    }

    /**
     * Maps the balance to the value shown. ILLEGAL_PREPAID stays ILLEGAL_PREPAID, and a value
     * inside PREPAID_RANGE such as 5000 stays 5000. Null or a value such as 12000000 becomes
     * OUT_OF_RANGE_PREPAID.
     */
    internal fun showBalance(balance: Long?) {
        Timber.d("showBalance $balance")
        val result = when {
            balance?.toInt() == ILLEGAL_PREPAID -> ILLEGAL_PREPAID
            balance != null && balance.toInt() in PREPAID_RANGE -> balance.toInt()
            else -> OUT_OF_RANGE_PREPAID
        }
        showBalanceEvent.call(result)
    }

    /**
     * Emits the banner list only when it has at least one entry; a null item, null list or empty
     * list emits null so the banner area can be cleared.
     */
    internal fun showBanner(bannerInfo: CampaignBannerItem?) {
        Timber.d("showBanner bannerInfo $bannerInfo")
        if (!bannerInfo?.campaignBanners.isNullOrEmpty()) {
            showBannerEvent.call(bannerInfo?.campaignBanners)
        } else {
            Timber.d("bannerInfo.campaignBanners null or 0")
            showBannerEvent.call(null)
        }
    }

    /**
     * The dialog type chosen for each auto-charge result; AUTO_CHARGE_ERROR is used only for
     * AuthUsable.ERROR.
     */
    enum class DialogType {
        AUTO_CHARGE_RETRY, AUTO_CHARGE_ERROR
    }

    /**
     * The displayJudgeType field is set only when a caller passes it to onBindCommonError.
     */
    data class ErrorData(
        val errorText: String?,
        val errorButtonText: String?,
        val schemaUrl: String?,
        val fallbackUrl: String?,
        var reloadable: Boolean,
        var displayJudgeType: AuPayDisplayJudgeType? = null
    )


    //region Companion Object
    companion object {
        const val ILLEGAL_POINT = -1L
        const val INITIALIZED_POINT = -99L
        /**
         * Serves as the sentinel for an illegal or unobtained prepaid balance in
         * saveChargeUserItem, onBindCommonError and showBalance.
         */
        const val ILLEGAL_PREPAID = Int.MIN_VALUE
        const val OUT_OF_RANGE_PREPAID = -1000000
        const val POINT_AVAILABLE = "1"
        const val POINT_SUCCESS_STATE = "0"
        const val PONTA_LINKAGE_STATE = "1"
        const val USER_STATUS_CODE_FETCH_FAILURE = ""
        /**
         * The range is inclusive at both ends and bounds the balances accepted by both
         * saveChargeUserItem and showBalance.
         */
        val PREPAID_RANGE: IntRange = IntRange(-999999, 9999999)
        const val QUERY_KEY_COUPON_DETAIL_URL = "url"
    }
    //endregion


}
