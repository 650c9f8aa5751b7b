package jp.co.evvetro.ppsdk.geo

/**
 * 地点イベント
 *
 * @property value イベント細別文字列
 */
enum class PPGEOEvent(val value: String) {
    /** 地点登録無し */
    NONE("none"),

    /** 地点内 */
    AT("at"),

    /** 地点外 */
    LEFT("left"),

    /** 地点イベント（その他） */
    INSIDE("inside"),

    /** 地点削除通知 */
    REMOVE("remove");
}
