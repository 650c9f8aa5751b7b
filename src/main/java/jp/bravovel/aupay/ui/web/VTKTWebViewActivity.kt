/*
 * Hosts a WebView that loads the pages for getting or removing a VTKT and hands page events to a
 * subclass of the nested client. A caller first passes a client to settingWebView, then calls one
 * of the two load methods. Results reach the client's hooks (pageFinished, hookUrl and
 * handleError). requestReLogin reports a NEED_RE_LOGIN failure to the login callback.
 */
package jp.bravovel.aupay.ui.web


import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.res.AssetManager
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity

import java.net.URLEncoder

import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityVtktWebviewBinding
import jp.bravovel.aupay.util.core.LOLaResultCode
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.LOLaHelper

import kotlin.coroutines.CoroutineContext

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope

/**
 * Activity acting as a coroutine scope; coroutineContext is taken from Dispatchers.Main on each read.
 */
open class VTKTWebViewActivity : AppCompatActivity(), CoroutineScope {
    private val job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    private lateinit var binding : JpBravovelAupayActivityVtktWebviewBinding
    /**
     * Assigned only in settingWebView. Both load methods read it, so calling either of them first
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var webView : WebView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = JpBravovelAupayActivityVtktWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The progress layout is shown as soon as the screen is created, before any page has
        // loaded.
        binding.includeProgressVtktWebview.let {
            it.progressLayout.visible()
        }
        // The callback is enabled but its body is empty, so back presses are consumed and the
        // screen stays open.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    fun requestReLogin() {
        // Shared login state is cleared before the callback fires. If loginNavigationCallback is
        // null, the state is still cleared but nothing is notified.
        LOLaHelper.clearAll()
        LOLaHelper.loginNavigationCallback
            ?.onFailure(LOLaResultCode.NEED_RE_LOGIN.value)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun settingWebView(webViewClient : WebViewClient) {
        webView = binding.vtktWebView
        with(webView.settings) {
            javaScriptEnabled = true
        }
        webView.webViewClient = webViewClient
    }

    //リダイレクトURIを固定
    fun loadURLForGetVTKT(accessTokenUrl : String?) {
        Timber.d("loadURLForGetVTKT")
        //VTKT認可用
        val redirectUri = URLEncoder.encode(getString(R.string.jp_bravovel_aupay_redirect_url_for_lola),"UTF-8")
        // Parameters are joined with '&', so accessTokenUrl must already carry a query string. The
        // encoded redirect goes into the done parameter.
        webView.loadUrl("$accessTokenUrl&ccalg=true&permission=true&done=${redirectUri}")
    }

    fun loadURLForRemoveVTKT() {
        Timber.d("loadURLForGetVTKT")
        //VTKT認可用
        val redirectUri = URLEncoder.encode(getString(R.string.jp_bravovel_aupay_redirect_lola_delete_url),"UTF-8")
        webView.loadUrl("${getString(R.string.jp_bravovel_aupay_redirect_url_for_lola_delete)}?targeturl=${redirectUri}")
    }

    //WebViewClient
    abstract class VTKTWebViewClientBase() : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Timber.d("WebViewClient onPageFinished url_${url}")
            pageFinished()
        }

        /**
         * This is the older overload. Like the newer one, it reduces every failure to a
         * parameterless handleError call.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            //string単位でのエラーハンドリング
            Timber.d("WebViewClient onReceivedError description_${description}")
            handleError()
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Timber.d("WebViewClient onReceivedError description_${error?.description}")
            handleError()
        }

        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Timber.d("WebViewClient shouldOverrideUrlLoading url_${request?.url}")
            return hookUrl(request?.url.toString())
        }

        /**
         * Pre-API 24 overload, routed to the same hookUrl as the request-based one.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Timber.d("WebViewClient shouldOverrideUrlLoading url_${url}")
            return hookUrl(url)
        }

        /**
         * super is not called, and super would cancel the load. The handler goes to the subclass,
         * which must call proceed or cancel on it, or the request stays pending.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            Timber.d("WebViewClient onReceivedSslError")
            handleError(handler)
        }

        /**
         * Subclass hooks: the SSL variant owns the handler decision, the parameterless one covers
         * load errors, pageFinished runs after each finished page, and hookUrl returns whether to
         * block a navigation.
         */
        abstract fun handleError(handler: SslErrorHandler?)
        abstract fun handleError()
        abstract fun pageFinished()
        abstract fun hookUrl(url: String?): Boolean
    }
}
