/*
 * Turns SDK broadcast intents into PPNotice objects, passes them to the subclass hooks and reports
 * each hook's answer back as the broadcast result code. The messageType extra selects the path:
 * onNotificationWillPush calls noticeWillPush with the channel extra, onNotificationDidTap calls
 * noticeDidClick, and any other or missing type leaves the result code untouched. On both paths
 * the pushStart and pushEnd extras are parsed with the pattern yyyy-MM-dd HH:mm:ss, and an empty,
 * missing or unparsable value becomes null. Subclasses supply only the two hooks.
 */
package jp.co.evvetro.ppsdk.notice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects

abstract class PPNoticeReceiver : BroadcastReceiver() {
    /**
     * DISPLAY_REQUIRED and NO_DISPLAY_REQUIRED are the only values onReceive writes to resultCode;
     * the URL constants and the action name are not read in this class.
     */
    companion object {
        /**
         * 表示不必要を表す値
         */
        const val NO_DISPLAY_REQUIRED = -1
        /**
         * 表示必要を表す値
         */
        const val DISPLAY_REQUIRED = 0
        /**
         * URLをそのまま表示させることを表す値
         */
        const val URL_NOT_IGNORE = 0
        /**
         * URLを表示しないことを表す値
         */
        const val URL_IGNORE = -1

        /**
         * 通知基盤から配信処理時の処理イベントを取得するActionName
         */
        const val PP_CHECK_MESSAGE_ACTION = "jp.evvetro.ppsdk3.android.notice.message"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Objects.toString(intent)

        // Returns without calling a hook when the intent or its messageType extra is null.
        if (intent == null) return
        val messageType: String = intent.getStringExtra("messageType") ?: return

        if (messageType == "onNotificationWillPush") {

            // This path copies notification_data into the notice; the tap path does not.
            val notice = PPNotice()
            notice.id = intent.getStringExtra("notification_id")
            notice.title = intent.getStringExtra("notification_title")
            notice.message = intent.getStringExtra("notification_message")
            notice.data = intent.getStringExtra("notification_data")
            notice.url = intent.getStringExtra("notification_url")

            val pushStart = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushStart")
            var pushStartDate: Date? = null
            try {
                if (!TextUtils.isEmpty(pushStart)) {
                    // No time zone is set, so the string is read in the device's default time
                    // zone.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    pushStartDate = sdf.parse(pushStart!!)
                }
            } catch (e: ParseException) {
                // DO NOTHING.
            }
            // Null when the extra was missing, empty or failed to parse, so the hook must allow
            // for a missing date.
            notice.pushStart = pushStartDate

            val pushEnd = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushEnd")
            var pushEndDate: Date? = null
            try {
                if (!TextUtils.isEmpty(pushEnd)) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    pushEndDate = sdf.parse(pushEnd!!)
                }
            } catch (e: ParseException) {
                // DO NOTHING.
            }
            notice.pushEnd = pushEndDate

            // 実装側で独自処理をおこなう
            val nowAction: Boolean = noticeWillPush(context,
                notice,
                intent.getStringExtra("notification_ch")
            )

            // SDKに対して通知表示必要・不要を通知
            resultCode = if (nowAction) DISPLAY_REQUIRED else NO_DISPLAY_REQUIRED
        } else if (messageType == "onNotificationDidTap") {
            // notification_data is not read here, so notice.data stays null for taps.
            val notice = PPNotice()
            notice.id = intent.getStringExtra("notification_id")
            notice.title = intent.getStringExtra("notification_title")
            notice.message = intent.getStringExtra("notification_message")
            notice.url = intent.getStringExtra("notification_url")

            val pushStart = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushStart")
            var pushStartDate: Date? = null
            try {
                if (!TextUtils.isEmpty(pushStart)) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    pushStartDate = sdf.parse(pushStart!!)
                }
            } catch (e: ParseException) { }
            notice.pushStart = pushStartDate

            val pushEnd = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushEnd")
            var pushEndDate: Date? = null
            try {
                if (!TextUtils.isEmpty(pushEnd)) {
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    pushEndDate = sdf.parse(pushEnd!!)
                }
            } catch (e: ParseException) { }
            notice.pushEnd = pushEndDate

            // 実装側で独自処理をおこなう
            val finishAction: Boolean = noticeDidClick(context, notice)

            // SDKに対して通知クリック発生処理を通知
            resultCode = if (finishAction) DISPLAY_REQUIRED else NO_DISPLAY_REQUIRED
        }
    }

    /**
     * Called for each will-push broadcast; returning true sets DISPLAY_REQUIRED as the result
     * code.
     */
    abstract fun noticeWillPush(context: Context?, notice: PPNotice, channel: String?) : Boolean

    /**
     * Called for each tap broadcast; the notice passed here never carries data.
     */
    abstract fun noticeDidClick(context: Context?, notice: PPNotice) : Boolean
}
