package jp.co.evvetro.ppsdk.notice.interfaces

import org.json.JSONArray

/**
 * 条件取得結果データクラス
 */
data class PP3NConditionsResult(
    val segment: PP3NConditionSegmentData? = null,
    val poi: PP3NConditionPoiData? = null,
    val group: PP3NConditionGroupData? = null
) {
    /**
     * Segment種別の条件取得結果
     * @param notice ユーザ状態結果
     * @param user ユーザ情報
     */
    data class PP3NConditionSegmentData(
        val notice: JSONArray,
        val user: HashMap<String, String>?
    )
    /**
     * Poi種別の条件取得結果
     * @param notice ユーザ状態結果
     * @param user ユーザ座標情報
     */
    data class PP3NConditionPoiData(
        val notice: JSONArray,
        val user: PP3NUserInfoEntity?
    )

    /**
     * Group種別の条件取得結果
     * @param notice ユーザ状態結果
     * @param user ユーザグループ情報
     */
    data class PP3NConditionGroupData(
        val notice: JSONArray,
        val user: PP3NUserInfoEntity?
    )
}
