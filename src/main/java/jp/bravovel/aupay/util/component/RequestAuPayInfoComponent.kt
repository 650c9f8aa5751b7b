/*
 * Fetches the user's payment account data on a background coroutine and reports it through a
 * caller-supplied callback, either as one assembled AuPayInfo or as one AuPayDataErrorInfo. The
 * outer Koin component only forwards calls to an injected RequestAuPayInfo, which holds the shared
 * state: the current callback, an in-progress flag and whether the wallet app can be opened. A
 * request first checks the token, then calls the inquiry repository and checks the response in
 * stages: manipulation result, magi state, user and pay items, display flag and prepaid card
 * status. It then checks agreement, locally or through the agreements repository.
 * saveIsIntentSafeForAuPayApp must have run before a request for the app link to be chosen over
 * the fallback URL.
 */
package jp.bravovel.aupay.util.component


import android.content.Context
import android.content.SharedPreferences
import android.content.Intent
import android.net.Uri

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.repository.AgreementsRepository
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.source.remote.api.enum_.MvnoType
import jp.bravovel.aupay.data.source.remote.api.enum_.PrepaidCardType
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.ui.home.AuPayViewModel
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.extension.activities
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.extension.toInspectedLong
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.SchemeType

import kotlin.coroutines.CoroutineContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job

/**
 * Thin facade whose members all delegate to the RequestAuPayInfo that Koin supplies; no state
 * lives on this class.
 */
internal class RequestAuPayInfoComponent : KoinComponent {
    /**
     * Read-only view of the in-progress flag kept by the injected RequestAuPayInfo.
     */
    val isGettingAuPayInfo get() = requestAuPayInfo.isGettingAuPayInfo

    /**
     * Resolved through Koin on first access, so every member here acts on that one resolved
     * instance.
     */
    private val requestAuPayInfo: RequestAuPayInfo by inject()

    /**
     * Forwards the request; the outcome arrives later through requestResult, not as a return
     * value.
     */
    fun getAuPayInfo(
        requestResult: AuPayFacade.RequestAuPayInfoResult,
        isGetBalance: Boolean,
        isGetPoint: Boolean,
        isGetWebMoneyManageNumber: Boolean
    ) = requestAuPayInfo.getAuPayInfo(
        requestResult,
        isGetBalance,
        isGetPoint,
        isGetWebMoneyManageNumber
    )

    /**
     * With no errorType, the pending work is cancelled silently; with one, that error is reported
     * to the current callback after cancelling.
     */
    fun onCancel(errorType: AuPayFacade.AuPayDataError? = null) = requestAuPayInfo.cancel(errorType)

    /**
     * Checks whether any installed activity handles the wallet top scheme URL and stores the
     * result. getAuPayInfo reads it when choosing the link for applying or locked prepaid cards.
     */
    fun saveIsIntentSafeForAuPayApp(context: Context) {
        val top = Intent(Intent.ACTION_VIEW, Uri.parse(SchemeType.AU_WALLET_TOP.schemeUrl))
        requestAuPayInfo.isIntentSafeForAuPayApp = context.activities(top).isNotEmpty()
    }

    /**
     * Runs each request as a child of its own Job on the IO dispatcher, so requests never block
     * the caller's thread.
     */
    class RequestAuPayInfo(
        private val sharedPreferences: SharedPreferences,
        private val auPayInfoInquiryRepository: AuPayInfoInquiryRepository,
        private val agreementsRepository: AgreementsRepository
    ) : CoroutineScope {
        /**
         * Evaluated on every launch; each launched coroutine runs on IO under the same parent job.
         */
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO + job
        private val job = Job()

        /**
         * Target of every report; replaced by each getAuPayInfo call and nulled by cancel.
         */
        private var callBack: AuPayFacade.RequestAuPayInfoResult? = null
        /**
         * Stays false until saveIsIntentSafeForAuPayApp runs, so requests made before that use the
         * fallback URL.
         */
        var isIntentSafeForAuPayApp = false
        /**
         * Set true when a request starts. Cleared by createErrorInfo on every reported error,
         * after a successful report, or by cancel without an error type.
         */
        var isGettingAuPayInfo = false

        /**
         * Of the four flags, only isGetPoint is sent in the request; the other two only decide
         * which result fields are filled from the response.
         */
        fun getAuPayInfo(
            requestResult: AuPayFacade.RequestAuPayInfoResult,
            isGetBalance: Boolean,
            isGetPoint: Boolean,
            isGetWebMoneyManageNumber: Boolean
        ) {
            // A newer call replaces the callback, so an older request still in flight reports to
            // the newest caller.
            callBack = requestResult
            isGettingAuPayInfo = true
            // Each step below either reports once and returns, or falls through to the next check.
            launch {
                // An invalid token ends the request with a logout error before any network call.
                if (MagiHelper.isInvalidToken()) {
                    callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.NEED_LOG_OUT))
                    return@launch
                }
                // Any exception from the repository call becomes a failure result instead of
                // escaping the coroutine.
                runCatching {
                    withContext(Dispatchers.IO) {
                        auPayInfoInquiryRepository.auPayInfoInquiry(
                            true,
                            AuPayInfoInquiryRequest(
                                true.requestParameterToString(),
                                false.requestParameterToString(),
                                true.requestParameterToString(),
                                false.requestParameterToString(),
                                false.requestParameterToString(),
                                ConcealmentComponent.getConcealment(),
                                isGetPoint.requestParameterToString(),
                                false.requestParameterToString(),
                                false.requestParameterToString(),
                                null,
                                false.requestParameterToString(),
                                false.requestParameterToString()
                            )
                        )
                    }
                }.onFailure {
                    Timber.d("onFailure $it")
                    // The exception's message decides the outcome: a status that calls for logout
                    // gives NEED_LOG_OUT, anything else gives NETWORK_ERROR.
                    callBack?.onError(
                        if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) createErrorInfo(
                            AuPayFacade.AuPayDataError.NEED_LOG_OUT
                        ) else createErrorInfo(AuPayFacade.AuPayDataError.NETWORK_ERROR)
                    )
                    // Ends the coroutine so that no further report is made for this request.
                    return@launch
                }.onSuccess {
                    Timber.d(it.toString())
                    // A response whose manipulation result is not successful means the SDK cannot
                    // be used.
                    if (it.isManipulationResultSuccess.not()) {
                        callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.UNAVAILABLE_SDK))
                        return@launch
                    }
                    // When no magi item is present, this check is skipped and processing
                    // continues.
                    it.magiItem?.let { magiItem ->
                        val error = getMagiErrorIfNeeded(magiItem)
                        if (error != null) {
                            callBack?.onError(createErrorInfo(error))
                            return@launch
                        }
                    }
                    // Both items are required; a missing one of either ends the request with
                    // USERINFO_ERROR.
                    val userItem = it.userItem
                    val auPayItem = it.auPayItem
                    if (userItem == null || auPayItem == null) {
                        callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.USERINFO_ERROR))
                        return@launch
                    }
                    // Any display flag other than DISPLAYABLE ends the request with an error. An
                    // unavailable SDK is reported first; otherwise the prepaid card status picks
                    // the error.
                    if (auPayItem.displayFlg != AuPayViewModel.AuPayDisplayJudgeType.DISPLAYABLE.type) {
                        if (it.isSdkAvailable.not()) {
                            callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.REQUIRED_UPDATE_SDK))
                            return@launch
                        }
                        // Example: an applying status gives PREPAID_APPLYING. A status that
                        // checkPrepaidCardStatus does not list gives USERINFO_ERROR with no
                        // transition URL.
                        val prepaidCardTypeError = checkPrepaidCardStatus(userItem.prepaidCardStatus)
                        // Applying or locked cards link to the app when it can be opened, otherwise to the fallback page
                        val transitionUrl = if (prepaidCardTypeError == AuPayFacade.AuPayDataError.PREPAID_APPLYING ||
                            prepaidCardTypeError == AuPayFacade.AuPayDataError.PREPAID_FIRST_LOCKED ||
                            prepaidCardTypeError == AuPayFacade.AuPayDataError.PREPAID_LOCKED
                        ) {
                            // Example: when the app was found by saveIsIntentSafeForAuPayApp, the
                            // link is the item's schemaUrl; when it was not found, the link is its
                            // fallbackUrl.
                            if (isIntentSafeForAuPayApp) auPayItem.schemaUrl else auPayItem.fallbackUrl
                        } else {
                            null
                        }
                        callBack?.onError(
                            createErrorInfo(
                                prepaidCardTypeError,
                                transitionUrl
                            )
                        )
                        return@launch
                    }
                    // A UQ mvno type overrides openUser. For other users openUser is saved only
                    // when it is non-null, and when it is null nothing is saved.
                    if (MvnoType.UQ_USER.type == userItem.mvnoType) {
                        AuPayInfoInquiryComponent().saveUserType(UserType.UQ_USER.type)
                    } else {
                        userItem.openUser?.let { userType -> AuPayInfoInquiryComponent().saveUserType(userType) }
                    }

                    // When no agreement check is due yet at the current time, the user counts as
                    // agreed without a network call.
                    val isAgreed = if (isAgreedFromPreference()) {
                        true
                    } else {
                        // A positive answer from the server is stored: the next check date and the
                        // QR-use-start flag are saved, so later requests can skip this call.
                        isAgreedFromPPM()
                            .also { isAgreed ->
                                if (isAgreed) {
                                    AgreementComponent().saveNextAgreementCheckDate(true)
                                    AgreementComponent().saveIsSuccessQrUseStart(true)
                                }
                            }
                    }
                    // When not agreed, isAgreedFromPPM has already reported the error, so nothing
                    // more is sent here.
                    if (isAgreed) {
                        // Each result is null when its flag was not requested. The matching values
                        // below are filled only when their result is SUCCESS.
                        val balanceResult = getBalanceResult(
                            isGetBalance,
                            it.userItem
                        )
                        val pointResult = getPointResult(
                            isGetPoint,
                            it.pointItem
                        )
                        val webMoneyResult = getWebMoneyInfo(
                            isGetWebMoneyManageNumber,
                            it.userItem
                        )
                        val payInfo = AuPayFacade.AuPayInfo(
                            balanceResult = balanceResult,
                            balance = getBalance(
                                balanceResult,
                                it.userItem
                            ),
                            pontaPointResult = pointResult,
                            pontaPoint = getPoint(
                                pointResult,
                                it.pointItem
                            ),
                            isOwnedAuPoint = isOwnedAuPoint(
                                pointResult,
                                it.pointItem
                            ),
                            isLinkedPonta = isLinkedPonta(
                                pointResult,
                                it.pointItem
                            ),
                            webMoneyResult = webMoneyResult,
                            webMoneyManageNumber = getWebMoneyManageNumber(
                                webMoneyResult,
                                it.userItem
                            ),
                            webMoneyPINCode = getWebMoneyPINCode(
                                webMoneyResult,
                                it.userItem
                            ),
                            isHideBalance = getIsHideBalance(balanceResult)
                        )
                        // The flag is cleared after the callback runs, so the callback still sees
                        // isGettingAuPayInfo as true.
                        callBack?.onSuccessAuPayInfo(payInfo)
                        isGettingAuPayInfo = false
                    }
                }
            }
        }

        /**
         * Agreed means a stored check date exists that has not yet been reached, as judged by
         * AgreementComponent against the current time.
         */
        private fun isAgreedFromPreference(): Boolean = AgreementComponent()
            .shouldCheckAgreementForNextAgreementCheck(System.currentTimeMillis())
            .not()

        /**
         * Waits for the agreements call through join and returns the captured flag. Every false
         * outcome has already reported its error to the callback.
         */
        private suspend fun isAgreedFromPPM(): Boolean {
            var isAgreed = false
            coroutineScope {
                launch {
                    // Failures are caught and turned into reports, so this method itself returns
                    // false rather than throwing.
                    runCatching {
                        withContext(Dispatchers.IO) {
                            agreementsRepository.agreements(true)
                        }
                    }.onFailure {
                        Timber.d("onFailure $it")
                        isAgreed = false
                        if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                            callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.NEED_LOG_OUT))
                        } else {
                            callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.NETWORK_ERROR))
                        }
                    }.onSuccess {
                        // A magi error is reported and isAgreed keeps its initial false.
                        val error = getMagiErrorIfNeeded(it.magiItem)
                        if (error != null) {
                            callBack?.onError(createErrorInfo(error))
                        } else if (it.resultsSuccess.not()) {
                            callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.NETWORK_ERROR))
                            isAgreed = false
                        } else if (it.shouldShowAgreement) {
                            callBack?.onError(createErrorInfo(AuPayFacade.AuPayDataError.NEED_AGREEMENT))
                            isAgreed = false
                        } else {
                            isAgreed = true
                        }
                    }
                }.join()
            }
            return isAgreed
        }

        /**
         * Example: with isGetBalance true and a card status equal to NOT_DISPLAYABLE, the result
         * is UN_DISPLAYABLE. Any other status, including a null userItem, gives SUCCESS.
         */
        private fun getBalanceResult(
            isGetBalance: Boolean,
            userItem: AuPayInfoInquiryModel.UserItem?
        ): AuPayFacade.AuPayDataBalanceResult? = if (isGetBalance) {
            if (userItem?.prepaidCardStatus == PrepaidCardType.NOT_DISPLAYABLE.state) {
                AuPayFacade.AuPayDataBalanceResult.UN_DISPLAYABLE
            } else {
                AuPayFacade.AuPayDataBalanceResult.SUCCESS
            }
        } else {
            null
        }

        /**
         * The balance is read only on SUCCESS; UN_DISPLAYABLE and not-requested both give null.
         */
        private fun getBalance(
            balanceResult: AuPayFacade.AuPayDataBalanceResult?,
            userItem: AuPayInfoInquiryModel.UserItem?
        ): Long? = if (balanceResult == AuPayFacade.AuPayDataBalanceResult.SUCCESS) {
            userItem?.displayBalance
        } else {
            null
        }

        /**
         * Reads the total only when the point result is SUCCESS, which already guarantees the
         * total was present; it is converted with toInspectedLong.
         */
        private fun getPoint(
            pointResult: AuPayFacade.AuPayDataPontaPointResult?,
            pointItem: AuPayInfoInquiryModel.PointItem?
        ): Long? = if (pointResult == AuPayFacade.AuPayDataPontaPointResult.SUCCESS) {
            pointItem?.useablePointTotal.toInspectedLong()
        } else {
            null
        }

        /**
         * UN_DISPLAYABLE covers both a missing point item and a missing total.
         */
        private fun getPointResult(
            isGetPoint: Boolean,
            pointItem: AuPayInfoInquiryModel.PointItem?
        ): AuPayFacade.AuPayDataPontaPointResult? = if (isGetPoint) {
            if (pointItem?.useablePointTotal == null) {
                AuPayFacade.AuPayDataPontaPointResult.UN_DISPLAYABLE
            } else {
                AuPayFacade.AuPayDataPontaPointResult.SUCCESS
            }
        } else {
            null
        }

        /**
         * True only when pontaLink equals "1"; a missing point item or any other value gives
         * false. The result is null unless the points succeeded.
         */
        private fun isLinkedPonta(
            pointResult: AuPayFacade.AuPayDataPontaPointResult?,
            pointItem: AuPayInfoInquiryModel.PointItem?
        ): Boolean? = if (pointResult == AuPayFacade.AuPayDataPontaPointResult.SUCCESS) {
            pointItem?.pontaLink == "1"
        } else {
            null
        }

        /**
         * Example: useableCmnPoint "15" gives true, "0" gives false, and a null value or null item
         * gives false.
         */
        private fun isOwnedAuPoint(
            pointResult: AuPayFacade.AuPayDataPontaPointResult?,
            pointItem: AuPayInfoInquiryModel.PointItem?
        ): Boolean? = if (pointResult == AuPayFacade.AuPayDataPontaPointResult.SUCCESS) {
            pointItem?.useableCmnPoint?.let { useableCmnPoint ->
                useableCmnPoint.isNotNullOrEmpty() && Integer.parseInt(useableCmnPoint) > 0
            } ?: false
        } else {
            null
        }

        /**
         * Both the management number and the PIN must be present and non-empty; if either is
         * missing, the result is FAILED and neither value is returned.
         */
        private fun getWebMoneyInfo(
            isGetWebMoneyManageNumber: Boolean,
            userItem: AuPayInfoInquiryModel.UserItem?
        ): AuPayFacade.AuPayDataWebMoneyResult? = if (isGetWebMoneyManageNumber) {
            if (userItem?.wmMgNumber.isNullOrEmpty() || userItem?.wmMg3Pin.isNullOrEmpty()) {
                AuPayFacade.AuPayDataWebMoneyResult.FAILED
            } else {
                AuPayFacade.AuPayDataWebMoneyResult.SUCCESS
            }
        } else {
            null
        }

        /**
         * Filled only after getWebMoneyInfo confirmed both values, so a SUCCESS result never
         * carries a half pair.
         */
        private fun getWebMoneyManageNumber(
            webMoneyResult: AuPayFacade.AuPayDataWebMoneyResult?,
            userItem: AuPayInfoInquiryModel.UserItem?
        ): String? = if (webMoneyResult == AuPayFacade.AuPayDataWebMoneyResult.SUCCESS) {
            userItem?.wmMgNumber
        } else {
            null
        }

        /**
         * Same rule as the management number; the PIN is never returned on FAILED.
         */
        private fun getWebMoneyPINCode(
            webMoneyResult: AuPayFacade.AuPayDataWebMoneyResult?,
            userItem: AuPayInfoInquiryModel.UserItem?
        ): String? = if (webMoneyResult == AuPayFacade.AuPayDataWebMoneyResult.SUCCESS) {
            userItem?.wmMg3Pin
        } else {
            null
        }

        /**
         * The stored hide-balance setting is loaded only when a balance is returned; otherwise
         * null.
         */
        private fun getIsHideBalance(result: AuPayFacade.AuPayDataBalanceResult?): Boolean? =
            if (result == AuPayFacade.AuPayDataBalanceResult.SUCCESS) {
                HomeComponent().loadIsHideBalance()
            } else {
                null
            }

        /**
         * Maps card status strings to errors. NOT_DISPLAYABLE is not listed here, so it and null
         * or unknown values all give USERINFO_ERROR.
         */
        private fun checkPrepaidCardStatus(prepaidCardStatus: String?): AuPayFacade.AuPayDataError {
            return when (prepaidCardStatus) {
                PrepaidCardType.NOT_OWNED.state -> {
                    AuPayFacade.AuPayDataError.PREPAID_NON_HOLD
                }
                PrepaidCardType.CARD_APPLY.state -> {
                    AuPayFacade.AuPayDataError.PREPAID_APPLYING
                }
                PrepaidCardType.LOCKING_USAGE.state -> {
                    AuPayFacade.AuPayDataError.PREPAID_LOCKED
                }
                PrepaidCardType.FIRST_LOCKING_USAGE.state -> {
                    AuPayFacade.AuPayDataError.PREPAID_FIRST_LOCKED
                }
                PrepaidCardType.CORPORATE_USERS.state -> {
                    AuPayFacade.AuPayDataError.PREPAID_CORPORATE_USER
                }
                else -> {
                    AuPayFacade.AuPayDataError.USERINFO_ERROR
                }
            }
        }

        /**
         * Every branch clears isGettingAuPayInfo as a side effect, so building an error ends the
         * in-progress state even before it is delivered. orEmpty turns a null resource lookup into
         * empty text instead of null.
         */
        private fun createErrorInfo(
            errorType: AuPayFacade.AuPayDataError,
            transitionUrl: String? = null
        ): AuPayFacade.AuPayDataErrorInfo {
            when (errorType) {
                // Only a message is attached; there is no button or link.
                AuPayFacade.AuPayDataError.REQUIRED_UPDATE_SDK -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_required_update_sdk
                        ).orEmpty()
                    )
                }
                // Message, button label and link all come from string resources, so the link does
                // not depend on the response.
                AuPayFacade.AuPayDataError.PREPAID_NON_HOLD -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_prepaid_non_hold
                        ).orEmpty(),
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_prepaid_non_hold_button
                        ).orEmpty(),
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_prepaid_non_hold_url
                        ).orEmpty()
                    )
                }
                // The three states share one message and button. The link is the transitionUrl
                // chosen by the caller, and a null URL becomes empty text.
                AuPayFacade.AuPayDataError.PREPAID_APPLYING,
                AuPayFacade.AuPayDataError.PREPAID_LOCKED,
                AuPayFacade.AuPayDataError.PREPAID_FIRST_LOCKED -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_prepaid_error
                        ).orEmpty(),
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_prepaid_error_button
                        ).orEmpty(),
                        transitionUrl.orEmpty()
                    )
                }
                // Corporate users get a message only.
                AuPayFacade.AuPayDataError.PREPAID_CORPORATE_USER -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_prepaid_corporate_user
                        ).orEmpty()
                    )
                }
                // Both errors show the network message; the caller can tell them apart only by
                // errorType.
                AuPayFacade.AuPayDataError.NETWORK_ERROR, AuPayFacade.AuPayDataError.NEED_LOG_OUT -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_network_error
                        ).orEmpty()
                    )
                }
                // The agreement URL from resources is passed through
                // GetParameterHelper.getUrlWithUserType, so it depends on the user type saved
                // earlier.
                AuPayFacade.AuPayDataError.NEED_AGREEMENT -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_need_agreement
                        ).orEmpty(),
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_need_agreement_button
                        ).orEmpty(),
                        GetParameterHelper.getUrlWithUserType(
                            ResourceComponent().resources()?.getString(
                                R.string.jp_bravovel_aupay_request_au_pay_info_need_agreement_url
                            ).orEmpty()
                        )
                    )
                }
                // Used both for missing user or pay items and for unmatched prepaid card statuses.
                AuPayFacade.AuPayDataError.USERINFO_ERROR -> {
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(
                        errorType,
                        ResourceComponent().resources()?.getString(
                            R.string.jp_bravovel_aupay_request_au_pay_info_user_info_error
                        ).orEmpty()
                    )
                }
                else -> {
                    // Other errors, such as NEED_REFRESH_TOKEN from getMagiErrorIfNeeded, carry
                    // only their type with no text.
                    isGettingAuPayInfo = false
                    return AuPayFacade.AuPayDataErrorInfo(errorType)
                }
            }
        }

        /**
         * Both repositories are cancelled before anything is reported. With an errorType, the flag
         * is cleared inside createErrorInfo. Without one, it is cleared here. Nulling callBack
         * afterwards, unless a newer getAuPayInfo call has replaced it, turns any later callBack?.
         * report into a no-op until getAuPayInfo sets it again.
         */
        fun cancel(errorType: AuPayFacade.AuPayDataError? = null) {
            // Captured before launching so the report goes to the callback current at cancel time,
            // even if a new request replaces it first.
            val canceledCallBack = callBack
            launch {
                auPayInfoInquiryRepository.cancelAuPayInfoInquiry()
                agreementsRepository.cancelAgreements()
                if (errorType != null) {
                    canceledCallBack?.onError(createErrorInfo(errorType))
                } else {
                    isGettingAuPayInfo = false
                }
                // The identity check keeps a callback set by a newer getAuPayInfo call during the
                // cancel.
                if (callBack === canceledCallBack) callBack = null
            }
        }

        /**
         * A failed HTTP response gives NETWORK_ERROR whatever the state. Otherwise only the
         * force-logout and refresh-token states map to errors, and every other state gives null.
         */
        private fun getMagiErrorIfNeeded(magiItem: MagiItem): AuPayFacade.AuPayDataError? {
            return if (magiItem.isHttpResponseSuccess.not()) AuPayFacade.AuPayDataError.NETWORK_ERROR
            else when (magiItem.magiState) {
                MagiState.NEED_FORCE_LOGOUT -> AuPayFacade.AuPayDataError.NEED_LOG_OUT
                MagiState.NEED_REFRESH_TOKEN -> AuPayFacade.AuPayDataError.NEED_REFRESH_TOKEN
                else -> null
            }
        }
    }
}
