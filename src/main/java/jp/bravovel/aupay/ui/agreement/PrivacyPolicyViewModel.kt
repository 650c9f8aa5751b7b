/*
 * Submits the user's acceptance of revised terms and starts QR payment use, reporting each outcome
 * through one-shot LiveEvent fields that the screen observes. Each public call checks the token
 * first, then runs the repository call on the IO dispatcher inside runCatching. A response passes
 * three checks in order: HTTP success of the MAGI item, MAGI error validation that may ask for
 * logout or a token refresh, and finally the result flag. RetryHelper is reset whenever a result
 * or failure is reported, but not when validation stops the flow or an exception leads to logout.
 */
package jp.bravovel.aupay.ui.agreement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.repository.ModAgreementsRepository
import jp.bravovel.aupay.data.repository.QrUseStartRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.PpmCodeConstants
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.data.source.remote.api.request.ModAgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.UpdateAgreement
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PrivacyPolicyViewModel(
    private val qrUseStartRepository: QrUseStartRepository,
    private val modAgreementsRepository: ModAgreementsRepository
) : ViewModel() {
    val qrStartResult = LiveEvent<Boolean>()
    val modAgreementsResult = LiveEvent<Boolean>()
    val loadingEvent = LiveEvent<Boolean>()
    /**
     * Tells the screen which call to repeat after refreshing the token: MOD_AGREEMENTS or
     * QR_USE_START.
     */
    val isNeedRefreshVtktEvent = LiveEvent<RetryHelper.APIType>()
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()

    /**
     * Cancels both pending requests, whichever one is actually running.
     */
    fun cancelApi() = viewModelScope.launch {
        qrUseStartRepository.cancelQrUseStart()
        modAgreementsRepository.cancelModAgreements()
    }

    // region 規約改定
    /**
     * 規約改定API.
     */
    fun modAgreements() = viewModelScope.launch(Dispatchers.Main) {
        // トークンチェック
        if (MagiHelper.isInvalidToken()) {
            // Stops before the loading indicator is shown or any stored agreement data is read.
            isNeedForceLogoutEvent.call(true)
            return@launch
        }

        // Loaded on the main dispatcher before the IO block; getParameter loads it again on its
        // own.
        val agreementInfo = AgreementComponent().loadAgreementInfo()

        val result = runCatching {
            loadingEvent.call(true)
            Timber.d("PrivacyPolicyViewModel start modAgreements method.")
            withContext(Dispatchers.IO) {
                // These fallback codes are used when no agreement info is stored.
                val channelCode = agreementInfo?.channelCode ?: "C0022"
                val companyCode = agreementInfo?.companyCode ?: "0001"
                val agreements = agreementInfo?.agreements
                // Counts every stored agreement, not only the ones getParameter picks. For
                // example, 5 stored agreements with 2 matched codes still sends "5".
                val agreementsCount = agreements?.size.toString()

                val request = ModAgreementsRequest(
                    channelCode = channelCode,
                    companyCode = companyCode,
                    kiyakuCodeNum = agreementsCount,
                    updateAgreements = getParameter()
                )

                modAgreementsRepository.modAgreements(true, request)
            }
        }

        result.onSuccess { model ->
            // MAGI Error対応
            var isMagiSuccess = model.magiItem.isHttpResponseSuccess
            // On HTTP failure the next check date is saved as failed. The model's own flag is
            // reported rather than a fixed false.
            if (!isMagiSuccess) {
                AgreementComponent().saveNextAgreementCheckDate(false)
                modAgreementsResult.call(model.resultsSuccess)
                loadingEvent.call(false)
                RetryHelper.resetRetry()
                return@onSuccess
            }

            // When validation returns false, the flow ends here. Loading stays shown and retry
            // state is untouched, and any logout or refresh request reaches the screen through the
            // listener below.
            if (!MagiHelper.validateErrorFromMagiItemResponse(
                    model.magiItem,
                    object : MagiHelper.OnMagiErrorListener {
                        override fun onForceLogout() {
                            isNeedForceLogoutEvent.call(true)
                        }

                        override fun onRefreshToken() {
                            isNeedRefreshVtktEvent.call(RetryHelper.APIType.MOD_AGREEMENTS)
                        }
                    }
                )
            ) return@onSuccess

            RetryHelper.resetRetry()

            // The saved next check date depends on whether the server accepted the update.
            if (model.resultsSuccess) {
                AgreementComponent().saveNextAgreementCheckDate(true)
            } else {
                AgreementComponent().saveNextAgreementCheckDate(false)
            }

            modAgreementsResult.call(model.resultsSuccess)
            loadingEvent.call(false)
        }

        // Holds anything thrown inside runCatching, including repository failures. ApiHelper
        // decides from the message whether to force logout. Otherwise the call is treated as a
        // failed update.
        result.exceptionOrNull()?.let {
            val message = it.localizedMessage
            if (ApiHelper.shouldLogoutForApiStatus(message)) {
                isNeedForceLogoutEvent.call(true)
            } else {
                AgreementComponent().saveNextAgreementCheckDate(false)
                loadingEvent.call(false)
                modAgreementsResult.call(false)
                RetryHelper.resetRetry()
            }
        }
    }

    /**
     * 規約改定APIリクエストパラメータ.
     */
    private fun getParameter(): List<UpdateAgreement> {
        // Walks the code list for the user's type in its own order and takes the first stored
        // agreement with each code. Codes with no stored match are skipped, so the list can be
        // empty. Each entry carries the agreement's latest version code and "1".
        val agreementComponent = AgreementComponent()
        val agreementInfo = agreementComponent.loadAgreementInfo()

        val terms = mutableListOf<UpdateAgreement>()
        val auPayInfoInquiryComponent = AuPayInfoInquiryComponent()
        val userType = auPayInfoInquiryComponent.loadUserType()

        // au users get auUserTerms. Every other user type, including a missing one, gets
        // openUserOrUqUserTerms.
        if (userType == UserType.AU_USER.type) {
            PpmCodeConstants.auUserTerms.forEach { kiyakuCode ->
                agreementInfo?.agreements?.firstOrNull { kiyakuCode == it.kiyakuCode }
                    ?.also {
                        terms.add(
                            UpdateAgreement(
                                it.kiyakuCode,
                                it.kiyakuLatestNumCode,
                                "1"
                            )
                        )
                    }
            }
        } else if (userType != UserType.AU_USER.type) {
            PpmCodeConstants.openUserOrUqUserTerms.forEach { kiyakuCode ->
                agreementInfo?.agreements?.firstOrNull { kiyakuCode == it.kiyakuCode }
                    ?.also {
                        terms.add(
                            UpdateAgreement(
                                it.kiyakuCode,
                                it.kiyakuLatestNumCode,
                                "1"
                            )
                        )
                    }
            }
        }

        // Logs the built list before it is returned.
        Timber.d("{$terms}")
        return terms
    }
    // endregion

    // region QR支払開始
    /**
     * QR支払開始API.
     */
    fun qrUseStart() = viewModelScope.launch(Dispatchers.Main) {
        // トークンチェック
        if (MagiHelper.isInvalidToken()) {
            isNeedForceLogoutEvent.call(true)
            return@launch
        }

        // Follows the same order as modAgreements but saves no check date.
        val result = runCatching {
            loadingEvent.call(true)
            Timber.d("PrivacyPolicyViewModel start qrUseStart method.")
            withContext(Dispatchers.IO) {
                qrUseStartRepository.qrUseStart(true)
            }
        }

        result.onSuccess { model ->
            // MAGI Error対応
            var isMagiSuccess = model.magiItem.isHttpResponseSuccess
            // Unlike modAgreements, reports false outright on HTTP failure.
            if (!isMagiSuccess) {
                loadingEvent.call(false)
                qrStartResult.call(false)
                RetryHelper.resetRetry()
                return@onSuccess
            }

            if (!MagiHelper.validateErrorFromMagiItemResponse(
                    model.magiItem,
                    object : MagiHelper.OnMagiErrorListener {
                        override fun onForceLogout() {
                            isNeedForceLogoutEvent.call(true)
                        }

                        override fun onRefreshToken() {
                            // QR_USE_START tells the screen to repeat this call once the token is
                            // refreshed.
                            isNeedRefreshVtktEvent.call(RetryHelper.APIType.QR_USE_START)
                        }
                    }
                )
            ) return@onSuccess

            RetryHelper.resetRetry()
            loadingEvent.call(false)
            qrStartResult.call(model.resultsSuccess)
        }

        // On the logout path the loading indicator is not cleared. Any other failure reports false
        // and resets retry state.
        result.exceptionOrNull()?.let {
            val message = it.localizedMessage
            if (ApiHelper.shouldLogoutForApiStatus(message)) {
                isNeedForceLogoutEvent.call(true)
            } else {
                loadingEvent.call(false)
                qrStartResult.call(false)
                RetryHelper.resetRetry()
            }
        }
    }
    // endregion
}
