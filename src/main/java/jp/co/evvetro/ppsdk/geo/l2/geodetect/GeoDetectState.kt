/*
 * The stored text is the lower-case value, not the constant name, so changing a value changes the
 * stored format.
 */
package jp.co.evvetro.ppsdk.geo.l2.geodetect

/**
 * ジオ検知の判定結果・状態イベント。value はジオ状態DB（geo_state）に保存する文字列。
 */
enum class GeoDetectState(val value: String) {
    UNKNOWN("unknown"),
    IN("in"),
    OUT("out"),
    INSIDE("inside"),
    REGISTER("register"),
    REMOVE("remove"),
}
