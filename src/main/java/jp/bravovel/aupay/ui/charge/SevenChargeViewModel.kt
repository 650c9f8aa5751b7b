/*
 * Runs a charge request built from a read QR code and turns its outcome into one-shot UI events.
 * sevenCharge shows a progress dialog, awaits the repository on the main dispatcher and passes the
 * response to finishReadQrCode; a thrown error becomes either a forced logout or an error type
 * from getReadQrErrorType. finishReadQrCode checks magiItem first, and its token-refresh path
 * stores a RetryHandler in the shared RetryHelper that reruns sevenCharge with the same request
 * once a token arrives.
 */
package jp.bravovel.aupay.ui.charge


import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.repository.SevenChargeRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.SwallowStatusCode
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber
import kotlinx.coroutines.Dispatchers

class SevenChargeViewModel(private val sevenChargeRepository: SevenChargeRepository) : ViewModel() {
    val showErrorEvent = LiveEvent<Int>()

    val showQrReadDialogEvent = LiveEvent<Boolean>()

    val retryInfoEvent = LiveEvent<Unit?>()

    val finishReadQrCodeEvent: LiveEvent<SevenChargeModel> = LiveEvent()

    val isNeedForceLogoutEvent = LiveEvent<Boolean>()

    /**
     * Returns the launched Job so a caller can wait on or cancel the repository cancellation
     * itself.
     */
    fun cancelFetch(): Job = viewModelScope.launch { sevenChargeRepository.cancelSevenCharge() }

    fun sevenCharge(requestParameter: SevenChargeRequest) {
        Timber.d("sevenCharge $requestParameter")

        // The event calls all run on the main dispatcher, in the order dialog shown, request
        // awaited, dialog hidden.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                showQrReadDialogEvent.call(true)

                val sevenChargeResponse = sevenChargeRepository.sevenCharge(true, requestParameter)
                Timber.d("qr read api result$sevenChargeResponse")

                showQrReadDialogEvent.call(false)
                finishReadQrCode(sevenChargeResponse, requestParameter)
            } catch (throwable: Throwable) {
                Timber.d("Throwable readQrCode method$throwable")
                // On a force-logout status only the logout event is sent; the dialog is not hidden
                // and retry state is not reset.
                if (ApiHelper.shouldLogoutForApiStatus(throwable.localizedMessage)) {
                    isNeedForceLogoutEvent.call(true)
                } else {
                    showQrReadDialogEvent.call(false)
                    // A null message falls back to type 1, the same value getReadQrErrorType
                    // returns for unmatched codes.
                    val errorTypeDialog: Int = if (throwable.localizedMessage != null) {
                        getReadQrErrorType(throwable.localizedMessage!!)
                    } else {
                        1
                    }
                    showErrorEvent.call(errorTypeDialog)
                    RetryHelper.resetRetry()
                }
            }
        }
    }

    private fun finishReadQrCode(sevenChargeResponse: SevenChargeModel, requestForRetry: SevenChargeRequest) {
        Timber.d("finishReadQrCode()")

        // A null magiItem skips these checks and goes straight to the result handling below.
        sevenChargeResponse.magiItem?.let {
            if (!it.isHttpResponseSuccess) {
                showQrReadDialogEvent.call(false)
                showErrorEvent.call(1)
                RetryHelper.resetRetry()
                return
            }

            // A false result stops processing here, so the listener callbacks are what reach the
            // UI in that case; true falls through to the result handling.
            if (!MagiHelper.validateErrorFromMagiItemResponse(
                    it,
                    object : MagiHelper.OnMagiErrorListener {
                        override fun onForceLogout() {
                            isNeedForceLogoutEvent.call(true)
                        }

                        override fun onRefreshToken() {
                            Timber.d("finishReadQrCode() onRefreshToken")

                            // With LOLaHelper disabled no retry is set up and type 1 is shown, but
                            // retry state is left as it is.
                            if (!LOLaHelper.isEnable) {
                                showQrReadDialogEvent.call(false)
                                showErrorEvent.call(1)
                                return
                            }

                            val sevenChargeApi = RetryHelper.APIType.SEVEN_CHARGE
                            // updateRetryState runs before shouldLogout so the check judges the
                            // state that includes this attempt.
                            RetryHelper.updateRetryState(sevenChargeApi)

                            if (RetryHelper.shouldLogout(sevenChargeApi)) {
                                Timber.d("finishReadQrCode() should logout from sdk")
                                notifyShowLogoutDialog()
                            } else {
                                // The handler is stored before retryInfoEvent fires, so an
                                // observer reacting to the event finds retryObject already set.
                                setRetryEventForSevenChargeApi(sevenChargeApi, requestForRetry)
                                retryInfoEvent.call(Unit)
                            }
                        }
                    }
                )
            ) {
                return
            }
        }

        RetryHelper.resetRetry()
        // Null here versus Unit on the refresh path lets observers tell a finished request from
        // one waiting on a retry.
        retryInfoEvent.call(null)

        // A false resultsSuccess shows type 11; otherwise the whole model goes to
        // finishReadQrCodeEvent.
        if (!sevenChargeResponse.resultsSuccess) {
            showErrorEvent.call(11)
        } else {
            finishReadQrCodeEvent.call(sevenChargeResponse)
        }
    }

    // Maps the API status code carried in an error message to an error dialog type.
    private fun getReadQrErrorType(message: String): Int {
        Timber.d("getReadQrErrorType message：$message")
        // For "X-API-STATUS: " followed by a code only the code is compared; a message without
        // that prefix is compared whole and, unless it matches, gives 1.
        return when (message.removePrefix("X-API-STATUS: ")) {
            SwallowStatusCode.SEVEN_CHARGE_QR_TYPE.code -> 12
            SwallowStatusCode.LAWSON_CHARGE_QR_TYPE.code -> 14
            SwallowStatusCode.INVALID_CHARGE_QR_REQUIRED.code, SwallowStatusCode.INVALID_CHARGE_QR_TYPE.code, SwallowStatusCode.INVALID_CHARGE_QR_LENGTH.code, SwallowStatusCode.INVALID_CHARGE_QR_ERROR.code ->
                13

            else -> 1
        }
    }

    private fun notifyShowLogoutDialog() {
        isNeedForceLogoutEvent.call(true)
    }

    private fun setRetryEventForSevenChargeApi(sevenCharge: RetryHelper.APIType, requestForRetry: SevenChargeRequest) {
        // retryObject holds one handler, so this replaces any handler set earlier.
        RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                Timber.d("RetryHelper_SEVEN_CHARGE exec")

                // A non-empty token is applied through commonLogicForRefreshedToken before
                // sevenCharge reruns with the saved request, which shows the dialog again; an
                // empty token goes to the logout event instead.
                if (refreshedToken.isNotEmpty()) {
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, sevenCharge)
                    this@SevenChargeViewModel.sevenCharge(requestForRetry)
                } else {
                    Timber.d("RetryHelper_SEVEN_CHARGE refreshed Token is Empty")
                    notifyShowLogoutDialog()
                }
            }
        })
    }
}
