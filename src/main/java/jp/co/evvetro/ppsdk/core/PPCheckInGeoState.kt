package jp.co.evvetro.ppsdk.core

/**
 * チェックイン用ジオフェンスデータの状態区分
 */
enum class PPCheckInGeoState (val value: String) {
    /**
     * Each value is the lowercase name, as in IN.value == "in".
     */
    UNKNOWN("unknown"),  // 不明
    IN("in"),     //域内
    OUT("out")    //域外
}
