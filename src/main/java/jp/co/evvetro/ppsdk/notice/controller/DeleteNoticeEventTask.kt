/*
 * Runs as a background task that deletes notice-event records older than two years, but only while
 * the notice state reports the service as running. It checks noticeContext.stateAccessor first,
 * builds a cutoff timestamp string in UTC, and passes it to the event DB accessor's
 * delete-before-time call. It returns 0 when skipped for the state check and 1 otherwise.
 */
package jp.co.evvetro.ppsdk.notice.controller

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

class DeleteNoticeEventTask(
    private val sdkContext: PP3CSDKContextIF,
    private val noticeContext: NoticeContextImpl
) : PP3CBaseTask("PP3NNoticeController_DeleteNoticeEventTask") {
    override fun doTask(context: Context): Int {
        try {
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug", "" +
                        "期限切れ通知イベント削除タスク開始", null
            )
            //通知サービス停止中は処理を実行しない
            if (!noticeContext.stateAccessor.getNoticeState()) {
                sdkContext.debugLogGenerator.generateDebugLog(
                    "debug", "" +
                            "期限切れ通知イベント削除タスク中断(ステータス)", null
                )
                // Only this path returns 0; finishing normally or catching an exception both reach
                // the final return 1.
                return 0
            }

            val calendar = Calendar.getInstance()
            calendar.time = Date()
            //削除基準日時
            calendar.add(Calendar.YEAR, -2)
            val dateFormat =
                SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
            // The cutoff is rendered in UTC with Locale.US, so the digits and zone do not depend
            // on device settings; on a device at UTC+9, a local 09:00 is written as 00:00.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val updateStandDateTime = dateFormat.format(calendar.time)
            val dbAccessor = noticeContext.noticeEventDBAccessor
            //有効期限切れ通知を削除
            dbAccessor.deleteNoticeEventDataBeforeTime(updateStandDateTime)
            sdkContext.debugLogGenerator.generateDebugLog(
                "debug", "" +
                        "期限切れ通知イベント削除タスク終了", null
            )
        } catch (e: Exception) {
            // The exception is not rethrown, so control falls through to return 1.
            e.message
        }
        return 1
    }
}
