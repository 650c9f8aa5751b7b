package jp.co.evvetro.ppsdk.geo

/**
 * 地点種別
 *
 * @property value 地点種別文字列
 */
enum class PPGEOKind(val value: String) {
    /** 不明 */
    UNKNOWN("unknown"),

    /** 感知範囲が円 */
    CIRCLE("circle"),

    /** 感知範囲が多角形 */
    POLYGON("polygon");
}
