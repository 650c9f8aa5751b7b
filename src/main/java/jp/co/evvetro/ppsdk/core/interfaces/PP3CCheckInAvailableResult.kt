package jp.co.evvetro.ppsdk.core.interfaces

/**
 * チェックイン遷移可否情報データクラス。
 */
data class PP3CCheckInAvailableResult (
    /**
     * 遷移可否状態を示すコード。
     */
    var code: String,

    /**
     * 遷移可否状態を示すメッセージ。
     */
    var errorMessage: String?
)
