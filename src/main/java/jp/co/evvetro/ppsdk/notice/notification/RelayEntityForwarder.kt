/*
 * Passes each relay entity, with its owner, to NotificationProcessor.handleLocalNotification, and
 * works wherever a (PP3CLibraryRelayDataEntity) -> Unit callback is expected.
 */
package jp.co.evvetro.ppsdk.notice.notification

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

/**
 * 中継データ(PP3CLibraryRelayDataEntity)を受け取り通知処理へ渡す関数
 *
 */
internal class RelayEntityForwarder(
    private val owner: NotificationProcessor
) : (PP3CLibraryRelayDataEntity) -> Unit {
    override fun invoke(relayData: PP3CLibraryRelayDataEntity) {
        // Exceptions never propagate.
        try {
            NotificationProcessor.handleLocalNotification(owner, relayData)
        } catch (e: Exception) {
            e.message
        }
    }
}
