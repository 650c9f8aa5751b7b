/*
 * Turns user actions on a charge screen into one-shot LiveEvents that the screen observes, and
 * builds redirect URLs for a web view from values stored in AuPayInfoInquiryComponent. handleUrl
 * matches custom URL scheme prefixes and emits the matching click event with the target URL. The
 * card and smart loan link methods first check the token and show progress. They then query a
 * repository on the IO dispatcher, validate the MAGI error item, store any returned statuses, and
 * finally emit startWebViewActivityEvent and hide progress. On a failed call they either request a
 * forced logout or still open the web view with fewer redirect parameters, resetting RetryHelper
 * whenever they open it.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.RedirectInfo
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.data.repository.SmartLoanInquiryRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.data.source.remote.api.response.SmartLoanContractStatusCode
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.extension.valueOfCreditCardContractStatus
import jp.bravovel.aupay.util.extension.valueOfCreditCardStatus
import jp.bravovel.aupay.util.extension.valueOfJbankStatus
import jp.bravovel.aupay.util.extension.valueOfPontaLink
import jp.bravovel.aupay.util.extension.isPositiveNumber
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The only state held here is the LiveEvents; the statuses that go into redirect URLs are written
 * to and read back from AuPayInfoInquiryComponent.
 */
class OtherChargeViewModel(
    private val auPayInfoInquiryRepository: AuPayInfoInquiryRepository,
    private val smartLoanInfoRepository: SmartLoanInquiryRepository,
) : ViewModel() {


    /**
     * Set to true before work starts and false when the web view is opened; paths that end in a
     * forced logout or an invalid MAGI response never send false from this class.
     */
    var setProgressIndicatorEvent: LiveEvent<Boolean> = LiveEvent()
    val onClickSmartLoanEvent = LiveEvent<String>()
    val onClickAuPayCardEvent = LiveEvent<String>()
    val onClickLawsonBankEvent = LiveEvent<String>()
    val onClickSevenBankEvent = LiveEvent<String>()
    val onClickPosaCardEvent = LiveEvent<Boolean>()
    val onClickOtherEvent = LiveEvent<String>()
    val transitionBrowserLinkEvent = LiveEvent<String>()
    val setLayoutOnReceivedErrorEvent = LiveEvent<Boolean>()
    val startWebViewActivityEvent = LiveEvent<String>()
    val startLoadingUrlEvent = LiveEvent<Boolean>()
    /**
     * Carries which API needs a token refresh (TOP for the card inquiry, SMART_LOAN for the loan
     * inquiry), so the observer can tell which call to repeat.
     */
    val isNeedRefreshVtktEvent = LiveEvent<RetryHelper.APIType>()
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()

    /**
     * Shows progress in a coroutine and then asks the screen to start loading its URL; this class
     * never sends false for that progress.
     */
    private fun onLoad() {
        Timber.d("onLoad()")
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                setProgressIndicatorEvent.call(true)
            }
        }
        startLoadingUrl()
    }

    @SuppressLint("BinaryOperationInTimber")
    fun openAuPayCardLink(targetUrl: String) {
        Timber.d("openAuPayCardLink()")

        // An invalid token forces logout before progress is shown or any request is made.
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        viewModelScope.launch {
            runCatching {
                setProgressIndicatorEvent.call(true)
                withContext(Dispatchers.IO) {
                    // Only the user and credit flags are true, so userItem and creditItem are the
                    // parts of the response this method uses; forceUpdate is passed as true.
                    auPayInfoInquiryRepository.auPayInfoInquiry(
                        true,
                        AuPayInfoInquiryRequest(
                            getUserFlg = true.requestParameterToString(),
                            getCampaignFlg = false.requestParameterToString(),
                            getStaticFlg = false.requestParameterToString(),
                            getAppControlFlg = false.requestParameterToString(),
                            getQrCodeFlg = false.requestParameterToString(),
                            secHash = ConcealmentComponent.getConcealment(),
                            getPointFlg = false.requestParameterToString(),
                            getCreditFlg = true.requestParameterToString(),
                            getJbankFlg = false.requestParameterToString(),
                            toyotaId = null,
                            getPaySdkLogicalCouponFlg = null,
                            getGachaBannerFlg = false.requestParameterToString(),
                        )
                    )
                }
            }.onSuccess {
                Timber.d("onSuccess " + it)

                // エラー処理
                it.magiItem?.run {
                    // For a successful HTTP response, validateErrorFromMagiItemResponse decides
                    // whether the body is usable, and its listener may emit logout or a TOP token
                    // refresh. A false result ends the coroutine with progress still shown and
                    // retry state untouched.
                    if (isHttpResponseSuccess) {
                        val isValid = MagiHelper.validateErrorFromMagiItemResponse(
                            this,
                            object : MagiHelper.OnMagiErrorListener {
                                override fun onForceLogout() {
                                    isNeedForceLogoutEvent.call(true)
                                }

                                override fun onRefreshToken() {
                                    isNeedRefreshVtktEvent.call(RetryHelper.APIType.TOP)
                                }
                            })

                        if (!isValid) {
                            return@launch
                        }

                    } else {
                        // If the HTTP response was not successful, the web view still opens, but
                        // only with the stored user type, bank status and point link values and no
                        // credit statuses.
                        val redirectInfo = RedirectInfo(
                            userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                            jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                            pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString()
                                .valueOfPontaLink,
                        )
                        val redirectUrl = redirectInfo.setRedirectParameter(targetUrl)

                        startWebView(redirectUrl)

                        setProgressIndicatorEvent.call(false)
                        RetryHelper.resetRetry()
                        return@launch
                    }
                }
                // Reached when magiItem is null or passed validation.
                RetryHelper.resetRetry() // リトライフラグをリセット

                // The returned statuses must be saved before RedirectInfo is built below, because
                // RedirectInfo reads them back from AuPayInfoInquiryComponent; reversing the order
                // would send the previously stored values.
                it.userItem?.run {
                    saveChargeUserItem(this)
                }

                it.creditItem?.run {
                    saveChargeCreditItem(this)
                }

                // Unlike the error branches, this redirect includes both credit card statuses that
                // were just saved.
                val redirectInfo = RedirectInfo(
                    userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                    jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                    pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString()
                        .valueOfPontaLink,
                    creditCardStatus = AuPayInfoInquiryComponent().loadCreditCardStatus()
                        .valueOfCreditCardStatus,
                    creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus()
                        .valueOfCreditCardContractStatus,
                )
                val redirectUrl = redirectInfo.setRedirectParameter(targetUrl)

                startWebView(redirectUrl)

                // プログレスバー表示終了
                setProgressIndicatorEvent.call(false)
            }.onFailure {
                Timber.d("onFailure " + it)

                // A failure whose message maps to a logout status forces logout; any other failure
                // falls back to the same reduced redirect as a non-successful HTTP response.
                if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                } else {
                    val redirectInfo = RedirectInfo(
                        userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                        jibunBank = AuPayInfoInquiryComponent().loadJbankStatus().valueOfJbankStatus,
                        pontaLink = AuPayInfoInquiryComponent().loadPontaLink().toString()
                            .valueOfPontaLink,
                    )
                    val redirectUrl = redirectInfo.setRedirectParameter(targetUrl)

                    startWebView(redirectUrl)

                    setProgressIndicatorEvent.call(false)
                    RetryHelper.resetRetry()
                }
            }
        }
    }

    /**
     * Makes no token check and no network call, and builds the full redirect, credit statuses
     * included, from whatever values are already stored.
     */
    fun openOtherLink(targetUrl: String) {
        Timber.d("openOtherLink()")
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.Main) {
                    setProgressIndicatorEvent.call(true)
                    val redirectInfo = RedirectInfo(
                        userType = AuPayInfoInquiryComponent().loadChargeUserType(),
                        jibunBank = AuPayInfoInquiryComponent().loadJbankStatus()
                            .valueOfJbankStatus,
                        pontaLink = AuPayInfoInquiryComponent().loadPontaLink()
                            .toString()
                            .valueOfPontaLink,
                        creditCardStatus = AuPayInfoInquiryComponent().loadCreditCardStatus()
                            .valueOfCreditCardStatus,
                        creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus()
                            .valueOfCreditCardContractStatus,
                    )
                    val redirectUrl = redirectInfo.setRedirectParameter(targetUrl)


                    // Emits the event directly, which is the same effect startWebView has.
                    startWebViewActivityEvent.call(redirectUrl)
                    setProgressIndicatorEvent.call(false)
                }
            }

        }
    }

    fun openSmartLoanLink(targetUrl: String) {
        Timber.d("openSmartLoanLink()")

        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return
        }

        viewModelScope.launch {
            // Progress is shown outside runCatching here, unlike in openAuPayCardLink, where it is
            // inside.
            setProgressIndicatorEvent.call(true)

            runCatching {
                withContext(Dispatchers.IO) {
                    smartLoanInfoRepository.smartLoanInquiry(
                        forceUpdate = true,
                    )
                }
            }.onSuccess {
                Timber.d("onSuccess\u3000" + it)

                it.magiItem?.run {
                    if (isHttpResponseSuccess) {
                        val isValid = MagiHelper.validateErrorFromMagiItemResponse(
                            this,
                            object : MagiHelper.OnMagiErrorListener {
                                override fun onForceLogout() {
                                    isNeedForceLogoutEvent.call(true)
                                }

                                override fun onRefreshToken() {
                                    isNeedRefreshVtktEvent.call(RetryHelper.APIType.SMART_LOAN)
                                }
                            })
                        if (!isValid) {
                            return@launch
                        }
                    } else {
                        // A non-successful HTTP response opens the web view with a null contract
                        // status.
                        transitionSmartLoanWebView(
                            createRedirectInfoForSmartLoan(null),
                            targetUrl
                        )
                        RetryHelper.resetRetry()
                        return@launch
                    }
                }

                // Retry state is reset before the transition on the success path, and after it on
                // the fallback paths.
                RetryHelper.resetRetry()
                // The contract status code comes from smartloanif, which may be null and is then
                // passed to valueOfCode as null.
                transitionSmartLoanWebView(
                    createRedirectInfoForSmartLoan(SmartLoanContractStatusCode.valueOfCode(it.smartloanif?.smartloanCntrctStatCd)),
                    targetUrl
                )
            }.onFailure {
                Timber.d("onFailure " + it)

                if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                } else {
                    transitionSmartLoanWebView(
                        createRedirectInfoForSmartLoan(null),
                        targetUrl
                    )
                    RetryHelper.resetRetry()
                }
            }

        }
    }

    /**
     * Returns true when url starts with a known scheme prefix and emits that scheme's event. Every
     * emitted event carries targetUrl rather than url, except POSA, which emits true. The first
     * matching branch wins, so order matters if one prefix begins another. A null url or no
     * matching prefix returns false.
     */
    fun handleUrl(url: String?, targetUrl: String): Boolean {
        url?.run {
            Timber.d("handleUrl()")
            when {
                startsWith(SchemeType.SMART_LOAN.schemeUrl) -> {
                    onClickSmartLoanEvent.call(targetUrl)
                    return true
                }

                startsWith(SchemeType.AU_PAY_CARD.schemeUrl) -> {
                    onClickAuPayCardEvent.call(targetUrl)
                    return true
                }

                startsWith(SchemeType.LAWSON_BANK.schemeUrl) -> {
                    onClickLawsonBankEvent.call(targetUrl)
                    return true
                }

                startsWith(SchemeType.SEVEN_BANK.schemeUrl) -> {
                    onClickSevenBankEvent.call(targetUrl)
                    return true
                }

                startsWith(SchemeType.POSA.schemeUrl) -> {
                    onClickPosaCardEvent.call(true)
                    return true
                }

                startsWith(SchemeType.WEB_VIEW.schemeUrl) -> {
                    onClickOtherEvent.call(targetUrl)
                    return true
                }

                startsWith(SchemeType.BROWSER.schemeUrl) -> {
                    transitionBrowserLinkEvent.call(targetUrl)
                    return true
                }
            }
        }

        return false
    }

    /**
     * Always writes a value: the contract status as an Int when present and accepted by
     * isPositiveNumber, otherwise -1. For example, "3" is saved as 3, and null is saved as -1.
     */
    private fun saveChargeUserItem(
        userItem: AuPayInfoInquiryModel.UserItem,
    ) {
        AuPayInfoInquiryComponent().saveCreditCardContractStatus(
            userItem.creditCardContractStatus.run {
                if (this != null && isPositiveNumber()) this.toInt() else -1
            })
    }

    /**
     * Writes only when the status is present and accepted by isPositiveNumber; otherwise the
     * previously stored credit card status is kept, unlike the user item, which overwrites it with
     * -1.
     */
    private fun saveChargeCreditItem(
        creditItem: AuPayInfoInquiryModel.CreditItem,
    ) {
        creditItem.creditCardStatus?.apply {
            if (isPositiveNumber()) {
                AuPayInfoInquiryComponent().saveCreditCardStatus(this.toInt())
            }
        }
    }

    private fun startLoadingUrl() {
        Timber.d("startLoadingUrl()")
        startLoadingUrlEvent.call(true)
    }

    /**
     * The shared last step of every smart loan path that opens the web view: build the URL, emit
     * it, then hide progress.
     */
    private fun transitionSmartLoanWebView(
        redirectInfo: RedirectInfo,
        targetUrl: String,
    ) {
        val redirectUrl = redirectInfo.setRedirectParameter(targetUrl)

        startWebView(redirectUrl)
        setProgressIndicatorEvent.call(false)
    }

    private fun startWebView(targetUrl: String) {
        startWebViewActivityEvent.call(targetUrl)
    }

    /**
     * The smart loan redirect carries no credit card statuses, and callers pass null for the
     * contract status on every error path.
     */
    private fun createRedirectInfoForSmartLoan(smartLoanContractStatus: SmartLoanContractStatusCode?): RedirectInfo {
        return RedirectInfo(
            userType = AuPayInfoInquiryComponent().loadChargeUserType(),
            jibunBank = AuPayInfoInquiryComponent().loadJbankStatus()
                .valueOfJbankStatus,
            pontaLink = AuPayInfoInquiryComponent().loadPontaLink()
                .toString()
                .valueOfPontaLink,
            smartLoanContractStatusCode = smartLoanContractStatus,
        )
    }

    /**
     * Entry point for the screen; it only delegates to onLoad.
     */
    fun start() {
        Timber.d("start()")
        onLoad()
    }
}
