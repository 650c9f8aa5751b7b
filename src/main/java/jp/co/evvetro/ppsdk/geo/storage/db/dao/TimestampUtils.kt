/*
 * Builds the created-column timestamps that BaseDao writes: the current time in UTC as yyyy/MM/dd
 * HH:mm:ss.SSS, with zero-padded fields so text order equals time order.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * タイムスタンプ
 */

internal object TimestampUtils {
    /**
     * 現在時刻のUTC時刻(yyyy/MM/dd HH:mm:ss.SSS形式)の文字列を取得する
     * @return 現在時刻のUTC時刻(yyyy/MM/dd HH:mm:ss.SSS形式)の文字列
     */
    fun getUtcTimestamp(): String? {
        val pattern = "yyyy/MM/dd HH:mm:ss.SSS"
        if (TextUtils.isEmpty(pattern)) {
            return null
        }
        // Locale.US keeps ASCII digits whatever the device locale.
        val format = SimpleDateFormat(pattern, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date())
    }
}
