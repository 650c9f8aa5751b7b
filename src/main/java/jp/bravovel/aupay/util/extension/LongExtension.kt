package jp.bravovel.aupay.util.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The extension function to Long
 * You can get date string by format
 */
fun Long.toDateFormatString(dateFormat: String): String {
    // An invalid pattern gives an empty string instead of an exception.
    return try {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.JAPAN)
        // Pinned to Tokyo time whatever the device zone, so 0L with "yyyy/MM/dd HH:mm" gives
        // "1970/01/01 09:00".
        simpleDateFormat.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        simpleDateFormat.format(Date(this))
    } catch (e: Throwable) {
        ""
    }
}

/**
 * The extension function to Long
 * You can get amount with comma "xxx,xxx"
 */
fun Long.toMoneyString(): String {
    return try {
        String.format("%,d", this)
    } catch (e: Throwable) {
        ""
    }
}

/**
 * The extension function to Long
 * You can get amount with comma and yen mark "xxx,xxx円"
 */
fun Long.toMoneyStringWithoutYenMark(): String {
    return try {
        // The yen mark is appended, so 1500 gives "1,500円".
        String.format("%,d円", this)
    } catch (e: Throwable) {
        ""
    }
}

fun Long.toDscntAmtWithComma(): String {
    return try {
        // The minus sign is prefixed to the grouped value, so 5000 gives "-5,000".
        String.format("-%,d", this)
    } catch (e: Throwable) {
        "-0"
    }
}

fun Long.toStringWithComma(): String {
    return String.format("%,d", this)
}
