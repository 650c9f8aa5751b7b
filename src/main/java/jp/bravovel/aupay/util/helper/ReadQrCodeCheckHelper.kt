/*
 * Validates strings read from QR codes: only letters and digits, and for a POSA code exactly 16 of
 * them.
 */
package jp.bravovel.aupay.util.helper

import kotlin.text.Regex

// QRチェック関係のみ
object ReadQrCodeCheckHelper {

    fun isValidAlphaNumOnly(str: String): Boolean = Regex("[0-9a-zA-Z]+").matches(str) == true
            && str.isNotEmpty()

    fun isValidPosaCode(str: String): Boolean = isValidAlphaNumOnly(str) && str.length == 16
}
