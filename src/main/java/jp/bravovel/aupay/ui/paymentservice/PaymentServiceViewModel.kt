package jp.bravovel.aupay.ui.paymentservice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.repository.QrPayRepository
import jp.bravovel.aupay.data.repository.ReadQrCodeRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest
import jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest
import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse.CouponSetIf.Companion.CouponSetStatus
import jp.bravovel.aupay.data.source.remote.api.response.ReadQrCodeResponse.CouponInfoIf
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.component.AuthInfoComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.requestParameterToString
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.MagiHelper.OnMagiErrorListener
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.RetryHelper.APIType
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

open class PaymentServiceViewModel(private val readQrCodeRepository: ReadQrCodeRepository,
                              private val qrPayRepository: QrPayRepository) : ViewModel() {
    data class RetryData(val qrCode: String,
                         val payment: String)

    data class ConfirmDialogInfo(val storeName: String?,
                                 val payment: String?,
                                 val logicalCouponId: String?,
                                 val setCouponMsg: String?,
                                 val setCouponMsgColor: String?)

    private var paymentServiceModel: PaymentServiceModel? = null
    private var readQrCodeInfo : ReadQrCodeModel? = null

    val showErrorEvent = LiveEvent<Int>()
    val showConfirmDialogEvent = LiveEvent<ConfirmDialogInfo>()
    val settlementEvent = LiveEvent<QrSettlementInfoModel?>()
    val retryInfoEvent = LiveEvent<APIType?>()
    val showProgressDialogEvent = LiveEvent<Boolean>()
    val isNeedForceLogoutEvent = LiveEvent<Boolean>()
    val clearSetCouponEvent = LiveEvent<AuPayInfoInquiryModel.CouponSetItem>()

    /**
     * Clears the set coupon information when it differs from the coupon of the QR code reading result.
     *
     */
private fun clearLogicalCouponInfoIfNeed(couponInfoIf: CouponInfoIf) {
        val homeComponent = HomeComponent()
        if (!homeComponent.shouldShowCoupon()) {
            // Coupons are not shown, so there is nothing to clear.
            return
        }
        // Null and empty coupon ids compare equal here. A failed coupon result always falls
        // through and clears.
        if (couponInfoIf.isResultsSuccess() && (homeComponent.getLogicalCouponId()
                ?: "") == (couponInfoIf.logicalCid ?: "")
        ) {
            // The coupon applied during the Pay code issuance is the same.
            return
        }
        // Clear when it differs from the coupon applied during the Pay code issuance.
        homeComponent.clearPayCode()
        homeComponent.clearLogicalCouponId()
        // Every display field is null and the status is NO_COUPON, so observers reset the coupon
        // shown on screen to none.
        clearSetCouponEvent.call(
            AuPayInfoInquiryModel.CouponSetItem(
                couponListUrl = null,
                myCouponUrl = null,
                couponDetailUrl = null,
                logicalCid = null,
                totalSetCouponsCount = null,
                coupons = null,
                couponSetStatus = CouponSetStatus.NO_COUPON))
    }

    /**
     * Processes the case where the communication result is abnormal.
     *
     */
    private fun communicationAbnormalTermination() {
        // Perform exception handling.
        SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.NO_COMMUNICATING)
        showErrorEvent.call(1)
    }

    /**
     * Processes the result of the payment API.
     *
     */
    private fun finishQrPay(qrPayModel: QrPayModel) {
        Timber.d("start checkPayResult")
        if (!qrPayModel.magiItem.isHttpResponseSuccess) {
            // Failed to communicate with magi.
            settlementEvent.call(null)
            RetryHelper.resetRetry()
            return
        }
        // Determine the processing for each API response from magi by using an API status.
        val responseStatus = MagiHelper.validateErrorFromMagiItemResponse(
                qrPayModel.magiItem,
                object : OnMagiErrorListener {
                    override fun onForceLogout() {
                        isNeedForceLogoutEvent.call(true)
                    }

                    override fun onRefreshToken() {
                        retryInfoEvent.call(APIType.QR_PAY)
                    }
                })
        // This path does not reset RetryHelper, so a retry requested through onRefreshToken keeps
        // its state. When a listener fired, its event has already been raised.
        if (!responseStatus) {
            return
        }

        RetryHelper.resetRetry()
        // A null value tells observers that no retry is pending.
        retryInfoEvent.call(null)

        // Verify the HTTP status.
        if (!qrPayModel.isResultHttpResCdSuccess) {
            // Failed to communicate with an API.
            if (qrPayModel.payErrMsg.isNullOrEmpty()) {
                settlementEvent.call(null)
            } else {
                settlementEvent.call(QrSettlementInfoModel(payErrMsg = qrPayModel.payErrMsg))
            }
            return
        }

        // Verify the pay result.
        if (!qrPayModel.isResultResultCdSuccess) {
            if (qrPayModel.payErrMsg.isNullOrEmpty()) {
                settlementEvent.call(null)
            } else {
                settlementEvent.call(QrSettlementInfoModel(payErrMsg = qrPayModel.payErrMsg))
            }
            return
        }

        // Response names map to other names here: payDtime becomes procDtime.
        val qrSettlementInfo = QrSettlementInfoModel(
                payErrMsg = qrPayModel.payErrMsg,
                procDtime = qrPayModel.payDtime,
                voucherNo = qrPayModel.voucherNo,
                merchantId = qrPayModel.merchantId,
                merchantName = qrPayModel.merchantName,
                storeId = qrPayModel.storeId,
                storeName = qrPayModel.storeName,
                payAmt = qrPayModel.payAmt,
                dscntAmt = qrPayModel.dscntAmt,
                cpnId = qrPayModel.cpnId,
                cpnErrCd = qrPayModel.cpnErrCd,
                cpnApplyErrMsg = qrPayModel.cpnApplyErrMsg,
                paymntAmt = qrPayModel.paymntAmt,
                inqTo = qrPayModel.inqTo
        )
        settlementEvent.call(qrSettlementInfo)
    }

    /**
     * Processes the result of the QR code reading API.
     *
     */
    private fun finishReadQrCode(readQrCodeModel: ReadQrCodeModel) {
        // When magiItem is null, the magi checks are skipped and the result is handled as if they
        // passed.
        readQrCodeModel.magiItem?.let {
            if (!it.isHttpResponseSuccess) {
                // It fails to communicate with magi.
                showErrorEvent.call(1)
                RetryHelper.resetRetry()
                return
            }

            // Determine the processing for each API response from magi by using an API status.
            val responseStatus = MagiHelper.validateErrorFromMagiItemResponse(
                    it,
                    object : OnMagiErrorListener {
                        override fun onForceLogout() {
                            isNeedForceLogoutEvent.call(true)
                        }

                        override fun onRefreshToken() {
                            retryInfoEvent.call(APIType.QR_READ)
                        }
                    })
            if (!responseStatus) {
                return
            }
        }
        RetryHelper.resetRetry()
        retryInfoEvent.call(null)

        if (!readQrCodeModel.resultsSuccess) {
            showErrorEvent.call(11)
            return
        }

        // A result with a URL is handled as an error.
        readQrCodeModel.url?.let {
            onUrlRead(it)
            return
        }

        // The callback is cached as soon as the read succeeds, before the user confirms payment.
        readQrCodeModel.callBackUrl?.let {
            SchemePaymentInfoCacheHelper.setCallBack(it)
        }
        // The result is stored only after every check above passes. pay() will only send a request
        // for a stored result.
        readQrCodeInfo = readQrCodeModel

        // The applied coupon is reconciled before the dialog is shown, so the dialog and the home
        // coupon state agree.
        readQrCodeModel.couponInfoif?.run {
            clearLogicalCouponInfoIfNeed(this)
        }
        showConfirm(readQrCodeModel.storeName,
                readQrCodeModel.payAmt?.toString(),
                readQrCodeModel.isStaticPayAmount,
                readQrCodeModel.couponInfoif)
    }

    /**
     * Shows the payment confirmation dialog.
     *
     */
    private fun showConfirm(storeName: String?,
                            payment: String?,
                            isStaticPayAmount: Boolean,
                            couponInfoIf: CouponInfoIf?) {
        Timber.d("showConfirm")
        // isStaticPayAmount is true when no amount is fixed (payAmt absent or 0), so the user enters it.
        if (isStaticPayAmount) {
            // When the amount is not fixed, the dialog is displayed without an amount.
            showConfirmDialogEvent.call(
                    ConfirmDialogInfo(
                            storeName = storeName,
                            payment = null,
                            logicalCouponId = couponInfoIf?.logicalCid,
                            setCouponMsg = couponInfoIf?.setCouponMsg,
                            setCouponMsgColor = couponInfoIf?.setCouponMsgColor
                    )
            )
            return
        }

        // When the amount is fixed, the dialog is displayed with that amount.
        showConfirmDialogEvent.call(
                ConfirmDialogInfo(
                        storeName = storeName,
                        payment = payment,
                        logicalCouponId = couponInfoIf?.logicalCid,
                        setCouponMsg = couponInfoIf?.setCouponMsg,
                        setCouponMsgColor = couponInfoIf?.setCouponMsgColor
                )
        )
    }

    /**
     * Obtains a PaymentServiceModel object.
     *
     * @return The PaymentServiceModel object.
     */
    fun loadPaymentServiceModel(): PaymentServiceModel? {
        return paymentServiceModel
    }

    /**
     * Executes the payment API.
     *
     * @param payAmt: An amount entered by a user.
     */
    fun pay(payAmt: String) {
        Timber.d("pay payAmt value$payAmt")
        // The token is checked before any request is built, so no progress dialog or status change
        // happens on this path.
        if (MagiHelper.isInvalidToken()) {
            // Force a logout in the token invalid state.
            isNeedForceLogoutEvent.call(true)
            return
        }

        readQrCodeInfo?.let {
            // At least one of procNo and oneTimeCode is required. A missing value is sent as an
            // empty string. With neither, this returns silently without an error event.
            if (it.procNo == null && it.oneTimeCode == null) {
                return
            }

            viewModelScope.launch {
                runCatching {
                    // The progress dialog and the running status are set inside runCatching, so a
                    // failure here still reaches onFailure, which hides the dialog.
                    showProgressDialogEvent.call(true)
                    SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.QR_PAY_RUNNING)
                    // Without a PaymentServiceModel, the user status code is sent as an empty
                    // string.
                    val userStatusCd = paymentServiceModel?.userStatusCode ?: ""
                    withContext(Dispatchers.IO) {
                        val qrPayRequest = QrPayRequest(
                                procNo = it.procNo ?: "",
                                onetmQrCd = it.oneTimeCode ?: "",
                                payAmt = payAmt,
                                userStatusCode = userStatusCd,
                                toyotaId = AuthInfoComponent.loadAuthID(),
                                logicalCid = it.couponInfoif?.takeIf { info -> info.isApplyCoupon() }?.logicalCid
                        )
                        qrPayRepository.qrPay(true, qrPayRequest)
                    }
                }.onSuccess {
                    Timber.d("finish qrPay api.$it")
                    // The status is reset before finishQrPay runs, so nothing it triggers sees
                    // QR_PAY_RUNNING.
                    SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.NO_COMMUNICATING)
                    showProgressDialogEvent.call(false)
                    finishQrPay(it)
                }.onFailure {
                    Timber.d("Throwable pay method $it")
                    SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.NO_COMMUNICATING)
                    showProgressDialogEvent.call(false)
                    // Whether to log out is decided from the exception's message text. This path
                    // skips the retry reset.
                    if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                        // Log out.
                        isNeedForceLogoutEvent.call(true)
                        return@onFailure
                    }
                    settlementEvent.call(null)
                    RetryHelper.resetRetry()
                }
            }
            // This return keeps a started payment from also reaching the abnormal-termination path
            // below.
            return
        }
        // Reached only when no QR read result has been stored.
        communicationAbnormalTermination()
    }

    /**
     * Executes the QR code reading API.
     *
     * @param qrCode: Data of the QR code to read.
     */
    fun readQrCode(qrCode: String) {
        Timber.d("readQrCode $qrCode")
        if (MagiHelper.isInvalidToken()) {
            // Force a logout in the token invalid state.
            isNeedForceLogoutEvent.call(true)
            return
        }

        viewModelScope.launch {
            // It retrieves a QR code reading result.
            runCatching {
                showProgressDialogEvent.call(true)
                SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.READ_QR_RUNNING)
                val userStatusCd = paymentServiceModel?.userStatusCode ?: ""
                withContext(Dispatchers.IO) {
                    val readQrCodeRequest = ReadQrCodeRequest(
                            qrCd = qrCode,
                            userStatusCode = userStatusCd,
                            getPaySdkLogicalCouponFlg = HomeComponent().shouldShowCoupon().requestParameterToString()
                    )
                    readQrCodeRepository.readQrCode(true, readQrCodeRequest)
                }
            }.onSuccess {
                Timber.d("result")
                SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.NO_COMMUNICATING)
                showProgressDialogEvent.call(false)
                finishReadQrCode(it)
            }.onFailure {
                Timber.d("Throwable readQrCode method $it")
                SchemePaymentInfoCacheHelper.setApiCommunicationStatus(SchemePaymentInfoCacheHelper.ApiCommunicationStatus.NO_COMMUNICATING)
                showProgressDialogEvent.call(false)
                // The logout check comes before the error event, so a forced logout shows no error
                // as well.
                if (ApiHelper.shouldLogoutForApiStatus(it.localizedMessage)) {
                    // Log out.
                    isNeedForceLogoutEvent.call(true)
                    return@onFailure
                }
                // Perform exception handling.
                showErrorEvent.call(1)
                RetryHelper.resetRetry()
            }
        }
    }

    /**
     * Sets the PaymentServiceModel object.
     *
     * @param paymentServiceModel: The payment service information to use.
     */
    fun setPaymentServiceModel(paymentServiceModel: PaymentServiceModel?) {
        this.paymentServiceModel = paymentServiceModel
    }

    /**
     * Both cancels run in one coroutine, reading first and then payment. Each one is sent whether
     * or not that request is running.
     */
    /** A read code that carries a URL instead of a payment. */
    protected open fun onUrlRead(url: String) {
        showErrorEvent.call(11)
    }

    fun stop() {
        viewModelScope.launch {
            readQrCodeRepository.cancelReadQrCode()
            qrPayRepository.cancelQrPay()
        }
    }
}
