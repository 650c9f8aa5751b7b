/*
 * Gathers the notice module's fixed names and values: database file paths, versions and table
 * names, intent actions and extra keys for push data, the channel id, callback kind keys, the
 * notification permission and an error message. Each member is internal, so it is seen only inside
 * its own module. These strings are shared names, so the code that writes a database, intent or
 * callback and the code that reads it both depend on the same value.
 */
package jp.co.evvetro.ppsdk.notice.consts

object PP3NConst {

    /**
     * データベース名
     */
    internal const val DATABASE_NAME_NOTICE = "/ppsdk3/db/notice.ppdb"
    /**
     * Notice events live in a database file of their own, next to the notice database above.
     */
    internal const val DATABASE_NAME_NOTICE_EVENT = "/ppsdk3/db/noticeEvent.ppdb"

    /**
     * データベースバージョン
     */
    internal const val NOTICE_EVENT_DATABASE_VERSION = 1
    /**
     * The two versions are separate numbers, both 1, so either database can change its version on
     * its own.
     */
    internal const val NOTICE_DATABASE_VERSION = 1

    /**
     * テーブル名
     */
    internal const val DATABASE_TABLE_NAME_NOTICE_EVENT = "notice_event"
    internal const val DATABASE_TABLE_NAME_NOTICE = "notice"

    /**
     * プロセス名
     */
    internal const val DO_NOTICE_TAP = "doNoticeTap"

    /**
     * push intent
     */
    internal const val PP_INTENT_NOTIFICATION_PUSH_START =
        "jp.evvetro.ppsdk3.android.notice.pushStart"
    /**
     * Intent actions match only on the exact string, so the sender and the receiver must use the
     * same value.
     */
    internal const val PP_INTENT_NOTIFICATION_PUSH_END =
        "jp.evvetro.ppsdk3.android.notice.pushEnd"

    internal const val PP_INTENT_NOTIFICATION_ACTION_ID =
        "jp.evvetro.ppsdk3.android.notice.notification_action_id"


    /**
     * push info const
     */
    internal const val PP_INTENT_NOTIFICATION_ID = "notification_id"
    /**
     * These are short, unprefixed extra keys that carry one push's id, channel, title, message,
     * URL, data and trigger details.
     */
    internal const val PP_INTENT_NOTIFICATION_CHANNEL = "notification_ch"
    internal const val PP_INTENT_NOTIFICATION_TITLE = "notification_title"
    internal const val PP_INTENT_NOTIFICATION_MESSAGE = "notification_message"
    internal const val PP_INTENT_NOTIFICATION_URL = "notification_url"
    internal const val PP_INTENT_NOTIFICATION_DATA = "notification_data"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_ID = "trigger_id"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_KIND = "trigger_kind"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_EVENT = "trigger_event"
    internal const val PP_INTENT_NOTIFICATION_TRIGGER_TAG_ID = "trigger_tag_id"

    internal const val PP_INTENT_PP3_FLG = "pp3_notification_flg"

    /**
     * notification overflow
     */
    internal const val PP_NOTIFICATION_OVER_FLOW = 777777

    /**
     * notification channel id.
     */
    internal const val PP_NOTIFICATION_CHANNEL_ID = "jp.evvetro.ppsdk3.android.notice.ChannelId"

    /**
     * notification service callback kind.
     */
    internal const val NOTICE_SERVICE_PROC_KIND = "noticeServiceProcKind"

    /**
     * notification callback message type.
     */
    internal const val PP_CHECK_MESSAGE_TYPE_KEY = "messageType"

    /**
     * notification callback kind
     */
    internal const val PP_CHECK_DID_TAP = "onNotificationDidTap"
    /**
     * These are callback kind values, one for the will-push case and one for the did-tap case.
     */
    internal const val PP_CHECK_WILL_PUSH = "onNotificationWillPush"

    /**
     * notification permission
     */
    internal const val POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS"

    /**
     * device token error message
     */
    internal const val PP_DEVICE_TOKEN_ERROR_MSG = "device_token_error"

}
