package jp.co.evvetro.ppsdk.core.interfaces

/**
 * Callbacks are registered per EventType through setEvent. triggerEvent dispatches data of that
 * type and returns a Boolean.
 */
interface PP3CDetectNotificeManagerIF {

    /**
     * 通知のコールバックを設定
     * @param type 通知を識別する値
     * @param eventFunction コールバック
     * @return なし
     */
    fun setEvent(type: PP3CLibraryRelayDataEntity.EventType,
                 eventFunction: (PP3CLibraryRelayDataEntity) -> Unit)

    /**
     * 通知を実行
     * @param type 通知を識別する値
     * @param data 通知のデータ
     */
    fun triggerEvent(type: PP3CLibraryRelayDataEntity.EventType,
                     data: PP3CLibraryRelayDataEntity): Boolean

}
