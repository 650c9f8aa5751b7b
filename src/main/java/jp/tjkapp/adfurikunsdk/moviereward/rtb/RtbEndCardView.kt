/*
 * Shows an ad end card inside a RelativeLayout: a stretched image for StaticResource, or a WebView
 * for HTMLResource and IFrameResource. A grey error message replaces the content when loading
 * fails. setup must be called first. It stores the card and callbacks, builds the content view,
 * adds a transparent click overlay when a click URL exists, and then creates the error view last
 * so it sits on top. changeSize can afterwards fit the content to the screen. Clicks open an
 * external browser and call onClickCallback only while isClickEnabled is true.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import jp.tjkapp.adfurikunsdk.moviereward.R
import jp.tjkapp.adfurikunsdk.moviereward.Util

internal class RtbEndCardView: RelativeLayout {
    /**
     * Set by setup from the card's size, or to -1 (MATCH_PARENT) when either dimension is not
     * positive. A static image may then replace it with the image's intrinsic size.
     */
    var endCardWidth = 0
    var endCardHeight = 0
    /**
     * The overlay, the error view and in-page link taps all do nothing while this is false.
     */
    var isClickEnabled = false

    private var imageView: ImageView? = null
    private var webView: WebView? = null
    private var clickOverlayView: View? = null
    private var errorView: TextView? = null
    private var endCard: RtbEndCard? = null
    private var onClickCallback: (() -> Unit)? = null
    private var onErrorCallback: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    inner class EndCardWebViewClient : WebViewClient() {
        // Each web error shows the error view, which hides the web view and fires onErrorCallback
        // again on every call.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            setErrorView(View.VISIBLE)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning true cancels the in-page load after the URL has gone to an external
            // browser. Returning false lets the WebView load the URL itself. That happens while
            // clicks are disabled, when the card has its own click URL, or when the scheme check
            // or the browser launch fails.
            if (isClickEnabled && endCard?.click.isNullOrBlank()) {
                val result =
                    Util.isValidExternalBrowserScheme(request?.url.toString()) && Util.openExternalBrowser(request?.url)
                if (result) {
                    onClickCallback?.invoke()
                    return result
                }
            }
            return false
        }
    }

    fun setup(info: RtbEndCard?, onClickCallback: (() -> Unit)? = null, onErrorCallback: (() -> Unit)? = null) {
        this.endCard = info
        this.endCardWidth = info?.width ?: 0
        this.endCardHeight = info?.height ?: 0
        // Example: width 300 and height 0 give -1 × -1, so the views fill the parent unless a
        // static image supplies its own size.
        if (this.endCardWidth <= 0 || this.endCardHeight <= 0) {
            this.endCardWidth = -1
            this.endCardHeight = -1
        }
        this.onClickCallback = onClickCallback
        this.onErrorCallback = onErrorCallback

        // Stays VISIBLE unless loadResource reports success. A thrown exception or a null resource
        // type leaves the error shown.
        var errorVisibility = View.VISIBLE
        try {
            var loading = false
            val type = info?.resourceType
            if (type != null) {
                loading = loadResource(info, type)
            }
            if (loading) {
                errorVisibility = View.GONE
            }
        } catch (e: Exception) {
        }

        // A transparent overlay takes the taps when a click URL is set
        val click = endCard?.click ?: ""
        // The overlay is added after the content view, so it is drawn above it and takes the taps.
        if (click.isNotBlank()) {
            clickOverlayView = View(context).apply {
                layoutParams = LayoutParams(endCardWidth, endCardHeight)
                setOnClickListener {
                    if (isClickEnabled) {
                        Util.openExternalBrowser(click)
                        onClickCallback?.invoke()
                    }
                }
            }
            addView(clickOverlayView)
        }

        // On this first call the error view is created, and it starts hidden when GONE is passed.
        // A later call with GONE does not hide an error that is already shown.
        setErrorView(errorVisibility)
    }

    // Returns false when the resource could not be shown
    private fun loadResource(endCard: RtbEndCard?, type: String): Boolean {
        var result = true
        when (type) {
            "StaticResource" -> {
                // A null download path yields true. Only a path that exists but fails to decode
                // yields false.
                result = endCard?.dlImagePath?.let { path ->
                    path.toString().let {
                        Drawable.createFromPath(it)?.let { drawable ->
                            if (endCardWidth <= 0 || endCardHeight <= 0) {
                                endCardWidth = drawable.intrinsicWidth
                                endCardHeight = drawable.intrinsicHeight
                            }
                            imageView = ImageView(context).apply {
                                scaleType = ImageView.ScaleType.FIT_XY
                                addView(this)
                                setImageDrawable(drawable)
                                layoutParams = LayoutParams(endCardWidth, endCardHeight)
                            }
                        } != null
                    }
                } ?: true
            }
            "HTMLResource", "IFrameResource" -> {
                webView = WebView(context).apply {
                    webViewClient = EndCardWebViewClient()
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    settings.javaScriptEnabled = true
                    settings.cacheMode = WebSettings.LOAD_NO_CACHE
                }
                // These two calls act on this layout, not on the WebView.
                verticalScrollBarEnabled = false
                horizontalScrollBarEnabled = false
                addView(webView)
                endCard?.resource?.let {
                    // HTML markup is loaded inline with a null base URL, while the IFrame variant
                    // treats the resource as a URL to load.
                    if (endCard.resourceType == "HTMLResource") {
                        webView?.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                    } else {
                        webView?.loadUrl(it)
                    }
                }
                webView?.layoutParams = LayoutParams(endCardWidth, endCardHeight)
                // The result stays true here even without a resource, so failures show up only
                // through onReceivedError.
                webView?.isClickable = false
            }
            else -> result = false
        }
        return result
    }

    private fun setErrorView(visibility: Int) {
        if (errorView == null) {
            // Japanese text at 28 sp is used when the region code is "ja"; otherwise the English
            // text is shown at 32 sp.
            val isJapanese = Util.getCountryCodeFromRegion() == "ja"
            errorView = TextView(context).apply {
                setText(
                    if (isJapanese) R.string.adfurikun_rtb_endcard_error_message_ja
                    else R.string.adfurikun_rtb_endcard_error_message_en
                )
                setBackgroundColor(Color.parseColor("#555555"))
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                textSize = if (isJapanese) 28F else 32F
                this.visibility = visibility
                // The error view is added after the content and the overlay, so at full parent
                // size it covers both.
                addView(this)
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            }.apply {
                // With a click URL set, the error screen itself stays tappable, because the
                // overlay beneath it is hidden.
                val click = endCard?.click ?: ""
                if (click.isNotBlank()) {
                    setOnClickListener {
                        openClickUrlAndNotify(click)
                    }
                }
            }
        }
        // Only VISIBLE changes state here: it hides the content and the overlay and notifies the
        // error callback.
        if (visibility == View.VISIBLE) {
            errorView?.visibility = View.VISIBLE
            imageView?.visibility = View.GONE
            webView?.visibility = View.GONE
            clickOverlayView?.visibility = View.GONE
            onErrorCallback?.invoke()
        }
    }

    fun changeSize(screenWidth: Int, screenHeight: Int) {
        // Skipped while the card size is -1, so an HTML card with no declared size keeps filling
        // the parent.
        if (screenWidth > 0 && screenHeight > 0 && endCardWidth > 0 && endCardHeight > 0) {
            // Util returns the fitted size as a point. One centred LayoutParams instance is shared
            // by all three content views, while the error view keeps MATCH_PARENT.
            Util.convertMoviePlayerSizeByScreen(screenWidth, screenHeight, endCardWidth, endCardHeight).let { size ->
                LayoutParams(size.x, size.y)
                    .apply {
                        addRule(CENTER_IN_PARENT)
                    }.let {
                        imageView?.layoutParams = it
                        webView?.layoutParams = it
                        clickOverlayView?.layoutParams = it
                    }
            }
        }
    }

    /**
     * Called by the error view's listener and behaves the same as the overlay's listener.
     */
    private fun openClickUrlAndNotify(click: String) {
        if (isClickEnabled) {
            Util.openExternalBrowser(click)
            onClickCallback?.invoke()
        }
    }
}
