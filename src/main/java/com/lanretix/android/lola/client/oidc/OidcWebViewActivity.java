/*
 * Shows the authorization start URL in an in-app WebView and watches each navigation for the
 * redirect URL. OidcWebViewActivityWebViewClient sends every URL to handleRedirectUrl. A URL
 * starting with the redirect prefix either loads a retry URL in a fresh WebView or passes the URI
 * to finishAuthentication. Back navigation first walks the WebView history. With no history left,
 * or on a new intent, the flow is cancelled. onPause and onResume report foreground changes to
 * OidcManager, and each ending path destroys the WebView before finishActivityAndTask.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.logging.DeviceInfo;
import app.logging.Logger;
import app.status.AppComponentImpl;
import app.status.StatusCode;

/**
 * @brief WebView を表示する Activity。 <br>
 *        WebView で OidcManager の認可リクエストを開き、リダイレクト URL を受け取る。
 */
public class OidcWebViewActivity extends BaseActivity {
// ************************************************************************
// member methods and variables
// ************************************************************************

    private WebView webView;

// ------------------------------------------------------------------------
// protected
// ------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logEntry("");
        Logger.logMessage("OidcWebViewActivity onCreate");
        Intent intent = getIntent();
        // Both the start URL and the redirect prefix come from the starting intent's extras.
        String webViewStartUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewStartUrl");
        String webViewRedirectUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl");
        OidcManager.AuthenticationState authenticationState;
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            authenticationState = OidcManager.getInstance().getAuthenticationState();
        }
        // A cancel in progress, or an empty or missing start or redirect URL, ends the flow with
        // cancelAuthentication before any WebView is created.
        if (OidcManager.AuthenticationState.CANCELING == authenticationState
                || !DeviceInfo.isNotEmpty(webViewStartUrl)
                || !DeviceInfo.isNotEmpty(webViewRedirectUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();
            destroyWebView();
            finishActivityAndTask();
            Logger.logEnd("");
            return;
        }

        // Any exception while creating, configuring or loading the WebView is reported as
        // launchWebViewFailed, and the activity finishes.
        try {
            WebView v = new WebView(this);
            // The client is attached before loadUrl, so navigations away from the start page are
            // checked against the redirect prefix.
            configureWebViewClient(v, webViewRedirectUrl);
            v.loadUrl(webViewStartUrl);
            // The webView field is set only here, once loading has started. Failure paths
            // therefore leave it null.
            showWebView(v);
        } catch (Exception e) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().launchWebViewFailed();
                }
            }).start();
            destroyWebView();
            finishActivityAndTask();
        }

        // From API 35 the content is drawn edge to edge. The listener pads the content view by the
        // system bar insets, so the WebView is not covered. It returns CONSUMED so child views do
        // not apply the insets again.
        if (Build.VERSION.SDK_INT >= 35) {
            EdgeToEdge.enable(this);
        }
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return WindowInsetsCompat.CONSUMED;
                }
            });
        }

        // Back goes one step back in the WebView history when possible. With no history left, the
        // flow is cancelled and the activity finishes. With no WebView, nothing happens.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true){
            @Override
            public void handleOnBackPressed() {
                if (webView == null) {
                    Logger.logEnd("webView is null");
                    return;
                }
                if (webView.canGoBack()) {
                    Logger.logDebug("go back");
                    webView.goBack();
                } else {
                    Logger.logDebug("exit");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OidcManager.getInstance().cancelAuthentication();
                        }
                    }).start();
                    destroyWebView();
                    finishActivityAndTask();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        Logger.logEnd("");
        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logEntry("");
        // Only the down event of the back key is handled here, with the same rules as the back
        // callback. Returning true keeps the default back handling from also running.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView == null) {
                    Logger.logEnd("webView is null");
                    return super.onKeyDown(keyCode, event);
                }
                if (webView.canGoBack()) {
                    Logger.logDebug("go back");
                    webView.goBack();
                } else {
                    Logger.logDebug("exit");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OidcManager.getInstance().cancelAuthentication();
                        }
                    }).start();
                    destroyWebView();
                    finishActivityAndTask();
                }
                return true;
            }
        }
        Logger.logEntry("");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logMessage("OidcWebViewActivity onPause");
        // Foreground changes follow this activity's pause and resume, not the WebView's page
        // events.
        OidcManager.getInstance().onForegroundChange(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logMessage("OidcWebViewActivity onResune");
        OidcManager.getInstance().onForegroundChange(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The redirect is handled inside the WebView, so any new intent delivered to this activity
        // cancels the flow and finishes.
        super.onNewIntent(intent);
        Logger.logEntry("");
        Logger.logMessage("OidcWebViewActivity onNewIntent");

        new Thread(new Runnable() {
            @Override
            public void run() {
                OidcManager.getInstance().cancelAuthentication();
            }
        }).start();
        destroyWebView();
        finishActivityAndTask();

        Logger.logEnd("");
    }

// ------------------------------------------------------------------------
// private
// ------------------------------------------------------------------------

    private final class OidcWebViewActivityWebViewClient extends WebViewClient {

        /**
         * This is a prefix: handleRedirectUrl matches URLs that start with it.
         */
        private String redirectUrl;

        public OidcWebViewActivityWebViewClient(final String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        /**
         * The String overload serves devices below API 24, and the WebResourceRequest overload
         * serves API 24 and above. Both reach the same check.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logDebug("< N");
            return shouldOverrideUrl(OidcWebViewActivity.this, this.redirectUrl, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.logDebug(">= N");
            return shouldOverrideUrl(OidcWebViewActivity.this, this.redirectUrl, request.getUrl().toString());
        }

    }

    /**
     * Used for a retry: the current WebView is destroyed and a new one loads the retry URL with
     * the same redirect prefix. It fails the same way as onCreate.
     */
    private void loadStartUrl(String starUrl, String redirectUrl) {
        Logger.logEntry("reqUrl=" + starUrl);
        destroyWebView();
        try {
            WebView v2 = new WebView(this);
            configureWebViewClient(v2, redirectUrl);
            v2.loadUrl(starUrl);
            showWebView(v2);
        } catch (Exception e) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().launchWebViewFailed();
                }
            }).start();
            destroyWebView();
            finishActivityAndTask();
        }
        Logger.logEnd("");
    }

    private void configureWebViewClient(WebView v, String webViewRedirectUrl) {
        // JavaScript is enabled for the pages loaded here.
        v.getSettings().setJavaScriptEnabled(true);
        v.setWebViewClient(new OidcWebViewActivityWebViewClient(webViewRedirectUrl));
    }

    private void showWebView(WebView v) {
        Logger.logEntry("");
        // The WebView replaces the whole content view at full size.
        this.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView = v;
        Logger.logEnd("");
    }

    static WebView getWebView(final OidcWebViewActivity activity) {
        return activity.webView;
    }

    static void destroyWebView(final OidcWebViewActivity activity) {
        activity.destroyWebView();
    }

    /**
     * Returning false lets the WebView load the URL normally. Returning true means the URL was
     * consumed here. For example, redirect prefix R matches R followed by a query, so a retry or
     * finish starts and the WebView never loads that URL.
     */
    private boolean handleRedirectUrl(final String redirectUrl, final String url) {
        Logger.logEntry(url);

        if (!DeviceInfo.isNotEmpty(url) || !url.startsWith(redirectUrl)) {
            Logger.logEnd("false");
            return false;
        }

        Logger.logDebug("CCA OIDC_AUTHZ_AU_RES WebView");

        // ---- retry ----
        if (OidcManager.getInstance().isRetryRequired(Uri.parse(url))) {
            OidcParam.RetryInfo retryInfoR = OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(Uri.parse(url));
            if (retryInfoR.retryRequest.getCode() != AppComponentImpl.SUCCESS.getCode()) {
                handleRetryFailed(retryInfoR.retryRequest);
                Logger.logWarning("retry Url is inValid.");
            } else {
                loadStartUrl(retryInfoR.url, redirectUrl);
            }
        } else {
            finishWithRedirect(url);
        }
        Logger.logEnd("true");
        return true;
    }

    static boolean shouldOverrideUrl(final OidcWebViewActivity activity, final String redirectUrl, final String url) {
        return activity.handleRedirectUrl(redirectUrl, url);
    }

    /**
     * Safe to call more than once: each step runs only while a WebView is held, and the field is
     * nulled afterwards.
     */
    private void destroyWebView() {
        Logger.logEntry("");
        if (webView != null) {
            webView.stopLoading();
            // Detaching the client stops any later navigation from reaching handleRedirectUrl
            // after teardown.
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        Logger.logEnd("");
    }

    /**
     * The redirect URL is parsed and handed to finishAuthentication on a background thread.
     * Meanwhile the WebView is torn down and the activity finishes on the calling thread.
     */
    private void finishWithRedirect(final String url) {
        Logger.logEntry("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                OidcManager.getInstance().finishAuthentication(Uri.parse(url));
            }
        }).start();
        destroyWebView();
        finishActivityAndTask();
        Logger.logEnd("");
    }

    /**
     * The failing StatusCode is forwarded to retryFailed, then the flow ends like a finished
     * redirect.
     */
    private void handleRetryFailed(StatusCode retryRequest) {
        Logger.logEntry("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                OidcManager.getInstance().retryFailed(retryRequest);
            }
        }).start();
        destroyWebView();
        finishActivityAndTask();
        Logger.logEnd("");
    }
}
