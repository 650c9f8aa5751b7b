/*
 * Wraps an Android WebView so that its page events, errors, authentication and navigation all pass
 * through to the app's own WebViewClient callback interface. A caller builds it around a possibly
 * null WebView and calls load, which applies the settings, installs a fresh platform client and
 * then starts loading. That platform client keeps the last URL it forwarded, so a quick repeat tap
 * on the same link is swallowed. After that, destroy shuts the view down, and loadJavaScript runs
 * scripts in it.
 */
package jp.bravovel.aupay.ui.web

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.util.extension.basicAuthInDevelopment
import jp.bravovel.aupay.util.extension.basicAuthInPontaPortal
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

/**
 * Every public method does nothing when webView is null, so a missing view never throws from here.
 */
public class DefaultWebViewClient(private val webView: WebView?, private val webViewClient: WebViewClient) {

    /**
     * A new anonymous client is built on each load call, so preUrl starts over with every load.
     */
    private fun createWebViewClient(): android.webkit.WebViewClient {
        return object : android.webkit.WebViewClient() {
            /**
             * Holds the last URL handed to handleOverrideUrlLoading, which is used to spot a
             * repeated navigation.
             */
            private var preUrl: String = ""

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                url: String
            ) {
                Timber.d("onReceivedError errorCode=$errorCode description=$description url=$url")
                handleReceivedError(view, errorCode, description, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("shouldOverrideUrlLoading url=$url")

                // The same URL arriving again while UiEventHelper.isFastDoubleClick() is true
                // returns true, which tells the WebView to drop that navigation.
                return if (preUrl == url && UiEventHelper.isFastDoubleClick()) {
                    true
                } else {
                    // A null url makes let yield null, and null == true is false, so the WebView
                    // loads the page itself; otherwise preUrl is updated before the callback
                    // decides.
                    url?.let { preUrl = it; handleOverrideUrlLoading(view, it) } == true
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                Timber.d("onReceivedError errorCode=${error.errorCode} description=${error.description} url=${request.url} isForMainFrame=${request.isForMainFrame}")
                // Only main-frame failures reach the callback; a failed image or script inside the
                // page is just logged.
                if (request.isForMainFrame) {
                    handleReceivedError(
                        view,
                        error.errorCode,
                        error.description.toString(),
                        request.url.toString()
                    )
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                Timber.d("shouldOverrideUrlLoading url=${request?.url}")

                // With a null request, request?.url.toString() gives the text "null", and
                // request?.let yields null, so the result is false.
                return if (preUrl == request?.url.toString() && UiEventHelper.isFastDoubleClick()) {
                    true
                } else {
                    request?.let {
                        preUrl = request.url.toString()
                        handleOverrideUrlLoading(view, request.url.toString())
                    } == true
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("onPageFinished url=$url")
                webViewClient.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("onPageStarted url=$url")
                webViewClient.onPageStarted(view, url, favicon)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView,
                handler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                Timber.d("onReceivedHttpAuthRequest host=$host")
                val context: Context? = view.context
                // A null context or any other host falls through to the development credentials.
                when {
                    context != null && isPontaPortal(context, host) -> handler.basicAuthInPontaPortal()
                    else -> handler.basicAuthInDevelopment()
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                Timber.d("onReceivedSslError error=${error.primaryError}")
                // Every SSL error cancels the load; this client never calls proceed.
                handler.cancel()
            }
        }
    }

    /**
     * This is an exact string match, so a subdomain of the configured portal domain does not
     * count.
     */
    private fun isPontaPortal(context: Context, host: String?) =
        host == context.getString(R.string.jp_bravovel_aupay_ponta_portal_domain)

    /**
     * The Boolean from onEvent becomes the shouldOverrideUrlLoading result, where true means the
     * app handled the URL.
     */
    private fun handleOverrideUrlLoading(view: WebView?, url: String) =
        webViewClient.onEvent(view, url)

    private fun handleReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String,
        url: String
    ) {
        webViewClient.onReceivedError(view, errorCode, description, url)
    }

    private fun setCustomWebViewSettings() {
        webView?.settings?.apply {
            // Adds the app's agent text after the WebView's existing user agent instead of
            // replacing it.
            userAgentString += " " + ApiHelper.getUserAgent()
            useWideViewPort = true
            loadWithOverviewMode = true
            builtInZoomControls = true
            // Any throwable from setSupportZoom is ignored, so the settings after it are still
            // applied.
            try {
                setSupportZoom(true)
            } catch (e: Throwable) {
                // 無視
            }
            displayZoomControls = false
            javaScriptEnabled = true
            blockNetworkImage = false
        }
    }

    /**
     * Runs stop, chrome-client detach, context-menu unregister and destroy in that order.
     * Unregister and destroy share one try block, so an exception from unregistering also skips
     * destroy.
     */
    public fun destroy(activity: Activity? = null) {
        webView?.let {
            try {
                it.stopLoading()
            } catch (e: Throwable) {
                // 無視
            }
            it.webChromeClient = null
            try {
                activity?.unregisterForContextMenu(it)
                it.destroy()
            } catch (e: Throwable) {
                // 無視
            }
        }
    }

    public fun load(url: String) {
        // Settings are applied before the client and the URL, so the first request already carries
        // the changed user agent.
        setCustomWebViewSettings()

        webView?.apply {
            setWebViewClient(createWebViewClient())
            try {
                loadUrl(url)
            } catch (e: Throwable) {
                // 無視
            }
        }
    }

    fun loadJavaScript(script: String) {
        Timber.d("loadJavaScript:$script")
        webView?.let {
            try {
                // The null callback throws away the script's result, so this suits only scripts
                // whose side effects matter.
                it.evaluateJavascript(script, null)
            } catch (e: Throwable) {
                // 無視
            }
        }
    }
}
