/*
 * Tells whether a navigated URL is the finish page of one of several other charge and setting
 * flows. It compares the URL with a set of URL strings read from string resources through the
 * given Context. Most targets match when the URL merely contains the resource text, so a longer
 * path or a query string still counts. The two smart loan targets instead need an exact match,
 * which is why both a plain form and a trailing-slash form are checked. The object holds no state.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context

import jp.bravovel.aupay.R

/**
 * 各チャージ遷移
 */
object OtherChargeFinishUrlHelper {

    /**
     * 遷移先のURLがチャージ画面からの遷移先URLと一致するかを確認しまする
     * @param url 遷移先のURL
     * @return true:一致&チャージ完了、false:不一致
     */
    fun isFinishUrl(context: Context?, url: String): Boolean {

        // Activityがない場合は処理をキャンセルする
        context?.let {
            // The conditions are joined with ||, so they are tested top to bottom and evaluation
            // stops at the first match. Once one hits, the remaining resources are not read. For
            // example, the amount-confirmation finish text followed by a query string passes the
            // first contains check. The same query string appended to the smart loan text fails
            // both smart loan checks, because == compares the whole string.
            return (
                    url.contains(
                        // 金額確認画面→完了画面
                        context.getString(
                            R.string.jp_bravovel_aupay_charge_finish_amount_url
                        )
                    ) ||
                            // 金額確認画面(aucard)→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_amount_aucard_url
                                )
                            ) ||
                            // 金融機関一覧画面(自社銀行)→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_self_bank_url
                                )
                            ) ||
                            // 金融機関一覧画面(自社銀行aucard)→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_self_bank_aucard_url
                                )
                            ) ||
                            // 金融機関一覧画面(自社銀行ネットバンキング)→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_self_bank_net_banking_url
                                )
                            ) ||
                            // ポイント選択画面→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_point_url
                                )
                            ) ||
                            // ポイント選択画面(aucard)→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_point_aucard_url
                                )
                            ) ||
                            // AWC→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_awccard
                                )
                            ) ||
                            // auかんたん決済自動チャージ設定→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_auto_setting
                                )
                            ) ||
                            // auかんたん決済自動チャージ解除→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_auto_release
                                )
                            ) ||
                            // スマートローン
                            url == (
                                    context.getString(
                                        R.string.jp_bravovel_aupay_charge_finish_smart_loan
                                    )
                                    ) ||
                            // スマートローン(末尾スラッシュあり)
                            url == (
                                    context.getString(
                                        R.string.jp_bravovel_aupay_charge_finish_smart_loan_slash
                                    )
                                    ) ||
                            // UQ→完了画面
                            url.contains(
                                context.getString(
                                    R.string.jp_bravovel_aupay_charge_finish_uq_url
                                )
                            )
                    )
        }
        // Reached only when the Context is null. A missing Context and a non-matching URL
        // therefore both give false, and callers cannot tell the two apart.
        return false
    }
}
