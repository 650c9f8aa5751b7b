package jp.co.evvetro.ppsdk.notice.notification

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryRelayDataEntity

/**
 * 通知ログ情報
 *
 * @property noticeId 通知ID
 * @property triggerKind 発生トリガー種別
 * @property triggerId トリガーイベントID
 * @property triggerTagId トリガーのタグID
 * @property triggerEvent トリガー種別
 */
data class NoticeLogInfo(
    val noticeId: Int,
    val triggerKind: String = "time",
    val triggerId: Int? = null,
    val triggerTagId: Int? = null,
    val triggerEvent: PP3CLibraryRelayDataEntity.TriggerEventType? = null
)
