/*
 * Declares WebView page callbacks for start, finish and errors, plus a URL event whose Boolean
 * meaning is left to implementers.
 */
package jp.bravovel.aupay.ui.web

import android.graphics.Bitmap
import android.webkit.WebView

interface WebViewClient {
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)
    fun onPageFinished(view: WebView?, url: String?)
    fun onEvent(view: WebView?, url: String?): Boolean
    fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String,
        url: String
    )
}
