/*
 * Drives the payment-code screen. start turns a cached pay code into a barcode bitmap and a QR
 * bitmap, opens a settlement WebSocket keyed by the barcode, and counts down the code's remaining
 * seconds. Each result is published through LiveEvent fields that the screen observes, and a
 * settlement message arriving on the socket is forwarded to settlementEvent. stop tears down both
 * the socket and the countdown. The countdown calls stop itself when time runs out, so the
 * connection lives only while the code is valid.
 */
package jp.bravovel.aupay.ui.home

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.data.repository.AuPayInfoInquiryRepository
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.ui.dialog.DialogTextUtil
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.core.WafersWebSocketHelper
import jp.bravovel.aupay.util.helper.PaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.QrCodeHelper

internal class BarcodeViewModel(
    private val auPayInfoInquiryRepository: AuPayInfoInquiryRepository
) : ViewModel() {
    /**
     * These are the outputs observers read: the bitmaps and value emitted by start, a loading flag
     * from setLoading, socket settlement results, and the countdown text with a timed-out flag
     * emitted on every tick.
     */
    val oneTimeBarcodeEvent: LiveEvent<Bitmap> = LiveEvent()
    val oneTimeQrCodeEvent = LiveEvent<Bitmap>()
    val paySerNoEvent: LiveEvent<String> = LiveEvent()
    val loadingEvent: LiveEvent<Boolean> = LiveEvent()

    val isLoading = ObservableField<Boolean>()
    val settlementEvent = LiveEvent<QrSettlementInfoModel>()
    val debugWafersStatus = LiveEvent<DebugWafersState>()
    val remainingTimerValEvent = LiveEvent<String>()
    val remainingTimeOverEvent = LiveEvent<Boolean>()

    /**
     * Announces that settlement is awaited again, then connects with the barcode string and
     * paySerNo. Every socket setting (code, reconnect count and interval, ping interval, connect
     * timeout) is read from a new AuPayInfoInquiryComponent at call time.
     */
    private fun connectWafers(oneTimeCode: String, paySerNo: String?) {
        timber.log.Timber.d("connectWafers oneTimeCode_${oneTimeCode}  paySerNo_${paySerNo}")
        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_RESTARTED_AWAIT_SETTLEMENT)
        WafersWebSocketHelper.connect(oneTimeCode, paySerNo, AuPayInfoInquiryComponent().loadWafersCode(),
            AuPayInfoInquiryComponent().loadSocketReconnectCount(), AuPayInfoInquiryComponent().loadSocketReconnectIntervalSecond(),
            AuPayInfoInquiryComponent().loadWafersPingInterval(), object : WafersWebSocketHelper.WebSocketCallback {
                override fun recvQuicheMessage(qrSettlementInfo: QrSettlementInfoModel) {
                    timber.log.Timber.d("recvQuicheMessage qrSettlementInfo_${qrSettlementInfo} ")
                    // Settlement data from the socket callback is delivered with postCall, while
                    // every other event here uses call.
                    settlementEvent.postCall(qrSettlementInfo)
                }

                // Status updates are only logged, and nothing is emitted to observers.
                override fun showWebSocketStatus(status: String, option: String) {
                    timber.log.Timber.d("showWebSocketStatus status_${status} option_${option} ")
                }
            }, AuPayInfoInquiryComponent().loadSocketConnectTimeout())
    }

    /**
     * Holds the countdown task currently scheduled on handler so it can be removed later. It is
     * replaced on each restart and is not cleared by stop.
     */
    private var runnable: Runnable? = null
    /**
     * The timer's ticks, reschedules and removals all go through this one handler.
     */
    private val handler = Handler()

    /**
     * Ticks once immediately and then every second, decrementing before formatting. With timerVal
     * 3 the ticks show 00:02, 00:01 and 00:00, and the fourth tick reaches -1, reports time over
     * and calls stop, which also disconnects the socket.
     */
    private fun startBarcodePeriodTimer(timerVal: Int) {
        var timer = timerVal
        val runnableLocal = object : Runnable {
            override fun run() {
                timer -= 1
                val currentTimeInSeconds = timeToText(timer)
                if (currentTimeInSeconds != null) {
                    remainingTimeOverEvent.call(false)
                    remainingTimerValEvent.call(currentTimeInSeconds)
                    // Reschedules whatever task the field currently holds, one second later.
                    runnable?.let { handler.postDelayed(it, 1000) }
                } else {
                    remainingTimeOverEvent.call(true)
                    stop()
                }
            }
        }
        // Cancels any earlier countdown first so that two tasks never drive the same events.
        stopBarcodePeriodTimer()
        runnable = runnableLocal
        handler.post(runnableLocal)
    }

    /**
     * Does nothing at all when paymentInfo is null, not even the timer. The socket is opened only
     * if a barcode exists, and the countdown starts only if remainingTimerVal is given.
     */
    fun start(paymentInfo: PaymentInfoCacheHelper.PayCodeInfo?, remainingTimerVal: Int?) {
        timber.log.Timber.d("start paymentInfo_${paymentInfo}  remainingTimerVal_${remainingTimerVal}")

        paymentInfo?.run {
            oneTimeBarcode?.let { bar ->
                oneTimeBarcodeEvent.call(
                    QrCodeHelper.createBarCode(
                        bar,
                        Color.BLACK
                    )
                )
                // The barcode string itself is what this event carries; the paySerNo field goes
                // only to the socket connection.
                paySerNoEvent.call(bar)
            }
            oneTimeQrCode?.let { qr ->
                oneTimeQrCodeEvent.call(QrCodeHelper.createQrCode(qr))
            }
            oneTimeBarcode?.let {
                connectWafers(it, paySerNo)
            }
            remainingTimerVal?.let {
                startBarcodePeriodTimer(it)
            }
        }
    }

    /**
     * Also reached from the countdown when it expires.
     */
    fun stop() {
        disConnectWafers()
        stopBarcodePeriodTimer()
    }

    /**
     * Cancel Runnable
     */
    private fun stopBarcodePeriodTimer() {
        runnable?.let {
            handler.removeCallbacks(it)
        }
    }

    /**
     * Returns null for negative input, which the countdown treats as expiry. Hours are dropped:
     * 3725 gives 3725 % 3600 = 125, then 125 / 60 = 2 and 125 % 60 = 5, so the result is "02:05".
     */
    internal fun timeToText(time: Int = 0): String? {
        if (time < 0) return null
        val minutes = time % 3600 / 60
        val seconds = time % 60
        return String.format("%1$02d:%2$02d", minutes, seconds)
    }

    fun disConnectWafers() {
        timber.log.Timber.d("disConnectWafers")
        WafersWebSocketHelper.disconnect()
    }

    fun setLoading(isLoading: Boolean) {
        timber.log.Timber.d(DialogTextUtil.concatFlag("barcode isLoading:", isLoading))
        loadingEvent.call(isLoading)
    }

    /**
     * DebugWafersStatus: Wafers status.
     */
    data class DebugWafersState(
        val status: String,
        val option: String
    )
}
