/*
 * Carries out the login and token requests of an app that acts as a child, handing login screens
 * and token work to the parent app's library through the shared core. The public entry points
 * check their arguments, initialize the core in the parent's environment, and then either finish
 * at once or call doLogin. doLogin starts the parent-side login with an ILoginResponse stub and an
 * ActivitySpy that watches the caller's activity. Results come back through onSuccess or onError.
 * These stop the spy, record the last core result and dispatch on getRequestAction, either
 * chaining a follow-up request (re-login, permission-only login, post-agreement login) or
 * finishing with doCallback. Pending request data sits in inherited fields such as
 * mAuthTokenRequestParam, mAstCallback and mRequest, which the asynchronous callbacks read.
 */
package com.lanretix.android.ast.client.role;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.auIdLogin.ASTResult;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.auLoginInternalError;
import com.lanretix.android.ast.client.auLoginInternalError.ResultCode;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.command.GetTokenOption;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginResult;
import com.lanretix.android.ast.client.login.LoginStateManager;
import com.lanretix.android.ast.client.loginstatus.ParentStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * @class ChildRole
 *
 *        子アプリとして親アプリのライブラリを利用して認証処理を実行する。
 */
class ChildRole extends ASTCoreRole {

    /** 親アプリがregisterIdをサポートする最小バージョン. */
    private static final int REGISTER_ID_SUPPORT_VERSION = 5;

    /** 親アプリがverifyCustomerIdをサポートする最小バージョン. */
    private static final int VERIFY_CUSTOMER_ID_SUPPORT_VERSION = 6;

    /**
     * コンストラクタ.
     *
     * @param context
     *        ロール生成元Context。
     * @param selfParent
     *        反転した値がmSelfParentに設定される。
     */
    ChildRole(Context context, boolean selfParent) {
        mContext = context;
        // The stored flag is later sent as loginParentSelf by showSettingMenu and forwarded by the
        // public getAuthToken.
        mSelfParent = !selfParent;
    }

    /**
     * Re-initializes the core in the parent's environment with a throwaway aSTLoginInfo. Failures
     * are swallowed, so callers such as setAppLoginState and judgeAndUpdateAppLogin_ always go on
     * to their next core call.
     */
    private void doInitAsChild(aSTCore core) {
        // The parent name comes from ParentStatus here, while the other paths in this class use
        // RoleFactory.getParentName.
        String parent = ParentStatus.getInstance().getParent(mContext);
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        try {
            core.initAsChild(parent, loginInfo);
        }
        catch (aSTCoreException e) {
            // do nothing
        }
    }

    /**
     * ログイン再実行処理を行う.
     *
     * @param request
     *        再実行される処理
     */
    private void doReLogin(String request) {
        LogUtil.d("#debug#", "ChildRole.doReLogin()  @-- request = " + request);

        // Only the listed request names start a new login; any other name is ignored with no
        // callback. The name is passed on as the login request, so the later onSuccess or onError
        // dispatches on it through getRequestAction.
        switch (request) {
            case "tokenExpired":
            case "signatureError":
            case "churnIn":
            case "churnOut":
            case "cantUseId":
            case "confirmPassword":
            case "aliasNotEmail":
            case "resolveURL":
            case "passwordCheckError":
            case "auidLockedError":
            case "loginWithAnotherIdViaAgreement":
            case "loginPpmViaAgreement":

                // A fresh map is used, so options from the first request are not carried over;
                // only the tracker ID and the parent-self flag are sent.
                Map<String, String> doMap = new HashMap<String, String>();
                // Without a stored token request there is nothing to re-run, and the method
                // returns silently.
                if (mAuthTokenRequestParam != null) {
                    doMap.put("loginGaTrackerID", mAuthTokenRequestParam.masterCpId);
                    // The flag is always FALSE here, whatever mSelfParent holds.
                    doMap.put("loginParentSelf", "FALSE");
                    doLogin(mAuthTokenRequestParam.activity, RoleFactory.getParentName(mContext), doMap, request);
                }
                break;
        }
    }
    /**
     * PPM同意処理後のログイン処理を行う.
     */
    private void doReLoginAfterPPMAgreement() {
        // Rebuilds the token request options after the PPM agreement and marks them with
        // ppmViaAgreementRequest. The login targets this app's own package with request
        // "agreement", as the agreement branch of doGetAuthToken does.
        Map<String, String> doMap = new HashMap<String, String>();
        if (mAuthTokenRequestParam != null) {
            doMap.put("aSTCoreArgAuthTokenType", mAuthTokenRequestParam.authTokenType);
            doMap.put("loginGaTrackerID", mAuthTokenRequestParam.masterCpId);
            doMap.put("aSTCoreArgCpId", mAuthTokenRequestParam.cpId);
            doMap.put("loginParentSelf", "FALSE");
            doMap.put("ppmViaAgreementRequest", "TRUE");

            // The stored activity must be non-null, since doLogin throws IllegalArgumentException
            // otherwise.
            doLogin(mAuthTokenRequestParam.activity, mAuthTokenRequestParam.activity.getPackageName(), doMap,
                    "agreement");
        }
    }


    /**
     * 親アプリが登録IDAPIをサポートしているか確認
     * 
     * @return true:親・子ともにサポート、false:親が登録IDAPIをサポートしていない
     */
    private boolean isParentSupportedRegisterId() {

        //----- 親アプリ対応状況チェック -----
        //LibInfo Version
        String coreInfo = LoginManager.getInstance().getASTCore()
            .getLibraryInfo(RoleFactory.getParentName(mContext)).libraryInfo;

        // The library info must begin with 'v' and two digits, for example "v06.1". Any other
        // form, such as "v6.1", counts as unsupported.
        boolean checkChar = coreInfo.matches("^v[0-9]{2}.*");
        if ( false == checkChar ) {
            return false;
        }

        // The regex guarantees that characters 1 to 2 are digits, so parseInt cannot fail. For
        // example, "v05x" gives 5, which meets the minimum of 5 and returns true.
        int version = Integer.parseInt(coreInfo.substring(1,3));
        //サポートバージョンチェック
        if (version >= REGISTER_ID_SUPPORT_VERSION ) {
            return true;
        }
        return false;
    }
    /**
     * 親アプリが会員照合API（verifyCustomerId）をサポートしているか確認
     * 
     * @return true:親・子ともにサポート、false:親が会員照合APIをサポートしていない
     */
    private boolean isParentSupportedVerifyCustomerId() {

        //LibInfo Version
        String coreInfo = LoginManager.getInstance().getASTCore()
            .getLibraryInfo(RoleFactory.getParentName(mContext)).libraryInfo;

        // Same format rule as the registerId check: 'v' followed by two digits.
        boolean checkChar = coreInfo.matches("^v[0-9]{2}.*");
        if ( false == checkChar ) {
            return false;
        }

        // The threshold here is 6, so for example "v05x" gives 5 and fails this check even though
        // it passes the registerId check.
        int version = Integer.parseInt(coreInfo.substring(1,3));
        //サポートバージョンチェック
        if (version >= VERIFY_CUSTOMER_ID_SUPPORT_VERSION ) {
            return true;
        }
        return false;
    }
    /**
     * WoW登録IDのWebサイトを開く
     * @return ResultCode エラーコード
     */
    private ResultCode registerIdForWebsite() {
        
        // Opens the registration page in a browser when the parent cannot handle registerId
        // itself.
        String urlKey;
        // URLのビルトマップ取得
        Map<String, String> buildMap = new HashMap<String, String>();
        // The URL map is keyed by build mode, and the key comes from LoginManager.getBuildMode
        // below.
        buildMap.put("release", "https://login.registration.example/net/vww/cca_wow_eu_net/cca?ID=ENET0510");
        buildMap.put("test_k1", "https://test.login.registration.example/net/vww/cca_wow_eu_net/cca?ID=ENET0510");
        buildMap.put("test_k3", "https://test.login.registration.example/net/vww/k3_cca_wow_eu_net/cca?ID=ENET0510");
        String buildMode = LoginManager.getBuildMode(mContext);
        // A null build mode gives ERR_OTHER_2 and opens no browser.
        if (buildMode == null) {
            return ResultCode.ERR_OTHER_2;
        }
        urlKey = buildMode;

        // webサイト呼び出し
        Uri uri = Uri.parse(buildMap.get(urlKey));
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
        // mContext may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when an
        // activity is started from a non-Activity context.
        intentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        mContext.startActivity(intentBrowser);
        
        return ResultCode.NO_ERROR;
    }
    /**
     * 権限のリクエストを行う.
     *
     * @param activity
     *        アプリのActivity。
     * @param values
     *        リクエスト情報
     * @param request
     *        リクエスト名
     * @return 処理結果
     */
    private ResultCode requestPermission(Activity activity, Map<String, String> values, String request) {
        // Marks the caller's map in place with loginRequestOnlyPermission so the parent login only
        // asks for permission. onSuccess later checks the same key in the returned bundle to
        // resume the token fetch.
        if (activity != null) {
            values.put("loginRequestOnlyPermission", "TRUE");
            doLogin(activity, RoleFactory.getParentName(mContext), values, request);
            return ResultCode.NO_ERROR;
        } else {
            return ResultCode.ERR_NEED_ACTIVITY;
        }
    }

    /**
     * アプリのログイン状態を設定する
     *
     * @param state
     *        ログイン：true、ログアウト：falseを設定する。
     */
    private void setAppLoginState(boolean state) {
        // Records this package's login agreement in the core. On a non-OK result it re-initializes
        // as child and retries once; the second result is only logged. An IllegalStateException is
        // logged and otherwise ignored.
        try {
            aSTCore core = getASTCore();
            String cpId = mContext.getPackageName();
            aSTCoreResult result = core.setAccountLoginAgreement(cpId, state);
            LogUtil.d("#debugLogin", "ChildRole.setAppLoginStateForChild state=" + state);
            if (result != aSTCoreResult.OK) {
                // core初期化後、再度実行
                doInitAsChild(core);
                result = core.setAccountLoginAgreement(cpId, state);
                LogUtil.d("#debugLogin", "ChildRole.setAppLoginStateForChild setAccountLoginAgreement2" + " state="
                        + state + " result=" + result);
            }
        }
        catch (IllegalStateException e) {
            LogUtil.e("#debugLogin", "ChildRole.setAppLoginState IllegalStateException");
        }
    }

    @Override
    ASTResult doGetAuthToken(aSTLoginInfo loginInfo, AuthTokenRequestParam request, Map<String, String> option) {
        // A null request aborts before any login state manager is created.
        if (request == null) {
            return abortRequest(ResultCode.ERR_PARAM);
        }
        // 内部状態管理オブジェクトの生成
        mLoginStateManager = new LoginStateManager(LoginStateManager.LoginRequest.GET_AUTH_TOKEN, loginInfo);

        // loginInfoがnullの時は，ログインしていない
        if (loginInfo == null) {
            // A null loginInfo means no login yet, so a full parent login is needed, which
            // requires an activity.
            if (request.activity == null) {
                return abortRequest(ResultCode.ERR_NEED_ACTIVITY);
            }
            doLogin(request.activity, RoleFactory.getParentName(mContext), option, "getAuthToken");
            return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);
        }

        // loginInfoの内容を確認用ログで出力
        LoginManager.printASTLoginInfo(loginInfo);

        // A fresh aSTLoginInfo is passed in, so the switch below reads the caller's loginInfo, not
        // the one filled here.
        aSTCoreResult result = prepareASTCore(new aSTLoginInfo());
        if (result.getCode() != 0) {
            return abortRequest(result);
        }

        // States 0, 1, 4 and 5 go straight to a parent login with request "getAuthToken". States 2
        // and 3 try to get the token directly. Any other state ends with ERR_OTHER.
        switch (loginInfo.getLoginState()) {
            case 0:
            case 1:
                if (request.activity == null) {
                    return abortRequest(ResultCode.ERR_NEED_ACTIVITY);
                }
                doLogin(request.activity, RoleFactory.getParentName(mContext), option, "getAuthToken");
                return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);

            case 2:
            case 3:
                // GetAuthTokenOptionとして指定されていた設定があれば削除する。
                clearGetAuthTokenOption(request, option);
                // Like the other login paths, this one needs an activity before calling doLogin,
                // which throws IllegalArgumentException when the activity is null.
                if (LoginManager.invalidAlias(loginInfo)) {
                    if (request.activity == null) {
                        return abortRequest(ResultCode.ERR_NEED_ACTIVITY);
                    }
                    // 手動ログインを強制する
                    request.enforceManualLogin = true;
                    option.put("enforceManualLogin", "TRUE");
                    doLogin(request.activity, RoleFactory.getParentName(mContext), option, "getAuthToken");
                    return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);
                }

                // The agreement screen runs under this app's own package name, not the parent's,
                // with request "agreement".
                if (getLoginManager().needsShowAgreementScreen(mContext, loginInfo, mContext.getPackageName())) {
                    // 同意を求める.
                    if (request.activity == null) {
                        return abortRequest(ResultCode.ERR_NEED_ACTIVITY);
                    }
                    doLogin(request.activity, mContext.getPackageName(), option, "agreement");
                    return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);
                }
                // The fetch uses the stored mAuthTokenRequestParam field, not the request
                // argument.
                aSTCoreResult resultCore = getAuthToken(mAuthTokenRequestParam);
                LogUtil.d("#debug#", "ChildRole.doGetAuthToken()  #-- getAuthToken() = " + resultCore);

                if (resultCore.getCode() != 0) {
                    // 5: 権限が必要
                    if (resultCore.getCode() == 5) {
                        ResultCode ret = requestPermission(request.activity, option, "getAuthToken");
                        if ( !ret.equals(ResultCode.NO_ERROR)) {
                            return abortRequest(ret);
                        }
                    }
                    else {
                        return abortRequest(resultCore);
                    }
                }
                // NO_ERROR here covers both a direct token fetch with code 0 and a permission
                // login that has started.
                return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);

            case 4:
            case 5:
                // Handled the same way as states 0 and 1.
                if (request.activity == null) {
                    return abortRequest(ResultCode.ERR_NEED_ACTIVITY);
                }
                else {
                    doLogin(request.activity, RoleFactory.getParentName(mContext), option, "getAuthToken");
                    return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);
                }
            default:
                break;
        }
        return abortRequest(ResultCode.ERR_OTHER);
    }

    @Override
    void doLogin(Activity activity, String appName, Intent intent, Map<String, String> doMap, String request) {
        // All three arguments are required; a null in any of them throws IllegalArgumentException
        // and starts no login or spy.
        if (activity != null && appName != null && request != null) {
            doLogin(activity, appName, intent, doMap, request, new ILoginResponse.Stub() {
                @Override
                public void onError(String request, int result, Bundle info) throws RemoteException {
                    LogUtil.e("#debug#", "ChildRole.doLogin() ILoginResponse.onError()  @-- loginRequest = " + request);
                    LogUtil.e("#debug#", "ChildRole.doLogin() ILoginResponse.onError()  @-- errorCode    = " + result);
                    LogUtil.e("#debug#", "ChildRole.doLogin() ILoginResponse.onError()  @-- info         = " + info);
                    // Activity監視の停止
                    if (mActivitySpy != null) {
                        mActivitySpy.stop();
                    }

                    // Server error details in the bundle take priority; without a bundle, the
                    // result code is mapped through LoginResult to a code and message.
                    if ( info != null){
                        getLoginManager().setLastASTCoreResult(new aSTCoreResult(info.getInt("resultInfoCocoaServerErrorCode"),
                                            info.getString("resultInfoCocoaServerErrorMessage")));
                    } else {
                        final LoginResult error = LoginResult.toLoginResult(result);
                        aSTCoreResult astResult = new aSTCoreResult(error.getCode(), error.getMessage());
                        getLoginManager().setLastASTCoreResult(astResult);
                    }

                    // There is no default branch, so an action number outside 1 to 4 produces no
                    // callback.
                    switch (getRequestAction(request)) {
                    case 1:
                        if (result == LoginResult.NEEDS_PERMISSION.getCode()) {
                            // Without a stored token request, the error is reported as ERR_PARAM
                            // with empty token and secret.
                            if (mAuthTokenRequestParam == null) {
                                doCallback(ResultCode.ERR_PARAM, "", "", false);
                                return;
                            }
                            // The retry runs as a permission-only request, and onSuccess clears
                            // this flag again.
                            mAuthTokenRequestParam.onlyPermission = true;
                            requestPermission(mAuthTokenRequestParam);
                            return;
                        }
                        doCallback(result, info, null, null, false);
                        break;
                    case 3:
                        // For action 3, INVALID_VALUE falls back to the registration website; any
                        // other result falls through to the action 2 callback.
                        if (result == LoginResult.INVALID_VALUE.getCode()) {
                            doCallback(registerIdForWebsite());
                            return;
                        }
                        // fall through
                    case 2:
                        doCallback(result, info);
                        break;
                    case 4:
                        // Action 4 passes the request name on to its callback.
                        doCallback(request, result, info);
                        break;
                    }
                }

                @Override
                public void onSuccess(String request, Bundle result) throws RemoteException {
                    LogUtil.d("#debug#", "ChildRole.doLogin() ILoginResponse.onSuccess()  @-- loginRequest = " + request);
                    LogUtil.d("#debug#", "ChildRole.doLogin() ILoginResponse.onSuccess()  @-- result       = " + result);

                    // Activity監視の停止
                    if (mActivitySpy != null) {
                        mActivitySpy.stop();
                    }

                    if (result == null) {
                        // A success with no bundle is reported as ERR_OTHER with no token.
                        doCallback(ResultCode.ERR_OTHER, null, null, false);
                        return;
                    }

                    switch (getRequestAction(request)) {
                        case 1:

                            // 権限取得後のリクエストの場合
                            if (result.getBoolean("loginRequestOnlyPermission", false)) {
                                mAuthTokenRequestParam.onlyPermission = false;
                                aSTCoreResult resultCore = getAuthToken(mAuthTokenRequestParam);
                                if (resultCore.getCode() != 0) {
                                    doCallback(resultCore, null, null, false);
                                }
                                return;
                            }

                            // GetAuthToken時に追加されたValuesはここで削除。
                            clearGetAuthTokenOption(mAuthTokenRequestParam, null);

                            // 次リクエストがつながっているか確認
                            String nextRequest = result.getString("loginNextRequest");
                            // A chained next request takes precedence over the PPM and token
                            // handling below. mRequest is updated even when doReLogin ignores the
                            // name.
                            if (nextRequest != null && !nextRequest.isEmpty()) {
                                doReLogin(nextRequest);
                                mRequest = nextRequest;
                                return;
                            }

                            // PPM同意処理後のリクエストの場合
                            if (request.equals("loginPpmViaAgreement")) {
                                doReLoginAfterPPMAgreement();
                                mRequest = "agreement";
                                return;
                            }

                            mAuIdChangedViaAgreement =
                                    result.getBoolean("auIdChangedShowSettingMenuViaAgreement",
                                            false);
                            // If the parent asks for it, the token is fetched through the core,
                            // and only errors call back here. Otherwise the app is marked logged
                            // in, and the token, secret and cache flag from the bundle are
                            // returned, defaulting to "" and false.
                            if (result.getBoolean("needsGetAuthToken", false)) {
                                aSTCoreResult resultCore = getAuthToken(mAuthTokenRequestParam);
                                if (resultCore.getCode() != 0) {
                                    doCallback(resultCore, null, null, false);
                                }
                            } else {
                                // ログイン
                                updateAppLoginState();
                                doCallback(ResultCode.NO_ERROR,         //エラーコード
                                        result.getString("astCoreResultAccessToken", ""),           //アクセストークン
                                        result.getString("astCoreResultAccessTokenSecret", ""),    //アクセストークンシークレット
                                        result.getBoolean("astCoreResultUseCacheData", false)     //キャッシュ利用
                                        );
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                            // Non-token actions only update the app login state and report
                            // NO_ERROR.
                            updateAppLoginState();
                            doCallback(ResultCode.NO_ERROR);
                            break;
                    }
                }
            });

            // アクティビティの監視を開始
            mActivitySpy = new ActivitySpy(activity);
            mActivitySpy.start();
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    void doLogin(Activity activity, String app, Map<String, String> doMap, String request) {
        // Passes a null Intent to the full overload.
        doLogin(activity, app, null, doMap, request);
    }

    @Override
    public synchronized ASTResult getAuthToken(String requestCpId, Activity activity, String authTokenType,
            String masterCpId, boolean backGround, GetTokenOption option, Role.ILoginCallback callback) {
        LogUtil.d("#debug#", "ChildRole.getAuthToken() start.");
        // Only the token type, master CP ID and callback are required; requestCpId and activity
        // may be null here. The stored mSelfParent is forwarded as the parent-self flag.
        if (authTokenType == null || masterCpId == null || callback == null) {
            return finishASTCoreRequest(ResultCode.ERR_PARAM);
        }
        else {
            return getAuthToken(requestCpId, activity, authTokenType, masterCpId, backGround, option, mSelfParent,
                    callback);
        }
    }

    @Override
    boolean judgeAndUpdateAppLogin_() {
        // Re-initializes as child before reading this package's agreement, so the value reflects
        // the parent's current state. It is false if an IllegalStateException occurs.
        boolean ret = false;
        
        try {
            aSTCore core = getASTCore();
            doInitAsChild(core);
            ret = core.getAccountLoginAgreement(mContext.getPackageName());
        }
        catch (IllegalStateException e) {
            LogUtil.e("#debugLogin", "ChildRole.judgeAndUpdateAppLogin_ IllegalStateException");
        }
        
        return ret;
    }

    @Override
    public void logoutByUserAction(String request) {
        LogUtil.dTrace("#debugLogin", "ChildRole.logoutByUserAction");

        String cpId = mContext.getPackageName();

        // アプリとAUIdの紐付け状態をクリアするためにcoreが提供しているAPI「delete_aSTAuthTokenInfo」を呼び出す。
        aSTCore core = getASTCore();
        // The order matters: the token link in the core is cleared first, then the app login state
        // is reset, then the core and the app are told about the logout.
        core.delete_aSTAuthTokenInfo(cpId);

        // アプリログイン状態をログアウトに設定する。(= 自アプリログイン状態リセット)
        setAppLogout();

        // ログアウト状態をcoreに通知する。
        auLoginManager.getInstance().setLogoutByUserActionInCore(mContext);

        // アプリのログアウトを通知する。
        auLoginManager.getInstance().notifyAppLogout();
    }

    @Override
    aSTCoreResult prepareASTCore(aSTLoginInfo loginInfo) {
        // Fills loginInfo from the parent's environment; callers treat a code other than 0 as
        // failure.
        return getLoginManager().doInitAsChild(RoleFactory.getParentName(mContext), loginInfo);
    }

    @Override
    public ASTResult registerId(String masterCpId, Activity activity, Role.ILoginCallback mAstCallback) {
        LogUtil.d("#debug#", "ChildRole.registerId() start.");
        // masterCpId is not checked here.
        if (activity == null || mAstCallback == null) {
            return finishASTCoreRequest(ResultCode.ERR_PARAM);
        }

        //親のAPI対応状況チェック
        //  true:親・子ともにサポート、false:親が登録IDAPIをサポートしていない
        if(isParentSupportedRegisterId()) {
            aSTLoginInfo loginInfo = new aSTLoginInfo();

            // 親の環境でASTCoreを初期化
            aSTCoreResult result = getLoginManager().doInitAsChild(RoleFactory.getParentName(mContext), loginInfo);
            if (result.getCode() != 0) {
                return finishASTCoreRequest(result);
            }

            return doRegisterId(loginInfo, masterCpId, activity, mAstCallback);
        }
        else {//親未対応バージョンの場合
            // The callback is stored in the field because doCallback, run later on the main
            // thread, reports through it.
            this.mAstCallback = mAstCallback;
            // Posting to the main looper means the website result arrives after registerId has
            // already returned NO_ERROR, even when called on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doCallback(registerIdForWebsite());
                }
            });
            return auLoginInternalError.createASTResult(ResultCode.NO_ERROR);
        }
    }

    @Override
    void setAppLogin() {
        setAppLoginState(true);
    }

    @Override
    public void setAppLogout() {
        setAppLoginState(false);
    }

    @Override
    public ASTResult showSettingMenu(String enterCpId, Activity activity, Role.ILoginCallback callback) {
        LogUtil.d("#debug#", "ChildRole.showSettingMenu() start.");
        // enterCpId may be null; it becomes the master CP ID and tracker ID as given.
        if (activity == null || callback == null) {
            return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_PARAM);
        }
        // リクエストパラメータ生成
        mShowSettingMenuRequestParam = new RequestParam();
        mShowSettingMenuRequestParam.request = "showSettingMenu";
        mShowSettingMenuRequestParam.selfParent = mSelfParent;
        mShowSettingMenuRequestParam.masterCpId = enterCpId;
        mShowSettingMenuRequestParam.activity = activity;
        mShowSettingMenuRequestParam.callback = callback;
        mShowSettingMenuRequestParam.requestApiID = createRequestID("showSettingMenu", mShowSettingMenuRequestParam);

        setupUserAgent(); // HTTP User Agent
        // ログインステータスを取得
        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult result = getLoginManager().doInitAsChild(RoleFactory.getParentName(mContext), loginInfo);
        if (result.getCode() != 0) {
            return finishASTCoreRequest(result);
        }

        // 内部状態管理オブジェクトの生成
        mLoginStateManager = new LoginStateManager(LoginStateManager.LoginRequest.SHOW_SETTING_MENU, loginInfo);

        //コールバックを保持
        mAstCallback = callback;

        Map<String, String> doMap = new HashMap<String, String>();
        doMap.put("loginGaTrackerID", enterCpId);
        doMap.put("loginParentSelf", (mSelfParent ? "TRUE" : "FALSE"));
        doMap.put("loginRequestApiID", mShowSettingMenuRequestParam.requestApiID);

        LogUtil.d("#debug#", "ChildRole.showSettingMenu()  #-- loginInfo.getLoginState() = "
                + LoginManager.getStringLoginState(loginInfo.getLoginState()));

        // ログインステータスが既知の値の場合のみログイン処理を行う
        switch (loginInfo.getLoginState()) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            default:
                return finishASTCoreRequest(ResultCode.ERR_OTHER);
        }

        doLogin(activity, RoleFactory.getParentName(mContext), doMap, "showSettingMenu");
        // result is the successful initialization result, so this returns code 0 once the login
        // has started.
        return finishASTCoreRequest(result);
    }
    
    @Override
    public ASTResult verifyCustomerId(String enterCpId, Activity activity, boolean autoLogin, Role.ILoginCallback callback) {
        LogUtil.d("#debug#", "ChildRole.verifyCustomerId() start.");
        // Unlike registerId, an unsupported parent gives ERR_UNSUPPORTED_API at once, with no
        // fallback and no callback.
        if (activity == null || callback == null) {
            return finishASTCoreRequest(ResultCode.ERR_PARAM);
        }

        //親のAPI対応状況チェック
        //  true:親・子ともにサポート、false:親が会員照合APIをサポートしていない→エラーコード返すだけ
        if(isParentSupportedVerifyCustomerId()) {
            aSTLoginInfo loginInfo = new aSTLoginInfo();

            // 親の環境でASTCoreを初期化
            aSTCoreResult result = getLoginManager().doInitAsChild(RoleFactory.getParentName(mContext), loginInfo);
            if (result.getCode() != 0) {
                return finishASTCoreRequest(result);
            }

            return doVerifyCustomerId(loginInfo, enterCpId, activity, autoLogin, callback);
        }
        else {//親未対応バージョンの場合
            return finishASTCoreRequest(ResultCode.ERR_UNSUPPORTED_API); 
        }
    }
}
