/*
 * Creates WebViews set up for embedded web content. Each one has JavaScript and DOM storage on,
 * file and content access off, and no zoom, scrollbars or scroll container. It also gets a
 * transparent background, lets media play without a user gesture, and uses the stored chrome and
 * view clients. Remote contents debugging is switched on when debugEnabled is set. Each
 * createWebView call builds a fresh instance from the stored context.
 */
package jp.lorlevik.fluctsdk.internal.obfuscated;

import android.content.Context;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import jp.lorlevik.fluctsdk.shared.LogWriter;

class WebViewFactory {
    private final Context context;
    private final WebChromeClient chromeClient;
    private final WebViewClient viewClient;

    /**
     * Read in createWebView to decide remote debugging; the four-argument constructor fills it
     * from the SDK-wide debug flag.
     */
    private final boolean debugEnabled;

    private final LogWriter logWriter;

    public WebViewFactory(@NonNull Context context,
                          @NonNull WebChromeClient chromeClient,
                          @NonNull WebViewClient viewClient,
                          @NonNull LogWriter logWriter) {
        // debugEnabled defaults to the SDK-wide debug flag, not to a separate setting.
        this(context, chromeClient, viewClient, SdkUtils.isDebug(), logWriter);
    }

    public WebViewFactory(@NonNull Context context,
                          @NonNull WebChromeClient chromeClient,
                          @NonNull WebViewClient viewClient,
                          boolean debugEnabled,
                          @NonNull LogWriter logWriter) {
        this.context = context;
        this.chromeClient = chromeClient;
        this.viewClient = viewClient;
        this.debugEnabled = debugEnabled;
        this.logWriter = logWriter;
    }

    @NonNull
    WebView createWebView() {
        WebView wv = new WebView(context);

        WebSettings wvs = wv.getSettings();
        wvs.setPluginState(WebSettings.PluginState.ON);
        // Local file and content-provider access is turned off, including access from file URLs.
        wvs.setAllowFileAccess(false);
        wvs.setAllowContentAccess(false);
        wvs.setAllowFileAccessFromFileURLs(false);
        wvs.setAllowUniversalAccessFromFileURLs(false);

        // Mixed HTTP content on HTTPS pages is allowed only when the SDK debug flag is set; otherwise
        // the WebView default stays.
        if (SdkUtils.isDebug()) {
            wvs.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wv.setWebChromeClient(chromeClient);

        wv.setHorizontalScrollBarEnabled(false);
        wv.setHorizontalScrollbarOverlay(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.setVerticalScrollbarOverlay(false);
        wv.setScrollContainer(false);

        wvs.setSupportZoom(false);
        // Scripts and DOM storage are on, and media may start playing without a tap.
        wvs.setJavaScriptEnabled(true);
        wvs.setDomStorageEnabled(true);
        wvs.setMediaPlaybackRequiresUserGesture(false);

        // Transparent, so the host layout shows through wherever the page draws nothing.
        wv.setBackgroundColor(Color.TRANSPARENT);

        wv.setWebViewClient(viewClient);

        if (context instanceof InputMethodService) {
            // Inside an InputMethodService, keep the WebView database in a dedicated directory.
            wvs.setDatabasePath(context.getDir("databases_ims", Context.MODE_PRIVATE).getAbsolutePath());
        }

        if (debugEnabled) {
            // setWebContentsDebuggingEnabled is static, so it applies to every WebView in the app
            // process, not only this one.
            WebView.setWebContentsDebuggingEnabled(true);
            logWriter.debug("WebViewFactory", "WebContentsDebugging is enabled.");
        } else {
            logWriter.debug("WebViewFactory", "WebContentsDebugging is disabled.");
        }

        return wv;
    }
}
