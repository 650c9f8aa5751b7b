/*
 * Formats the current time in GMT as a 12-digit yyyyMMddHHmm string, precise to the minute.
 */
package jp.bravovel.aupay.util.helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateHelper {
    fun getNow(): String {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmm", Locale.JAPAN)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return dateFormat.format(Date())
    }
}
