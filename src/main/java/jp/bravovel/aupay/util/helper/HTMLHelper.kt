/*
 * Turns HTML markup into styled Spanned text using the legacy parsing mode.
 */
package jp.bravovel.aupay.util.helper

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HTMLHelper {

    fun getSpannedTextFromHtml(html: String): Spanned {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
