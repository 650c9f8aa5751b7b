/*
 * Checks whether a URL contains the Lawson Bank ATM charge completion text held in string
 * resources.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context

import jp.bravovel.aupay.R

object WebViewHelper {
    // 遷移先のURLがローソン銀行ATMチャージ完了URLを含むかを確認する
    fun isLawsonBankChargePaymentInstructions(
        context: Context?,
        url: String?,
    ): Boolean {
        context?.let {
            // A null url makes the safe call yield null, so the elvis branch returns false.
            return url?.contains(it.getString(R.string.jp_bravovel_aupay_lawson_atm_charge_complete)) ?: return false
        }
        return false
    }
}
