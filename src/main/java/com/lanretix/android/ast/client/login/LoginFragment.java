package com.lanretix.android.ast.client.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.GenericCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.IDAttributeCallback;
import com.lanretix.android.ast.R;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.common.PermissionUtil;
import com.lanretix.android.ast.client.ga.GAManager;
import com.lanretix.android.ast.client.login.interfaces.RuntimePermissionResult;
import com.lanretix.android.ast.client.login.logintype.LoginType;
import com.lanretix.android.ast.client.login.oidc.OidcParam;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestParser;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.LoginRequestParam;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamAuIDLogin;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamGetOIDCMetaData;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamLoadURLForOIDCAuthzAuReq;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamRequestMDNAuth;
import com.lanretix.android.ast.client.nativeapirequest.loginrequestparam.RequestParamSendGAEvent;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses add their own handling per native request through didNativeAPIRequest, and its
 * boolean result decides whether LoginWebViewClient still sends the JavaScript callback; they also
 * convert login info into request params for the agreement screens.
 */
abstract class LoginFragment extends Fragment {

    /**
     * Only some transitions act as guards: finishLogin ignores every call once FINISH_LOGIN is
     * set, initASTCore ignores re-entry while IN_INITIALIZATION, onUserCancel refuses once
     * GET_AUTH_TOKEN or FINISH_LOGIN is reached, and onInterruptLogin reads
     * PERMISSION_OPERATION_IN_PROGRESS.
     */
    enum LoginState {
        NONE,
        IN_INITIALIZATION,
        PERMISSION_OPERATION_IN_PROGRESS,
        OPERATION_IN_PROGRESS,
        SAVE_AU_ID,
        GET_AUTH_TOKEN,
        FINISH_LOGIN
    }

    /**
     * These match the "permission" item sent by pages; getManifestPermission maps them to platform
     * permission names, and requestPermission only accepts these two values, with anything else
     * sent to the default phone request.
     */
    private static final String SMS = "sms";
    private static final String PHONE = "phone";

    /**
     * Runs on the Timer's own background thread, so it only posts to mHandlerLoading.
     * startLoadingDisplay schedules it SHOW_LOADING_WAIT_TIME (300 ms) after a load starts, and
     * stopLoadingDisplay cancels both the timer and any posted runnable, so loads that finish
     * within 300 ms never show the indicator.
     */
    class TimerTaskLoading extends TimerTask
    {
        @Override
        public void run() {
            // メインスレッドのハンドラーにLoadingを表示
            if (null == mHandlerLoading) return;
            // Visibility changes must run on the handler's looper thread, not the Timer thread,
            // which is why the work is posted instead of done here.
            mHandlerLoading.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("#debug#", "LoginFragment.TimerTaskLoading.run() インジケータテスト：表示");
                    // clearWebView may null the loading WebView between the post and this run, so
                    // the field is checked again at run time.
                    if (null != mWebViewForLoading) {
                        // Webコンテンツ（Loading）の表示
                        mWebViewForLoading.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host activity; onAttach throws if it is missing, and finishLogin calls it
     * at most once per request.
     */
    interface LoginFragmentListener {
        void onFinishLogin(@NonNull LoginRequestResult loginRequestResult);
    }

    /**
     * Attached only to the login WebView. It intercepts every navigation in hookUrl, runs native
     * requests, records the last core error in mError for later requests to act on, and arms a
     * 30-second load timeout each time a page starts.
     */
    class LoginWebViewClient extends WebViewClient {

        static final String KEY_NATIVE_REQUEST = "api";
        static final String KEY_CALLBACK = "callback";
        static final String KEY_PERMISSION = "permission";
        static final String KEY_MDN_AUTH_TYPE = "type";

        /**
         * For these APIs the JavaScript callback is called with no argument, and when their result
         * has an error the login finishes at once instead of recording mError and letting the page
         * continue.
         */
        private String[] mWithoutArgumentOfCallbackApi = {
                "applicationContinue",
                "cancel",
                "refresh",
                "openURL",
                "sendGAEvent",
                "setQuery",
                "returnToOldLibApp",
                "sendCommand"
        };

        /**
         * Results of these APIs are never checked for errors, so they never change mError and
         * never end the login from onFinishRequest.
         */
        private String[] mWithoutErrorCheck = {
                "setQuery",
                "requestResolveURL"
        };

        /**
         * Starts true and is only set to false when a timeout fires, so after the first timeout
         * every later timeout runnable does nothing.
         */
        private boolean mTimeout;
        /**
         * Last core result recorded by onFinishRequest. It is only overwritten with non-null
         * values, so it persists across later requests, and applicationContinue,
         * getAstBravoVelTokenOIDC and finish read it to decide whether to end the login.
         */
        private aSTCoreResult mError;
        /**
         * Tied to the looper of the constructing thread; it holds only the pending timeout
         * runnables, which onPageFinished, onReceivedError and cleanup remove in bulk.
         */
        Handler mHandler;

        /**
         * Each new client starts with the timeout armed and no recorded error, so
         * setupWebViewClient resets this per-client state.
         */
        LoginWebViewClient() {
            mTimeout = true;
            mError = null;
            mHandler = new Handler(Looper.myLooper());
        }

        /**
         * Sends a parsed native request to LoginRequestManager together with the context object
         * built by getLoginRequestParam; the callbacks clear mDoingRequest, turn errors into
         * mError or a finished login, and finally answer JavaScript.
         */
        private void execRequestNativeAPI(@NonNull Map<String, String> params) {

            mLoginRequestManager.requestNativeAPI(mLoginRequest, params, getLoginRequestParam(params), new LoginRequestManager.LoginRequestManagerCallback() {

                @Override
                public void onStartRequest(@NonNull Map<String, String> params) {
                    LogUtil.i("#debug#", "LoginWebViewClient.requestNativeAPI()  ### start " + getNativeRequestName(params) + " ###");
                    mDoingRequest = true;
                }

                @Override
                public void onFinishRequest(@NonNull Map<String, String> params, @NonNull NativeAPIRequestResult nativeAPIRequestResult) {
                    // Cleared before any branch below so a finishLogin triggered here never sees a
                    // request still marked as running.
                    mDoingRequest = false;

                    String nativeRequestName = getNativeRequestName(params);
                    // A request without an "api" key cannot be matched to any handling, so the
                    // whole login ends as INVALID_VALUE.
                    if (nativeRequestName == null) {
                        finishLogin(LoginResult.INVALID_VALUE, null);
                        return;
                    }

                    // Error handling only for APIs outside mWithoutErrorCheck. For example, a
                    // failed "refresh" ends the login at once with its core result, or
                    // UNKNOWN_ERROR when none is given, while a failed "requestMDNAuth" with no
                    // core result records UNKNOWN_ERROR and still goes on to answer its callback.
                    if (!Arrays.asList(mWithoutErrorCheck).contains(nativeRequestName)) {
                        if (LoginHelper.hasError(nativeAPIRequestResult.getResult())) {
                            if (Arrays.asList(mWithoutArgumentOfCallbackApi).contains(nativeRequestName)) {
                                if (nativeAPIRequestResult.getASTCoreResult() != null) {
                                    finishLogin(nativeAPIRequestResult.getASTCoreResult(), LoginHelper.createResultInfo(nativeAPIRequestResult.getASTCoreResult()));

                                } else {
                                    finishLogin(LoginResult.UNKNOWN_ERROR, null);
                                }
                                return;
                            }

                            // Recorded as a fallback so isRequestFailed reports failure even when
                            // the core gave no result object.
                            mError = aSTCoreResult.UNKNOWN_ERROR;
                        }

                        // Any non-null core result replaces mError, including a successful one
                        // with code 0, which makes isRequestFailed report success again.
                        aSTCoreResult ASTCoreResult = nativeAPIRequestResult.getASTCoreResult();
                        if (ASTCoreResult != null) {
                            mError = ASTCoreResult;
                        }
                    }

                    // 各種Nativeリクエストに対する任意の処理
                    if (didNativeAPIRequest(params, nativeAPIRequestResult)
                            && !mLoginState.equals(LoginState.FINISH_LOGIN) && hasNativeRequestCallback(params)) {
                        // Reached only when didNativeAPIRequest (this client's checks, then the
                        // subclass) returns true, the login is not finished, and the page named a
                        // callback; checkPermission, for example, returns false because it already
                        // answered JavaScript itself.
                        doCallbackForJavaScript(getNativeRequestName(params), getNativeRequestCallback(params), nativeAPIRequestResult.getResult());
                    }

                    LogUtil.i("#debug#", "LoginWebViewClient.requestNativeAPI()  ### finish " + getNativeRequestName(params) + " ###");
                }

                // This overload means the manager decided the whole login outcome, so the login
                // ends with that result and no extra info.
                @Override
                public void onFinishRequest(LoginResult loginResult, Bundle info) {
                    LogUtil.d("#debug#", "LoginWebViewClient.requestNativeAPI() onFinishRequest()" + "  #-- loginResult = " + loginResult);

                    mDoingRequest = false;

                    finishLogin(loginResult, null);
                }

                // Manager-level failure ends the login with the given result; the info bundle is
                // only logged, not forwarded.
                @Override
                public void onError(LoginResult loginResult, Bundle info) {
                    LogUtil.e("#debug#", "LoginWebViewClient.requestNativeAPI() onError() " + " #-- loginResult = " + loginResult);

                    mDoingRequest = false;

                    finishLogin(loginResult, null);
                }
            });
        }

        /**
         * Chooses the context object each request needs: requests sharing a case need the same
         * inputs. Unknown or missing names yield null, which is passed to the manager as is.
         */
        @Nullable
        private LoginRequestParam getLoginRequestParam(@NonNull Map<String, String> params) {

            String nativeRequestName = getNativeRequestName(params);
            if (nativeRequestName == null) {
                return null;
            }

            LoginRequestParam loginRequestParam;

            switch (nativeRequestName) {
                case "sendGAEvent":
                case "saveAuID":
                    // Both requests only need the GA tracker ID from the arguments.
                    loginRequestParam = new RequestParamSendGAEvent(mGaTrackerID);
                    break;

                case "auIDLogin":
                case "fallbackAuIDLogin":
                    // Both WebViews are handed over, so these requests can act on the login view
                    // and the hidden core view.
                    loginRequestParam = new RequestParamAuIDLogin(mWebViewForLogin, mWebViewForASTCore);
                    break;

                case "loadURLForOIDCAuthzAuReq":
                case "loadURLForOIDCAuthzAuReqAnotherId":
                case "loadURLForOIDCAuthzAuReqRegisterId":
                    // The OIDC authorization variants share one parameter type that only needs the
                    // hosting activity.
                    loginRequestParam = new RequestParamLoadURLForOIDCAuthzAuReq(getActivity());
                    break;

                case "requestMDNAuth":
                    // 送信の種類を取得
                    String sendSMSType = LoginManager.getSendSMSTypeInSendSMSAuth(getApplicationContext());
                    // The send-SMS type is read fresh on each request, and mUseCachedMdn carries
                    // whatever preNativeAPIRequest or a getMdnByIP callback has just stored.
                    loginRequestParam = new RequestParamRequestMDNAuth(getActivity(), sendSMSType, mUseCachedMdn);
                    break;

                case "getOIDCMetaData":
                    loginRequestParam = new RequestParamGetOIDCMetaData(getActivity());
                    break;

                default:
                    loginRequestParam = null;
                    break;
            }

            return loginRequestParam;
        }

        /**
         * Removes all pending timeout runnables so none can call finishLogin after the WebViews
         * are destroyed; clearWebView calls this during teardown.
         */
        void cleanup() {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Builds a javascript: URL and loads it into the login WebView. For example, api "refresh"
         * with callback "cb" gives "javascript:cb();", while api "requestMDNAuth" with a JSON
         * result r gives "javascript:cb(r);", so the result is inserted unquoted and must already
         * be a JavaScript expression.
         */
        void doCallbackForJavaScript(@NonNull String api, String callback, String result) {
            String stateCamma = "";
            if (!Arrays.asList(mWithoutArgumentOfCallbackApi).contains(api)) {
                stateCamma = result;
            }
            String jsCallback = "javascript:" + callback + "(" + stateCamma + ");";
            try {
                // if already finished or canceled, webView will set null.
                // so it is needed to check null.
                if (mWebViewForLogin != null) {
                    mWebViewForLogin.loadUrl(jsCallback);
                }
            } catch (RuntimeException e) {
                // loadUrl failures end the login with UNKNOWN_ERROR rather than leaving the page
                // waiting for a callback that never comes.
                LogUtil.printStackTrace(e);
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
        }

        boolean hasNativeRequestCallback(@NonNull Map<String, String> params) {

            return params.containsKey(KEY_CALLBACK);
        }

        String getNativeRequestCallback(@NonNull Map<String, String> params) {

            return params.get(KEY_CALLBACK);
        }

        /**
         * Returns null when the URL had no "api" key; every caller treats that as INVALID_VALUE.
         */
        String getNativeRequestName(@NonNull Map<String, String> params) {

            return params.get(KEY_NATIVE_REQUEST);
        }

        /**
         * Nativeリクエストの任意項目を取得。
         *
         * @param params Nativeリクエストのパラメータ
         * @param key 任意項目のキー
         * @param defaultValue 項目を取得できなかった場合の返却値
         * @return 項目の要素（取得できなかった場合 defaultValue）
         */
        String getNativeRequestItem(@NonNull Map<String, String> params, String key, String defaultValue) {

            // The containsKey check means a key present with a null value returns null, not
            // defaultValue.
            return params.containsKey(key) ? params.get(key) : defaultValue;
        }

        boolean hookUrl(WebView webView, @NonNull String url) {
            LogUtil.d("#debug#", "LoginWebViewClient.hookUrl()  @-- url = " + url);

            if (url.startsWith("native://")) {
                // The origin checked is that of the page currently shown, webView.getUrl(), not
                // the native URL, which has its own scheme.
                if (!isLoginPageOrigin(webView.getUrl())) {
                    LogUtil.e("#debug#", "LoginWebViewClient.hookUrl()  native request from other origin is ignored.");
                    return true;
                }
                requestNativeAPI(url);

            } else {
                // Only the login WebView drives the loading indicator; navigations in other
                // WebViews using this client skip it.
                if (webView.equals(mWebViewForLogin)) {
                    LogUtil.d("#debug#", "LoginWebViewClient.hookUrl() インジケータテスト：HTML間遷移 URL : " + url);
                    startLoadingDisplay();
                }

                // Same-origin pages receive the native-request info as query parameters; other
                // sites are loaded unchanged so that info is never sent to them.
                if (isLoginPageOrigin(url)) {
                    webView.loadUrl(appendQueryString(url));
                } else {
                    webView.loadUrl(url);
                }
            }

            return true;
        }

        private boolean isLoginPageOrigin(@Nullable String url) {
            if (url == null || mBaseUrl == null) {
                return false;
            }
            Uri target = Uri.parse(url);
            Uri base = Uri.parse(mBaseUrl);
            return TextUtils.equals(target.getScheme(), base.getScheme())
                    && TextUtils.equals(target.getHost(), base.getHost())
                    && target.getPort() == base.getPort();
        }

        /**
         * Joins the query string to a URL that may already have one. For example, with query
         * "?a=1" the URL "p.html?x=y" becomes "p.html?x=y&a=1", "p.html" becomes "p.html?a=1", and
         * an empty query leaves the URL unchanged.
         */
        private String appendQueryString(@NonNull String url) {
            String query = getQueryString();
            if (url.contains("?") && query.startsWith("?")) {
                query = "&" + query.substring(1);
            }
            return url + query;
        }

        /**
         * Parses the URL, stops with INVALID_VALUE when parsing yields null, and only runs the
         * request when the pre-check allows it.
         */
        private void requestNativeAPI(@NonNull String url) {
            Map<String, String> params = NativeAPIRequestParser.parse(url);
            if (params == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return;
            }

            // A false pre-check means it has already answered JavaScript, finished the login, or
            // started an asynchronous lookup whose callback will answer or run the request later.
            if (!preNativeAPIRequest(params)) {
                LogUtil.i("#debug#", "LoginWebViewClient.requestNativeAPI()  !preNativeAPIRequest(params) return.");
                return; // not continue to execute requestNativeAPI()
            }

            execRequestNativeAPI(params);
        }

        /**
         * Only "requestMDNAuth" has pre-checks; every other request returns true and runs at once.
         * mUseCachedMdn acts as a three-state string: "" (unknown, the argument default), "true"
         * or "false", and the branches below depend on which one is stored.
         */
        private boolean preNativeAPIRequest(@NonNull Map<String, String> params) {

            String nativeRequest = getNativeRequestName(params);
            if (nativeRequest == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return false;
            }

            LogUtil.d("#debug#", "LoginWebViewClient.preNativeAPIRequest()  nativeRequest : " + nativeRequest);

            switch (nativeRequest) {

                case "requestMDNAuth":

                    // The "type" item is required for requestMDNAuth; without it the login ends as
                    // INVALID_VALUE.
                    String mdnAuthType = getNativeRequestItem(params, KEY_MDN_AUTH_TYPE, null);
                    if (mdnAuthType == null) {
                        finishLogin(LoginResult.INVALID_VALUE, null);
                        return false;
                    }

                    // 保存されている mdn を取得
                    String mdn = mLoginRequestManager.getNativeAPIRequestInfo("mdn");

                    // タイプがIPDB認証の時
                    if (mdnAuthType.equals("IPDBAuth")) {
                        // For IPDBAuth, "" or "true" starts getMdnByIP and answers from its
                        // callback, while "false" answers at once. Either way JavaScript receives
                        // an error code and the request is not run here; only another stored value
                        // falls through and runs the request.
                        LogUtil.d("#debug#", "LoginWebViewClient.preNativeAPIRequest()  mUseCachedMdn : " + mUseCachedMdn);
                        // mUseCachedMdn が空またはtrueの場合はIPDB経由でMdnを取得し、キャッシュを更新する
                        if (TextUtils.isEmpty(mUseCachedMdn) || mUseCachedMdn.equals(String.valueOf(true))) {
                            /**
                             * IPDB経由でMDNを取得してキャッシュを更新
                             * 【注意】非同期で実行される
                             */
                            LoginManager.getInstance().getASTCore().getMdnByIP(new GenericCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtil.d("#debug#", "aSTCore.getMdnByIP() onSuccess()");

                                    // The flag is updated before posting, so a later request sees
                                    // "true" even if the posted callback has not run yet.
                                    mUseCachedMdn = String.valueOf(true);

                                    // メインスレッド上で実行
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // 3017 を返して SMS受信認証に誘導する
                                            NativeAPIRequestJsResultCode result = NativeAPIRequestJsResultCode.COULD_NOT_GET_IMSI_MDN;
                                            // Runs on the main looper because it loads a
                                            // javascript: URL into a WebView, whatever thread
                                            // getMdnByIP calls back on.
                                            finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(aSTCoreResult aSTCoreResult) {
                                    LogUtil.d("#debug#", "aSTCore.getMdnByIP() onFailure()");

                                    mUseCachedMdn = String.valueOf(false);

                                    Context context = getApplicationContext();
                                    // A null context means the fragment is detached; this path
                                    // returns without sending any callback to JavaScript.
                                    if (context == null) {
                                        LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  context is null.");
                                        return;
                                    }

                                    // With phone permissions denied, JavaScript gets DENY or
                                    // DENY_DO_NOT_ASK_AGAIN plus the stored MDN, which was read
                                    // before the asynchronous call started.
                                    if (LoginManager.isDeniedRuntimePermissions(context)) {

                                        LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Denied Runtime Permissions for Phone.");

                                        // メインスレッド上で実行
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeAPIRequestJsResultCode result = getNativeAPIRequestJsResultCode();
                                                finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result, mdn);
                                            }
                                        });
                                        return;
                                    }

                                    LogUtil.d("#debug#", "aSTCore.getMdnByIP() onFailure() 3017を返却しSMS受信認証に誘導する");
                                    // メインスレッド上で実行
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // 3017 を返して SMS受信認証に誘導する
                                            NativeAPIRequestJsResultCode result = NativeAPIRequestJsResultCode.COULD_NOT_GET_IMSI_MDN;
                                            finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result);
                                        }
                                    });
                                }
                            });
                            // The result arrives later through the callbacks, so the synchronous
                            // caller must not run the request now.
                            return false; // getMdnByIP が非同期のため、ここでは続行しない
                        }
                        /**
                         * mUseCachedMdn が false (=キャッシュMDNを使用しない)の場合
                         */
                        if (mUseCachedMdn.equals(String.valueOf(false))) {
                            // RuntimePermissionsが拒否されている場合の対応
                            if (LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {

                                LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Denied Runtime Permissions for Phone.");

                                NativeAPIRequestJsResultCode result = getNativeAPIRequestJsResultCode();
                                return finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result, mdn);
                            }

                            // Cached MDN is off and phone permission is granted, so JavaScript is
                            // told the MDN could not be obtained instead of running the request.
                            LogUtil.d("#debug#", "LoginWebViewClient.preNativeAPIRequest() 3017を返却しSMS受信認証に誘導する");

                            // JS完了時のコールバックに3017を返して終了
                            NativeAPIRequestJsResultCode result = NativeAPIRequestJsResultCode.COULD_NOT_GET_IMSI_MDN;
                            return finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result);
                        }

                    // 自動受信認証でトークン期限切れ・パスワード確認エラーの場合、または設定メニューからの場合
                    } else if (mdnAuthType.equals("ReceiveSMSAuth")
                            && (LoginHelper.isTokenExpiredRequest(mLoginRequest)
                            || LoginHelper.isPasswordCheckErrorRequest(mLoginRequest))
                            || LoginHelper.isShowSettingMenuRequestNoSchema(mLoginRequest)) {

                        // Since && binds tighter than ||, this branch is entered for
                        // ReceiveSMSAuth with a token-expired or password-check request, or for
                        // any non-IPDBAuth type when the request is the no-schema settings-menu
                        // request.
                        if(LoginHelper.isShowSettingMenuRequestNoSchema(mLoginRequest)){
                            LogUtil.d("#debug#","LoginWebViewClient.preNativeAPIRequest() showSettingMenuからのSMS受信認証");
                        }

                        // Here only "" triggers getMdnByIP; "true" falls through and runs the
                        // request, and "false" runs it too unless phone permissions are denied.
                        LogUtil.d("#debug#", "LoginWebViewClient.preNativeAPIRequest()  mUseCachedMdn : " + mUseCachedMdn);

                        // 空の場合のみ IPDB経由の取得をかける
                        if (TextUtils.isEmpty(mUseCachedMdn)) {

                            /**
                             * IPDB経由でMDNを取得してキャッシュを更新
                             * 【注意】非同期で実行される
                             */
                            LoginManager.getInstance().getASTCore().getMdnByIP(new GenericCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtil.d("#debug#", "aSTCore.getMdnByIP() onSuccess()");

                                    // On success the request runs straight from the callback,
                                    // without posting to the main looper as the IPDBAuth branch
                                    // does.
                                    mUseCachedMdn = String.valueOf(true);

                                    // SMS受信認証APIを実行
                                    execRequestNativeAPI(params);
                                }

                                @Override
                                public void onFailure(aSTCoreResult aSTCoreResult) {
                                    LogUtil.d("#debug#", "aSTCore.getMdnByIP() onFailure()");

                                    // "false" is stored so later requests skip the lookup and go
                                    // straight to the permission check below.
                                    mUseCachedMdn = String.valueOf(false);

                                    Context context = getApplicationContext();
                                    if (context == null) {
                                        LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  context is null.");
                                        return;
                                    }

                                    // RuntimePermissions の状態を確認する
                                    if (LoginManager.isDeniedRuntimePermissions(context)) {

                                        if(LoginHelper.isShowSettingMenuRequestNoSchema(mLoginRequest)) {
                                            // Set only for the settings-menu request with
                                            // permissions denied; getTopURL later passes it to
                                            // LoginType.getLoginPage when choosing the first page.
                                            mIsContractUQStart = true;
                                        }

                                        LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Denied Runtime Permissions for Phone.");

                                        // メインスレッド上で実行
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeAPIRequestJsResultCode result = getNativeAPIRequestJsResultCode();
                                                finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result, mdn);
                                            }
                                        });

                                    } else {
                                        LogUtil.d("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Granted Runtime Permissions for Phone.");

                                        // SMS受信認証APIを実行
                                        execRequestNativeAPI(params);
                                    }
                                }
                            });
                            // As in the IPDBAuth branch, the callbacks either answer JavaScript or
                            // run the request themselves.
                            return false; // getMdnByIP が非同期のため、ここでは続行しない
                        }

                        /**
                         * mUseCachedMdn が false (=キャッシュMDNを使用しない)の場合
                         */
                        if (mUseCachedMdn.equals(String.valueOf(false))) {
                            // RuntimePermissionsが拒否されている場合の対応
                            if (LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {

                                LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Denied Runtime Permissions for Phone.");

                                NativeAPIRequestJsResultCode result = getNativeAPIRequestJsResultCode();
                                return finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result, mdn);
                            }
                        }

                    // タイプが手動送信認証で、送信者自身が通知する場合
                    } else if (mdnAuthType.equals("SendSMSAuth")
                            && LoginManager.getSendSMSTypeInSendSMSAuth(getApplicationContext()).equals("oneself")) {
                        // RuntimePermissionsが拒否されている場合の対応
                        if (LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {

                            // Sending the SMS from the device needs phone permissions first; when
                            // they are denied JavaScript gets the permission code and the stored
                            // MDN.
                            LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  Denied Runtime Permissions for Phone.");

                            NativeAPIRequestJsResultCode result = getNativeAPIRequestJsResultCode();
                            return finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result, mdn);
                        }

                        // AndroidManifest.xmlに未定義の場合の対応
                        if (!LoginManager.getRequestFromApplication(getApplicationContext(), Manifest.permission.SEND_SMS)) {
                            // A permission missing from the manifest can never be granted, so
                            // DENY_DO_NOT_ASK_AGAIN tells the page not to ask for it.
                            LogUtil.e("#debug#", "LoginWebViewClient.preNativeAPIRequest()  undefined Runtime Permissions for SMS in Manifest file.");

                            NativeAPIRequestJsResultCode result = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                            return finishPreNativeAPIRequestWithError(nativeRequest, getNativeRequestCallback(params), result, mdn);
                        }
                    }

                    // All other MDN auth types, and the cases above that passed their checks, fall
                    // through to run the request.
                    break;
                default:
                    break;
            }

            return true;
        }

        /**
         * Nativeリクエストの前処理でエラーをJavaScriptに返却する
         *
         * @param nativeRequest JavaScriptからの呼び出し名
         * @param callback      JavaScriptに返却するコールバック名
         * @param result        返却する JsResult
         */
        private boolean finishPreNativeAPIRequestWithError(String nativeRequest, String callback, NativeAPIRequestJsResultCode result) {

            // Always returns false so preNativeAPIRequest can return this call directly, meaning
            // "already answered, do not run the request".
            String nativeRequestResult = LoginManager.createResult(result, null, null);
            doCallbackForJavaScript(nativeRequest, callback, nativeRequestResult);

            return false;
        }

        /**
         * Nativeリクエストの前処理でエラーをJavaScriptに返却する
         *
         * @param nativeRequest JavaScriptからの呼び出し名
         * @param callback      JavaScriptに返却するコールバック名
         * @param result        返却する JsResult
         * @param deviceMdn     返却に含める端末内MDN
         */
        private boolean finishPreNativeAPIRequestWithError(String nativeRequest, String callback, NativeAPIRequestJsResultCode result, String deviceMdn) {

            // Adds a single "mdn" entry to the result for the page; deviceMdn is whatever
            // LoginRequestManager stored and may be null.
            final String NAME_MDN = "mdn";
            String[][] extra = new String[][]{{NAME_MDN, deviceMdn}};
            String nativeRequestResult = LoginManager.createResult(result, null, extra);
            doCallbackForJavaScript(nativeRequest, callback, nativeRequestResult);

            return false;
        }

        /**
         * Handles requests common to all subclasses before delegating. Returning false suppresses
         * the callback in onFinishRequest because the request already answered JavaScript or ended
         * the login.
         */
        private boolean didNativeAPIRequest(@NonNull Map<String, String> params, @NonNull NativeAPIRequestResult nativeAPIRequestResult) {

            String nativeRequestName = getNativeRequestName(params);
            if (nativeRequestName == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return false;
            }

            switch (nativeRequestName) {

                case "finish":
                    // A "finish" request that ends the login needs no callback; without a code it
                    // falls through to the subclass.
                    if (finishLoginByFinishRequest(params)) {
                        return false;
                    }
                    break;

                case "checkPermission":
                    // checkPermission answers JavaScript itself, so false avoids a second
                    // callback; a missing item defaults to "", which means the phone permission.
                    checkPermission(params, getNativeRequestItem(params, KEY_PERMISSION, ""));
                    return false;

                case "requestPermission":
                    String permission = getNativeRequestItem(params, KEY_PERMISSION, "");
                    // Only "phone" and "sms" are requested singly; anything else goes to the
                    // default phone request, which may start the login once answered.
                    if (permission.equals(PHONE) || permission.equals(SMS)) {
                        requestPermission(params, permission);
                    } else {
                        requestPermissionForDefault(params);
                    }
                    return false;

                case "applicationContinue":
                    // A failing mError from an earlier request ends the login here instead of
                    // letting the page continue.
                    if (isRequestFailed()) {
                        finishLogin(mError, LoginHelper.createResultInfo(mError));
                        return false;
                    }
                    break;

                case "getAstBravoVelTokenOIDC":
                    // Same check, except that detail code 3061 does not end the login and falls
                    // through to the subclass.
                    if (isRequestFailed() && mError.getDetailCode() != 3061) {
                        finishLogin(mError, LoginHelper.createResultInfo(mError));
                        return false;
                    }
                    break;

                // Only logs, then falls through to the default case and the subclass.
                case "requestMDNAuth":
                    LogUtil.d("#debug#", "LoginWebViewClient.didNativeAPIRequest() clear mUseCachedMdn : " + mUseCachedMdn);
                default:
                    break;
            }

            // Subclass handling decides the final return value for everything not decided above.
            return LoginFragment.this.didNativeAPIRequest(params, nativeAPIRequestResult);
        }

        /**
         * Returns true only when it finished the login. With a matching detail code the recorded
         * mError is reused with its info; otherwise a new result with code 27 and the page's code
         * and URL-decoded message is built, so a message "a%20b" becomes "a b". Without a "code"
         * item the subclass handles the request.
         */
        private boolean finishLoginByFinishRequest(@NonNull Map<String, String> params) {

            String errorCodeParam = "code";
            if (!params.containsKey(errorCodeParam)) {
                return false;
            }

            String codeString = params.get(errorCodeParam);

            // Example: mError detail code 1234 and "code=1234" ends the login with mError itself,
            // keeping its original message.
            if (mError != null && mError.getDetailCode() == Integer.parseInt(codeString)) {
                finishLogin(mError, LoginHelper.createResultInfo(mError));
                return true;
            }

            String errorMessageParam = "message";
            if (params.containsKey(errorMessageParam)) {
                try {
                    String message = URLDecoder.decode(params.get(errorMessageParam), "UTF-8");

                    // The result's code 27 is what finishLogin turns into a LoginResult through
                    // LoginResult.toLoginResult.
                    aSTCoreResult result = new aSTCoreResult(27, Integer.parseInt(codeString), message);
                    finishLogin(result, LoginHelper.createResultInfo(result));
                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                    return false;
                }
            } else {
                aSTCoreResult result = new aSTCoreResult(27, Integer.parseInt(codeString), "");
                finishLogin(result, LoginHelper.createResultInfo(result));
            }
            return true;
        }

        /**
         * A recorded result with code 0 counts as success, so an earlier failure can be cleared by
         * a later successful core result.
         */
        boolean isRequestFailed() {
            return mError != null && mError.getCode() != 0;
        }

        /**
         * Answers the page with SUCCESS, DENY or DENY_DO_NOT_ASK_AGAIN, or UNKNOWN for unmapped
         * names. Android's rationale check is also false for a permission never asked before, so a
         * first-time check reports DENY_DO_NOT_ASK_AGAIN.
         */
        private void checkPermission(@NonNull Map<String, String> params, @NonNull String permission) {
            NativeAPIRequestJsResultCode jsResult;
            String manifestPermission = getManifestPermission(permission);
            if (manifestPermission == null) {
                jsResult = NativeAPIRequestJsResultCode.UNKNOWN;
            } else {
                if (LoginManager.getInstance().isGrantedRuntimePermission(getApplicationContext(), manifestPermission)) {
                    // 許可されている
                    jsResult = NativeAPIRequestJsResultCode.SUCCESS;
                } else {
                    // 拒否されている
                    if (shouldShowRequestPermissionRationale(manifestPermission)) {
                        // 権限の必要性を説明する必要があるときにtrue
                        jsResult = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY;
                    } else {
                        // 「今後表示しない」にチェックしている
                        jsResult = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                    }
                }
            }

            // Without a callback in the request the answer cannot be delivered, so the login ends
            // with UNKNOWN_ERROR.
            if (!finishPermissionRequest("checkPermission", params, jsResult)) {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
        }

        @Nullable
        private String getManifestPermission(@Nullable String permission) {
            if (permission == null) {
                return null;
            }

            Map<String, String> permissionList = new HashMap<>();
            permissionList.put(PHONE, PermissionUtil.getPhonePermissionName());
            permissionList.put(SMS, Manifest.permission.SEND_SMS);

            String manifestPermission;
            // An empty "permission" item is read as the phone permission.
            if (permission.equals("")) {
                // パーミッション指定が無い場合は電話の権限を設定
                manifestPermission = permissionList.get(PHONE);
            } else {
                manifestPermission = permissionList.get(permission);
            }

            return manifestPermission;
        }

        /**
         * Uses the phone permission's rationale state to choose between the two deny codes;
         * callers use it only after phone permissions were found denied.
         */
        private NativeAPIRequestJsResultCode getNativeAPIRequestJsResultCode() {
            if (shouldShowRequestPermissionRationale(PermissionUtil.getPhonePermissionName())) {
                return NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY;
            }
            return NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
        }

        private void printParams() {
            LogUtil.d("#debug#", "LoginWebViewClient.printMember() ------------------------------------------------");
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()  LoginWebViewClient");
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mHandler             = " + mHandler);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mTimeout             = " + mTimeout);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mLoginRequestManager = " + mLoginRequestManager);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember()     #-- mError               = " + mError);
            LogUtil.d("#debug#", "LoginWebViewClient.printMember() ------------------------------------------------");
        }

        /**
         * Requests one permission with its own request code (2 for SMS, 3 for phone). A permission
         * missing from the manifest is answered as DENY_DO_NOT_ASK_AGAIN without showing a dialog;
         * otherwise the result is answered through the stored RuntimePermissionResult.
         */
        private void requestPermission(@NonNull Map<String, String> params, @NonNull String permission) {

            // 権限
            int requestCode;
            String manifestPermission;

            switch (permission) {
                case SMS:
                    requestCode = PERMISSIONS_REQUEST_SMS_PERMISSIONS;
                    manifestPermission = getManifestPermission(permission);
                    break;
                case PHONE:
                    requestCode = PERMISSIONS_REQUEST_PHONE_PERMISSIONS;
                    manifestPermission = getManifestPermission(permission);
                    break;
                default:
                    finishLogin(LoginResult.UNKNOWN_ERROR, null);
                    return;
            }

            // アプリに権限が定義されていない場合はリクエスト出来ない
            if (!LoginManager.getRequestFromApplication(getApplicationContext(), manifestPermission)) {
                // Without a callback the answer cannot reach the page, so the login ends with
                // UNKNOWN_ERROR.
                if (!finishPermissionRequest("requestPermission", params, NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN)) {
                    finishLogin(LoginResult.UNKNOWN_ERROR, null);
                }
                return;
            }

            String[] permissionList = new String[]{manifestPermission};

            // Goes through the private three-argument overload, which stores this callback as the
            // single pending permission result.
            requestPermissions(permissionList, requestCode, new RuntimePermissionResult() {
                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onGrantPermission() {
                    if (!finishPermissionRequest("requestPermission", params, NativeAPIRequestJsResultCode.SUCCESS)) {
                        finishLogin(LoginResult.UNKNOWN_ERROR, null);
                    }
                }

                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onDenyPermissions(NativeAPIRequestJsResultCode jsResult) {
                    if (!finishPermissionRequest("requestPermission", params, jsResult)) {
                        finishLogin(LoginResult.UNKNOWN_ERROR, null);
                    }
                }
            });
        }

        /**
         * Resets the "action" info to mLoginRequest, undoing the "runtimePermission" value set by
         * doRequestPermissions, so later pages see the original action. Returns true only when the
         * request named a callback and JavaScript was answered.
         */
        private boolean finishPermissionRequest(@NonNull String api, @NonNull Map<String, String> params, @NonNull NativeAPIRequestJsResultCode jsResult) {
            // 状態判定用パラメータを元のログインリクエストに戻す
            setNativeAPIRequestInfoParam("action", mLoginRequest);

            if (hasNativeRequestCallback(params)) {
                String nativeRequestResult = LoginManager.createResult(jsResult, "");
                doCallbackForJavaScript(api, getNativeRequestCallback(params), nativeRequestResult);
                return true;
            }
            return false;
        }

        /**
         * Requests the phone permission with code 1. On grant it answers JavaScript and then
         * either ends with GRANT_PERMISSION when only permissions were asked for, or starts the
         * login; on deny it starts the login without answering JavaScript.
         */
        private void requestPermissionForDefault(@NonNull Map<String, String> params) {

            int requestCode = PERMISSIONS_REQUEST_ALL_PERMISSIONS;
            String manifestPermission = PermissionUtil.getPhonePermissionName();
            String[] permissions = new String[]{manifestPermission};

            requestPermissions(permissions, requestCode, new RuntimePermissionResult() {
                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onGrantPermission() {

                    finishPermissionRequest("requestPermission", params, NativeAPIRequestJsResultCode.SUCCESS);

                    // mOnlyRuntimePermission comes from the arguments or from onInterruptLogin
                    // when a permission guide was already showing.
                    if (mOnlyRuntimePermission) {
                        finishRequestPermission();

                    } else {
                        // 呼び出し元からの処理
                        doStartLogin();
                    }
                }

                @Override
                @TargetApi(Build.VERSION_CODES.M)
                public void onDenyPermissions(NativeAPIRequestJsResultCode jsResult) {
                    // Denial does not stop the login; doStartLogin runs as on grant.
                    doStartLogin();
                }
            });
        }

        /**
         * Load errors only hide the indicator and cancel the timeout; the login stays open with
         * the WebView showing the failure.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- url   = " + failingUrl);
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- error = (" + errorCode + ") " + description);

            if (webView.equals(mWebViewForLogin)) {
                stopLoadingDisplay();
            }

            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Same handling for the request-based overload the platform calls on newer API levels.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- url   = " + webResourceRequest.getUrl().toString());
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedError()  @-- error = (" + webResourceError.getErrorCode() + ") " + webResourceError.getDescription());

            if (webView.equals(mWebViewForLogin)) {
                stopLoadingDisplay();
            }

            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * Any certificate error ends the whole login with SSL_AUTHENTICATION_ERROR.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            LogUtil.e("#debug#", "LoginWebViewClient.onReceivedSslError()");

            if (webView.equals(mWebViewForLogin)) {
                stopLoadingDisplay();
            }

            finishLogin(LoginResult.SSL_AUTHENTICATION_ERROR, null);
        }

        /**
         * Each page start posts a runnable after WEB_VIEW_LOAD_TIME_OUT (30000 ms). onPageFinished
         * and onReceivedError remove all pending runnables, so only a page still loading 30
         * seconds after its start stops loading and ends the login with NETWORK_TIMEOUT.
         */
        @Override
        public void onPageStarted(final WebView webView, String url, Bitmap favicon) {
            LogUtil.d("#debug#", "LoginWebViewClient.onPageStarted()  @-- url = " + url);

            // Every start adds another runnable; a single bulk removal on finish or error cancels
            // all of them together.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTimeout) {
                        LogUtil.d("#debug#", "LoginWebViewClient.onPageStarted()  timeout.");

                        mTimeout = false;
                        webView.stopLoading();

                        finishLogin(LoginResult.NETWORK_TIMEOUT, null);
                    }
                }
            }, WEB_VIEW_LOAD_TIME_OUT);
        }

        /**
         * Hides the indicator, logs the URL parts, cancels the timeout and sends the page title to
         * GAManager as screen info under the tracker ID.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.d("#debug#", "LoginWebViewClient.onPageFinished()  @-- url = " + url);

            if (webView.equals(mWebViewForLogin)) {
                stopLoadingDisplay();
            }

            printUrlInfo(url);
            mHandler.removeCallbacksAndMessages(null);

            // Google Analytics送信
            GAManager.getInstance().sendScreenInfo(mGaTrackerID, webView.getTitle());
        }

        /**
         * Request-based overload for newer API levels; both overloads go through hookUrl so
         * handling is the same on every version.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();

            return hookUrl(webView, url);
        }

        /**
         * String-based overload used by older API levels.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return hookUrl(webView, url);
        }
    }

    /**
     * Shared background for all four WebViews, parsed with Color.parseColor at setup.
     */
    private static final String BACKGROUND_COLOR = "#e7e7e7";
    /**
     * Replaces Build.MODEL in the user agent of the external-load WebView.
     */
    private static final String DUMMY_MODEL_NAME = "aSTaCore";

    /**
     * Visible page WebView; null after clearWebView, and callers check for null before using it.
     */
    WebView mWebViewForLogin = null;
    /**
     * Hidden WebView handed to the core for auth-token and login requests; switchLoginView blanks
     * and hides it again.
     */
    private WebView mWebViewForASTCore = null;
    /**
     * Hidden WebView whose user agent has the device model replaced.
     */
    WebView mWebViewForLoadURLForExternal = null;

    /** ネイティブAPIリクエスト実行中フラグ */
    private boolean mDoingRequest = false;

    /**
     * Created in onCreateView and required by init and every native request; it holds the info
     * keys that getQueryString turns into page parameters.
     */
    LoginRequestManager mLoginRequestManager;

    private String mGaTrackerID;
    private String mBaseUrl;
    private String mParentPackageName;
    String mClientPackageName;

    private String mRequestResolveUrl;
    private String mCpId;
    private String mAuthTokenType;
    private boolean mRefresh;
    private boolean mOnlyRuntimePermission = false;
    boolean mSelfParent = false;

    /**
     * Current request name; onInterruptLogin, loadLoginWithAnotherId,
     * doGetRulesAcptStatSecondaryAction and showAgreementScreen can replace it during the flow.
     */
    String mLoginRequest;
    private String mLoginPage;
    private String mStartingUrl;
    private String mPhoneType;
    private String mLoginRequestUrl;
    private boolean mEnforceManualLogin = false;
    private String mAlias;
    private String mPageID;
    /**
     * Three-state string ("", "true" or "false") read by preNativeAPIRequest; it is saved and
     * restored under "useCachedMDN".
     */
    private String mUseCachedMdn;
    private String mClientAstCoreClientVersion;

    private Bundle mVerifyCustomerIDRequestParam;
    private String mLoginAuthType;
    private Bundle mLoginFeature;
    private boolean mAuIdChangedViaAgreement = false;

    LoginType mLoginType = null;
    LoginState mLoginState;

    /** Scheme経由のリクエストを表すフラグ */
    boolean mRequestFromScheme = false;
    /**
     * Set only when the settings-menu request finds phone permissions denied after an MDN lookup;
     * getTopURL passes it on when choosing the first page.
     */
    private boolean mIsContractUQStart = false;
    private boolean mPpmViaAgreementRequest;
    private boolean mIsInitialized = false;

    /**
     * Single pending permission callback; a new request overwrites it, and both result handlers
     * clear it after use, so each result is delivered once.
     */
    private RuntimePermissionResult mRuntimePermissionResult = null;
    private boolean mSchemeCallingFromSelf = false;
    private LoginWebViewClient mLoginWebViewClient;

    /**
     * Milliseconds each page may take from onPageStarted before the login ends with
     * NETWORK_TIMEOUT.
     */
    private static final int WEB_VIEW_LOAD_TIME_OUT = 30000;
    /**
     * Request codes passed to Fragment.requestPermissions and matched again in
     * onRequestPermissionsResult and the GAManager reporting.
     */
    private static final int PERMISSIONS_REQUEST_ALL_PERMISSIONS = 1;
    private static final int PERMISSIONS_REQUEST_SMS_PERMISSIONS = 2;
    private static final int PERMISSIONS_REQUEST_PHONE_PERMISSIONS = 3;

    /**
     * finishLogin ignores calls while mRequestID equals this value, and cleanUp sets it, so a
     * finished or cleaned-up fragment never reports twice.
     */
    private static final int UNKNOWN_REQUEST = -1;
    /**
     * Set from the "loginRequestID" argument in setRequestParams.
     */
    private int mRequestID = UNKNOWN_REQUEST;

    /**
     * Non-null while a show-indicator task is scheduled; startLoadingDisplay replaces it and
     * stopLoadingDisplay cancels it.
     */
    private Timer mTimerLoading = null;
    /**
     * Created with the looper of the thread that builds the fragment; TimerTaskLoading posts to it
     * to show the indicator.
     */
    private Handler mHandlerLoading = new Handler(Looper.myLooper());
    private WebView mWebViewForLoading = null;
    private final static int SHOW_LOADING_WAIT_TIME = 300;

    private LoginFragmentListener mListener;
    private RelativeLayout mWebViewLayout;

    /**
     * Subclass hook called after the common checks; returning true lets onFinishRequest send the
     * JavaScript callback.
     */
    abstract boolean didNativeAPIRequest(@NonNull Map<String, String> params, @NonNull NativeAPIRequestResult nativeAPIRequestResult);
    abstract String getFragmentTag();
    abstract LoginResult setNativeAPIRequestParamsForLoginInfo(@NonNull aSTLoginInfo loginInfo);

    /**
     * Returns null once the fragment is detached; callers such as the MDN lookup callbacks check
     * for this.
     */
    @Nullable
    public Context getApplicationContext() {
        return (getActivity() != null) ? getActivity().getApplicationContext() : null;
    }

    public String getPackageName() {
        return (getActivity() != null) ? getActivity().getPackageName() : "";
    }

    /**
     * Order matters: setRequestParams fills mLoginRequest and mGaTrackerID, which the next steps
     * read, and mLoginRequestManager must already exist from onCreateView. mBaseUrl and mPhoneType
     * are needed by getFullPathUrl and isLoginPageOrigin before any page loads.
     */
    protected void init() {
        setRequestParams(getArguments());

        mLoginRequestManager.setGaTrackerID(mGaTrackerID);
        // Schemeコマンドのリクエストか判定
        if (LoginHelper.isSchemeCommand(mLoginRequest)) {
            mRequestFromScheme = true;
        }

        // Base URL for all login pages and the origin against which native requests and
        // query-string appending are checked.
        mBaseUrl = LoginPageManager.getLoginPageBaseUrl(getApplicationContext());

        mLoginType = LoginManager.getInstance().getLoginType(getApplicationContext());
        mPhoneType = mLoginType.getPhoneType();

        setNativeAPIRequestParams();
    }

    /**
     * Takes a new request without restarting. If a permission guide was showing, the flag makes a
     * later default permission grant end with GRANT_PERMISSION instead of starting the login.
     */
    void onInterruptLogin(String loginRequest) {
        mOnlyRuntimePermission = isPermissionOperationInProgress();
        mLoginRequest = loginRequest;
    }

    /**
     * Opens this package's system settings page; failure to start it ends the login with
     * APPLICATION_NOT_FOUND.
     */
    void launchApplicationDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            finishLogin(LoginResult.APPLICATION_NOT_FOUND, null);
        }
    }

    /**
     * Stores the callback first, then shows the system dialog only when LoginHelper says it is
     * needed; otherwise the grant is posted so it runs after the caller returns, like a real
     * dialog result.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(@NonNull String[] permissions, final int requestCode, @NonNull final RuntimePermissionResult callback) {
        mRuntimePermissionResult = callback;

        if (LoginHelper.needsRequestRuntimePermission(getApplicationContext(), permissions, getPackageName())) {
            doRequestPermissions(permissions, requestCode);

        } else {
            // Posting rather than calling directly keeps callers free to finish their own work
            // before the grant callback runs.
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onGrantPermission();
                }
            });
        }
    }

    /**
     * Asks only for the permissions still denied, and only on API 23 and later. The "action" info
     * is set to "runtimePermission" meanwhile; finishPermissionRequest restores it. The request is
     * delayed 250 ms and skipped if the fragment is no longer added.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void doRequestPermissions(@NonNull String[] permissions, final int requestCode) {
        final String[] deniedPermissions = PermissionUtil.getDeniedPermissions(getApplicationContext(), permissions);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && deniedPermissions.length > 0) {

            setNativeAPIRequestInfoParam("action", "runtimePermission");

            // 少し遅延させてから権限を要求する
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may be removed during the delay, and
                    // Fragment.requestPermissions needs it added to its host.
                    if (!isAdded()) {
                        return;
                    }
                    // This is the framework's two-argument Fragment.requestPermissions, not the
                    // private overload; the result arrives in onRequestPermissionsResult with the
                    // same request code.
                    requestPermissions(deniedPermissions, requestCode);
                    requestGoogleAnalyticsForPermission(requestCode, null);
                }
            }, 250);
        }
    }

    /**
     * Pushes the state that pages read from the query string: action, caller info, package name,
     * page ID, SMS permission in the manifest, send-SMS type and, when a login feature bundle is
     * present, the registration flag (default true).
     */
    private void setNativeAPIRequestParams() {
        // Login-with-another-id requests are reported to pages as the "showSettingMenu" action.
        String action = LoginHelper.isLoginWithAnotherIdRequest(mLoginRequest) ? "showSettingMenu" : mLoginRequest;
        setNativeAPIRequestInfoParam("action", action);

        setNativeAPIRequestInfoParam("isFromChild", LoginHelper.isLoginRequestFromChild(getContext(), mClientPackageName));
        setNativeAPIRequestInfoParam("packageName", getPackageName());
        setNativeAPIRequestInfoParam("pageID", mPageID);
        setNativeAPIRequestInfoParam("hasSMSPermission", LoginManager.getRequestFromApplication(getContext(), Manifest.permission.SEND_SMS));
        // 送信の種類を取得
        String sendSMSType = LoginManager.getSendSMSTypeInSendSMSAuth(getContext());
        setNativeAPIRequestInfoParam("sendSmsType", sendSMSType);

        // isRegistrationID is only set when the feature bundle has an optional feature; otherwise
        // pages receive no such key.
        if (LoginHelper.hasLoginOptionalFeature(mLoginFeature)) {
            setNativeAPIRequestInfoParam("isRegistrationID",
                    mLoginFeature.getBoolean("loginFeatureRegistrationID", true));
        }
    }

    /**
     * The flag goes to pages as "isAgreement" and is reported back in the auth-token success info.
     */
    void setAuIdChangedViaAgreement(boolean auIdChangedViaAgreement) {
        setNativeAPIRequestInfoParam("isAgreement", auIdChangedViaAgreement);
        mAuIdChangedViaAgreement = auIdChangedViaAgreement;
    }

    private void setNativeAPIRequestInfoParam(@NonNull String key, String value) {
        mLoginRequestManager.setNativeAPIRequestInfo(key, value);
    }

    private void setNativeAPIRequestInfoParam(@NonNull String key, boolean value) {
        mLoginRequestManager.setNativeAPIRequestInfo(key, value);
    }

    /** 登録された Listener へログイン結果を通知する */
    void finishLogin(@Nullable aSTCoreResult callbackResult, @Nullable Bundle info) {
        // A null core result is treated as UNKNOWN_ERROR, and the core code is converted to a
        // LoginResult while info is passed on unchanged.
        if (callbackResult == null) {
            callbackResult = aSTCoreResult.UNKNOWN_ERROR;
        }
        finishLogin(LoginResult.toLoginResult(callbackResult.getCode()), info);
    }

    /**
     * Reports at most once: calls after FINISH_LOGIN or after cleanUp reset mRequestID are
     * ignored. State is set before notifying, so a finishLogin triggered from inside the listener
     * is ignored too.
     */
    void finishLogin(@NonNull LoginResult loginResult, @Nullable Bundle info) {
        if (mLoginState.equals(LoginState.FINISH_LOGIN) || isInvalidRequest()) {
            return;
        }
        mLoginState = LoginState.FINISH_LOGIN;

        if (null != mListener) {
            LoginRequestResult loginRequestResult = new LoginRequestResult(mClientPackageName, mRequestID, mLoginRequest, loginResult, true, info);
            mListener.onFinishLogin(loginRequestResult);
        }

        // Teardown follows the notification so the listener still sees the request data before the
        // WebViews are destroyed.
        cleanUp();
    }

    /**
     * True after cleanUp, or before arguments supplied an ID.
     */
    private boolean isInvalidRequest() {
        return mRequestID == UNKNOWN_REQUEST;
    }

    /**
     * Reads the login state for the parent package alone; code 0 loads the settings page for the
     * logged-in or logged-out case, a nonzero code ends the login with that result, and an
     * IllegalStateException from the page lookup ends it with UNKNOWN_ERROR.
     */
    void loadTopPageForShowSetting() {
        String parentPackage = LoginManager.getInstance().getParentPackageName(getApplicationContext());

        List<String> parentPackageList = Collections.singletonList(parentPackage);
        aSTLoginInfo info = new aSTLoginInfo();
        aSTCoreResult loginState = LoginManager.getInstance().getASTCore().getLoginState(parentPackageList, info);
        if (loginState.getCode() == 0) {
            try {
                final String loginPage = LoginPageManager.getLoginPageForShowSetting(LoginManager.getInstance().isAlreadyLogged(info));
                loadLoginPage(getFullPathUrl(loginPage));
            } catch (IllegalStateException e) {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
        } else {
            finishLogin(loginState, LoginHelper.createResultInfo(loginState));
        }
    }

    /**
     * Requests from a child client are handed back by ending with SUCCESS and "loginNextRequest".
     * Otherwise the request is taken over here: reloading params and the page if the core is
     * initialized, or running the full startLogin if not.
     */
    public void loadLoginWithAnotherId(String loginRequest) {
        if (LoginHelper.isLoginRequestFromChild(getApplicationContext(), mClientPackageName)) {
            Bundle info = new Bundle();
            info.putString("loginNextRequest", loginRequest);
            finishLogin(LoginResult.SUCCESS, info);
            return;
        }

        mLoginRequest = loginRequest;
        // mIsInitialized is set only after the core init callback, so before that a full start is
        // needed.
        if (mIsInitialized) {
            setNativeAPIRequestParams();
            loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(mLoginRequest)));
        } else {
            startLogin();
        }
    }

    /**
     * Stores the URL so requestResolveURL, and saved state, can use it.
     */
    void requestResolveURL(@NonNull String requestResolveUrl) {
        LogUtil.i("#debug#", "Start resolveURL request.");
        mRequestResolveUrl = requestResolveUrl;
        requestResolveURL();
    }

    /**
     * Shows the loading page, then asks LoginManager to resolve the URL with both WebViews.
     * Success ends with SUCCESS and the token data; server error 3006 is stored as the last core
     * result and ends with USER_CANCEL_BY_AST_CORE; other results end with themselves.
     */
    void requestResolveURL() {
        loadLoginPage(getFullPathUrl(mLoginType.getLoadingPage()));

        WebView[] webViews = {
                mWebViewForLogin,
                mWebViewForASTCore
        };

        try {
            // A null or badly formed URL throws MalformedURLException here, which ends the login
            // with INVALID_VALUE.
            final URL requestResolveURL = new URL(mRequestResolveUrl);

            LoginManager.getInstance().doSetWebViewForCPToken(getApplicationContext(), webViews, mCpId, requestResolveURL, mAuthTokenType, new LoginManager.AuthTokenCallback() {
                @Override
                public void onError(LoginResult loginResult, Bundle info) {
                    LogUtil.e("#debug#", "LoginFragment.requestResolveURL() onError() " + " @-- result = " + loginResult);
                    LogUtil.e("#debug#", "LoginFragment.requestResolveURL() onError() " + " @-- info   = " + info);
                    finishLogin(loginResult, info);
                }

                @Override
                public void onNeedsSecondaryAction(String secondaryAction, Bundle info) {
                }

                @Override
                public void onResult(aSTCoreResult result, String accessToken, String accessTokenSecret, boolean useCacheData) {
                    LogUtil.e("#debug#", "LoginFragment.requestResolveURL() onResult() " + " @-- result = " + result);

                    // GET_AUTH_TOKEN is set before finishing, so onUserCancel can no longer cancel
                    // in the meantime.
                    if (result.getCode() == 0) {
                        mLoginState = LoginState.GET_AUTH_TOKEN;

                        Bundle info = new Bundle();
                        info.putString("astCoreResultAccessToken", accessToken);
                        info.putString("astCoreResultAccessTokenSecret", accessTokenSecret);
                        info.putBoolean("astCoreResultUseCacheData", useCacheData);
                        info.putBoolean("needsGetAuthToken", false);

                        finishLogin(LoginResult.SUCCESS, info);

                    } else if (LoginManager.isServerResponseError(result, 3006)) {
                        // Stored in LoginManager before finishing so later code can read this
                        // result.
                        LoginManager.getInstance().setLastASTCoreResult(result);
                        finishLogin(LoginResult.USER_CANCEL_BY_AST_CORE, LoginHelper.createResultInfo(result));
                    } else {
                        finishLogin(result, LoginHelper.createResultInfo(result));
                    }
                }
            });

        } catch (MalformedURLException e) {

            LogUtil.printStackTrace(e);
            finishLogin(LoginResult.INVALID_VALUE, null);
        }
    }

    /**
     * Loads the permission guide page; showRuntimePermissions sets the state first.
     */
    private void loadRuntimePermissionForGuidePage() {
        loadLoginPage(getFullPathUrl(mLoginType.getLoginPageForRuntimePermissionRequest()));
    }

    /**
     * Builds the page URL from a path, the base URL and the phone type taken from the login type
     * in init.
     */
    String getFullPathUrl(String path) {
        return LoginHelper.getFullPathUrl(path, mBaseUrl, mPhoneType);
    }

    /**
     * Brings the login page back to the front and blanks the core WebView, detaching its client so
     * it no longer reports page events.
     */
    void switchLoginView() {
        if (mWebViewForLogin != null) {
            mWebViewForLogin.setVisibility(View.VISIBLE);
        }
        if (mWebViewForASTCore != null) {
            mWebViewForASTCore.setWebViewClient(null);
            mWebViewForASTCore.loadUrl("about:blank");
            mWebViewForASTCore.setVisibility(View.GONE);
        }
    }

    /**
     * Variant acting on the given WebViews; the core view is only blanked and detached when
     * isClearASTCoreView is true, otherwise just hidden.
     */
    void switchLoginView(WebView webViewForLogin, WebView webViewForASTCore, boolean isClearASTCoreView) {
        if (webViewForLogin != null) {
            webViewForLogin.setVisibility(View.VISIBLE);
        }

        if (webViewForASTCore != null) {
            webViewForASTCore.setVisibility(View.GONE);
            if (isClearASTCoreView) {
                webViewForASTCore.loadUrl("about:blank");
                webViewForASTCore.setWebViewClient(null);
            }
        }
    }

    /**
     * A null URL ends the login with INVALID_VALUE; a missing login WebView, such as after
     * clearWebView, makes this a silent no-op.
     */
    void loadLoginPage(String url) {

        LogUtil.d("#debug#", "LoginFragment.loadLoginPage()  @-- url = " + url);

        if (url == null) {
            finishLogin(LoginResult.INVALID_VALUE, null);

        } else if (null != mWebViewForLogin) {
            LogUtil.d("#debug#", "LoginFragment.loadLoginPage() インジケータテスト：初回HTML遷移 URL : " + url);
            startLoadingDisplay(); //Loadingを表示
            // Pages always receive the current native-request info; for example "top.html" becomes
            // "top.html?action=..." followed by the other non-empty keys.
            mWebViewForLogin.loadUrl(url + getQueryString());
        }
    }

    /**
     * Clears the login WebView cache, turns on WebView debugging from API 19 and logs page console
     * messages under the "#debug-js#" tag.
     */
    private void webViewForDebug() {
        mWebViewForLogin.clearCache(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebViewForLogin.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.v("#debug-js#", consoleMessage.message());
                return true;
            }
        });
    }

    /**
     * Ends the request: the ID reset makes any later finishLogin a no-op, then core WebView work
     * is cancelled, manager state cleared and all WebViews destroyed. It does not notify the
     * listener.
     */
    private void cleanUp() {
        // Done first so callbacks fired during teardown cannot report a second result.
        mRequestID = UNKNOWN_REQUEST;

        LoginManager.getInstance().getASTCore().cancelWebView();

        mLoginRequestManager.cleanUp();
        clearWebView();
    }

    /**
     * Removes the views from the layout, stops timeouts, then stops, detaches, destroys and nulls
     * each WebView; the nulled fields are what the null checks elsewhere rely on.
     */
    void clearWebView() {
        // Views are removed from the layout before they are destroyed.
        if (mWebViewLayout != null) {
            mWebViewLayout.removeAllViews();
        }

        if (null != mLoginWebViewClient) {
            mLoginWebViewClient.cleanup();
        }

        if (null != mWebViewForASTCore) {
            mWebViewForASTCore.stopLoading();
            mWebViewForASTCore.setWebViewClient(null);
            mWebViewForASTCore.destroy();
            mWebViewForASTCore = null;
        }

        if (null != mWebViewForLogin) {
            mWebViewForLogin.stopLoading();
            mWebViewForLogin.setWebViewClient(null);
            mWebViewForLogin.destroy();
            mWebViewForLogin = null;
        }

        if (null != mWebViewForLoadURLForExternal) {
            mWebViewForLoadURLForExternal.stopLoading();
            mWebViewForLoadURLForExternal.setWebViewClient(null);
            mWebViewForLoadURLForExternal.destroy();
            mWebViewForLoadURLForExternal = null;
        }

        if (null != mWebViewForLoading) {
            stopLoadingDisplay();
            mWebViewForLoading.stopLoading();
            mWebViewForLoading.setWebViewClient(null);
            mWebViewForLoading.destroy();
            mWebViewForLoading = null;
            LogUtil.d("#debug#", "LoginFragment.clearWebView() mWebViewForLoading clear.");
        }
    }

    /**
     * The synchronous result only shows failure to start; code 0 means the callbacks in
     * doGetAuthToken will end the login. Code 5 shows the permission guide when this app is the
     * parent, and otherwise ends with NEEDS_PERMISSION.
     */
    public void getAuthToken() {

        aSTCoreResult result = doGetAuthToken();

        LogUtil.d("#debug#", "LoginFragment.getAuthToken()  doGetAuthToken() = " + result);
        // A nonzero code here means the callbacks will not run, so the login must be ended now.
        if (result.getCode() != 0) {
            if (result.getCode() == 5) {

                if (LoginHelper.isParent(getApplicationContext(), getPackageName())) {
                    showRuntimePermissions();
                } else {
                    finishLogin(LoginResult.NEEDS_PERMISSION, null); // CPは「LoginResult.NEEDS_PERMISSION」を処理する必要がある
                }

            } else {
                finishLogin(result, LoginHelper.createResultInfo(result));
            }
        }
    }

    /**
     * Builds the request with the stored request values and both WebViews captured now; the
     * callbacks restore the login view and end the login or move on to a follow-up page.
     */
    aSTCoreResult doGetAuthToken() {

        LoginManager.AuthTokenRequestParam param = new LoginManager.AuthTokenRequestParam();
        param.context = getApplicationContext();
        param.gaTrackerID = mGaTrackerID;
        param.refresh = mRefresh;
        param.authTokenType = mAuthTokenType;
        param.cpid = mCpId;
        // The array is built now, so WebViews destroyed later stay referenced here.
        param.webViews = new WebView[]{mWebViewForLogin, mWebViewForASTCore};
        param.viaView = true;
        param.callback = new LoginManager.AuthTokenCallback() {
            @Override
            public void onResult(aSTCoreResult result, String accessToken, String accessTokenSecret, boolean useCacheData) {
                LogUtil.d("#debug#", "LoginFragment.doGetAuthToken() onResult() " + " #-- result = " + result);

                // Runs before checking the result, because the core may have shown its own WebView
                // during the request.
                switchLoginView();

                if (result.getCode() == 0) {
                    mLoginState = LoginState.GET_AUTH_TOKEN;

                    Bundle info = new Bundle();
                    info.putString("astCoreResultAccessToken", accessToken);
                    info.putString("astCoreResultAccessTokenSecret", accessTokenSecret);
                    info.putBoolean("astCoreResultUseCacheData", useCacheData);
                    info.putBoolean("needsGetAuthToken", false);
                    info.putBoolean("auIdChangedShowSettingMenuViaAgreement", mAuIdChangedViaAgreement);

                    finishLogin(LoginResult.SUCCESS, info);

                } else if (LoginManager.isServerResponseError(result, 3006)) {

                    LoginManager.getInstance().setLastASTCoreResult(result);

                    finishLogin(LoginResult.USER_CANCEL_BY_AST_CORE, LoginHelper.createResultInfo(result));

                } else {
                    finishLogin(result, LoginHelper.createResultInfo(result));
                }
            }

            @Override
            public void onError(LoginResult loginResult, Bundle info) {
                LogUtil.e("#debug#", "LoginFragment.doGetAuthToken() onError() " + " #-- result = " + loginResult);
                LogUtil.e("#debug#", "LoginFragment.doGetAuthToken() onError() " + " #-- info   = " + info);
                finishLogin(loginResult, info);
            }

            @Override
            public void onNeedsSecondaryAction(String secondaryAction, Bundle info) {
                LogUtil.e("#debug#", "LoginFragment.doGetAuthToken() onNeedsSecondaryAction() " + " #-- action = " + secondaryAction);
                doGetAuthTokenSecondaryAction(secondaryAction, info);
            }
        };

        return LoginManager.getInstance().getAuthToken(mClientPackageName, mSelfParent, param);
    }

    /**
     * Resolve-URL requests and child clients are handed back with "loginNextRequest" and SUCCESS.
     * Token-expired and password-check requests load a page by contract kind; any other next
     * request loads its own page here.
     */
    protected void doGetAuthTokenSecondaryAction(String nextRequest, Bundle info) {
        if (LoginHelper.isResolveUrlRequest(nextRequest)
                || LoginHelper.isLoginRequestFromChild(getApplicationContext(), mClientPackageName)) {
            if (info == null) {
                info = new Bundle();
            }

            info.putString("loginNextRequest", nextRequest);
            finishLogin(LoginResult.SUCCESS, info);
            return;
        }
        // Uses the no-argument requestTokenExpired, which reads the contract kind from the
        // manager, not from init results.
        if (LoginHelper.isTokenExpiredRequest(nextRequest)
                || LoginHelper.isPasswordCheckErrorRequest(nextRequest)) {
            requestTokenExpired();
        } else {
            final String loginPage = mLoginType.getLoginPage(nextRequest);
            loadLoginPage(getFullPathUrl(loginPage));
        }
    }

    /**
     * For showSettingMenu, registerId or scheme requests the token-expired page loads here and the
     * next request is adopted; other requests are handed back with "loginNextRequest".
     */
    protected void doGetRulesAcptStatSecondaryAction(String nextRequest) {
        // mLoginRequest is assumed non-null; its value decides whether the flow stays inside this
        // fragment.
        if (mLoginRequest.equals("showSettingMenu")
                || mLoginRequest.equals("registerId")
                || mRequestFromScheme) {
            requestTokenExpired();
            mLoginRequest = nextRequest;
            return;
        }

        Bundle info = new Bundle();
        info.putString("loginNextRequest", nextRequest);
        finishLogin(LoginResult.SUCCESS, info);
    }

    /**
     * The state tells onInterruptLogin that a new request arrived during the permission guide.
     */
    private void showRuntimePermissions() {
        mLoginState = LoginState.PERMISSION_OPERATION_IN_PROGRESS;
        loadRuntimePermissionForGuidePage(); // ランタイムパーミッション案内ページ表示
    }

    /**
     * Builds "?k=v&..." from every manager key with a non-empty value. captchaURL and appLabel are
     * URL-encoded with "+" turned into "%20", so "a b/c" becomes "a%20b%2Fc". Key order follows
     * HashMap iteration, and the result is "" when no key has a value.
     */
    private String getQueryString() {

        Map<String, String> queryStringNormals = new HashMap<>();
        // Each key is read as a string and, in the next loop, as an array, so one key may appear
        // in both forms.
        for (String key : mLoginRequestManager.getKeyAll()) {
            String value = mLoginRequestManager.getNativeAPIRequestInfo(key);
            if (value != null && !value.equals("")) {
                queryStringNormals.put(key, value);
            }
        }

        Map<String, String[]> queryStringForArrays = new HashMap<>();
        for (String key : mLoginRequestManager.getKeyAll()) {
            String[] value = mLoginRequestManager.getNativeAPIRequestInfoArray(key);
            if (value != null && value.length > 0) {
                queryStringForArrays.put(key, value);
            }
        }

        boolean loopFirst = true;

        StringBuilder queryStringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : queryStringNormals.entrySet()) {

            String queryDelimiter = "&";
            if (loopFirst) {
                queryDelimiter = "?";
                loopFirst = false;
            }

            // Only these two values are encoded; other string values are appended exactly as
            // stored.
            if (entry.getKey().equals("captchaURL")
                    || entry.getKey().equals("appLabel")) {
                try {
                    String encodeUrl = URLEncoder.encode(entry.getValue(), "UTF-8");
                    encodeUrl = encodeUrl.replace("+", "%20");
                    queryStringBuilder.append(queryDelimiter).append(entry.getKey()).append("=").append(encodeUrl);

                } catch (UnsupportedEncodingException e) {
                    LogUtil.printStackTrace(e);
                    finishLogin(LoginResult.INVALID_VALUE, null);
                }

            } else {
                queryStringBuilder.append(queryDelimiter).append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        for (Map.Entry<String, String[]> entry : queryStringForArrays.entrySet()) {

            String queryDelimiter = "&";
            if (loopFirst) {
                queryDelimiter = "?";
                loopFirst = false;
            }

            // Each array becomes "key[]=v" segments that are encoded together, so ["x"] under key
            // "ids" becomes "ids%5B%5D%3Dx" with "[", "]" and "=" encoded.
            StringBuilder queryStringArrayBuilder = new StringBuilder();
            String[] value = entry.getValue();
            int count = 0;
            for (String str : value) {
                if (count == 0) {
                    queryStringArrayBuilder.append(entry.getKey()).append("[]=").append(str);
                    ++count;
                } else {
                    queryStringArrayBuilder.append("&amp;").append(entry.getKey()).append("[]=").append(str);
                }
            }

            try {
                // The whole array segment, key included, goes through URLEncoder, and "+" is
                // turned into "%20" as for the scalar values.
                String encodeUrl = URLEncoder.encode(queryStringArrayBuilder.toString(), "UTF-8");
                queryStringArrayBuilder = new StringBuilder(encodeUrl.replace("+", "%20"));

            } catch (UnsupportedEncodingException e) {
                LogUtil.printStackTrace(e);
                finishLogin(LoginResult.INVALID_VALUE, null);
            }

            queryStringBuilder.append(queryDelimiter).append(queryStringArrayBuilder);
        }

        // The first segment written, scalar or array, carries the "?"; every later one starts with
        // "&".
        return queryStringBuilder.toString();
    }

    /**
     * Also logs the host activity's state, casting it to LoginActivity.
     */
    private void printParamsWithActivity() {
        printParams();

        if (getActivity() != null) {
            ((LoginActivity) getActivity()).printParams();
        }
    }

    private void printParams() {
        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  LoginFragment");
        LogUtil.d("#debug#", "     #-- mStartingUrl                = " + mStartingUrl);
        LogUtil.d("#debug#", "     #-- mDoingRequest               = " + mDoingRequest);
        LogUtil.d("#debug#", "     #-- mLoginRequest               = " + mLoginRequest);
        LogUtil.d("#debug#", "     #-- mGaTrackerID                = " + mGaTrackerID);
        LogUtil.d("#debug#", "     #-- mBaseUrl                    = " + mBaseUrl);
        LogUtil.d("#debug#", "     #-- mPhoneType                  = " + mPhoneType);
        LogUtil.d("#debug#", "     #-- mLoginPage                  = " + mLoginPage);
        LogUtil.d("#debug#", "     #-- mParentPackageName          = " + mParentPackageName);
        LogUtil.d("#debug#", "     #-- mClientPackageName          = " + mClientPackageName);
        LogUtil.d("#debug#", "     #-- mCpId                       = " + mCpId);
        LogUtil.d("#debug#", "     #-- mAuthTokenType              = " + mAuthTokenType);
        LogUtil.d("#debug#", "     #-- mRefresh                    = " + mRefresh);
        LogUtil.d("#debug#", "     #-- mLoginType                  = " + mLoginType);
        LogUtil.d("#debug#", "     #-- mLoginState                 = " + mLoginState);
        LogUtil.d("#debug#", "     #-- mOnlyRuntimePermission      = " + mOnlyRuntimePermission);
        LogUtil.d("#debug#", "     #-- mSelfParent                 = " + mSelfParent);
        LogUtil.d("#debug#", "     #-- mLoginRequestUrl            = " + mLoginRequestUrl);
        LogUtil.d("#debug#", "     #-- mRequestResolveUrl          = " + mRequestResolveUrl);
        LogUtil.d("#debug#", "     #-- mAuIdChangedViaAgreement    = " + mAuIdChangedViaAgreement);
        LogUtil.d("#debug#", "     #-- mSchemeCallingFromSelf      = " + mSchemeCallingFromSelf);
        LogUtil.d("#debug#", "     #-- mEnforceManualLogin         = " + mEnforceManualLogin);
        LogUtil.d("#debug#", "     #-- mWebViewForLogin            = " + mWebViewForLogin);
        LogUtil.d("#debug#", "     #-- mWebViewForASTCore          = " + mWebViewForASTCore);
        LogUtil.d("#debug#", "     #-- mListener                   = " + mListener);
        LogUtil.d("#debug#", "     #-- mRequestID                  = " + mRequestID);
        LogUtil.d("#debug#", "     #-- mPageID                     = " + mPageID);
        LogUtil.d("#debug#", "     #-- mClientAstCoreClientVersion = " + mClientAstCoreClientVersion);
        LogUtil.d("#debug#", "     #-- mRequestFromScheme          = " + mRequestFromScheme);
        LogUtil.d("#debug#", "     #-- mLoginFeature               = " + mLoginFeature);
        LogUtil.d("#debug#", "     #-- mVerifyCustomerIDRequestParam     = " + mVerifyCustomerIDRequestParam);
        LogUtil.d("#debug#", "     #-- mRequestRuntimePermissionCallback = " + mRuntimePermissionResult);
        LogUtil.d("#debug#", " ------------------------------------------------");
    }

    /**
     * Debug output only: splits a loaded URL into protocol, host, port, path, last path segment
     * and decoded query pairs. Pairs without "=" are skipped, and parse or decode errors are only
     * logged.
     */
    private void printUrlInfo(@NonNull String addressUrl) {

        try {
            URL url = new URL(addressUrl);

            // For "/a/b.html" the split gives "", "a", "b.html", so the last element is the HTML
            // file name.
            String[] path = url.getPath().split("/");

            Map<String, String> queryString = new HashMap<>();
            String query = url.getQuery();
            if (query != null) {
                String[] queryElements = query.split("&");
                for (String queryElement : queryElements) {
                    int position = queryElement.indexOf("=");
                    // Query elements such as "flag" without "=" are not logged as pairs.
                    if (position == -1) {
                        continue;
                    }

                    String key = URLDecoder.decode(queryElement.substring(0, position), "UTF-8");
                    String value = URLDecoder.decode(queryElement.substring(position + 1), "UTF-8");

                    queryString.put(key, value);
                }
            }

            LogUtil.d("#debug#", " ------------------------------------------------");
            LogUtil.d("#debug#", "  URL : " + addressUrl);
            LogUtil.d("#debug#", "     #-- Protocol = " + url.getProtocol());
            LogUtil.d("#debug#", "     #-- Host     = " + url.getHost());
            LogUtil.d("#debug#", "     #-- Port     = " + url.getPort());
            LogUtil.d("#debug#", "     #-- Path     = " + url.getPath());

            if (path.length > 0) {
                LogUtil.d("#debug#", "     #-- HTML     = " + path[path.length - 1]);
            }

            if (queryString.size() > 0) {
                LogUtil.d("#debug#", "     #-- QueryString");

                for (Map.Entry<String, String> entry : queryString.entrySet()) {
                    LogUtil.d("#debug#", "           +- " + entry.getKey() + " = " + entry.getValue());
                }

            } else {
                LogUtil.d("#debug#", "     #-- Query    = " + url.getQuery());
            }

            LogUtil.d("#debug#", " ------------------------------------------------");

        } catch (UnsupportedEncodingException | MalformedURLException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Broadcasts first, then sends agreement requests through the PPM check in showAgreementScreen
     * and everything else to core initialization.
     */
    protected void startLogin() {

        // Sent in-process with an explicit LoginActivity class, so only that activity's local
        // receiver is targeted.
        sendInterruptLoginBroadcast();

        if (LoginHelper.isAgreementRequest(mLoginRequest)) {
            showAgreementScreen();
        } else {
            doStartLogin();
        }
    }

    /**
     * LocalBroadcastManager delivers only within this process.
     */
    private void sendInterruptLoginBroadcast() {

        Intent intent = new Intent("intent.action.LOGIN_START");
        intent.setClass(getApplicationContext(), LoginActivity.class);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Same as doShowAgreementScreen except that the "agreement" page is always loaded, whatever
     * mLoginRequest holds.
     */
    protected void doShowAgreementScreenForScheme() {
        List<String> parentCandidates =  LoginHelper.getParentCandidates(getApplicationContext());
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult loginState = LoginManager.getInstance().getASTCore().getLoginState(parentCandidates, loginInfo);
        if (loginState.getCode() != 0) {
            finishLogin(loginState, LoginHelper.createResultInfo(loginState));
            return;
        }
        // A non-SUCCESS conversion ends the login with that result and no extra info.
        LoginResult result = setNativeAPIRequestParamsForLoginInfo(loginInfo);
        if (result.equals(LoginResult.SUCCESS)) {
            // メインスレッドで同意画面を読み込む
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadLoginPage(getFullPathUrl(mLoginType.getLoginPage("agreement")));
                }
            });
        } else {
            finishLogin(result, null);
        }
    }

    /**
     * Reads the login state across the parent candidates; a nonzero core code ends the login.
     * Otherwise the subclass turns the login info into request params, and on SUCCESS the page for
     * mLoginRequest is loaded through a post to the main looper.
     */
    private void doShowAgreementScreen() {
        List<String> parentCandidates =  LoginHelper.getParentCandidates(getApplicationContext());
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult loginState = LoginManager.getInstance().getASTCore().getLoginState(parentCandidates, loginInfo);
        if (loginState.getCode() != 0) {
            finishLogin(loginState, LoginHelper.createResultInfo(loginState));
            return;
        }
        LoginResult result = setNativeAPIRequestParamsForLoginInfo(loginInfo);
        if (result.equals(LoginResult.SUCCESS)) {
            // メインスレッドで同意画面を読み込む
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(mLoginRequest)));
                }
            });
        } else {
            finishLogin(result, null);
        }
    }

    /**
     * Restores the "action" info to the real request, since permission handling may have changed
     * it, then starts core init.
     */
    private void doStartLogin() {
        setNativeAPIRequestInfoParam("action", mLoginRequest);
        initASTCore();
    }

    /**
     * Starts LoginManager init once: re-entry while IN_INITIALIZATION is ignored. A nonzero
     * synchronous result ends the login; otherwise the callback picks the first page in
     * startRequest.
     */
    private void initASTCore() {
        // Guards against the double start that requestPermissionForDefault and startLogin can both
        // cause.
        if (mLoginState.equals(LoginState.IN_INITIALIZATION)) {
            return;
        }
        mLoginState = LoginState.IN_INITIALIZATION;

        // These three requests are passed to init as error requests.
        boolean isErrorRequest = mLoginRequest.equals("cantUseId")
                || mLoginRequest.equals("signatureError")
                || mLoginRequest.equals("auidLockedError");

        // The init callback's result code is only logged; startRequest and the page-choosing
        // methods decide how to react to the init results.
        aSTCoreResult result = LoginManager.getInstance().init(getApplicationContext(), mSelfParent, isErrorRequest,
                mLoginRequestManager, mLoginRequest, new LoginManager.InitCallback() {
                    @Override
                    public void onResult(aSTCoreResult result, LoginManager.InitResultInfo initResultInfo) {
                        LogUtil.e("#debug#", "LoginFragment.initASTCore() onResult()  @-- result = " + result);
                        // Runs before mIsInitialized is set, so code reached from startRequest
                        // still sees the fragment as uninitialized.
                        startRequest(initResultInfo);
                        mIsInitialized = true;
                        printParamsWithActivity();
                    }

                    @Override
                    public void onError(aSTCoreResult result) {
                        LogUtil.e("#debug#", "LoginFragment.initASTCore() onError() #-- result = " + result);
                        finishLogin(result, LoginHelper.createResultInfo(result));
                    }
                });

        LogUtil.e("#debug#", "LoginFragment.initASTCore()  #-- init() = " + result);
        if (result.getCode() != 0) {
            finishLogin(result, LoginHelper.createResultInfo(result));
        }
    }

    /**
     * Chooses the customer-ID verification page. The "true" page variant needs the pin-prefer
     * flag, granted phone permissions, a readable device number, a contract reported by init, and
     * an MDN from init equal to the device number. A missing parameter bundle ends the login with
     * INVALID_VALUE.
     */
    private void doVerifyCustomerIDRequest(@NonNull LoginManager.InitResultInfo initResultInfo) {
        LogUtil.i("#debug#", "Start verifyCustomerId request.");
        initResultInfo.printMember();

        if (initResultInfo.getResult().getCode() == 0) {

            if (mVerifyCustomerIDRequestParam == null) {
                finishLogin(LoginResult.INVALID_VALUE, null);
                return;
            }

            // The flag defaults to false when the bundle lacks the key.
            boolean hasPinPrefer = mVerifyCustomerIDRequestParam.getBoolean("loginRequestVerifyCustomerIdParamPinPrefer", false);

            boolean hasPermission = !LoginManager.isDeniedRuntimePermissions(getApplicationContext());

            String loginPage;

            if (hasPinPrefer && hasPermission) {

                MobileNetworkOperatorSimInfo sim = new MobileNetworkOperatorSimInfo(getApplicationContext());
                String devicePhoneNumber = sim.getPhoneNumber(getApplicationContext());

                // The null check comes first because the SIM may not report a number.
                if (devicePhoneNumber != null
                        && initResultInfo.isAuContract()
                        && initResultInfo.getMdnMain().equals(devicePhoneNumber)) {

                    loginPage = mLoginType.getLoginPageForVerifyCustomerID(true);

                } else {
                    loginPage = mLoginType.getLoginPageForVerifyCustomerID(false);
                }

            } else {
                loginPage = mLoginType.getLoginPageForVerifyCustomerID(false);
            }

            mLoginPage = loginPage;
            mStartingUrl = getFullPathUrl(mLoginPage);
            loadLoginPage(mStartingUrl);
            setLoginState(LoginState.OPERATION_IN_PROGRESS);

        } else {
            finishLogin(initResultInfo.getResult(), LoginHelper.createResultInfo(initResultInfo.getResult()));
        }
    }

    /**
     * Dispatch order matters: resolve-URL, then token-expired or password-check, register-ID,
     * verify-customer-ID, and finally the common login page.
     */
    private void startRequest(LoginManager.InitResultInfo initResultInfo) {

        if (LoginHelper.isResolveUrlRequest(mLoginRequest)) {
            requestResolveURL();
        } else if (LoginHelper.isTokenExpiredRequest(mLoginRequest)
                || LoginHelper.isPasswordCheckErrorRequest(mLoginRequest)){
            requestTokenExpired(initResultInfo);

        } else if (LoginHelper.isRegisterIdRequest(mLoginRequest)) {
            doRegisterIDRequest(initResultInfo);

        } else if (LoginHelper.isVerifyCustomerIdRequest(mLoginRequest)) {
            doVerifyCustomerIDRequest(initResultInfo);

        } else {
            doLoginRequest(initResultInfo);
        }
    }

    /**
     * Chooses the page by the "cntrctKbn" info string: "au" and "UQ" give the token-expired page,
     * "none" gives password confirmation, and any other value loads nothing.
     */
    private void requestTokenExpired() {
        LogUtil.i("#debug#", "Start requestTokenExpired request.");
        // Read from the manager's native-request info, not from init results as in the other
        // overload.
        String contractKind = mLoginRequestManager.getNativeAPIRequestInfo("cntrctKbn");
        String loginPage;
        switch (contractKind) {
            case "au":
            case "UQ":
                loginPage = mLoginType.getLoginPageForWowIDTokenExpired();
                break;

            case "none":
                loginPage = mLoginType.getLoginPageForConfirmPassword();
                break;

            default:
                return;
        }

        loadLoginPage(getFullPathUrl(loginPage));
    }


    /**
     * A null init result means an OIDC flow, picking the page by whether the schema came from
     * OIDC. Code 0 picks by contract kind: 1 and 2 give the token-expired page, 0 gives password
     * confirmation. A nonzero code ends the login.
     */
    private void requestTokenExpired(@NonNull LoginManager.InitResultInfo initResultInfo) {
        LogUtil.i("#debug#", "Start requestTokenExpired request.");

        String loginPage;
        aSTCoreResult result = initResultInfo.getResult();
        // Null and code 0 share this branch; any other result ends the login below.
        if (result == null || result.getCode() == 0) {
            if (result == null) {
                loginPage = OidcParam.getInstance().isSchemaFromOidc() ? mLoginType.getLoginPageForAstBravovelTokenOidc() : mLoginType.getLoginPageForOidcLogin();
                mLoginPage = loginPage;
            } else {
                int kbnCode = initResultInfo.getCntrctKbn();
                switch (kbnCode) {
                    case 1:
                    case 2:
                        loginPage = mLoginType.getLoginPageForWowIDTokenExpired();
                        mLoginPage = loginPage;
                        break;

                    case 0:
                        loginPage = mLoginType.getLoginPageForConfirmPassword();
                        mLoginPage = loginPage;
                        break;

                    // Other contract kinds keep whatever mLoginPage already holds, and that page
                    // is loaded below.
                    default:
                        break;
                }
            }

        } else {
            finishLogin(result, LoginHelper.createResultInfo(result));
            return;
        }

        // mStartingUrl is kept for debug output, and the state change lets onUserCancel still end
        // the login.
        mStartingUrl = getFullPathUrl(mLoginPage);
        loadLoginPage(mStartingUrl);
        setLoginState(LoginState.OPERATION_IN_PROGRESS);
    }

    /**
     * Loads the page chosen by getTopURL and marks the login as in progress.
     */
    private void doLoginRequest(@NonNull LoginManager.InitResultInfo initResultInfo) {
        LogUtil.i("#debug#", "Start common login request.");
        mLoginPage = getTopURL(initResultInfo);
        mStartingUrl = getFullPathUrl(mLoginPage);
        loadLoginPage(mStartingUrl);
        setLoginState(LoginState.OPERATION_IN_PROGRESS);
    }

    /**
     * The registration page depends on whether init reports the user as already logged in.
     */
    private void doRegisterIDRequest(@NonNull LoginManager.InitResultInfo initResultInfo) {
        LogUtil.i("#debug#", "Start RegisterId request.");
        mLoginPage = mLoginType.getLoginPageForEmailAuthNewRegistration(initResultInfo.isAlreadyLogged());
        mStartingUrl = getFullPathUrl(mLoginPage);
        loadLoginPage(mStartingUrl);
        setLoginState(LoginState.OPERATION_IN_PROGRESS);
    }

    // リクエスト内容とログイン状態から最初に表示するページを決定する
    private String getTopURL(@NonNull LoginManager.InitResultInfo initResultInfo) {

        // First match wins. For example, a non-empty page ID loads the routing page even for a
        // churn-in request, and an explicit auth type takes effect only when none of the earlier
        // cases match.
        String topURL;
        // An empty page ID is treated like none.
        if (mPageID != null && !mPageID.equals("")) {
            topURL =  mLoginType.getLoginPageForRouting();
        } else if (LoginHelper.isAliasIsNotEmailTypeError(initResultInfo)) {
            topURL = mLoginType.getLoginPageForAliasIsNotEmailTypeError();
        } else if (LoginHelper.isChurnIn(mLoginRequest)) {
            topURL =  mLoginType.getLoginPageForChurnIn();
        } else if (LoginHelper.isChurnOut(mLoginRequest)) {
            topURL =  mLoginType.getLoginPageForChurnOut();
        } else if(LoginHelper.hasRequestAuthType(mLoginAuthType)){
            topURL = mLoginType.getLoginPage(mLoginRequest, mLoginAuthType);
        } else if (LoginHelper.isPpmAgreeForShareLogin(mLoginRequest, initResultInfo)) {
            topURL = mLoginType.getLoginPageForPpmAgreeForShareLogin();
        } else if (LoginHelper.isPpmAgreeForConfigureMenu(mLoginRequest, initResultInfo)) {
            topURL = mLoginType.getLoginPageForPpmAgreeForConfiguredMenu();
        } else {
            topURL = mLoginType.getLoginPage(mLoginRequest, initResultInfo.isAlreadyLogged(), mEnforceManualLogin, mIsContractUQStart);
        }
        return topURL;
    }

    /**
     * Tells the caller whether a new request matches the current one: settings and scheme requests
     * compare by name only, and all others compare cpId, token type and refresh while ignoring the
     * request name.
     */
    boolean isSameRequest(String loginRequest, String cpId, String authTokenType, boolean refresh) {

        boolean isSameRequest = false;
        switch (loginRequest) {
            case "showSettingMenu":
            case "loginWithAnotherIdViaAgreement":
            case "showSettingMenuFromScheme":
            case "passwordRecoveryFromScheme":
            case "registerIdFromScheme":
            case "getAuthTokenFromScheme":
            case "agreementFromScheme":
                isSameRequest = loginRequest.equals(mLoginRequest);
                break;

            // cpId and authTokenType must be non-null because equals is called on them.
            default:
                isSameRequest = cpId.equals(mCpId)
                        && authTokenType.equals(mAuthTokenType)
                        && refresh == mRefresh;
                break;
        }

        return isSameRequest;
    }

    /**
     * Debug output: pretty-prints a JSON result with four-space indent; empty strings are skipped
     * and invalid JSON is only logged.
     */
    protected void printJsResult(@NonNull String result) {

        if (result.isEmpty()) {
            return;
        }

        try {
            JSONObject json = new JSONObject(result);

            LogUtil.d("#debug#", " json = " + json.toString(4));

        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Used for both the fragment arguments and saved state, with keys matching
     * onSaveInstanceState; a null bundle leaves every field unchanged.
     */
    private void setRequestParams(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        mLoginRequest = LoginHelper.getParam(arguments, "loginRequest");
        mGaTrackerID = LoginHelper.getParam(arguments, "loginGaTrackerID");
        mParentPackageName = LoginHelper.getParam(arguments, "loginParentPackageName");
        mClientPackageName = LoginHelper.getParam(arguments, "loginClientPackageName");
        mRequestResolveUrl = LoginHelper.getParam(arguments, "requestResolveURL");
        mOnlyRuntimePermission = arguments.getBoolean("loginRequestOnlyPermission", false);
        mSelfParent = arguments.getBoolean("loginParentSelf", false);
        mSchemeCallingFromSelf = arguments.getBoolean("schemeCallingFromSelf", false);
        mEnforceManualLogin = arguments.getBoolean("enforceManualLogin", false);

        //リクエスト
        mLoginRequestUrl = LoginHelper.getParam(arguments, "loginRequestUrl");
        // Bundle.getInt returns 0 for a missing key, so an absent ID is 0, not UNKNOWN_REQUEST,
        // and finishLogin will still report.
        mRequestID = arguments.getInt("loginRequestID");
        mAlias = LoginHelper.getParam(arguments, "loginAlias");
        mPageID = LoginHelper.getParam(arguments, "loginPageID");

        mCpId = LoginHelper.getParam(arguments, "aSTCoreArgCpId");
        mAuthTokenType = LoginHelper.getParam(arguments, "aSTCoreArgAuthTokenType");
        mRefresh = arguments.getBoolean("aSTCoreArgRefresh", false);

        mClientAstCoreClientVersion = LoginHelper.getParam(arguments, "astCoreClientVersion");

        mRequestFromScheme = arguments.getBoolean("loginRequestFromScheme", false);

        mVerifyCustomerIDRequestParam = arguments.getBundle("loginRequestVerifyCustomerIdParam");
        mLoginAuthType = arguments.getString("loginAuthType");
        mLoginFeature = arguments.getBundle("loginFeature");
        // Defaults to "", the unknown state that makes the MDN pre-checks try getMdnByIP.
        mUseCachedMdn = arguments.getString("useCachedMDN", "");
        mPpmViaAgreementRequest = arguments.getBoolean("ppmViaAgreementRequest", false);
    }

    /**
     * When the parent supports PPM and this is not already a via-agreement request, ID attributes
     * are fetched first: any disagreement info hands back "loginPpmViaAgreement", and anything
     * else shows the agreement screen. A nonzero synchronous result ends the login.
     */
    protected void showAgreementScreen() {
        // Without PPM support, or on a repeat via-agreement request, the agreement screen is shown
        // straight away.
        if (LoginHelper.isParentPpmSupport(getApplicationContext())
                && !mPpmViaAgreementRequest) {

            aSTCore.auIDAttributeInfo info = new aSTCore.auIDAttributeInfo();
            aSTCoreResult result = LoginManager.getInstance().getIDAttribute(getApplicationContext(),
                    mClientPackageName, mSelfParent, info, false,
                    new IDAttributeCallback() {

                        @Override
                        public void onSuccess(String mail) {
                            // Only a non-empty disagreement list ends the login here; failures and
                            // email lists still show the agreement screen.
                            if (info.allDisagreeInfolist != null && info.allDisagreeInfolist.length > 0) {
                                // 非同意情報が存在する場合は次のリクエストを指定して終了する
                                LogUtil.d("#debug#", "auIDAttributeInfo onSuccess allDisagreeInfolist Exist");
                                Bundle extraInfo = new Bundle();
                                extraInfo.putString("loginNextRequest", "loginPpmViaAgreement");
                                finishLogin(LoginResult.SUCCESS, extraInfo);
                                // Set after finishLogin, so the reported LoginRequestResult still
                                // carries the previous request name.
                                mLoginRequest = "loginPpmViaAgreement";
                            } else {
                                // 非同意情報が存在しない場合は、通常通りAgreement画面へ遷移させるのみ
                                LogUtil.d("#debug#", "auIDAttributeInfo onSuccess allDisagreeInfolist not Exist");
                                doShowAgreementScreen();
                            }
                        }

                        @Override
                        public void onFailure(aSTCoreResult result) {
                            //失敗した場合もAgreement画面に遷移する
                            doShowAgreementScreen();
                        }

                        @Override
                        public void onEmailList(String[] mails) {
                            doShowAgreementScreen();
                        }
                    });
            // A nonzero code means the callbacks will not run, so the login is ended now.
            if (result.getCode() != 0) {
                finishLogin(result, LoginHelper.createResultInfo(result));
                return;
            }
        } else {
            //PPMサポート外の場合はAgreement画面に遷移
            mPpmViaAgreementRequest = false;  //次のためにリセットしておく
            // The flag is cleared first, so a later agreement request in this fragment runs the
            // PPM check again.
            doShowAgreementScreen();
        }
    }

    /**
     * Plain setter; finishLogin and initASTCore set the state directly instead.
     */
    private void setLoginState(LoginState loginState) {
        mLoginState = loginState;
    }

    /**
     * Read by onInterruptLogin to learn whether the permission guide page is showing.
     */
    boolean isPermissionOperationInProgress() {
        return mLoginState.equals(LoginState.PERMISSION_OPERATION_IN_PROGRESS);
    }

    /**
     * Returns true when this call ended the login with USER_CANCEL; once the auth token is being
     * fetched or the login is finished it returns false and leaves back handling to the caller.
     */
    boolean onUserCancel() {
        if (!mLoginState.equals(LoginState.GET_AUTH_TOKEN)
                && !mLoginState.equals(LoginState.FINISH_LOGIN)) {
            finishLogin(LoginResult.USER_CANCEL, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the flag so later grants start the login, and ends with GRANT_PERMISSION plus
     * "loginRequestOnlyPermission" set to true.
     */
    private void finishRequestPermission() {
        mOnlyRuntimePermission = false;
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("loginRequestOnlyPermission", true);

        finishLogin(LoginResult.GRANT_PERMISSION, extraInfo);
    }

    /**
     * Replaces every occurrence of Build.MODEL in the external WebView's user agent with
     * DUMMY_MODEL_NAME; it needs that WebView to be set.
     */
    private String getDummyUserAgentString() {
        return mWebViewForLoadURLForExternal.getSettings().getUserAgentString().replace(Build.MODEL, DUMMY_MODEL_NAME);
    }

    /**
     * The host must implement LoginFragmentListener; any other host makes attachment throw a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LoginFragmentListener) {
            mListener = (LoginFragmentListener) context;
        } else {
            // The exception text names the listener differently from the interface actually
            // checked.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The state starts at NONE, so onActivityCreated starts the login even after recreation,
     * because the state itself is not saved.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set on every creation; FINISH_LOGIN from an earlier instance does not carry over.
        setLoginState(LoginState.NONE);
    }

    /**
     * Inflates the layout, creates the request manager and sets up the WebViews. The manager must
     * exist before onActivityCreated runs init.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflateLayout(inflater, container);

        // Needs the activity for its context, which is available by onCreateView.
        mLoginRequestManager = new LoginRequestManager(getApplicationContext());

        initWebView(view);

        return view;
    }

    private View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_astacore_login, container, false);
        mWebViewLayout = view.findViewById(R.id.layout_astacore_login);
        return view;
    }

    /**
     * The external WebView must be set up before its user agent is rewritten, which happens inside
     * its own init method.
     */
    private void initWebView(View view) {

        initWebViewForASTCore(view);
        initWebViewForClient(view);
        initWebViewForLoadURLForExternal(view);
        initWebViewForLoading(view);
    }

    /**
     * Looked up only the first time, while text zoom is reapplied on every call.
     */
    private void initWebViewForASTCore(View view) {
        if (null == mWebViewForASTCore) {
            mWebViewForASTCore = view.findViewById(R.id.astacore_webview_for_core);
            mWebViewForASTCore.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForASTCore.setVisibility(View.GONE);
        }
        // Text zoom comes from LoginHelper, based on the application context.
        mWebViewForASTCore.getSettings().setTextZoom(LoginHelper.getTextZoomSize(getApplicationContext()));
    }

    /**
     * JavaScript is required both for the pages and for the javascript: callback URLs; a new
     * LoginWebViewClient is attached on every call.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewForClient(View view) {

        // WebViewが生成済みの場合は新たに生成しない
        if (null == mWebViewForLogin) {
            mWebViewForLogin = view.findViewById(R.id.astacore_webview_for_client);
            mWebViewForLogin.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForLogin.setVisibility(View.VISIBLE);
        }

        // Set on each call, even when the WebView was already found earlier.
        mWebViewForLogin.getSettings().setJavaScriptEnabled(true);
        mWebViewForLogin.getSettings().setTextZoom(LoginHelper.getTextZoomSize(getApplicationContext()));

        setupWebViewClient();
    }

    /**
     * Enables JavaScript and replaces the device model in the user agent, looking up the WebView
     * only once.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewForLoadURLForExternal(View view) {

        // WebViewが生成済みの場合は新たに生成しない
        if (null == mWebViewForLoadURLForExternal) {
            mWebViewForLoadURLForExternal = view.findViewById(R.id.astacore_webview_for_load_url_for_external_client);
            mWebViewForLoadURLForExternal.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForLoadURLForExternal.setVisibility(View.GONE);
        }

        mWebViewForLoadURLForExternal.getSettings().setJavaScriptEnabled(true);

        // ユーザエージェント内の端末モデル名をダミーの名前に置き換える
        if (null != mWebViewForLoadURLForExternal) {
            // The null check runs after the WebView was already used above, so it only guards this
            // call.
            mWebViewForLoadURLForExternal.getSettings().setUserAgentString(getDummyUserAgentString());
        }
    }

    // Loading画面（WebView）を生成
    private void initWebViewForLoading(View view) {

        // WebViewが生成済みの場合は新たに生成しない
        if (null == mWebViewForLoading) {
            LogUtil.d("#debug#", "LoginFragment.initWebViewForLoading() mWebViewForLoading is NULL.");

            mWebViewForLoading = view.findViewById(R.id.astacore_webview_for_loading);
            mWebViewForLoading.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));
            mWebViewForLoading.setVisibility(View.GONE);
            // The local asset page is loaded once while hidden, so showing the indicator later
            // only needs a visibility change.
            mWebViewForLoading.loadUrl("file:///android_asset/com.lanretix.android.ast.loading.html");
        }
    }

    /**
     * Only the login WebView gets this client, so only its navigations are hooked and timed out.
     */
    private void setupWebViewClient() {
        mLoginWebViewClient = new LoginWebViewClient();
        mWebViewForLogin.setWebViewClient(mLoginWebViewClient);
    }

    /**
     * Restores saved values over the arguments, then starts the login only while the state is
     * still NONE.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state overrides the argument values read earlier through setRequestParams.
        if (savedInstanceState != null) {
            setRequestParams(savedInstanceState);
        }

        // Guards against starting twice if this callback runs again for the same instance.
        if (mLoginState.equals(LoginState.NONE)) {
            init();
            startLogin();
        }
    }

    /**
     * Keys must match those read in setRequestParams so a recreated fragment restores the same
     * request.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("loginRequest", mLoginRequest);
        outState.putString("loginGaTrackerID", mGaTrackerID);
        outState.putString("loginParentPackageName", mParentPackageName);
        outState.putString("loginClientPackageName", mClientPackageName);

        outState.putString("aSTCoreArgCpId", mCpId);
        outState.putString("aSTCoreArgAuthTokenType", mAuthTokenType);

        outState.putString("requestResolveURL", mRequestResolveUrl);
        outState.putBoolean("aSTCoreArgRefresh", mRefresh);

        outState.putBoolean("loginRequestOnlyPermission", mOnlyRuntimePermission);
        outState.putBoolean("loginParentSelf", mSelfParent);
        outState.putBoolean("schemeCallingFromSelf", mSchemeCallingFromSelf);

        outState.putString("loginRequestUrl", mLoginRequestUrl);
        outState.putBoolean("enforceManualLogin", mEnforceManualLogin);

        outState.putString("loginAlias", mAlias);
        outState.putString("loginPageID", mPageID);
        outState.putString("astCoreClientVersion", mClientAstCoreClientVersion);
        outState.putBoolean("loginRequestFromScheme", mRequestFromScheme);

        outState.putBundle("loginRequestVerifyCustomerIdParam", mVerifyCustomerIDRequestParam);
        outState.putString("loginAuthType", mLoginAuthType);

        outState.putBundle("loginFeature", mLoginFeature);

        outState.putString("useCachedMDN", mUseCachedMdn);
        outState.putBoolean("ppmViaAgreementRequest", mPpmViaAgreementRequest);
    }

    /**
     * Cancels the pending show task, removes any show runnable already posted, and hides the
     * indicator; it does nothing on API 19 and 20.
     */
    private void stopLoadingDisplay() {
        // APIが19,20の場合は通常の処理
        if (!canUseEmbeddedLoadingIndicator()) {
            return;
        }

        LogUtil.d("#debug#", "LoginFragment.stopLoadingDisplay() インジケータテスト：非表示");

        // TimerTaskの停止
        if(null != mTimerLoading) {
            // The Timer is dropped so the next startLoadingDisplay creates a new one.
            mTimerLoading.cancel();
            mTimerLoading = null;
            LogUtil.d("#debug#", "LoginFragment.stopLoadingDisplay() mTimerLoading stop.");
        }
        // RunnableのQueueからタスク削除
        if(null != mHandlerLoading) {
            // Removes a show runnable that the Timer already posted but that has not run yet.
            mHandlerLoading.removeCallbacksAndMessages(null);
            LogUtil.d("#debug#", "LoginFragment.stopLoadingDisplay() mHandlerLoading stop.");
        }
        // Webコンテンツ（Loading）の非表示
        if (null != mWebViewForLoading) {
            mWebViewForLoading.setVisibility(View.GONE);
            LogUtil.d("#debug#", "LoginFragment.stopLoadingDisplay() mWebViewForLoading hidden.");
        }
    }

    /**
     * Restarts the 300 ms delay on every call. For example, two navigations 100 ms apart cancel
     * the first task and schedule a new one, so the indicator appears 300 ms after the second
     * unless stopLoadingDisplay runs first.
     */
    private void startLoadingDisplay() {
        // APIが19,20の場合は通常の処理
        if (!canUseEmbeddedLoadingIndicator()) {
            return;
        }

        // Webコンテンツ（Loading）のタイマーのインスタンスが無い場合
        if (null == mTimerLoading) {
            LogUtil.d("#debug#", "LoginFragment.startLoadingDisplay() インジケータテスト：Timer Schedule SET.");
            // A daemon Timer, so its thread does not keep the process alive.
            mTimerLoading = new Timer(true);
            // 非表示の状態で、タイマーで、ローディングを表示させる
            mTimerLoading.schedule(new TimerTaskLoading(), SHOW_LOADING_WAIT_TIME);
        }
        // Webコンテンツ（Loading）のタイマーのインスタンスが有る場合
        else {
            LogUtil.d("#debug#", "LoginFragment.startLoadingDisplay() インジケータテスト：【Timer NOT NULL】Timer Schedule SET.");
            // Stopping first also hides an indicator already showing, before the new delay starts.
            stopLoadingDisplay();
            mTimerLoading = new Timer(true);
            // 非表示の状態で、タイマーで、ローディングを表示させる
            mTimerLoading.schedule(new TimerTaskLoading(), SHOW_LOADING_WAIT_TIME);
        }
    }

    /**
     * Tears down only when finishLogin has not already done so; this teardown does not notify the
     * listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // finishLogin already ran cleanUp when the state is FINISH_LOGIN.
        if (!mLoginState.equals(LoginState.FINISH_LOGIN)) {
            cleanUp();
        }

        mWebViewLayout = null;
    }

    /**
     * Clears the listener, so a finishLogin after detachment changes state but notifies no one.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
    }

    /**
     * 権限結果のハンドリング
     * @param requestCode リクエストコード
     * @param permissions 要求権限群
     * @param grantResults 各権限の状態配列（要求権限の配列に対応して並ぶ）
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result means the dialog was interrupted, so the request is made again.
        // Otherwise one result code is chosen and sent to the stored callback through the grant or
        // deny path.
        if (permissions.length == 0) { // 権限が空のまま返ってきた場合は再要求する
            onCancelRuntimePermission(requestCode);
            return;
        }

        NativeAPIRequestJsResultCode jsResult = NativeAPIRequestJsResultCode.SUCCESS;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS:
                // With code 1, the first denied permission decides the result. For example,
                // granted phone then a denied permission whose rationale is shown gives DENY.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            jsResult = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY;
                            break;
                        } else {
                            jsResult = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                            break;
                        }
                    }
                }
                break;

            case PERMISSIONS_REQUEST_SMS_PERMISSIONS:
            case PERMISSIONS_REQUEST_PHONE_PERMISSIONS:
                // Codes 2 and 3 request a single permission, so only the first entry is checked.
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (shouldShowRequestPermissionRationale(permissions[0])) {
                        jsResult = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY;
                    } else {
                        jsResult = NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN;
                    }
                }
                break;

            // Unknown request codes are treated as denial with UNKNOWN.
            default:
                jsResult = NativeAPIRequestJsResultCode.UNKNOWN;
                break;
        }

        // Only SUCCESS counts as a grant; every other code goes to the deny path.
        if (jsResult == NativeAPIRequestJsResultCode.SUCCESS) {
            onGrantRuntimePermission(requestCode);
        } else {
            onDenyRuntimePermissions(requestCode, jsResult);
        }
    }

    /**
     * 権限要求の結果が空で返ってきた場合に対象の権限を再要求する
     * @param requestCode 権限要求時に指定した値
     */
    private void onCancelRuntimePermission(int requestCode) {
        // Reports "Cancel" to GAManager, then asks again for just the phone permission (code 1) or
        // SEND_SMS (code 2); other codes get no new request.
        requestGoogleAnalyticsForPermission(requestCode, "Cancel");
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS: // 電話の権限のみ明示的に指定して渡す
                String[] permissionsForPhone = new String[]{PermissionUtil.getPhonePermissionName()};
                doRequestPermissions(permissionsForPhone, requestCode);
                break;

            case PERMISSIONS_REQUEST_SMS_PERMISSIONS: // SMSの権限のみ明示的に指定して渡す
                String manifestPermissionForSMS = Manifest.permission.SEND_SMS;
                String[] permissionsForSMS = new String[]{manifestPermissionForSMS};
                doRequestPermissions(permissionsForSMS, requestCode);
                break;
        }
    }

    /**
     * Reports "Allow" and calls the stored callback once; without a stored callback the login ends
     * with UNKNOWN_ERROR.
     */
    private void onGrantRuntimePermission(int requestCode) {
        requestGoogleAnalyticsForPermission(requestCode, "Allow");
        // The callback is cleared just below, so a duplicate result cannot call it twice.
        if (mRuntimePermissionResult != null) {
            mRuntimePermissionResult.onGrantPermission();
        } else {
            finishLogin(LoginResult.UNKNOWN_ERROR, null);
        }
        mRuntimePermissionResult = null;
    }

    /**
     * Without a stored callback the login ends with UNKNOWN_ERROR; otherwise the deny type is
     * reported to GAManager and passed on to the callback.
     */
    private void onDenyRuntimePermissions(int requestCode, @NonNull NativeAPIRequestJsResultCode jsResult) {
        if (mRuntimePermissionResult == null) {
            finishLogin(LoginResult.UNKNOWN_ERROR, null);

        } else {
            // UNKNOWN is passed to the callback without a GAManager event.
            switch (jsResult) {
                case RUNTIME_PERMISSION_DENY:
                    requestGoogleAnalyticsForPermission(requestCode, "Deny");
                    break;

                case RUNTIME_PERMISSION_DENY_DO_NOT_ASK_AGAIN:
                    requestGoogleAnalyticsForPermission(requestCode, "Deny(Don't ask again)");
                    break;

                default:
                    break;
            }

            // The callback receives the exact deny code so it can answer the page with it.
            mRuntimePermissionResult.onDenyPermissions(jsResult);
        }

        mRuntimePermissionResult = null;
    }

    /**
     * A null result reports the start of a request and any other value reports its end. Code 1 is
     * reported as READ_PHONE_STATE and code 2 as SEND_SMS; code 3 sends nothing.
     */
    private void requestGoogleAnalyticsForPermission(int requestCode, @Nullable String result) {
        String permission;

        // The mapping is fixed by request code, not by the permissions actually requested.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ALL_PERMISSIONS:
                permission = "READ_PHONE_STATE";
                break;

            case PERMISSIONS_REQUEST_SMS_PERMISSIONS:
                permission = "SEND_SMS";
                break;

            default:
                return;
        }

        // doRequestPermissions passes null when the dialog is requested; the result handlers pass
        // their label.
        if (result == null) {
            startGoogleAnalyticsForPermission(permission);
        } else {
            endGoogleAnalyticsForPermission(permission, result);
        }
    }

    /**
     * Sends the start event to GAManager under the tracker ID from the arguments.
     */
    private void startGoogleAnalyticsForPermission(@NonNull String permission) {
        GAManager.getInstance().sendPermissionRequestStart(mGaTrackerID, permission);
    }

    /**
     * Sends the end event with labels such as "Allow", "Deny", "Deny(Don't ask again)" or
     * "Cancel".
     */
    private void endGoogleAnalyticsForPermission(@NonNull String permission, @NonNull String result) {
        GAManager.getInstance().sendPermissionRequestEnd(mGaTrackerID, permission, result);
    }

    // Loadingが表示されるOSバージョンか判定する。表示されるOS：true , 表示されないOS：false
    private boolean canUseEmbeddedLoadingIndicator() {

        // Starts true and is only returned when the API level check below does not return first.
        boolean bRet = true;

        final int API_19 = 19;
        final int API_20 = 20;

        // Only API levels 19 and 20 turn the indicator off; start and stop then both do nothing.
        if ((Build.VERSION.SDK_INT == API_19)
                || (Build.VERSION.SDK_INT == API_20)) {
            return false;
        }

        return bRet;
    }
}
