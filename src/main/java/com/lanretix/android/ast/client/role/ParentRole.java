/*
 * Runs the parent-side login flow. It reads the login state that aSTCore reports for the parent
 * name from RoleFactory, then either fetches a token directly or launches a login screen through
 * doLogin with an ILoginResponse callback. The callback branches on getRequestAction. Follow-up
 * requests are reissued through doReLogin or doReLoginAfterPPMAgreement from the stored
 * mAuthTokenRequestParam, a permission error becomes requestPermission, and other outcomes go to
 * the caller through doCallback. Base-class state (mAuthTokenRequestParam, mActivitySpy,
 * mLoginStateManager, mRequest) links each request start to its later asynchronous callback. The
 * per-app login agreement is written and read through aSTCore, re-initializing the core as parent
 * around those calls.
 */
package com.lanretix.android.ast.client.role;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.auLoginInternalError;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.command.GetTokenOption;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginResult;
import com.lanretix.android.ast.client.login.LoginStateManager;
import com.lanretix.android.ast.client.loginstatus.ParentStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class ParentRole extends ASTCoreRole {
    /**
     * When true, logoutByUserAction logs the whole ID out and resets ParentStatus. When false it
     * only deletes this package's token info and clears the app login agreement.
     */
    private boolean mFullLogoutInLogoutByUserAction = false;

    /**
     * isNormalParent is stored inverted in mSelfParent, so passing false makes this role a self
     * parent. mSelfParent later feeds the loginParentSelf extra, getAuthToken and prepareASTCore,
     * and is inverted back for initAsParent.
     */
    ParentRole(Context context, boolean isNormalParent, boolean isFullLogoutInLogout) {
        mContext = context;
        mSelfParent = !isNormalParent;
        mFullLogoutInLogoutByUserAction = isFullLogoutInLogout;
    }

    /**
     * Passes a fresh empty aSTLoginInfo and !mSelfParent, which is the constructor's original
     * isNormalParent value. An aSTCoreException is only logged, so callers go on with whatever
     * state the core is in.
     */
    private void doInitAsParent(@NonNull aSTCore astCore) {
        try {
            aSTLoginInfo loginInfo = new aSTLoginInfo();
            astCore.initAsParent(mContext, loginInfo, !mSelfParent);
        } catch (aSTCoreException e) {
            LogUtil.e("#debugLogin", "ParentRole.doInitAsParent IllegalStateException");
        }
    }

    /**
     * Reissues a login for the request name taken from loginNextRequest. Every listed name builds
     * the same extras from mAuthTokenRequestParam and targets the parent name; resolveURL also
     * carries the URL from the bundle. An unlisted name, or a null mAuthTokenRequestParam,
     * launches nothing. The refresh boolean is turned into "TRUE" or "FALSE" because extras is a
     * String-to-String map.
     */
    private void doReLogin(String request, @NonNull Bundle bundle) {
        LogUtil.d("#debug#", "ParentRole.doReLogin()  @-- request = " + request);

        Map<String, String> extras = new HashMap<>();

        switch (request) {
            case "loginWithAnotherIdViaAgreement":
            case "loginPpmViaAgreement":
            case "passwordCheckError":
            case "tokenExpired":
            case "cantUseId":
            case "signatureError":
            case "auidLockedError":
            case "churnIn":
            case "churnOut":
            case "confirmPassword":
            case "aliasNotEmail":
                if (mAuthTokenRequestParam != null) {
                    extras.put("loginGaTrackerID", mAuthTokenRequestParam.masterCpId);
                    extras.put("loginParentSelf", "FALSE");
                    extras.put("aSTCoreArgCpId", mAuthTokenRequestParam.cpId);
                    extras.put("aSTCoreArgAuthTokenType", mAuthTokenRequestParam.authTokenType);
                    extras.put("aSTCoreArgRefresh", (mAuthTokenRequestParam.refresh) ? "TRUE" : "FALSE");
                    doLogin(mAuthTokenRequestParam.activity, RoleFactory.getParentName(mContext), extras, request);
                }
                break;

            case "resolveURL":
                // The URL is added before the null check, but it only reaches a screen when the
                // login below is launched.
                extras.put("requestResolveURL", bundle.getString("requestResolveURL"));
                if (mAuthTokenRequestParam != null) {
                    extras.put("loginGaTrackerID", mAuthTokenRequestParam.masterCpId);
                    extras.put("loginParentSelf", "FALSE");
                    extras.put("aSTCoreArgCpId", mAuthTokenRequestParam.cpId);
                    extras.put("aSTCoreArgAuthTokenType", mAuthTokenRequestParam.authTokenType);
                    extras.put("aSTCoreArgRefresh", (mAuthTokenRequestParam.refresh) ? "TRUE" : "FALSE");
                    doLogin(mAuthTokenRequestParam.activity, RoleFactory.getParentName(mContext), extras, request);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Unlike doReLogin, this targets the calling activity's own package name, uses the "agreement"
     * request, adds the ppmViaAgreementRequest flag and sends no refresh flag. It does nothing
     * when mAuthTokenRequestParam is null.
     */
    private void doReLoginAfterPPMAgreement() {
        Map<String, String> extras = new HashMap<>();

        if (mAuthTokenRequestParam != null) {
            extras.put("aSTCoreArgAuthTokenType", mAuthTokenRequestParam.authTokenType);
            extras.put("loginGaTrackerID", mAuthTokenRequestParam.masterCpId);
            extras.put("aSTCoreArgCpId", mAuthTokenRequestParam.cpId);
            extras.put("loginParentSelf", "FALSE");
            extras.put("ppmViaAgreementRequest", "TRUE");

            doLogin(mAuthTokenRequestParam.activity, mAuthTokenRequestParam.activity.getPackageName(), extras, "agreement");
        }
    }

    /**
     * Writes this package's login agreement flag into aSTCore. On any result other than OK it
     * re-initializes the core as parent and retries exactly once; the retry's result is only
     * logged. An IllegalStateException from getting the core or from the calls is logged and
     * swallowed.
     */
    private void setAppLoginState(boolean state) {
        try {
            aSTCore aSTCore = getASTCore();
            String packageName = mContext.getPackageName();
            aSTCoreResult result = aSTCore.setAccountLoginAgreement(packageName, state);
            LogUtil.d("#debugLogin", "ParentRole.setAppLoginState setAccountLoginAgreement state=" + state + " result=" + result);

            if (result != aSTCoreResult.OK) {
                doInitAsParent(aSTCore);
                result = aSTCore.setAccountLoginAgreement(packageName, state);
                LogUtil.d("#debugLogin", "ParentRole.setAppLoginState setAccountLoginAgreement2 state=" + state + " result=" + result);
            }

        } catch (IllegalStateException e) {
            LogUtil.e("#debugLogin", "ParentRole.setAppLoginState IllegalStateException");
        }
    }

    /**
     * A null requestParam returns ERR_PARAM. Otherwise a new GET_AUTH_TOKEN LoginStateManager
     * replaces the old one before branching. A null loginInfo, or states 0, 1, 4 and 5, launch the
     * login screen, and each of these needs an activity. States 2 and 3 first try a manual login
     * or an agreement screen, and fall back to fetching the token directly without UI. Any other
     * state returns ERR_OTHER. NO_ERROR after a launch only means the screen was started; the real
     * outcome arrives through the ILoginResponse callback.
     */
    @Override
    auIdLogin.ASTResult doGetAuthToken(@Nullable aSTLoginInfo loginInfo,
                                    ASTCoreRole.AuthTokenRequestParam requestParam,
                                    @NonNull Map<String, String> extras) {
        if (requestParam == null) {
            return abortRequest(auLoginInternalError.ResultCode.ERR_PARAM);
        } else {
            Activity activity;
            aSTCoreResult result;

            mLoginStateManager = new LoginStateManager(LoginStateManager.LoginRequest.GET_AUTH_TOKEN, loginInfo);
            String request = "getAuthToken";

            if (loginInfo == null) {
                activity = requestParam.activity;
                if (activity == null) {
                    return abortRequest(auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY);
                } else {
                    doLogin(activity, RoleFactory.getParentName(mContext), extras, request);
                    return auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NO_ERROR);
                }
            } else {
                LoginManager.printASTLoginInfo(loginInfo);

                int loginState = loginInfo.getLoginState();

                switch (loginState) {
                    case 0:
                    case 1:
                        activity = requestParam.activity;
                        if (activity == null) {
                            return abortRequest(auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY);
                        } else {
                            doLogin(activity, RoleFactory.getParentName(mContext), extras, request);
                            return auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NO_ERROR);
                        }

                    case 4:
                    case 5: {
                        activity = requestParam.activity;
                        if (activity == null) {
                            return abortRequest(auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY);
                        } else {
                            doLogin(activity, RoleFactory.getParentName(mContext), extras, request);
                            return auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NO_ERROR);
                        }
                    }

                    case 2:
                    case 3: {
                        clearGetAuthTokenOption(requestParam, extras);
                        if (LoginManager.invalidAlias(loginInfo)) {
                            // The flag is set on requestParam and also sent in extras, so the
                            // launched screen receives it.
                            requestParam.enforceManualLogin = true;
                            extras.put("enforceManualLogin", "TRUE");

                            activity = requestParam.activity;
                            if (activity == null) {
                                return abortRequest(auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY);
                            }
                            doLogin(activity, RoleFactory.getParentName(mContext), extras, request);
                            return auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NO_ERROR);

                        } else if (getLoginManager().needsShowAgreementScreen(mContext, loginInfo, mContext.getPackageName())) {
                            activity = requestParam.activity;
                            if (activity == null) {
                                return abortRequest(auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY);
                            } else {
                                request = "agreement";
                                doLogin(activity, mContext.getPackageName(), extras, request);
                                return auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NO_ERROR);
                            }
                        } else {
                            // Code 0 means success at each step. After the core is prepared with a
                            // fresh aSTLoginInfo, the token is fetched with the stored
                            // mAuthTokenRequestParam rather than the requestParam argument. A
                            // nonzero code from either step goes to abortRequest unchanged.
                            result = prepareASTCore(new aSTLoginInfo());

                            if (result.getCode() == 0) {
                                result = getAuthToken(mAuthTokenRequestParam);
                                if (result.getCode() == 0) {
                                    return auLoginInternalError.createASTResult(auLoginInternalError.ResultCode.NO_ERROR);
                                } else {
                                    return abortRequest(result);
                                }
                            } else {
                                return abortRequest(result);
                            }
                        }
                    }

                    default:
                        return abortRequest(auLoginInternalError.ResultCode.ERR_OTHER);
                }
            }
        }
    }

    @Override
    void doLogin(@NonNull Activity activity, String targetActivityName, Intent ext, Map<String, String> extras, String request) {
        if ((activity == null) || (targetActivityName == null) || (request == null)) {
            throw new IllegalArgumentException();
        }

        doLogin(activity,
                targetActivityName,
                ext,
                extras,
                request,
                new ILoginResponse.Stub() {
                    @Override
                    public void onSuccess(String loginRequest, Bundle bundle) throws RemoteException {
                        LogUtil.d("#debug#", "ParentRole.doLogin() ILoginResponse.onSuccess()  @-- loginRequest = " + loginRequest);
                        LogUtil.d("#debug#", "ParentRole.doLogin() ILoginResponse.onSuccess()  @-- result       = " + bundle);

                        if (mActivitySpy != null) {
                            mActivitySpy.stop();
                        }

                        // A null bundle is reported as ERR_OTHER with no token, no secret and
                        // useCacheData false.
                        if (bundle == null) {
                            doCallback(auLoginInternalError.ResultCode.ERR_OTHER, null, null, false);

                        } else {
                            String request;
                            aSTCoreResult result;
                            // Action 1 runs the token branches below. Actions 2 to 4 refresh the
                            // app login state and report NO_ERROR. Any other code is ignored
                            // without a callback.
                            int reqAction = getRequestAction(loginRequest);

                            switch (reqAction) {
                                case 1:
                                    // When the bundle says only permission was handled,
                                    // onlyPermission is cleared and getAuthToken is posted to the
                                    // main looper, so it runs on the main thread rather than the
                                    // thread delivering this callback. Only a nonzero code is
                                    // reported from here.
                                    if (bundle.getBoolean("loginRequestOnlyPermission", false)) {
                                        mAuthTokenRequestParam.onlyPermission = false;
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                aSTCoreResult authTokenResult = getAuthToken(mAuthTokenRequestParam);
                                                LogUtil.e("#debug#", "ParentRole.doLogin() getAuthToken = " + authTokenResult);
                                                if (authTokenResult.getCode() != 0) {
                                                    doCallback(authTokenResult, null, null, false);
                                                }
                                            }
                                        });
                                    } else {
                                        clearGetAuthTokenOption(mAuthTokenRequestParam, null);
                                        // A non-empty loginNextRequest chains another login
                                        // through doReLogin. mRequest records that name so later
                                        // responses belong to the new request.
                                        request = bundle.getString("loginNextRequest");
                                        if ((request != null) && !request.isEmpty()) {//process re-login
                                            doReLogin(request, bundle);
                                            mRequest = request;
                                        } else if (loginRequest.equals("loginPpmViaAgreement")) {  //Re-login after PPM Agreement screen
                                            doReLoginAfterPPMAgreement();
                                            mRequest = "agreement";
                                        } else {
                                            mAuIdChangedViaAgreement = bundle.getBoolean("auIdChangedShowSettingMenuViaAgreement", false);

                                            // If needsGetAuthToken is set, the token is fetched
                                            // now and only a failure is reported here. Otherwise
                                            // the bundle already carries the token, secret and
                                            // cache flag, which are passed on with NO_ERROR after
                                            // the app login state is updated; missing keys default
                                            // to "" and false.
                                            if (bundle.getBoolean("needsGetAuthToken", false)) {
                                                result = getAuthToken(mAuthTokenRequestParam);
                                                if (result.getCode() != 0) {
                                                    doCallback(result, null, null, false);
                                                }
                                            } else {
                                                updateAppLoginState();
                                                doCallback(auLoginInternalError.ResultCode.NO_ERROR,
                                                        bundle.getString("astCoreResultAccessToken", ""),
                                                        bundle.getString("astCoreResultAccessTokenSecret", ""),
                                                        bundle.getBoolean("astCoreResultUseCacheData", false));
                                            }

                                        }
                                    }
                                    break;

                                case 2:
                                case 3:
                                case 4:
                                    updateAppLoginState();
                                    doCallback(auLoginInternalError.ResultCode.NO_ERROR);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(String loginRequest, int errorCode, Bundle bundle) throws RemoteException {
                        LogUtil.e("#debug#", "ParentRole.doLogin() ILoginResponse.onError()  @-- loginRequest = " + loginRequest);
                        LogUtil.e("#debug#", "ParentRole.doLogin() ILoginResponse.onError()  @-- errorCode    = " + errorCode);
                        LogUtil.e("#debug#", "ParentRole.doLogin() ILoginResponse.onError()  @-- info         = " + bundle);

                        if (mActivitySpy != null) {
                            mActivitySpy.stop();
                        }

                        switch (getRequestAction(loginRequest)) {
                            case 1: {
                                // A NEEDS_PERMISSION error turns the request into a permission
                                // request and sets onlyPermission to true. onSuccess clears it
                                // again when the bundle reports loginRequestOnlyPermission.
                                // Without a stored request there is nothing to retry, so ERR_PARAM
                                // is reported with empty tokens.
                                if (errorCode == LoginResult.NEEDS_PERMISSION.getCode()) {
                                    if (mAuthTokenRequestParam == null) {
                                        doCallback(auLoginInternalError.ResultCode.ERR_PARAM, "", "", false);
                                    } else {
                                        mAuthTokenRequestParam.onlyPermission = true;
                                        requestPermission(mAuthTokenRequestParam);
                                    }
                                } else {
                                    // Any other error code for action 1 is passed on with its
                                    // bundle and no token data.
                                    doCallback(errorCode, bundle, null, null, false);
                                }
                                break;
                            }

                            case 2:
                            case 3:
                                doCallback(errorCode, bundle);
                                break;

                            case 4:
                                // Action 4 is the only error path that also passes the request
                                // name to doCallback.
                                doCallback(loginRequest, errorCode, bundle);
                                break;

                            default:
                                break;
                        }
                    }
                });
        // A new spy is created for every login launch and replaces the previous reference held in
        // mActivitySpy.
        mActivitySpy = new ActivitySpy(activity);
        mActivitySpy.start();
    }

    /**
     * Convenience overload that launches with no extra Intent.
     */
    @Override
    void doLogin(@NonNull Activity activity, String targetActivityName, Map<String, String> extras, String request) {
        doLogin(activity, targetActivityName, null, extras, request);
    }

    /**
     * Synchronized, so concurrent token requests on this role run one at a time. A null
     * masterCpID, cpId or callback returns ERR_PARAM. The activity is not checked here, and
     * mSelfParent is forwarded as the self-parent flag.
     */
    @Override
    public synchronized auIdLogin.ASTResult getAuthToken(String authTokenType, @NonNull Activity activity, @NonNull String masterCpID, @NonNull String cpId,
                                               boolean refresh, GetTokenOption option, @Nullable Role.ILoginCallback astCallback) {
        LogUtil.d("#debug#", "ParentRole.getAuthToken() start.");

        if ((masterCpID == null) || (cpId == null) || (astCallback == null)) {
            return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_PARAM);
        } else {
            return getAuthToken(authTokenType, activity, masterCpID, cpId, refresh, option, mSelfParent, astCallback);
        }
    }

    @Override
    boolean judgeAndUpdateAppLogin_() {
        boolean result;
        try {
            aSTCore aSTCore = getASTCore();
            doInitAsParent(aSTCore);

            result = aSTCore.getAccountLoginAgreement(mContext.getPackageName());

        } catch (IllegalStateException e) {
            result = false;
            LogUtil.e("#debugLogin", "ChildRole.judgeAndUpdateAppLogin_ IllegalStateException");
        }

        return result;
    }

    @Override
    public void logoutByUserAction(String callerID) {
        LogUtil.dTrace("#debugLogin", "ParentRole.logoutByUserAction");

        String packageName = mContext.getPackageName();

        if (mFullLogoutInLogoutByUserAction) {
            LogUtil.d("#debugLogin", "ParentRole.logoutByUserAction selfParent");
            getASTCore().auIDLogout(Collections.singletonList(packageName));

            ParentStatus parentStatus = ParentStatus.getInstance();
            parentStatus.setRoleType(mContext, ParentStatus.RoleType.INIT);
            parentStatus.setParent(mContext, "");

        } else {
            LogUtil.d("#debugLogin", "ParentRole.logoutByUserAction normalParent");
            aSTCore aSTCore = getASTCore();
            aSTCore.delete_aSTAuthTokenInfo(packageName);

            setAppLogout();
        }

        auLoginManager.getInstance().setLogoutByUserActionInCore(mContext);
        auLoginManager.getInstance().notifyAppLogout();
    }

    @Override
    aSTCoreResult prepareASTCore(aSTLoginInfo loginInfo) {
        return getLoginManager().doInitAsParent(mContext, RoleFactory.getParentName(mContext), loginInfo, mSelfParent);
    }

    @Override
    public auIdLogin.ASTResult registerId(@NonNull String masterCpId, @NonNull Activity activity, @Nullable Role.ILoginCallback astCallback) {
        LogUtil.d("#debug#", "ParentRole.registerId() start.");

        if ((activity == null) || (astCallback == null)) {
            return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_PARAM);
        } else {
            aSTLoginInfo loginInfo = new aSTLoginInfo();
            aSTCoreResult result = getASTCore().getLoginState(Collections.singletonList(RoleFactory.getParentName(mContext)), loginInfo);

            if (result.getCode() != 0) {
                return finishASTCoreRequest(result);
            } else {
                return doRegisterId(loginInfo, masterCpId, activity, astCallback);
            }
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

    /**
     * Synchronized like getAuthToken. The built RequestParam stays in mShowSettingMenuRequestParam
     * for later callbacks, and its requestApiID is sent as loginRequestApiID. States 0 to 5 all
     * launch the same screen under the parent name; any other state returns ERR_OTHER. Here
     * loginParentSelf follows mSelfParent, whereas the re-login paths always send "FALSE".
     */
    @Override
    public synchronized auIdLogin.ASTResult showSettingMenu(String masterCpId, @NonNull Activity activity,
                                                  @Nullable Role.ILoginCallback astCallback) {
        LogUtil.d("#debug#", "ParentRole.showSettingMenu() start.");

        if ((activity == null) || (astCallback == null)) {
            return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_PARAM);
        } else {
            // mMasterCpId is updated before the state query, so it changes even when the query
            // fails.
            mMasterCpId = masterCpId;

            mShowSettingMenuRequestParam = new RequestParam();
            mShowSettingMenuRequestParam.request = "showSettingMenu";
            mShowSettingMenuRequestParam.selfParent = mSelfParent;
            mShowSettingMenuRequestParam.masterCpId = masterCpId;
            mShowSettingMenuRequestParam.activity = activity;
            mShowSettingMenuRequestParam.callback = astCallback;
            mShowSettingMenuRequestParam.requestApiID = createRequestID("showSettingMenu", mShowSettingMenuRequestParam);

            setupUserAgent();

            aSTLoginInfo loginInfo = new aSTLoginInfo();
            aSTCoreResult result = getASTCore().getLoginState(Collections.singletonList(RoleFactory.getParentName(mContext)), loginInfo);

            if (result.getCode() != 0) {
                return finishASTCoreRequest(result);
            } else {
                mLoginStateManager = new LoginStateManager(LoginStateManager.LoginRequest.SHOW_SETTING_MENU, loginInfo);
                // The callback is stored only once the state query has succeeded.
                mAstCallback = astCallback;

                Map<String, String> extras = new HashMap<>();
                extras.put("loginGaTrackerID", masterCpId);
                extras.put("loginParentSelf", mSelfParent ? "TRUE" : "FALSE");
                extras.put("loginRequestApiID", mShowSettingMenuRequestParam.requestApiID);

                LogUtil.d("#debug#", "ParentRole.showSettingMenu()  #-- loginInfo.getLoginState() = "
                        + LoginManager.getStringLoginState(loginInfo.getLoginState()));

                switch (loginInfo.getLoginState()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5: {
                        doLogin(activity, RoleFactory.getParentName(mContext), extras, "showSettingMenu");
                        return finishASTCoreRequest(auLoginInternalError.ResultCode.NO_ERROR);
                    }

                    default:
                        return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_OTHER);
                }
            }
        }
    }

    @Override
    public auIdLogin.ASTResult verifyCustomerId(String cpId, @NonNull Activity activity, boolean isInspectionRequired, @Nullable Role.ILoginCallback astCallback) {
        LogUtil.d("#debug#", "ParentRole.verifyCustomerId() start.");

        if ((activity == null) || (astCallback == null)) {
            return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_PARAM);
        } else {
            aSTLoginInfo loginInfo = new aSTLoginInfo();
            aSTCoreResult result = getASTCore().getLoginState(Collections.singletonList(RoleFactory.getParentName(mContext)), loginInfo);

            if (result.getCode() != 0) {
                return finishASTCoreRequest(result);

            } else {
                return doVerifyCustomerId(loginInfo, cpId, activity, isInspectionRequired, astCallback);
            }
        }
    }
}
