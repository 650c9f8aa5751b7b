/*
 * Holds process-wide state for a payment started from a scheme: the payment info text, the
 * callback URL and whether a QR API call is running. The callback URL decides how the app returns
 * to the caller and gets a status query parameter appended. clear resets all three fields
 * together.
 */
package jp.bravovel.aupay.util.helper

import timber.log.Timber

object SchemePaymentInfoCacheHelper {
    private var paymentInfo: String = ""

    fun setPaymentInfo(paymentInfo: String) {
        this.paymentInfo = paymentInfo
    }

    fun existsPaymentInfo(): Boolean = paymentInfo.isNotEmpty()

    // コールバックURL
    private var callBack: String? = null

    fun getCallBack(): String? = callBack

    fun setCallBack(callBack: String) {
        this.callBack = callBack
    }

    val isCallBackUrlAuWallet
        get(): Boolean = callBack?.startsWith(SchemeType.AU_WALLET.schemeUrl) ?: false

    val callBackMoveType: CallBackMoveType
        get(): CallBackMoveType {
            return callBack?.run {
                when {
                    this.startsWith("https") -> CallBackMoveType.WEBVIEW
                    this.startsWith(SchemeType.AU_WALLET.schemeUrl) -> {
                        CallBackMoveType.AUPAY
                    }

                    else -> CallBackMoveType.BROWSER
                }
            } ?: CallBackMoveType.NA
        }

    /**
     * 決済エラーメッセージの有無からコールバックステータスを返す
     * "failure" : エラーメッセージあり
     * "captured" : エラーメッセージなし
     */
    fun getCallBackStatus(payErrMsg: String?): CallBackStatus {
        // CANCELLED is never returned by this method.
        return if (payErrMsg.isNullOrEmpty()) {
            CallBackStatus.CAPTURED
        } else {
            CallBackStatus.FAILURE
        }
    }

    fun createCallBackUrl(callBackStatus: CallBackStatus): String? {
        val url = callBack
        if (url.isNullOrEmpty()) return null
        // A URL that already ends with the same status is returned unchanged, so repeated calls do
        // not append it twice.
        if (url.endsWith("status=${callBackStatus.stats}")) return url

        val add = if (url.indexOf("?") != -1) "&" else "?"
        return "$url${add}status=${callBackStatus.stats}"
    }

    // API通信中ステータス
    private var apiCommunicationStatus: ApiCommunicationStatus =
        ApiCommunicationStatus.NO_COMMUNICATING

    fun setApiCommunicationStatus(apiCommunicationStatus: ApiCommunicationStatus) {
        Timber.d("setApiCommunicationStatus $apiCommunicationStatus")
        this.apiCommunicationStatus = apiCommunicationStatus
    }

    /**
     * True while either READ_QR_RUNNING or QR_PAY_RUNNING is set.
     */
    val isCommunicatingApi: Boolean
        get(): Boolean = apiCommunicationStatus != ApiCommunicationStatus.NO_COMMUNICATING

    fun clear() {
        Timber.d("SchemePaymentInfoCacheHelper clear()")
        paymentInfo = ""
        callBack = null
        apiCommunicationStatus = ApiCommunicationStatus.NO_COMMUNICATING
    }

    // APIステータス
    enum class ApiCommunicationStatus {
        NO_COMMUNICATING,
        READ_QR_RUNNING,
        QR_PAY_RUNNING,
    }

    enum class CallBackStatus(val stats: String) {
        CAPTURED("captured"),
        FAILURE("failure"),
        CANCELLED("cancelled"),
    }

    enum class CallBackMoveType {
        BROWSER,
        WEBVIEW,
        AUPAY,
        NA,
    }
}
