/*
 * Tells whether a navigated URL is the credit-card charge finish page by checking that it contains
 * the text of one string resource.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context

import jp.bravovel.aupay.R

/**
 * 各チャージ遷移
 */
object CreditCardChargeFinishUrlHelper {
    /**
     * 遷移先のURLがチャージ画面からの遷移先URLと一致するかを確認しまする
     * @param url 遷移先のURL
     * @return true:一致&チャージ完了、false:不一致
     */
    fun isFinishUrl(context: Context?, url: String): Boolean {

        // Activityがない場合は処理をキャンセルする
        context?.let {
            return (
                    url.contains(
                        context.getString(
                            R.string.jp_bravovel_aupay_charge_finish_credit_url
                        )
                    )
                    )
        }
        // Reached only when the Context is null, because the let block returns in every other
        // case.
        return false
    }
}
