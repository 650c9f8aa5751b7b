/*
 * Parses stored timestamp strings as UTC with millisecond precision; empty, null or unparseable
 * input gives null.
 */
package jp.co.evvetro.ppsdk.geo.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object GeoDateUtils {

    @JvmStatic
    fun parseDate(dateString: String?): Date? {
        return try {
            if (TextUtils.isEmpty(dateString)) {
                return null
            }
            // SimpleDateFormat is not thread-safe, so a new one is built on each call.
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // The !! cannot throw because isEmpty already returned for null. parse accepts a
            // matching prefix and ignores any trailing text.
            simpleDateFormat.parse(dateString!!)
        } catch (e: ParseException) {
            null
        }
    }
}
