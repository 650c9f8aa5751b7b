/*
 * Ponta card link state is sent as string flags, not a Boolean.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * ポンタカード連携状態の可否判定
 */

enum class PontaLink(val status: String) {

    NOT_LINKED("0"),    // 連携解除済
    LINKED("1")         // 連携済
}
