/*
 * Maps network PIN authentication check status strings to constants for comparing responses.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * ネットワーク暗証認証可否判定
 */
enum class AuthUsable(val status: String) {
    UNNECESSARY("0"),   // 認証なし
    NECESSARY("1"),     // 要ネットワーク暗証認証
    RETRY_ERROR("91"),  // 短時間リクエスト連続でのアクセス
    ERROR("99"),        // エラーメッセージ
}
