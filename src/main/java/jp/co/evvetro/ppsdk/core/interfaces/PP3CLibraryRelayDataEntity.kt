/*
 * Relays event data from library callbacks to notification handlers. It holds a result flag and
 * optional notice or detection payloads, tagged by event kind and trigger timing.
 */
package jp.co.evvetro.ppsdk.core.interfaces

/**
 * 各ライブラリからコールバックを介して実際の通知メソッドの間で情報をやり取りする
 * ための内部実装用クラスです。
 */
class PP3CLibraryRelayDataEntity {


    enum class EventType {
        geo, notice, beacon, wifi
    }

    /**
     * アプリ内通知の表示設定で、どのタイミングで表示するかを指定する。
     */
    enum class TriggerEventType {
        at, inside, left
    }

    /**
     * コールバックで返すデータ
     */
    var result: Boolean = true
    /**
     * Both payloads start as null and stay null unless a sender assigns them.
     */
    var noticeDataEntity: NoticeDataEntity? = null
    var detectDataEntity: DetectDataEntity? = null

    /**
     * 通知EventEntity
     */
    class NoticeDataEntity (
        var notificationId: Int,
        var triggerKind: EventType,
        var triggerId: Int,
        var triggerTagId: Int,
        var triggerEvent: TriggerEventType
    )

    /**
     * 滞在判定データ
     */
    class DetectDataEntity (
        var insidePushId: Int // 滞在判定のPushを生成するためのID
    )
}
