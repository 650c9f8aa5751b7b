/*
 * Routes ATM charge flows for the Seven and Lawson bank types. It recognizes their redirect and
 * instruction URLs by prefix, starts ZXing QR scans in custom capture activities, and chooses
 * between scanning and a WebView. transitionAtmCharge reads each bank's tutorial flag and stored
 * scan-success flag, and the chargeBankType extra carries the bank type into whichever screen
 * opens.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.content.Context
import com.google.zxing.integration.android.IntentIntegrator
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.ui.charge.PosaCaptureActivity
import jp.bravovel.aupay.ui.charge.SevenChargeCaptureActivity
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.component.AtmChargeComponent
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent

object ChargeTransHelper {

    /**
     * ローソン銀行チャージに関するURLかどうかを判定する
     *
     * @param context コンテキスト
     * @param url     url
     * @return true:ローソン銀行チャージに関するURL
     */
    fun isLawsonBankUrl(context: Context, url: String?): Boolean {
        // A null URL is false; otherwise a prefix of either the redirect or the payment
        // instructions resource string is enough.
        if (url != null && (url.startsWith(context.getString(R.string.jp_bravovel_aupay_lawson_bank_charge_redirect_url)) || url.startsWith(
                context.getString(R.string.jp_bravovel_aupay_lawson_bank_charge_payment_instructions_url)
            ))
        ) {
            return true
        }
        return false
    }

    /**
     * セブン銀行チャージに関するURLかどうかを判定する
     *
     * @param context コンテキスト
     * @param url     url
     * @return true:セブン銀行チャージに関するURL
     */
    fun isSevenBankUrl(context: Context, url: String?): Boolean {
        if (url != null && (url.startsWith(context.getString(R.string.jp_bravovel_aupay_seven_bank_charge_redirect_url)) || url.startsWith(
                context.getString(R.string.jp_bravovel_aupay_seven_bank_charge_payment_instructions_url)
            ))
        ) {
            return true
        }
        return false
    }

    /**
     * POSAカード番号を読み取り画面を表示する
     *
     * @param activity アクティビティ
     */
    fun movePosaCapture(activity: Activity) {
        // The scan result comes back to the activity's onActivityResult. Only QR codes are read,
        // orientation may rotate, no beep sounds, and the barcode image is kept.
        IntentIntegrator(activity).apply {
            setDesiredBarcodeFormats("QR_CODE")
            setCaptureActivity(PosaCaptureActivity::class.java)
            setOrientationLocked(false)
            setBeepEnabled(false)
            setBarcodeImageEnabled(true)
            initiateScan()
        }
    }

    /**
     * ATMチャージ用のQRコード読み取り画面を表示する
     *
     * @param context コンテキスト
     * @param bankType 銀行種別
     */
    fun moveSevenChargeCapture(context: Context?, bankType: String) {
        // Without an Activity, including null, no scan starts and nothing is reported.
        val activity = (context) as? Activity ?: return
        IntentIntegrator(activity).apply {
            addExtra("chargeBankType", bankType)
            setDesiredBarcodeFormats("QR_CODE")
            setCaptureActivity(SevenChargeCaptureActivity::class.java)
            setOrientationLocked(false)
            setBeepEnabled(false)
            setBarcodeImageEnabled(true)
            initiateScan()
        }
    }

    /**
     * ATMチャージ（セブン・ローソン）への遷移
     *
     * @param activity アクティビティ
     * @param bankType 銀行種別
     * @param url      URL
     */
    fun transitionAtmCharge(activity: Activity?, bankType: String, url: String) {
        // セブンの場合
        val isDisplayedTutorialFlag: Boolean
        val isProceedingSevenChargeCaptureFlag: Boolean
        // Any bank type other than SEVEN takes the Lawson branch.
        if (bankType == ChargeBankType.SEVEN.type) {
            isDisplayedTutorialFlag =
                "ON" == AuPayInfoInquiryComponent().loadSevenExplanation1Display()
            // When the tutorial flag is "ON", the stored success flag is reset to false. A later
            // call with the tutorial off then goes to the WebView until that flag is saved as true
            // again.
            if (isDisplayedTutorialFlag) {
                AtmChargeComponent().saveSuccessSevenChargeCapture(false)
            }
            isProceedingSevenChargeCaptureFlag =
                AtmChargeComponent().loadSuccessSevenChargeCapture()
            // ローソンの場合
        } else {
            isDisplayedTutorialFlag =
                "ON" == AuPayInfoInquiryComponent().loadLawsonExplanation1Display()
            if (isDisplayedTutorialFlag) {
                AtmChargeComponent().saveSuccessLawsonChargeCapture(false)
            }
            isProceedingSevenChargeCaptureFlag =
                AtmChargeComponent().loadSuccessLawsonChargeCapture()
        }

        // チュートリアルフラグ = false かつ カード番号読み取り成功フラグ = true
        if (!isDisplayedTutorialFlag && isProceedingSevenChargeCaptureFlag) {
            moveSevenChargeCapture(activity, bankType)
            return
        }

        // それ以外の場合はWebViewへ遷移
        activity?.let {
            val intent = WebViewActivity.createIntent(it, url).apply {
                putExtra("chargeBankType", bankType)
            }
            it.startActivity(intent)
        }
    }

}
