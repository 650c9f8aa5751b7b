/*
 * Keeps one handler per event type, keyed by the enum constant's name, so a later setEvent for the
 * same type replaces the earlier handler.
 */
package jp.co.evvetro.ppsdk.core.service

import jp.co.evvetro.ppsdk.core.interfaces.PP3CDetectNotificeManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

class HashCombiner : PP3CDetectNotificeManagerIF {

    @JvmField
    val eventFunctions = HashMap<String, ((PP3CLibraryRelayDataEntity) -> Unit)>()

    /**
     * 情報キーマップ登録
     */
    override fun setEvent(type: PP3CLibraryRelayDataEntity.EventType, eventFunction: (PP3CLibraryRelayDataEntity) -> Unit) {
        eventFunctions[type.name] = eventFunction
    }

    /**
     * 登録済みイベントの実行
     */
    override fun triggerEvent(type: PP3CLibraryRelayDataEntity.EventType, data: PP3CLibraryRelayDataEntity): Boolean {
        // Returns true only when a handler is registered; any exception thrown by the handler
        // reaches the caller.
        return if(eventFunctions.containsKey(type.name)){
            eventFunctions[type.name]?.invoke(data)
            true
        } else {
            false
        }
    }
}
