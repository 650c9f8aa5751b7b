/*
 * Both checks read the event DB through noticeContext and never stop at the first hit: every limit
 * is tested and each hit fills its own field. checkAppFrequency takes its limits from
 * appFrequencyAccessor, and checkNoticeFrequency takes them from the notice's JSON. Times passed
 * to the DB are formatted in UTC by format, while the banned window is judged on the local
 * "HH:mm".
 */
package jp.co.evvetro.ppsdk.notice.controller

import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyCheckResult
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NFrequencyControllerIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeContextIF
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 通知の配信頻度（フリークエンシー）を制御するクラス。
 * 配信済み（"imp"）・開封（"click"）の通知イベントDBを数えて、アプリ全体の上限（appfrequency.json）と
 * 通知ごとの上限（通知データの"frequency"）を判定する。上限に掛かった項目は結果に設定値を文字列で残す。
 */
class FrequencyController(
    val sdkContext: PP3CSDKContextIF,
    val noticeContext: PP3NNoticeContextIF
) : PP3NFrequencyControllerIF {

    /**
     * アプリ全体の配信上限を確認する
     */
    override fun checkAppFrequency(noticeId: Int, noticeDate: Date): PP3NFrequencyCheckResult {
        val result = PP3NFrequencyCheckResult()
        // With no app-wide setting there is nothing to check, so the result passes with every
        // limit field null.
        val frequency = noticeContext.appFrequencyAccessor.getAppFrequency() ?: return result.also { it.checkResult = true }
        // The app-wide checks pass a null id; the per-notice checks pass noticeId.
        val events = noticeContext.noticeEventDBAccessor

        if (isNgTime(frequency.ngTimeStart, frequency.ngTimeEnd, noticeDate)) {
            result.ngTimeLimit = "${frequency.ngTimeStart}-${frequency.ngTimeEnd}"
        }
        // 1日の配信数の上限
        frequency.pushLimit?.let { limit ->
            if ((events.countNoticeEventData(null, IMP, format(startOfDay(noticeDate))) ?: 0) >= limit) {
                // Counts imp events from local midnight, and a null count is treated as 0. For
                // example, a limit of 5 with 5 events today sets "5".
                result.appDailyPushLimit = limit.toString()
            }
        }
        // 直前の配信からの間隔（秒）
        frequency.userPushIntervalTime?.let { interval ->
            if (events.getLastNoticeEventData(null, IMP, format(Date(noticeDate.time - interval * 1000L))) != null) {
                // With an interval of 600, the cut-off is noticeDate minus 600 000 ms. Any event
                // the accessor returns for that cut-off sets the limit.
                result.appPushIntervalLimit = interval.toString()
            }
        }
        // 同じ通知の配信回数の上限
        frequency.maxNoticeCount?.let { limit ->
            if ((events.countNoticeEventData(noticeId, IMP, null) ?: 0) >= limit) {
                // Counts every imp event for this notice, with no time cut-off.
                result.noticePushLimit = limit.toString()
            }
        }
        // 同じ通知の配信間隔（秒）
        frequency.pushInterval?.let { interval ->
            if (events.getLastNoticeEventData(noticeId, IMP, format(Date(noticeDate.time - interval * 1000L))) != null) {
                result.noticePushIntervalLimit = interval.toString()
            }
        }
        result.checkResult = result.ngTimeLimit == null && result.appDailyPushLimit == null &&
                result.appPushIntervalLimit == null && result.noticePushLimit == null &&
                result.noticePushIntervalLimit == null
        return result
    }

    /**
     * 通知ごとの配信上限を確認する
     *
     * @param frequency 通知データの"frequency"（push_limit, push_interval, push_after_open, ng_time{start,end}）
     */
    override fun checkNoticeFrequency(noticeId: Int, frequency: JSONObject, noticeDate: Date): PP3NFrequencyCheckResult {
        val result = PP3NFrequencyCheckResult()
        val events = noticeContext.noticeEventDBAccessor

        // A missing ng_time object skips this check. A missing start or end reads as "", and
        // isNgTime then returns false.
        frequency.optJSONObject("ng_time")?.let { ngTime ->
            val start = ngTime.optString("start", "")
            val end = ngTime.optString("end", "")
            if (isNgTime(start, end, noticeDate)) {
                result.ngTimeLimit = "$start-$end"
            }
        }
        if (frequency.has("push_limit")) {
            val limit = frequency.optInt("push_limit")
            // For example, push_limit 3 with three imp events for this notice sets "3".
            if ((events.countNoticeEventData(noticeId, IMP, null) ?: 0) >= limit) {
                result.noticePushLimit = limit.toString()
            }
        }
        if (frequency.has("push_interval")) {
            val interval = frequency.optInt("push_interval")
            if (events.getLastNoticeEventData(noticeId, IMP, format(Date(noticeDate.time - interval * 1000L))) != null) {
                result.noticePushIntervalLimit = interval.toString()
            }
        }
        // 開封済みの通知は再配信しない
        if (frequency.optBoolean("push_after_open", true).not() &&
            events.getLastNoticeEventData(noticeId, CLICK, null) != null) {
            // push_after_open defaults to true, so only an explicit false together with any click
            // event for this notice blocks delivery.
            result.pushAfterOpenLimit = "false"
        }
        // The app-wide fields are never set here, so only the per-notice fields decide the result.
        result.checkResult = result.ngTimeLimit == null && result.noticePushLimit == null &&
                result.noticePushIntervalLimit == null && result.pushAfterOpenLimit == null
        return result
    }

    /**
     * 状態更新（保持する状態はない）
     */
    override fun updateState(sdkThread: HandlerThread) {
    }

    /**
     * "HH:mm"の配信禁止時間帯に入っているか（日付をまたぐ指定も可）
     */
    private fun isNgTime(start: String?, end: String?, date: Date): Boolean {
        if (start.isNullOrEmpty() || end.isNullOrEmpty()) return false
        // Uses the default time zone, unlike format, which uses UTC.
        val now = SimpleDateFormat("HH:mm", Locale.US).format(date)
        // Zero-padded "HH:mm" strings compare in time order. The start is inclusive and the end
        // exclusive. With 22:00-06:00 the window wraps, so 23:15 and 05:59 are inside and 06:00 is
        // not. When start equals end, no time ever matches.
        return if (start <= end) now >= start && now < end else now >= start || now < end
    }

    /**
     * Midnight in the default time zone, which format then renders in UTC. With local UTC+9, local
     * midnight becomes 15:00 of the previous day.
     */
    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /**
     * イベントDBのcreatedと同じ書式（UTC）
     */
    private fun format(date: Date): String = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
        // A new SimpleDateFormat is built on each call because its instances are not thread-safe.
        timeZone = TimeZone.getTimeZone("UTC")
    }.format(date)

    companion object {
        private const val IMP = "imp"
        private const val CLICK = "click"
    }
}
