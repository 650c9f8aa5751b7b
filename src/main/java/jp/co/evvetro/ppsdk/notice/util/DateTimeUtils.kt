/*
 * Two static date helpers. One formats a given date, or the current time, in a named time zone.
 * The other checks whether a moment falls inside a daily HH:mm window that may run past midnight.
 */
package jp.co.evvetro.ppsdk.notice.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateTimeUtils {
    /**
     * テンプレートと日時（null の場合は現在日時）から文字列を生成し返す
     *
     * @param date      日時
     * @param formatTemplate     テンプレート文字列
     * @param timezone  タイムゾーン文字列
     * @return 生成された文字列
     */
    @JvmStatic
    fun formatDate(date: Date?,formatTemplate: String, timezone: String): String {
        var dateT= date ?: Date()
        // テンプレート文字列からフォーマッタを生成
        val format = SimpleDateFormat(formatTemplate, Locale.US)
        // 特定タイムゾーンの時刻文字列を返したいので、疑似タイムゾーンとして設定する
        format.timeZone = TimeZone.getTimeZone(timezone)

        // 文字列生成
        return format.format(dateT)
    }

    /**
     * 指定した日時が指定した時間帯に含まれるかを判定する
     *
     * @param noticeDate  判定する日時
     * @param start       開始時刻
     * @param end         終了時刻
     * @return 含まれていればtrue（時刻が数値でない場合はfalse）
     */
    @JvmStatic
    fun isWithinNgTime(
        noticeDate: Date,
        start: String?,
        end: String?
    ): Boolean {
        try {
            val date = Calendar.getInstance()
            date.time = noticeDate

            // Both bounds are placed on the same calendar day as noticeDate. The start uses second
            // 0 and the end uses 59.999 seconds, so the whole end minute counts as inside.
            val s = start!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val startDate = Calendar.getInstance()
            startDate.timeInMillis = date.timeInMillis
            startDate[Calendar.HOUR_OF_DAY] = s[0].toInt()
            startDate[Calendar.MINUTE] = s[1].toInt()
            startDate[Calendar.SECOND] = 0
            startDate[Calendar.MILLISECOND] = 0
            val e = end!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val endDate = Calendar.getInstance()
            endDate.timeInMillis = date.timeInMillis
            endDate[Calendar.HOUR_OF_DAY] = e[0].toInt()
            endDate[Calendar.MINUTE] = e[1].toInt()
            endDate[Calendar.SECOND] = 59
            endDate[Calendar.MILLISECOND] = 999
            // With 22:00 to 06:00 the start is after the end, so only moments strictly between
            // 06:00:59.999 and 22:00:00.000 are outside. That makes 23:30 and 03:00 true and 12:00
            // false.
            if (startDate > endDate) {
                // 日をまたぐ時間帯
                if (date.after(endDate) && date.before(startDate)) {
                    return false
                }
            } else {
                // For a normal window such as 09:00 to 17:30 both checks are strict. Exactly
                // 09:00:00.000 gives false, while 17:30:30 gives true.
                if (!date.after(startDate) || !date.before(endDate)) {
                    return false
                }
            }
            return true
        } catch (e: NumberFormatException) {
            e.message
        }
        // A non-numeric hour or minute reaches this line through the NumberFormatException catch
        // and reports false.
        return false
    }
}
