/*
 * Shows an HTML page chosen by the device's night mode, with a close button under it. onCreate
 * needs the path extra and closes at once without it. Every close goes through finish, which
 * notifies DisclosureCallbackHolder. Unlike the other disclosure screens, finish keeps the default
 * exit animation.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.view

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import jp.co.evvetro.ppsdk.core.consts.PP3CConst
import jp.co.evvetro.ppsdk.core.user_information_disclosure.DisclosureCallbackHolder
import jp.co.evvetro.ppsdk.core.util.DarkModeUtil

/**
 * 個人情報取り扱い開示画面（WebView表示）。
 * "INTENT_KEY_HTML_URL_PATH" のパスにある、端末のモードに合ったHTML（lightmode.html / darkmode.html）を表示する。
 */
class PP3CUserInformationDisclosureWebViewActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra("INTENT_KEY_HTML_URL_PATH")
        if (path == null) {
            finish()
            return
        }
        // DarkModeUtil returns only "darkmode" or "lightmode", so any mode other than night picks
        // the light page.
        val html = if ("darkmode" == DarkModeUtil.getModeString(this)) {
            PP3CConst.USER_INFORMATION_DISCLOSURE_DARK_MODE_HTML
        } else {
            PP3CConst.USER_INFORMATION_DISCLOSURE_LIGHT_MODE_HTML
        }
        val webView = WebView(this)
        // With a WebViewClient set, links load inside this WebView instead of leaving the app.
        webView.webViewClient = WebViewClient()
        // The URL is a plain concatenation, so the path must already end where the file name
        // follows.
        webView.loadUrl(path + html)
        val closeButton = Button(this)
        closeButton.text = "閉じる"
        closeButton.setOnClickListener { finish() }

        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // Height 0 with weight 1 gives the WebView all the height left above the button.
        layout.addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.addView(closeButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(layout)
    }

    override fun finish() {
        super.finish()
        DisclosureCallbackHolder.notifyClosed()
    }
}
