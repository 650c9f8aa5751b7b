package jp.bravovel.aupay.util.extension

import android.graphics.Color
import android.net.Uri
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import jp.bravovel.aupay.data.source.remote.api.enum_.PontaLink

/**
 * The extension function to String
 */
fun String.isNumeric(): Boolean {
    // Matches integers or decimals with an optional minus and no leading zeros or plus: "0",
    // "12.5" and "-3" pass; "007", "+1" and "1." fail.
    val pattern = Pattern.compile("^([1-9]\\d*|0)(\\.\\d+)?$|^(-[1-9]\\d*|0)(\\.\\d+)?$")
    val isNum: Matcher = pattern.matcher(this)
    return isNum.find()
}

/**
 * The extension function to String
 * You can get inspected int value that is 0 if string is not number or null
 */
fun String?.toInspectedInt(): Int {
    // Null, non-matching text and decimals or values beyond Int range all give 0.
    return if (this != null && this.isNumeric()) {
        this.toIntOrNull() ?: 0
    } else {
        0
    }
}

/**
 * The extension function to String
 * You can get inspected long value that is 0L if string is not number or null
 */
fun String?.toInspectedLong(): Long {
    // Null, non-matching text and decimals or values beyond Long range all give 0L.
    return if (this != null && this.isNumeric()) {
        this.toLongOrNull() ?: 0L
    } else {
        0L
    }
}

/**
 * The extension function to String
 * You can judge whether the interface is notnull or empty.
 */
fun String?.isNotNullOrEmpty(): Boolean {
    return this.isNullOrEmpty().not()
}

fun String.isPositiveNumber(): Boolean {
    // Empty text is false; any sign, comma or decimal point also makes it false, while "0" passes.
    if (this.isEmpty()) {
        return false
    }
    for (i in 0 until this.length) {
        if (!this[i].isDigit()) {
            return false
        }
    }
    return true
}

fun String.removeComma(): String {
    return this.replace(",", "")
}

fun String.toSha256(): String {
    // Hashes the UTF-8 bytes; each byte becomes two lowercase hex digits, 64 characters in total.
    return MessageDigest.getInstance("SHA-256").digest(toByteArray()).joinToString("") {
        String.format("%02x", it)
    }
}

@Throws(NoSuchAlgorithmException::class)
fun String.toMD5(): String {
    // Each digest byte becomes two lowercase hex digits, 32 characters in total.
    val md = MessageDigest.getInstance("MD5")
    val bytes = md.digest(toByteArray())
    return bytes.joinToString("") {
        String.format("%02x", it)
    }
}

/**
 * The extension function to String
 * You can transfer string to PontaLink
 */
val String.valueOfPontaLink: PontaLink
    get() {
        // Any unmatched string maps to NOT_LINKED.
        return PontaLink
            .values()
            .firstOrNull { it.status == this }
            ?: PontaLink.NOT_LINKED
    }

/**
 * The extension function to String
 * You can transfer string to Color
 */
fun String.toColor(): Int? {
    return try {
        // Text parseColor rejects, such as a missing '#' or a bad length, gives null.
        Color.parseColor(this)
    } catch (e: Throwable) {
        null
    }
}

/**
 * The extension function to String
 * You can convert format string to specified format string
 */
fun String.convertDateFormatString(
    dateFormat: String,
    afterFormat: String
): String? {
    return try {
        val locale = Locale.JAPAN
        val simpleDateFormat = SimpleDateFormat(dateFormat, locale)
        // Parsing and formatting share the Japan locale and the device time zone; unparseable text
        // gives null.
        val date = simpleDateFormat.parse(this)
        SimpleDateFormat(afterFormat, locale).format(date)
    } catch (e: Throwable) {
        null
    }
}

/**
 * The extension function to String
 * You can decode url to char string
 */
fun String.decode(): String {
    return try {
        // Turns '+' into a space as well as decoding %-escapes; malformed escapes give an empty
        // string.
        URLDecoder.decode(this, "UTF-8")
    } catch (e: Throwable) {
        null
    } ?: ""
}

/**
 * The extension function to String
 * You can get the file name by path
 */
val String.fileNameByPath: String
    get() {
        // With no slash lastIndexOf is -1, so the whole string is kept: "a/b/c.png" gives "c.png"
        // and "c.png" stays as is.
        val index = lastIndexOf("/") + 1
        return substring(index, this.length)
    }

/**
 * The extension function to String
 * You can parse the string of url to Uri
 *
 * @return Uri?
 */
fun String?.toUri(): Uri? {
    return try {
        val uri = Uri.parse(this)
        // Only URIs with a scheme are returned; relative text gives null, and so does null input.
        if (uri.isAbsolute) {
            uri
        } else {
            null
        }
    } catch (e: Throwable) {
        null
    }
}
