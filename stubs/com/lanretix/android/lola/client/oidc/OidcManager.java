// Stand-in for the au ID sign-in (LOLa) SDK's OIDC flow manager, which is not served. Written from its callers:
// app.auth.AuthManager starts a flow here; the in-tree screens OidcCustomTabsActivity / OidcWebViewActivity (and
// the redirect receivers) show the authorization page and hand the redirect back. The code from the redirect
// is kept for app.oidc.OidcClient, which exchanges it for tokens.
package com.lanretix.android.lola.client.oidc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanretix.android.lola.auIdLoginLOLa;

import java.util.UUID;

import app.oidc.OidcClient;
import app.status.AppComponentImpl;
import app.status.StatusCode;

public class OidcManager {

    public enum AuthenticationState {
        NOT_EXECUTING,
        BEFORE_DISPLAYING_BROWSER,
        DISPLAYING_BROWSER_CUSTOMTABS,
        DISPLAYING_BROWSER_WEBVIEW,
        AFTER_DISPLAYING_BROWSER,
        CANCELING
    }

    public enum ResumeState {
        INIT,
        WAIT_CANCEL
    }

    /** Outcome of a flow: onSuccess with the redirect URI, or a(failure). */
    public interface c_2 {
        void onSuccess(Uri uri);

        void a(d_2 failure);
    }

    /** A failure: a = status, b = detail (2 digits), c = text to show or null. */
    public static class d_2 {
        public final StatusCode a;
        public final String b;
        public final String c;

        public d_2(StatusCode a, String b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    private static final OidcManager INSTANCE = new OidcManager();

    public final Object mLockAuthenticationState = new Object();
    public final Object mLockPrepare = new Object();

    private AuthenticationState authenticationState = AuthenticationState.NOT_EXECUTING;
    private AuthenticationState displayingState;
    private volatile ResumeState resumeState = ResumeState.INIT;
    private Boolean isPrepared = Boolean.FALSE;
    private volatile OidcParam oidcParam;
    private volatile String authorizationCode;
    private c_2 callback;
    private auIdLoginLOLa.e_2 foregroundCallback;

    public static OidcManager getInstance() {
        return INSTANCE;
    }

    public AuthenticationState getAuthenticationState() {
        return authenticationState;
    }

    public void setAuthenticationState(AuthenticationState state) {
        authenticationState = state;
    }

    public ResumeState getResumeState() {
        return resumeState;
    }

    public void setResumeState(ResumeState state) {
        resumeState = state;
    }

    public void setIsPrepared(Boolean prepared) {
        isPrepared = prepared;
    }

    public OidcParam getOidcParam() {
        return oidcParam;
    }

    /** The code of the last successful redirect, until deleteData. */
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void deleteData() {
        oidcParam = null;
        authorizationCode = null;
        synchronized (this) {
            callback = null;
            foregroundCallback = null;
        }
    }

    /** Opens the authorization page: in a Custom Tab where a browser takes the URL, else in the in-app WebView. */
    public void startAuthentication(Activity activity, String customUrl, h.b_2 request, c_2 callback, auIdLoginLOLa.e_2 foregroundCallback) {
        synchronized (mLockPrepare) {
            isPrepared = Boolean.TRUE;
        }
        OidcParam param = new OidcParam();
        param.activity = activity;
        param.redirectUri = request.redirectUri;
        param.state = UUID.randomUUID().toString();
        param.nonce = UUID.randomUUID().toString();
        oidcParam = param;
        authorizationCode = null;
        synchronized (this) {
            this.callback = callback;
            this.foregroundCallback = foregroundCallback;
        }
        String url = OidcClient.getInstance().authorizationUrl(customUrl, param.redirectUri, param.state, param.nonce, request.extraQuery);
        if (url == null) {
            fail(new d_2(AppComponentImpl.NOT_INITIALIZED, null, null));
            return;
        }
        boolean customTabs = activity.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0) != null;
        synchronized (mLockAuthenticationState) {
            if (authenticationState == AuthenticationState.CANCELING) {
                fail(new d_2(AppComponentImpl.CANCELED, null, null));
                return;
            }
            displayingState = customTabs ? AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS : AuthenticationState.DISPLAYING_BROWSER_WEBVIEW;
            authenticationState = displayingState;
        }
        resumeState = ResumeState.INIT;
        Intent intent = new Intent(activity, customTabs ? OidcCustomTabsActivity.class : OidcWebViewActivity.class);
        intent.putExtra("com.lanretix.android.lola.oidcAuthenticationUrl", url);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewStartUrl", url);
        intent.putExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl", param.redirectUri);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            fail(new d_2(AppComponentImpl.ERROR, "04", null));
        }
    }

    /** Called first when a redirect arrives: from here on a close of the browser is no cancel. */
    public boolean isRetryRequired(Uri uri) {
        synchronized (mLockAuthenticationState) {
            if (authenticationState == AuthenticationState.DISPLAYING_BROWSER_CUSTOMTABS
                    || authenticationState == AuthenticationState.DISPLAYING_BROWSER_WEBVIEW) {
                authenticationState = AuthenticationState.AFTER_DISPLAYING_BROWSER;
            }
        }
        return uri != null && uri.isHierarchical() && uri.getQueryParameter("retry_url") != null;
    }

    /** The server asks to open its page again (retry_url); only a URL on the authorization server is taken. */
    public OidcParam.RetryInfo getOidcAuthzAuReqRetryUrl(Uri uri) {
        String url = uri.getQueryParameter("retry_url");
        if (!OidcClient.getInstance().isAuthorizationServerUrl(url)) {
            return new OidcParam.RetryInfo(AppComponentImpl.INVALID_PARAM, null);
        }
        synchronized (mLockAuthenticationState) {
            if (authenticationState == AuthenticationState.AFTER_DISPLAYING_BROWSER) {
                authenticationState = displayingState;
            }
        }
        return new OidcParam.RetryInfo(AppComponentImpl.SUCCESS, url);
    }

    public void retryFailed(StatusCode status) {
        fail(new d_2(status, "08", null));
    }

    /** The redirect: code and state, or an error (access_denied = the user declined). A null URI ends a cancelled flow. */
    public void finishAuthentication(Uri uri) {
        OidcParam param = oidcParam;
        if (uri == null || param == null) {
            fail(new d_2(AppComponentImpl.CANCELED, null, null));
            return;
        }
        String error = uri.getQueryParameter("error");
        if (error != null) {
            fail(new d_2(AppComponentImpl.ERROR, "access_denied".equals(error) ? "06" : "01", uri.getQueryParameter("error_description")));
        } else if (!param.state.equals(uri.getQueryParameter("state"))) {
            fail(new d_2(AppComponentImpl.ERROR, "02", null));
        } else if (uri.getQueryParameter("code") == null) {
            fail(new d_2(AppComponentImpl.ERROR, "03", null));
        } else {
            authorizationCode = uri.getQueryParameter("code");
            c_2 cb = takeCallback();
            if (cb != null) {
                cb.onSuccess(uri);
            }
        }
    }

    /** The browser was closed (back, or the tab left) before a redirect. */
    public void cancelAuthentication() {
        synchronized (mLockAuthenticationState) {
            if (authenticationState == AuthenticationState.AFTER_DISPLAYING_BROWSER
                    || authenticationState == AuthenticationState.NOT_EXECUTING) {
                return;
            }
        }
        fail(new d_2(AppComponentImpl.USER_CANCELED, null, null));
    }

    public void lunchCustomTabsFailed() {
        fail(new d_2(AppComponentImpl.ERROR, "04", null));
    }

    public void launchWebViewFailed() {
        fail(new d_2(AppComponentImpl.ERROR, "05", null));
    }

    public void ConfigOnForegroundCallbackFailed() {
        fail(new d_2(AppComponentImpl.ERROR, "07", null));
    }

    public boolean isOnForegroundCallbackRegistered() {
        synchronized (this) {
            return foregroundCallback != null;
        }
    }

    public void onForegroundChange(boolean foreground) {
        auIdLoginLOLa.e_2 cb;
        synchronized (this) {
            cb = foregroundCallback;
        }
        if (cb != null) {
            cb.onForegroundChange(foreground);
        }
    }

    /** Brings the Custom Tab screen back with no redirect: it finishes the flow, which then reports the cancel. */
    public void cancelCustomTabs() {
        bringBack(OidcCustomTabsActivity.class);
    }

    /** The WebView screen takes a new intent as cancel. */
    public void cancelWebView() {
        bringBack(OidcWebViewActivity.class);
    }

    private void bringBack(Class<?> screen) {
        OidcParam param = oidcParam;
        if (param == null || param.activity == null) {
            fail(new d_2(AppComponentImpl.CANCELED, null, null));
            return;
        }
        Intent intent = new Intent(param.activity, screen);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        param.activity.startActivity(intent);
    }

    private synchronized c_2 takeCallback() {
        c_2 cb = callback;
        callback = null;
        return cb;
    }

    private void fail(d_2 failure) {
        c_2 cb = takeCallback();
        if (cb != null) {
            cb.a(failure);
        }
    }
}
