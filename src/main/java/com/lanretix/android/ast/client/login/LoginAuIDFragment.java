/*
 * Handles the native API requests that the login web page sends to this fragment, and drives a
 * second web view used for "loadURLForExternal" requests. didNativeAPIRequest reads the "api"
 * parameter and dispatches to a handler that finishes the login, opens a browser, answers on the
 * shared result, or reloads a login page. For loadURLForExternal, startLoadURLForExternal picks
 * one of two lazily created WebViewClients. With no URL given, the password-unregistered client
 * fills in the login ID and password and watches for mTargetUrl, then hands off to a listener that
 * loads the next URL. mLoginInfo and mTargetUrl are the state shared across these calls.
 */
package com.lanretix.android.ast.client.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResult;
import com.lanretix.android.ast.client.nativeapirequest.response.NativeAIPRequestResponseLoadURLForExternal;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginAuIDFragment extends LoginFragment {
    /**
     * Callback for the end of the password-unregistered flow; the client clears it after one call,
     * so it fires at most once per init.
     */
    interface ExternalRequestListener {
        void onFinishRequest(LoginInfo loginInfo);
    }

    private static final String LOGIN_AU_ID_FRAGMENT = "LOGIN_AU_ID_FRAGMENT";

    /**
     * Both query pieces are appended in loadDefaultURL, and QUERY_KEY_TARGET_URL opens the query
     * with '?', so the default URL is used as a bare path.
     */
    private static final String QUERY_KEY_EASY_LOGIN_OFF = "&atloginseq=off";
    private static final String QUERY_KEY_TARGET_URL = "?targeturl=";
    private LoginWebViewPasswordUnregisteredClient mLoginWebViewPasswordUnregisteredClient;
    private LoadURLForExternalWebViewClient mLoadURLForExternalWebViewClient;
    /**
     * Set by loadDefaultURL from the build-mode map; hookUrl compares each loading URL against it
     * by prefix.
     */
    private String mTargetUrl;
    /**
     * Reset to null at the start of every didNativeAPIRequest and set only for
     * "loadURLForExternal", so hookUrl stops matching once any other request arrives.
     */
    private LoginInfo mLoginInfo;

    /**
     * Lazy creation keeps one instance per fragment, so the init and clearWebView cleanup calls
     * reach the same client that was installed.
     */
    private LoadURLForExternalWebViewClient createLoadURLForExternalWebViewClient(){
        if (mLoadURLForExternalWebViewClient == null) {
            mLoadURLForExternalWebViewClient = new LoadURLForExternalWebViewClient();
        }
        return mLoadURLForExternalWebViewClient;
    }
    private LoginWebViewPasswordUnregisteredClient createLoginWebViewPasswordUnregisteredClient(){
        if (mLoginWebViewPasswordUnregisteredClient == null) {
            mLoginWebViewPasswordUnregisteredClient = new LoginWebViewPasswordUnregisteredClient();
        }
        return mLoginWebViewPasswordUnregisteredClient;
    }

    /**
     * Installed on the external web view when the request carries no URL.
     */
    private class LoginWebViewPasswordUnregisteredClient extends LoginWebViewClient {
        private ExternalRequestListener mExternalRequestListener;
        /**
         * Set by onFinishRequest and cleared by init; once set, later page loads skip the
         * auto-fill and the view switch in onPageFinished.
         */
        private boolean isRequestFinished;

        /**
         * Writes SUCCESS into the shared result before notifying, so the listener sees the
         * finished LoginInfo; nulling the listener stops a second notification.
         */
        private void onFinishRequest() {
            isRequestFinished = true;
            mLoginInfo.getResult().setResult(LoginManager.createResult(NativeAPIRequestJsResultCode.SUCCESS, null));

            if (mExternalRequestListener != null) {
                mExternalRequestListener.onFinishRequest(mLoginInfo);
                mExternalRequestListener = null;
            }
        }

        /**
         * Must run before loadDefaultURL starts loading, so the first onPageFinished sees a
         * cleared flag and the new listener.
         */
        void init(ExternalRequestListener externalRequestListener) {
            isRequestFinished = false;
            mExternalRequestListener = externalRequestListener;
        }

        @Override
        boolean hookUrl(WebView view, String url) {
            LogUtil.d("#debug#", "LoginWebViewPasswordUnregisteredClient.hookUrl()  @-- url = " + url);

            if (mLoginInfo == null || !mLoginInfo.getRequestName().equals("loadURLForExternal") ||
                    mTargetUrl == null || !url.startsWith(mTargetUrl)) {
                return false;
            }
            LogUtil.i("#debug#", "LoginWebViewPasswordUnregisteredClient.hookUrl() ***** match TargetUrl ***** ");
            // Same arguments as in onPageFinished but in the opposite order, with the flag true.
            switchLoginView(mWebViewForLogin, mWebViewForLoadURLForExternal,true);
            if (mLoginInfo != null) {
                onFinishRequest();
            } else {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("#debug#", "LoginWebViewPasswordUnregisteredClient.onPageFinished()  @-- url = " + url);

            if (isRequestFinished) {
                return;
            }
            mHandler.removeCallbacksAndMessages(null);
            setupLoginIdAndPassword(url);
            switchLoginView(mWebViewForLoadURLForExternal, mWebViewForLogin, false);
        }

        /**
         * The two %s slots take the escaped ID and password inside double quotes. Missing input
         * elements are skipped, and the return statement only works because the wrapper puts the
         * code inside a function.
         */
        private final static String AUTO_FILL_TEMPLATE =
                "  var input_id = document.getElementById(\"loginAliasId\");\n"
                        +  "  if (input_id) input_id.value = \"%s\";\n"
                        +  "  var input_pass = document.getElementById(\"loginBravovelPwd\");\n"
                        +  "  if (input_pass) input_pass.value = \"%s\";\n"
                        +  "  return 100;";
        /**
         * Wraps the snippet in an immediately invoked function inside a javascript: URL, so
         * loadUrl runs it in the current page.
         */
        private final static String AUTO_FILL_TEMPLATE_WRAPPER =
                "javascript:(function(){\n"
                        + "%s\n"
                        +  "})()";

        /**
         * Acts only on pages whose URL starts with the configured password-unregistered login URL;
         * the cast expects the request's response to be a loadURLForExternal response.
         */
        private void setupLoginIdAndPassword(String url) {
            String loginForPasswordUnregisteredUrl = LoginHelper.getManualLoginForPasswordUnregisteredUrl(getApplicationContext());
            if (loginForPasswordUnregisteredUrl == null || !url.startsWith(loginForPasswordUnregisteredUrl)) {
                return;
            }

            NativeAIPRequestResponseLoadURLForExternal response = (NativeAIPRequestResponseLoadURLForExternal) mLoginInfo.getResponse();

            // String.format prints a null argument as the text "null", so a missing ID or password
            // fills the field with those four letters.
            String javaScriptSnippet = String.format(AUTO_FILL_TEMPLATE,
                    escapeForJavaScript(response.getLoginID()), escapeForJavaScript(response.getLoginPassword()));
            String javaScriptUrl = String.format(AUTO_FILL_TEMPLATE_WRAPPER, javaScriptSnippet);

            mWebViewForLoadURLForExternal.loadUrl(javaScriptUrl);
        }

        // Escapes every non-alphanumeric character so the value stays inside its JavaScript string literal
        private String escapeForJavaScript(String value) {
            if (value == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    builder.append(c);
                } else {
                    builder.append(String.format("\\u%04x", (int) c));
                }
            }
            return builder.toString();
        }
    }

    /**
     * Installed when the request names an explicit URL. It never consumes a URL, and each finished
     * page clears mHandler and switches views.
     */
    private class LoadURLForExternalWebViewClient extends LoginWebViewClient {
        @Override
        boolean hookUrl(WebView view, String url) {
            LogUtil.d("#debug#", "LoadURLForExternalWebViewClient.hookUrl()  @-- url = " + url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d("#debug#", "LoadURLForExternalWebViewClient.onPageFinished()  @-- url = " + url);

            mHandler.removeCallbacksAndMessages(null);
            switchLoginView(mWebViewForLoadURLForExternal, mWebViewForLogin, false);
        }
    }

    public static LoginAuIDFragment newInstance() {
        return new LoginAuIDFragment();
    }

    // override
    @Override
    String getFragmentTag() {
        return LOGIN_AU_ID_FRAGMENT;
    }

    private void doFinish() {
        // The page's "finish" request is reported to the caller as a user cancel.
        finishLogin(LoginResult.USER_CANCEL, null);
    }

    /**
     * Expects a URL-encoded "URL" parameter and decodes it before parsing. The intent is limited
     * to browsable targets and carries no component or selector. NEW_TASK is set for starting it,
     * and a decoding failure or missing handler ends the login with a matching code.
     */
    private void doOpenUrl(final Map<String, String> param) {
        String url = param.get("URL");
        if (url == null) {
            finishLogin(LoginResult.INVALID_VALUE, null);
            return;
        }

        try {
            Uri webpage = Uri.parse(URLDecoder.decode(url, "UTF-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
            finishLogin(LoginResult.INVALID_VALUE, null);
        } catch (ActivityNotFoundException e) {
            LogUtil.printStackTrace(e);
            finishLogin(LoginResult.APPLICATION_NOT_FOUND, null);
        }
    }

    /**
     * Answers on the shared result with one key/value pair, "sendSmsType", read from LoginManager
     * for this application.
     */
    private void doGetSendSMSType(NativeAPIRequestResult result) {
        result.setResult(
                LoginManager.createResult(NativeAPIRequestJsResultCode.SUCCESS, null, new String[][] {
                        new String [] {"sendSmsType",
                                LoginManager.getSendSMSTypeInSendSMSAuth(getApplicationContext())}
                }));
    }

    /**
     * The result value is treated as a path and expanded by getFullPathUrl before loading;
     * doRequestResolveUrl does the same.
     */
    private void doRequestPpmUrl(NativeAPIRequestResult result) {
        loadLoginPage(getFullPathUrl(result.getResult()));
    }

    private void doRequestResolveUrl(NativeAPIRequestResult result) {
        loadLoginPage(getFullPathUrl(result.getResult()));
    }

    /**
     * Only core error code 5 on a "SendSMSAuth" request changes the result, replacing it with
     * RUNTIME_PERMISSION_DENY and an empty message; any other outcome is left as it is.
     */
    private void doRequestMDNAuth(Map<String, String> param, NativeAPIRequestResult result) {
        if (result.getASTCoreResult() != null) {
            int errorCode = result.getASTCoreResult().getCode();
            if (errorCode == 5 && param.get("type").equals("SendSMSAuth")) {
                result.setResult(LoginManager.createResult(NativeAPIRequestJsResultCode.RUNTIME_PERMISSION_DENY, ""));
            }
        }
    }

    private void doRetAgreeToTermForShareLogin() {
        // Scheme-launched requests go on to the agreement screen; otherwise the login finishes
        // successfully with an empty extras bundle.
        if (mRequestFromScheme) {
            doShowAgreementScreenForScheme();
        } else {
            Bundle extras = new Bundle();
            finishLogin(LoginResult.SUCCESS, extras);
        }
    }

    /**
     * A missing command gives INVALID_VALUE and an unknown one gives UNKNOWN_ERROR, so only the
     * two listed commands continue the flow.
     */
    private void doSendCommand(Map<String, String> param) {
        String command = param.get("command");
        if (command == null) {
            finishLogin(LoginResult.INVALID_VALUE, null);
            return;
        }
        switch (command) {
            case "loginWithAnotherId":
                loadLoginWithAnotherId("loginWithAnotherIdViaAgreement");
                break;
            case "showAppInfo": {
                launchApplicationDetailsSettings();
                break;
            }
            default: {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
                break;
            }
        }
    }

    private boolean isValidUrl(String url) {
        // Any string beginning with "http" passes, and that includes every "https" URL.
        return url.startsWith("http") || url.startsWith("https");
    }

    private void doFallbackAuIDLogin() {
        doAuIDLogin();
    }

    private void setWebViewClientForWebViewForLoadURLForExternal(WebViewClient webViewClient){
        mWebViewForLoadURLForExternal.setWebViewClient(webViewClient);
    }
    /**
     * Builds defaultUrl + "?targeturl=" + encoded target + "&atloginseq=off" and loads it in the
     * external view. The target is chosen by build mode, and a missing default URL or build mode
     * ends with UNKNOWN_ERROR.
     */
    private void loadDefaultURL() {
        String defaultUrl = LoginHelper.getManualLoginForPasswordUnregisteredUrl(getApplicationContext());
        if (defaultUrl != null) {
            Map<String, String> urlMap = new HashMap<>();
            urlMap.put("release", "http://app-target.example");
            urlMap.put("test_k1", "http://test.app-target.example");
            urlMap.put("test_k3", "http://test.app-target.example");

            String appBuildMode = LoginManager.getBuildMode(getApplicationContext());
            if (appBuildMode == null) {
                finishLogin(LoginResult.UNKNOWN_ERROR, null);
                return;
            }
            mTargetUrl = urlMap.get(appBuildMode);

            try {
                // URLEncoder turns ':' into %3A and '/' into %2F, so the target sits inside one
                // query value; the early return skips the trailing UNKNOWN_ERROR.
                String loadURL = defaultUrl + QUERY_KEY_TARGET_URL + URLEncoder.encode(mTargetUrl, "UTF-8") + QUERY_KEY_EASY_LOGIN_OFF;
                mWebViewForLoadURLForExternal.loadUrl(loadURL);
                return;
            } catch (UnsupportedEncodingException e) {
            }
        }
        finishLogin(LoginResult.UNKNOWN_ERROR, null);
    }
    /**
     * Non-http URLs are not loaded and end the login with UNKNOWN_ERROR.
     */
    private void loadURL(String url){
        if (isValidUrl(url)) {
            mWebViewForLoadURLForExternal.loadUrl(url);
        } else {
            finishLogin(LoginResult.UNKNOWN_ERROR, null);
        }
    }

    /**
     * The change flag is set first in both branches. A request from the parent fetches the token
     * here; any other caller gets SUCCESS with flags telling it to fetch the token itself.
     */
    private void didChangeIDViaAgreement() {
        setAuIdChangedViaAgreement(true);
        if (LoginHelper.isLoginRequestFromParent(getApplicationContext(), mClientPackageName)) {
            getAuthToken();
            return;
        }

        Bundle extras = new Bundle();
        extras.putBoolean("auIdChangedShowSettingMenuViaAgreement", true);
        extras.putBoolean("needsGetAuthToken", true);
        finishLogin(LoginResult.SUCCESS, extras);
    }

    private void doApplicationContinue() {
        // Scheme requests end here: agreement schemes fetch a token, and everything else finishes
        // with SUCCESS.
        if (mRequestFromScheme) {
            if (LoginHelper.isAgreementFromSchema(mLoginRequest)) {
                getAuthToken();
                return;
            } else {
                finishLogin(LoginResult.SUCCESS, null);
                return;
            }
        }
        LoginResult code = LoginResult.SUCCESS;
        try {
            switch (mLoginRequest) {
                case "tokenExpired":
                case "passwordCheckError": {
                    if (LoginHelper.isLoginRequestFromSelf(getPackageName(), mClientPackageName)) {
                        getAuthToken();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putBoolean("needsGetAuthToken", true);
                        finishLogin(LoginResult.SUCCESS, extras);
                    }
                    return;
                }
                // Reads the current login state first; a non-zero core code ends the login with
                // that result instead of fetching a token.
                case "agreement": {
                    LoginManager authManager = LoginManager.getInstance();
                    aSTLoginInfo loginInfo = new aSTLoginInfo();
                    aSTCoreResult ret = authManager.getLoginState(getApplicationContext(), loginInfo);
                    if (ret.getCode() != 0) {
                        finishLogin(ret, LoginHelper.createResultInfo(ret));
                        return;
                    }

                    getAuthToken();
                    return;
                }
                case "loginWithAnotherIdViaAgreement": {
                    didChangeIDViaAgreement();
                    return;
                }
                // These request types have no body and fall through into "getAuthToken": fetch the
                // token directly when the caller is this package, otherwise tell the caller to do
                // it.
                case "cantUseId":
                case "signatureError":
                case "auidLockedError":
                case "churnIn":
                case "churnOut":
                case "confirmPassword":
                case "aliasNotEmail":

                case "getAuthToken": {
                    if (LoginHelper.isLoginRequestFromSelf(getPackageName(), mClientPackageName)) {
                        getAuthToken();
                    } else {
                        Bundle extras = new Bundle();
                        extras.putBoolean("needsGetAuthToken", true);
                        finishLogin(LoginResult.SUCCESS, extras);
                    }
                    return;
                }
                // Unlisted request types leave the switch and finish with SUCCESS; an
                // IllegalStateException inside the switch turns that into
                // ILLEGAL_STATE_FUNCTION_CALL.
                default: {
                    break;
                }
            }
        } catch (IllegalStateException e) {
            code = LoginResult.ILLEGAL_STATE_FUNCTION_CALL;
        }
        finishLogin(code, null);
    }

    private void doCancel(String requestName, Map<String, String> params) {
        // Defaults to USER_CANCEL with no extras.
        LoginResult code = LoginResult.USER_CANCEL;
        Bundle extras = null;
        switch (requestName) {
            case "showSettingMenu":
                // The settings top page is reloaded instead of finishing, unless a permission
                // operation is still in progress; in that case the login ends as a cancel.
                if (!isPermissionOperationInProgress()) {
                    loadTopPageForShowSetting();
                    return;
                }
                break;
            case "showSettingMenuFromScheme":
                if (!isPermissionOperationInProgress()) {
                    loadTopPageForShowSetting();
                    return;
                }
                break;
            case "verifyCustomerId":{
                // Only a supplied "reason" changes the code to CANCEL_REQUEST and passes the
                // reason on.
                if (params.containsKey("reason")) {
                    extras = new Bundle();
                    extras.putString("loginRequestCancelReason", params.get("reason"));
                    code = LoginResult.CANCEL_REQUEST;
                }
                break;
            }
            default: {
                break;
            }
        }
        finishLogin(code, extras);
    }

    private void doLoadURLForExternal(Map<String, String> param, final NativeAPIRequestResult result) {
        // Must be set before startLoadURLForExternal, because the installed client's hookUrl and
        // auto-fill read mLoginInfo.
        mLoginInfo = new LoginInfo(param, result);
        startLoadURLForExternal(result, new ExternalRequestListener() {
            @Override
            public void onFinishRequest(final LoginInfo loginInfo) {
                // Posting to the main looper runs the next-URL load after the hookUrl callback
                // that triggered it has returned, rather than inside it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        final NativeAIPRequestResponseLoadURLForExternal response = (NativeAIPRequestResponseLoadURLForExternal) loginInfo.getResponse();
                        loadLoginPage(getFullPathUrl(response.getNextURL()));
                    }
                });
            }
        });
    }

    /**
     * Both web views must exist. An empty or null URL selects the password-unregistered flow with
     * the default URL, and any other URL is loaded directly by the plain client.
     */
    private void startLoadURLForExternal(NativeAPIRequestResult result, ExternalRequestListener externalRequestListener) {
        if (mWebViewForLogin == null || mWebViewForLoadURLForExternal == null) {
            finishLogin(LoginResult.UNKNOWN_ERROR, null);
            return;
        }
        NativeAIPRequestResponseLoadURLForExternal response = (NativeAIPRequestResponseLoadURLForExternal) result.getResponse();
        String url = response.getURL();
        if (url == null || url.equals("")) {
            setWebViewClientForWebViewForLoadURLForExternal(createLoginWebViewPasswordUnregisteredClient());
            // Resets the finished flag and stores the listener before loadDefaultURL starts the
            // first page load.
            mLoginWebViewPasswordUnregisteredClient.init(externalRequestListener);
            loadDefaultURL();
        } else {
            setWebViewClientForWebViewForLoadURLForExternal(createLoadURLForExternalWebViewClient());
            loadURL(url);
        }
    }

    private void doAuIDLogin() {
        // Both "auIDLogin" and "fallbackAuIDLogin" end up in the parameterless switchLoginView.
        switchLoginView();
    }

    // override
    @Override
    boolean didNativeAPIRequest(Map<String, String> param, NativeAPIRequestResult result) {
        // Clears the previous request's LoginInfo so a stale external request cannot match in
        // hookUrl.
        mLoginInfo = null;
        // parameter check
        String requestName = param.get("api");
        if (requestName == null) {
            finishLogin(LoginResult.INVALID_VALUE, null);
            return false;
        }

        // process request
        boolean isContinue = true;
        switch (requestName) {
            case "saveAuID": {
                // If the result equals the share-login agreement page, that page is loaded instead
                // of recording SAVE_AU_ID.
                if (LoginPageManager.getPpmAgreeForShareLoginPage().equals(result.getResult())) {
                    doRequestPpmUrl(result);
                    isContinue = false;
                } else {
                    mLoginState = LoginState.SAVE_AU_ID;
                }
                break;
            }
            case "applicationContinue": {
                doApplicationContinue();
                break;
            }
            case "cancel": {
                doCancel(mLoginRequest, param);
                break;
            }
            case "retAgreeToTermForShareLogin": {
                doRetAgreeToTermForShareLogin();
                break;
            }
            case "openURL": {
                doOpenUrl(param);
                break;
            }
            case "sendCommand": {
                doSendCommand(param);
                break;
            }
            case "requestMDNAuth": {
                doRequestMDNAuth(param, result);
                break;
            }
            case "getSendSmsType": {
                doGetSendSMSType(result);
                break;
            }
            case "requestResolveURL": {
                doRequestResolveUrl(result);
                break;
            }
            case "finish": {
                doFinish();
                break;
            }
            case "auIDLogin": {
                doAuIDLogin();
                break;
            }
            case "fallbackAuIDLogin": {
                doFallbackAuIDLogin();
                break;
            }
            case "loadURLForExternal": {
                doLoadURLForExternal(param, result);
                isContinue = false;
                break;
            }
            case "requestAgreeToTermForShareLogin":
            case "requestAgreeToTerm": {
                // Token-expired and password-check-error results go to the secondary action; other
                // results fall through to default and leave isContinue true.
                if (LoginHelper.isTokenExpiredRequest(result.getResult())
                        || LoginHelper.isPasswordCheckErrorRequest(result.getResult())
                ){
                    doGetRulesAcptStatSecondaryAction(result.getResult());
                    isContinue = false;
                }
            }
            default: {
                break;
            }
        }
        return isContinue;
    }

    // override
    @Override
    protected void init() {
        super.init();
    }

    // override
    @Override
    protected LoginResult setNativeAPIRequestParamsForLoginInfo(aSTLoginInfo loginInfo) {
        // Sends "id" as the logged-in name, or "" when nobody is logged in, and "isSetAuID" as
        // whether that ID is non-empty. An IllegalStateException maps to UNKNOWN_ERROR.
        try {
            String id = "";
            if (LoginManager.getInstance().isAlreadyLogged(loginInfo)) {
                id = loginInfo.getName();
            }

            mLoginRequestManager.setNativeAPIRequestInfo("id", id);
            mLoginRequestManager.setNativeAPIRequestInfo("isSetAuID", !id.equals(""));
        } catch (IllegalStateException e) {
            return LoginResult.UNKNOWN_ERROR;
        }
        return LoginResult.SUCCESS;
    }

    // override
    @Override
    protected void clearWebView() {
        // Cleans up each of the two clients only if it has been created.
        super.clearWebView();
        if (mLoginWebViewPasswordUnregisteredClient != null) {
            mLoginWebViewPasswordUnregisteredClient.cleanup();
        }
        if (mLoadURLForExternalWebViewClient != null) {
            mLoadURLForExternalWebViewClient.cleanup();
        }
    }
}
