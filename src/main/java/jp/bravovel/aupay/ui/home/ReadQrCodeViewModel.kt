/*
 * Extends PaymentServiceViewModel for the scan tab. showQrReadDialogEvent is the parent's progress
 * dialog event, and qrPay and cancelFetch forward to pay and stop. onUrlRead sends the read URL
 * out on receiveUrlEvent instead of paying.
 */
package jp.bravovel.aupay.ui.home

import android.content.DialogInterface
import jp.bravovel.aupay.data.repository.QrPayRepository
import jp.bravovel.aupay.data.repository.ReadQrCodeRepository
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceViewModel
import jp.bravovel.aupay.util.helper.SchemeHelper

/**
 * The scan tab's view model: the payment service's QR reading and payment, under the names the scan
 * tab uses, where a code that carries a URL opens that URL instead of a payment.
 */
class ReadQrCodeViewModel(readQrCodeRepository: ReadQrCodeRepository,
                          qrPayRepository: QrPayRepository) : PaymentServiceViewModel(readQrCodeRepository, qrPayRepository) {
    data class RetryData(val qrCode: String,
                         val payment: String)

    /**
     * Written as a getter, so every read returns the parent's current event object.
     */
    val showQrReadDialogEvent get() = showProgressDialogEvent
    val receiveUrlEvent = LiveEvent<String>()
    val doNotQrPayEvent = LiveEvent<Unit>()

    override fun onUrlRead(url: String) {
        receiveUrlEvent.call(url)
    }

    fun qrPay(payAmt: String) = pay(payAmt)

    fun cancelFetch() = stop()

    /**
     * The au PAY app dialog's buttons: the positive one opens the app by its scheme, any other
     * goes back to reading without paying.
     */
    fun auPayAppDialogButtonClickListener(url: String) = DialogInterface.OnClickListener { dialog, which ->
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The dialog's own context starts the scheme. A listener attached to something that is
            // not a Dialog passes a null context.
            SchemeHelper.startActivityForScheme((dialog as? android.app.Dialog)?.context, url)
        } else {
            // Negative, neutral or any other button sends doNotQrPayEvent, which reaches each
            // keyed observer once.
            doNotQrPayEvent.call(Unit)
        }
    }
}
