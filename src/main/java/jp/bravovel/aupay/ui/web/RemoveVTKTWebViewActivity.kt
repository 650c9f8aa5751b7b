/*
 * Loads the VTKT removal page in a WebView and closes the screen. It reports completion to
 * LOLaHelper.logoutNavigationCallback once, either when the delete redirect URL is hooked or when
 * the page finishes, whichever comes first.
 */
package jp.bravovel.aupay.ui.web

import android.os.Bundle
import android.webkit.SslErrorHandler

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.helper.LOLaHelper

import timber.log.Timber

class RemoveVTKTWebViewActivity : VTKTWebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingWebView(createWebViewClient())
        loadURLForRemoveVTKT()
    }

    private fun createWebViewClient(): VTKTWebViewClientBase {
        return object : VTKTWebViewClientBase() {
            /**
             * Both hookUrl and pageFinished call notifyCompletedToAppIfNeeded, and this flag keeps
             * onFinish from firing twice.
             */
            var isAlreadyNotified : Boolean = false

            override fun handleError(handler: SslErrorHandler?) {
                // An SSL error cancels the load rather than proceeding.
                handler?.cancel()
            }

            // Intentionally does nothing.
            override fun handleError() {}

            private fun notifyCompletedToAppIfNeeded() {
                if (!isAlreadyNotified) {
                    Timber.d("WebViewClient notifyCompletedToAppIfNeeded")
                    isAlreadyNotified = true
                    LOLaHelper.logoutNavigationCallback?.onFinish()
                }
            }

            override fun hookUrl(url: String?): Boolean {
                if (url == null) {
                    return false
                }
                // The delete redirect is consumed (true) instead of being loaded.
                if (url.startsWith(getString(R.string.jp_bravovel_aupay_redirect_lola_delete_url))) {
                    Timber.d("WebViewClient hooked RedirectUrl")
                    notifyCompletedToAppIfNeeded()
                    return true
                }
                return false
            }

            override fun pageFinished() {
                notifyCompletedToAppIfNeeded()
                // Completion is reported before the screen closes, even when no redirect was seen.
                finish()
            }
        }
    }
}
