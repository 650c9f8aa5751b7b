/*
 * Asks the detect notice manager whether the given relay entity fires a geo trigger, and returns
 * its Boolean answer unchanged.
 */
package jp.co.evvetro.ppsdk.notice.notification

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

/**
 * 位置情報イベントの通知トリガー判定
 *
 */
internal class GeoTriggerCheck(
    private val owner: NotificationProcessor,
    private val relayEntity: PP3CLibraryRelayDataEntity
) {
    operator fun invoke(): Boolean {
        return owner.sdkContext.detectNoticeManager.triggerEvent(PP3CLibraryRelayDataEntity.EventType.geo, relayEntity)
    }

}
