/*
 * Keeps one process-wide login coordinator that wraps an aSTCore instance and sends init,
 * login-state, ID-attribute and auth-token requests through it. Callers run newInstance once and
 * then use getInstance. init checks whether the calling package is the parent; if so, it
 * initialises the core as parent and reports login info through a LoginInitCallback. getAuthToken
 * and getIDAttribute instead initialise as parent or child depending on the requesting package.
 * Asynchronous auth-token results land in one shared pending LoginAuthTokenCallback field, which
 * each doCallback overload fires once and then clears. Some server detail codes become named
 * secondary actions, which go either to the local listener or, through an Intent carrying a binder
 * response, to the parent package's LoginActivity.
 */
package com.lanretix.android.ast.client.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.webkit.WebView;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreException;
import com.lanretix.android.ast.ASTaCore.aSTCoreInfo;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.IDAttributeCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenWebViewCallback;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.client.ASTCoreOptionalFeature;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.UserAgent;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.common.MobileNetworkOperatorSimInfo;
import com.lanretix.android.ast.client.common.PermissionUtil;
import com.lanretix.android.ast.client.login.callback.LoginAuthTokenCallback;
import com.lanretix.android.ast.client.login.callback.LoginInitCallback;
import com.lanretix.android.ast.client.login.logintype.LoginAu;
import com.lanretix.android.ast.client.login.logintype.LoginOther;
import com.lanretix.android.ast.client.login.logintype.LoginType;
import com.lanretix.android.ast.client.login.oidc.OidcParam;
import com.lanretix.android.ast.client.loginstatus.auIdAliasName;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestResultHelper;
import com.lanretix.android.ast.client.role.RoleFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginManager {

    /**
     * Builds a fresh aSTCoreInfo on each call. If creating it or reading the mode throws
     * aSTCoreException, the stack trace is logged and null is returned, so callers must handle a
     * null build mode.
     */
    public static String getBuildMode(Context context) {
        try {
            aSTCoreInfo info = new aSTCoreInfo(context);
            return info.getBuildMode();
        } catch (aSTCoreException e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * The parent package name is overwritten on every call, even when the singleton already
     * exists. The LoginManager itself is built only on the first call, so the Context is used only
     * then.
     */
    public static void newInstance(Context context, String parentPackageName) {
        mParentPackageName = parentPackageName;
        if (mInstance == null) {
            mInstance = new LoginManager(context);
        }
    }

    /**
     * Singleton returned by getInstance; only newInstance assigns it.
     */
    private static LoginManager mInstance;

    // Serial number of the owner user
    private static int USER_OWNER;

    /**
     * Static and shared across the process. When it is null or empty, getParentPackageName falls
     * back to RoleFactory.getParentName.
     */
    private static String mParentPackageName;

    /**
     * Stays null if aSTCore construction fails in initASTCore; getASTCore and init check for that
     * and throw IllegalStateException.
     */
    private aSTCore mASTCore;

    /**
     * Replaced on each init call. setupLoginInfo and handleSetupLoginInfoCallback report through
     * whichever wrapper is current when the asynchronous result arrives.
     */
    private LoginInitCallback mLoginInitCallback;

    /**
     * Recorded only when init runs inside the parent package; isReceiveScheme returns its
     * negation.
     */
    private boolean mSelfParent = false;

    /**
     * Single pending auth-token listener shared by getAuthToken, setWebViewForCPToken and
     * requestToParent. Each doCallback overload delivers to it once and then clears it, so a later
     * result for the same request is dropped, and a new request replaces any listener still
     * pending.
     */
    private LoginAuthTokenCallback mLoginAuthTokenCallback;

    /**
     * Starts as OK in the constructor and changes only through setLastASTCoreResult.
     */
    private aSTCoreResult mLastASTCoreResult;

    /**
     * Passes the application context, not the caller's component context, to the core and
     * UserAgent.
     */
    private LoginManager(Context context) {
        initASTCore(context.getApplicationContext());

        mLastASTCoreResult = aSTCoreResult.OK;
    }

    /**
     * Builds the native API result object and serialises it to a JSON string in one step.
     */
    static String createResult(NativeAPIRequestJsResultCode code, String resultURL) {
        return NativeAPIRequestResultHelper.toJson(
                NativeAPIRequestResultHelper.createResult(code, resultURL));
    }

    /**
     * Same as the two-argument form, but passes the options table through to the result helper.
     */
    static String createResult(NativeAPIRequestJsResultCode code, String resultURL,
                               String[][] options) {
        return NativeAPIRequestResultHelper.toJson(
                NativeAPIRequestResultHelper.createResult(code, resultURL, options));
    }

    /**
     * Forwards a core result and token pair, then clears the listener so later results for this
     * request are ignored.
     */
    private void doCallback(aSTCoreResult result, String token, String tokenSecret,
                            boolean isCache) {
        if (mLoginAuthTokenCallback != null) {
            mLoginAuthTokenCallback.doCallback(result, token, tokenSecret, isCache);
            mLoginAuthTokenCallback = null;
        }
    }

    /**
     * Carries LoginResult outcomes, such as APPLICATION_NOT_FOUND or an error code the parent sent
     * back through the binder response.
     */
    private void doCallback(LoginResult result, Bundle extra) {
        if (mLoginAuthTokenCallback != null) {
            mLoginAuthTokenCallback.doCallback(result, extra);
            mLoginAuthTokenCallback = null;
        }
    }

    /**
     * Delivers a named secondary action, for example "tokenExpired" or "resolveURL", with optional
     * extras.
     */
    private void doCallback(String act, Bundle extra) {
        if (mLoginAuthTokenCallback != null) {
            mLoginAuthTokenCallback.doCallback(act, extra);
            mLoginAuthTokenCallback = null;
        }
    }

    /**
     * Always delivers to the local listener, without checking whether the caller is the parent
     * package.
     */
    private void doGetAuthTokenSecondaryAction(String act, Bundle extra) {

        doCallback(act, extra);
    }

    /**
     * The parent package handles the action through its own listener. Any other package forwards
     * it to the parent's LoginActivity, which later answers through the binder stub built in
     * requestToParent.
     */
    private void doGetAuthTokenSecondaryAction(String act, Bundle extra,
                                               AuthTokenRequestParam param) {
        Context context = param.context;
        if (isLoginRequestFromParent(context, context.getPackageName())) {
            doCallback(act, extra);
        } else {
            requestToParent(param, act);
        }
    }

    /**
     * Installs the listener first, so every later path, including failures inside the core
     * callback, has somewhere to report. The login state is read into activeLoginInfo before the
     * token call. A nonzero code is returned synchronously without firing the listener; otherwise
     * the core's immediate result is returned and the outcome arrives later in the anonymous
     * authTokenCallback.
     */
    private aSTCoreResult getAuthToken(final AuthTokenRequestParam param) {

        mLoginAuthTokenCallback = new LoginAuthTokenCallback(param.callback);

        // Final so that both failure handlers can pass the same login info to
        // handleRecommendedEmailAddr.
        final aSTLoginInfo activeLoginInfo = new aSTLoginInfo();

        aSTCoreResult ret = getLoginState(param.context, activeLoginInfo);
        if (ret.getCode() != 0) {
            return ret;
        }

        return getASTCore().getAuthToken(param.refresh, param.authTokenType, param.cpid,
                new authTokenCallback() {

            // Tokens are logged as *** so that only their presence is recorded.
            public void onSuccess(aSTCoreResult aSTCoreResult,
                                  String accessToken, String accessTokenSecret, boolean isCache) {
                LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- " +
                        "result            = " + aSTCoreResult);
                LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- " +
                        "accessToken       = " + (accessToken != null ? "***" : null));
                LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- " +
                        "accessTokenSecret = " + (accessTokenSecret != null ? "***" : null));
                LogUtil.d("#debug#", "LoginManager.getAuthToken() getAuthToken().onSuccess()  @-- " +
                        "useCacheData      = " + isCache);

                doCallback(aSTCoreResult, accessToken, accessTokenSecret, isCache);
            }

            @Override
            public void onFailure(aSTCoreResult reason) {
                LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onFailure() " +
                        " @-- result = " + getResult(reason));
                // Six server detail codes lead to a secondary action instead of a plain failure.
                // Only 3061 first goes through handleRecommendedEmailAddr, which may still end in
                // the same "aliasNotEmail" action.
                if (needsGetAuthTokenSecondaryAction(reason)) {
                    if (isAliasIsNotEmailTypeError(reason)) {
                        handleRecommendedEmailAddr(getASTCore(), reason, activeLoginInfo);
                    } else {
                        String act = getGetAuthTokenSecondaryAction(reason);
                        doGetAuthTokenSecondaryAction(act, null, param);
                    }
                } else {
                    // Empty strings, not null, stand for the token pair on failure.
                    doCallback(reason, "", "", false);
                }
            }

            @Override
            public void onFailure(aSTCoreResult reason, URL url) {
                LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onFailure() " +
                        " @-- result     = " + getResult(reason));
                LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onFailure() " +
                        " @-- resolveUrl = " + url);
                if (needsGetAuthTokenSecondaryAction(reason)) {
                    if (isAliasIsNotEmailTypeError(reason)) {
                        handleRecommendedEmailAddr(getASTCore(), reason, activeLoginInfo);
                    } else {
                        String act = getGetAuthTokenSecondaryAction(reason);
                        doGetAuthTokenSecondaryAction(act, null, param);
                    }
                } else {
                    // With a URL, the listener gets the action "resolveURL" and the URL string
                    // under "requestResolveURL". This uses the one-argument form, so it goes to
                    // the local listener even when the caller is not the parent.
                    if (url != null) {
                        Bundle extra = new Bundle();
                        extra.putString("requestResolveURL", url.toString());
                        String act = "resolveURL";
                        doGetAuthTokenSecondaryAction(act, extra);
                    } else {
                        doCallback(reason, "", "", false);
                    }
                }
            }
        });
    }

    /**
     * Japanese contract label, used only in printAuIDAttributeInfo; getStringCntrctKbn gives the
     * English form used by LoginIDInfo logging.
     */
    private static String getCntrctKbnString(int cntrctKbn) {
        switch (cntrctKbn) {
            case 0:
                return "契約なし";
            case 1:
                return "au回線";
            case 2:
                return "UQ契約";
            default:
                return "unknown";
        }
    }

    /**
     * Maps detail codes under a server-response-error result to action names; any other result, or
     * an unlisted detail code, gives "". For example, code 27 with detail 3053 gives
     * "tokenExpired". Keep this switch in step with needsGetAuthTokenSecondaryAction, which lists
     * the same six codes.
     */
    public static String getGetAuthTokenSecondaryAction(aSTCoreResult reason) {
        String act = "";
        if (isServerResponseError(reason)) {
            switch (reason.getDetailCode()) {
                case 3007:
                    act = "cantUseId";
                    break;
                case 3050:
                    act = "signatureError";
                    break;
                case 3051:
                    act = "passwordCheckError";
                    break;
                case 3052:
                    act = "auidLockedError";
                    break;
                case 3053:
                    act = "tokenExpired";
                    break;
                case 3061:
                    act = "aliasNotEmail";
                    break;
                default:
                    break;
            }
        }

        return act;
    }

    /**
     * Returns null until newInstance has run.
     */
    public static LoginManager getInstance() {
        return mInstance;
    }

    /**
     * Delegates the check to PermissionUtil for the given package.
     */
    static boolean getRequestFromApplication(Context context, String packageName) {
        return PermissionUtil.isRequestPermissionFromApplication(context, packageName);
    }

    /**
     * Formats a result for logs. Code 27 with detail 3061 and description "x" gives "27 [3061] :
     * x"; any other code, such as 5 with "y", gives "5 : y".
     */
    public static String getResult(aSTCoreResult result) {
        String response;
        if (isServerResponseError(result)) {
            response = result.getCode() + " [" + result.getDetailCode() + "] : " +
                    result.getDescription();
        } else {
            response = result.getCode() + " : " + result.getDescription();
        }
        return response;
    }

    /**
     * Narrower mapping for the rules-acceptance path: only 3051 and 3053 give actions, matching
     * needsGetRulesAcptStatSecondaryAction.
     */
    public static String getRulesAcptStatSecondaryAction(aSTCoreResult reason) {
        String act = "";
        if (isServerResponseError(reason)) {
            switch (reason.getDetailCode()) {
                case 3051:
                    act = "passwordCheckError";
                    break;
                case 3053:
                    act = "tokenExpired";
                    break;
                default:
                    break;
            }
        }

        return act;
    }

    /**
     * equals is called on the returned value, so ASTCoreOptionalFeature.getSendSmsType must not
     * return null. Any value other than the oneself constant yields "byUser".
     */
    static String getSendSMSTypeInSendSMSAuth(Context context) {
        String sendSmsType = ASTCoreOptionalFeature.getSendSmsType(context);
        LogUtil.d("#debug#", "LoginManager.getSendSMSType()  #-- sendSmsType = " + sendSmsType);
        if (sendSmsType.equals("astacore.login.auth.send_sms_oneself")) {
            //本人持ちの場合
            return "oneself";
        } else {
            //選択ユーザ持ちの場合
            return "byUser";
        }
    }

    /**
     * English label of the form "n : name", used by LoginIDInfo.printMember.
     */
    private static String getStringCntrctKbn(int contractKbn) {
        switch (contractKbn) {
            case 0:
                return "0 : none";
            case 1:
                return "1 : au";
            case 2:
                return "2 : UQ";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Names the core's login-state integers for logging. isAlreadyLogged switches on the same
     * numbering and treats 2 and 3 as logged in.
     */
    public static String getStringLoginState(int loginState) {
        switch (loginState) {
            case 0:
                return "0 : NO_INIT";
            case 1:
                return "1 : USER_LOGIN";
            case 2:
                return "2 : ID_LOGIN";
            case 3:
                return "3 : FULL_LOGIN";
            case 4:
                return "4 : LOGGING";
            case 5:
                return "5 : NO_LOGIN";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Log label for the service type; values other than 0 and 1 give "UNKNOWN".
     */
    private static String getStringServiceType(int serviceType) {
        switch (serviceType) {
            case 0:
                return "0 : SERVICE_TYPE_AUID";
            case 1:
                return "1 : SERVICE_TYPE_WOWID";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Reached only for detail 3061. If the active ID is already logged in, the action is delivered
     * at once. Otherwise a fresh, uncached ID-attribute fetch decides: an email list delivers the
     * same action, while a plain success or a failure is reported as UNKNOWN_ERROR. Every path
     * uses the one-argument secondary-action form, so nothing is forwarded to the parent.
     * isAlreadyLogged throws IllegalStateException for an unknown state.
     */
    private void handleRecommendedEmailAddr(final aSTCore ASTCore,
                                            final aSTCoreResult reason, aSTLoginInfo activeIdInfo) {

        if (isAlreadyLogged(activeIdInfo)) {
            String act = getGetAuthTokenSecondaryAction(reason);
            doGetAuthTokenSecondaryAction(act, null);
            return;
        }

        // The core fills this attribute object, but it is not read here; only which callback fires
        // matters.
        aSTCore.auIDAttributeInfo aLIDAInfo = new aSTCore.auIDAttributeInfo();
        ASTCore.getIDAttribute(aLIDAInfo, false, new IDAttributeCallback() {

            @Override
            public void onSuccess(String token) {
                doCallback(aSTCoreResult.UNKNOWN_ERROR, "", "", false);
            }

            @Override
            public void onEmailList(String[] emailList) {
                String act = getGetAuthTokenSecondaryAction(reason);
                doGetAuthTokenSecondaryAction(act, null);
            }

            @Override
            public void onFailure(aSTCoreResult status) {
                doCallback(aSTCoreResult.UNKNOWN_ERROR, "", "", false);
            }
        });
    }

    /**
     * Shared end of setupLoginInfo's three getIDAttribute outcomes. It stores nativeAPIRequestInfo
     * on the request manager (null on the email-list and failure paths) and builds a LoginIDInfo
     * marked as already logged in. It always reports SUCCESS to the init listener together with
     * the given result, so callers must look at InitResultInfo.getResult to spot a failure.
     */
    private void handleSetupLoginInfoCallback(aSTLoginInfo activeIdInfo,
                                              final aSTCore.auIDAttributeInfo aLIDAInfo,
                                              LoginRequestManager loginRequestManager,
                                              aSTCoreResult ret,
                                              final aSTCore.auIDAttributeInfo nativeAPIRequestInfo,
                                              String loginRequest) {
        printASTLoginInfo(activeIdInfo);
        printAuIDAttributeInfo(aLIDAInfo);

        LoginIDInfo loginIDInfo;

        // Runs before the LoginIDInfo branches, so the request info is updated whichever branch
        // follows.
        loginRequestManager.setNativeAPIRequestInfoForActiveIdInfo(activeIdInfo,
                nativeAPIRequestInfo);

        // Pending disagreements are kept for the agreement screen, except for a login with
        // another ID via agreement or a request from OIDC.
        if (aLIDAInfo.allDisagreeInfolist != null && aLIDAInfo.allDisagreeInfolist.length > 0) {
            // Equality is tested only after Util.isStringValid, so a null or invalid loginRequest
            // falls through to the OIDC check.
            if ((Util.isStringValid(loginRequest) && loginRequest.equals("loginWithAnotherIdViaAgreement"))
                    || OidcParam.getInstance().isSchemaFromOidc()) {
                // The disagreements are not stored on this path, and isPpmInfoExist stays false.
                loginIDInfo = new LoginIDInfo(aLIDAInfo.mdnMain, aLIDAInfo.cntrctKbn, true);
            } else {
                loginRequestManager.setPpmAllDisagreeInfoArray(aLIDAInfo.allDisagreeInfolist);
                // The four-argument constructor sets isPpmInfoExist true, matching the
                // disagreement array just stored.
                loginIDInfo = new LoginIDInfo(aLIDAInfo.mdnMain, aLIDAInfo.cntrctKbn, true, true);
            }
        } else {
            loginIDInfo = new LoginIDInfo(aLIDAInfo.mdnMain, aLIDAInfo.cntrctKbn, true);
        }

        // Passes true as the final flag; the not-logged-in path of setupLoginInfo and both early
        // paths of init pass false.
        mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, ret,
                new InitResultInfo(ret, loginIDInfo), true);
    }

    /**
     * Creates the core, initialises UserAgent with the same context, then hands the agent string
     * to the core, so setupUserAgent must come after UserAgent.init. An aSTCoreException from any
     * step is logged and swallowed; if the constructor itself fails, mASTCore stays null.
     */
    private void initASTCore(Context context) {
        try {
            mASTCore = new aSTCore(context);

            UserAgent.init(context);

            setupUserAgent();
        } catch (aSTCoreException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Passes the resolved parent name as doInitAsParent's childPackageName argument, which that
     * method only null-checks.
     */
    private aSTCoreResult initForParent(Context context, boolean isSelfParent,
                                        aSTLoginInfo activeIdInfo) {
        return doInitAsParent(context, getParentPackageName(context), activeIdInfo, isSelfParent);
    }

    /**
     * True for a null or empty alias name.
     */
    public static boolean invalidAlias(aSTLoginInfo activeIdInfo) {
        return activeIdInfo.getName() == null || activeIdInfo.getName().isEmpty();
    }

    public static boolean isAliasIsNotEmailTypeError(aSTCoreResult reason) {
        return isServerResponseError(reason, 3061);
    }

    /**
     * Checks only the single phone permission name that PermissionUtil supplies; true when it is
     * denied.
     */
    public static boolean isDeniedRuntimePermissions(Context context) {
        String phonePermission = PermissionUtil.getPhonePermissionName();
        String[] permissionList = new String[1];
        permissionList[0] = phonePermission;

        return PermissionUtil.getDeniedPermissions(context, permissionList).length > 0;
    }

    /**
     * A null package name never counts as the parent.
     */
    private boolean isLoginRequestFromParent(Context context, String packageName) {
        return packageName != null && packageName.equals(getParentPackageName(context));
    }

    /**
     * On API 23 and later, asks UserManager whether this is the system user. On API 17 to 22,
     * compares this process's user serial number with USER_OWNER, which is never assigned in this
     * class and so holds 0. A missing UserManager gives false on both paths.
     */
    private boolean isMasterUser(final Context context) {
        boolean result = false;
        final int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= android.os.Build.VERSION_CODES.M) {

            final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager == null) {
                return false;
            }
            result = userManager.isSystemUser();

        } else if (sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

            final UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            final UserHandle userhandle = android.os.Process.myUserHandle();
            if (userManager == null) {
                return false;
            }
            result = userManager.getSerialNumberForUser(userhandle) == USER_OWNER;

        } else {
            return true; //AndroidOSがJelly beanより低い時、本人持ち扱いとする。
        }
        return result;
    }

    /**
     * Compares the caller's own package name with the resolved parent name.
     */
    private boolean isParent(Context context) {
        return context.getPackageName().equals(getParentPackageName(context));
    }

    /**
     * Treats result code 27 as the server-response category that carries a detail code; null gives
     * false.
     */
    public static boolean isServerResponseError(aSTCoreResult result) {
        return result != null &&
                result.getCode() == 27;
    }

    /**
     * True only when the result is in that category and its detail code matches, e.g. (27, 3061)
     * with detailCode 3061.
     */
    public static boolean isServerResponseError(aSTCoreResult result, int detailCode) {
        return isServerResponseError(result) && result.getDetailCode() == detailCode;
    }

    /**
     * True for exactly the six detail codes that getGetAuthTokenSecondaryAction names, so a true
     * result always yields a non-empty action.
     */
    public static boolean needsGetAuthTokenSecondaryAction(aSTCoreResult reason) {
        if (isServerResponseError(reason)) {
            switch (reason.getDetailCode()) {
                case 3007:
                case 3050:
                case 3051:
                case 3052:
                case 3053:
                case 3061:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Paired with getRulesAcptStatSecondaryAction; true for 3051 and 3053 only.
     */
    public static boolean needsGetRulesAcptStatSecondaryAction(aSTCoreResult reason) {
        if (isServerResponseError(reason)) {
            switch (reason.getDetailCode()) {
                case 3051:
                case 3053:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * Debug dump of the active ID; a null argument is logged and tolerated.
     */
    public static void printASTLoginInfo(aSTLoginInfo activeIdInfo) {
        if (activeIdInfo == null) {
            LogUtil.d("#debug#", "aSTLoginInfo is null.");

            return;
        }

        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  aSTLoginInfo (Active ID)");
        LogUtil.d("#debug#", "     +-- aSTLoginInfo.getName        = " + activeIdInfo.getName());
        LogUtil.d("#debug#", "     +-- aSTLoginInfo.getLoginDate   = " +
                activeIdInfo.getLoginDate());
        LogUtil.d("#debug#", "     +-- aSTLoginInfo.getLoginState  = " +
                getStringLoginState(activeIdInfo.getLoginState()));
        LogUtil.d("#debug#", "     +-- aSTLoginInfo.getServiceType = " +
                getStringServiceType(activeIdInfo.getServiceType()));
        LogUtil.d("#debug#", "     +-- aSTLoginInfo.getRootApplicationPackageName = " +
                activeIdInfo.getRootApplicationPackageName());
        LogUtil.d("#debug#", " ------------------------------------------------");
    }

    /**
     * Null arrays are logged as null rather than iterated, and the contract value is printed with
     * its label.
     */
    public static void printAuIDAttributeInfo(aSTCore.auIDAttributeInfo aLIDAInfo) {
        if (aLIDAInfo == null) {
            LogUtil.d("#debug#", "auIDAttributeInfo is null.");

            return;
        }

        LogUtil.d("#debug#", " ------------------------------------------------");
        LogUtil.d("#debug#", "  auIDAttributeInfo (IF3i)");
        LogUtil.d("#debug#", "     +-- auIDAttributeInfo.auid          = " + aLIDAInfo.auid);
        LogUtil.d("#debug#",
                  "     +-- auIDAttributeInfo.birthdate     = " + aLIDAInfo.birthdate);
        LogUtil.d("#debug#",
                  "     +-- auIDAttributeInfo.nickname      = " + aLIDAInfo.nickname);
        LogUtil.d("#debug#",
                  "     +-- auIDAttributeInfo.mdnMain       = " + aLIDAInfo.mdnMain);
        LogUtil.d("#debug#",
                  "     +-- auIDAttributeInfo.ezmailaddr    = " + aLIDAInfo.ezmailaddr);
        LogUtil.d("#debug#", "     +-- auIDAttributeInfo.cntrctKbn     = " +
                aLIDAInfo.cntrctKbn + " : " +
                getCntrctKbnString(aLIDAInfo.cntrctKbn));
        LogUtil.d("#debug#",
                  "     +-- auIDAttributeInfo.loginableaddr = " + aLIDAInfo.loginableaddr);
        LogUtil.d("#debug#", "     +-- auIDAttributeInfo.fidoAuthResult = " + aLIDAInfo.fidoAuthResult);

        if (aLIDAInfo.mdnNormal != null) {
            LogUtil.d("#debug#", "     +-- auIDAttributeInfo.mdnNormal[] size : "
                    + aLIDAInfo.mdnNormal.length);
            for (String mdnNormal : aLIDAInfo.mdnNormal) {
                LogUtil.d("#debug#", "            +- auIDAttributeInfo.mdnNormal = " + mdnNormal);
            }
        } else {
            LogUtil.d("#debug#", "     +-- auIDAttributeInfo.mdnNormal[]   = " + null);
        }
        if (aLIDAInfo.emailaddr != null) {
            LogUtil.d("#debug#",
                    "     +-- auIDAttributeInfo.emailaddr[] size : " + aLIDAInfo.emailaddr.length);
             for (String emailaddr : aLIDAInfo.emailaddr) {
                 LogUtil.d("#debug#",
                         "            +- auIDAttributeInfo.emailaddr = " + emailaddr);
             }
        } else {
            LogUtil.d("#debug#", "     +-- auIDAttributeInfo.emailaddr[]   = " + null);
        }

        LogUtil.d("#debug#", " ------------------------------------------------");
    }

    /**
     * Does nothing if param or act is null, and then the pending listener is not fired. Otherwise
     * it launches the parent's LoginActivity in a new task with the action, the caller's package,
     * tracking and view flags, and a LoginResponse wrapping a binder stub. onError converts the
     * parent's integer into a LoginResult for the listener.
     */
    private void requestToParent(AuthTokenRequestParam param, String act) {
        if (param == null || act == null) {
            return;
        }

        final AuthTokenRequestParam requestParam = param;

        ILoginResponse.Stub response = new ILoginResponse.Stub() {

            @Override
            public void onError(String name, int error, Bundle extra) throws RemoteException {
                doCallback(LoginResult.toLoginResult(error), extra);
            }

            @Override
            public void onSuccess(String name, Bundle extra) throws RemoteException {
                // Retries the whole token request with the same param. getAuthToken installs a new
                // listener wrapper for param.callback, so only a synchronous nonzero code is
                // reported here; everything else arrives through the core callbacks.
                aSTCoreResult ret = getAuthToken(requestParam);
                if (ret.getCode() != 0) {
                    doCallback(ret, "", "", false);
                }
            }
        };

        Intent intent = new Intent();
        // Targets this library's LoginActivity class name inside the parent package rather than
        // the caller's own.
        intent.setClassName(getParentPackageName(param.context), LoginActivity.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("loginResponse", new LoginResponse(response));
        intent.putExtra("loginRequest", act);
        intent.putExtra("loginClientPackageName", param.context.getPackageName());
        intent.putExtra("loginGaTrackerID", param.gaTrackerID);
        intent.putExtra("loginRequestViaView", param.viaView);

        // startActivity throws ActivityNotFoundException, a RuntimeException, when no matching
        // activity exists; that is reported as APPLICATION_NOT_FOUND.
        try {
            param.context.startActivity(intent);
        } catch (RuntimeException e) {
            doCallback(LoginResult.APPLICATION_NOT_FOUND, null);
        }
    }

    /**
     * Any null argument throws IllegalArgumentException. Only webViews[0] and webViews[1] are
     * passed to the core, so the array needs at least two entries. The listener is installed
     * before the core call. The returned result is the synchronous one, and doSetWebViewForCPToken
     * reports it if it is nonzero.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private aSTCoreResult setWebViewForCPToken(final Context context, final WebView[] webViews,
                                               String cpid, URL url, String tokenType,
                                               AuthTokenCallback callback) {
        if (context == null || webViews == null || cpid == null || url == null || tokenType == null
                || callback == null) {
            throw new IllegalArgumentException();
        }

        mLoginAuthTokenCallback = new LoginAuthTokenCallback(callback);

        aSTCoreResult ret = getASTCore().setWebViewForCPToken(webViews[0], webViews[1], url,
                tokenType, cpid, new authTokenWebViewCallback() {

            @Override
            public void onOpenURL(String url) {
                LogUtil.e("#debug#", "LoginManager.getAuthToken() getAuthToken().onOpenURL()  #" +
                        "-- url = " + url);
                // A null or empty URL cannot be opened, so the request ends with UNKNOWN_ERROR.
                // After a successful startActivity, the listener stays pending for a later
                // onSuccess or onFailure.
                if (url == null || url.isEmpty()) {
                    doCallback(aSTCoreResult.UNKNOWN_ERROR, "", "", false);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (RuntimeException e) {
                        doCallback(LoginResult.APPLICATION_NOT_FOUND, null);
                    }
                }
            }

            @Override
            public void onSuccess(aSTCoreResult aSTCoreResult,
                                  String accessToken, String accessTokenSecret) {
                LogUtil.d("#debug#", "LoginManager.setWebViewForCPToken() " +
                        "setWebViewForCPToken().onSuccess()  @-- result            = "
                        + aSTCoreResult);
                LogUtil.d("#debug#", "LoginManager.setWebViewForCPToken() " +
                        "setWebViewForCPToken().onSuccess()  @-- accessToken       = "
                        + (accessToken != null ? "***" : null));
                LogUtil.d("#debug#", "LoginManager.setWebViewForCPToken() " +
                        "setWebViewForCPToken().onSuccess()  @-- accessTokenSecret = "
                        + (accessTokenSecret != null ? "***" : null));

                // isCache is always true on this path, whereas getAuthToken passes on the core's
                // flag.
                doCallback(aSTCoreResult, accessToken, accessTokenSecret, true);
            }

            @Override
            public void onFailure(aSTCoreResult reason) {
                LogUtil.e("#debug#", "LoginManager.setWebViewForCPToken() " +
                        "setWebViewForCPToken().onFailure()  #-- result = " + reason);
                doCallback(reason, "", "", false);
            }
        });

        return ret;
    }

    /**
     * For a logged-in active ID, the core's getIDAttribute result is returned at once and the init
     * listener fires later from one of three outcomes. For any other ID, the request info is
     * cleared and SUCCESS is reported immediately with an empty number, contract 1 and
     * alreadyLogged false. An IllegalStateException, for example from an unknown login state,
     * becomes UNKNOWN_ERROR.
     */
    private aSTCoreResult setupLoginInfo(final aSTLoginInfo activeIdInfo,
                                         final LoginRequestManager loginRequestManager,
                                         final String loginRequest) {
        try {
            if (isAlreadyLogged(activeIdInfo)) {

                final aSTCore.auIDAttributeInfo aLIDAInfo = new aSTCore.auIDAttributeInfo();

                return mASTCore.getIDAttribute(aLIDAInfo, false, new IDAttributeCallback() {

                    @Override
                    public void onSuccess(String token) {
                        LogUtil.d("#debug#", "LoginManager.setupLoginInfo() " +
                                "getIDAttribute().onSuccess()");

                        handleSetupLoginInfoCallback(activeIdInfo, aLIDAInfo, loginRequestManager,
                                aSTCoreResult.OK, aLIDAInfo, loginRequest);
                    }

                    @Override
                    public void onEmailList(String[] emailList) {
                        LogUtil.d("#debug#", "LoginManager.setupLoginInfo() " +
                                "getIDAttribute().onEmailList()");
                        printASTLoginInfo(activeIdInfo);
                        printAuIDAttributeInfo(aLIDAInfo);

                        // Builds the same code/detail pair that isAliasIsNotEmailTypeError checks
                        // for, with an empty description, so the init listener sees the email-list
                        // case as a 3061 server error.
                        aSTCoreResult result = new aSTCoreResult(27, 3061, "");
                        handleSetupLoginInfoCallback(activeIdInfo, aLIDAInfo, loginRequestManager,
                                result, null, null);
                    }

                    @Override
                    public void onFailure(aSTCoreResult reason) {
                        LogUtil.d("#debug#", "LoginManager.setupLoginInfo() " +
                                "getIDAttribute().onFailure() @-- reason = " + getResult(reason));

                        handleSetupLoginInfoCallback(activeIdInfo, aLIDAInfo, loginRequestManager,
                                reason, null, null);
                    }
                });
            }

            // Passing null clears any native request info tied to the active ID.
            loginRequestManager.setNativeAPIRequestInfoForActiveIdInfo(activeIdInfo, null);

            // Contract value 1 makes InitResultInfo.isAuContract return true even though no ID is
            // logged in.
            LoginIDInfo loginIDInfo = new LoginIDInfo("", 1,
                    false);
            mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS,
                    aSTCoreResult.OK, new InitResultInfo(null, loginIDInfo), false);
        } catch (IllegalStateException e) {
            LogUtil.printStackTrace(e);

            return aSTCoreResult.UNKNOWN_ERROR;
        }

        return aSTCoreResult.OK;
    }

    /**
     * Fills activeIdInfo from the core as a child of the named parent. An aSTCoreException maps to
     * UNKNOWN_ERROR and an IllegalArgumentException from the core maps to INVALID_ARGUMENT, while
     * the null checks here throw out to the caller.
     */
    public aSTCoreResult doInitAsChild(String parentPackageName, aSTLoginInfo activeIdInfo) {
        if (parentPackageName == null || activeIdInfo == null) {
            throw new IllegalArgumentException();
        }

        try {
            aSTCoreResult ret = mASTCore.initAsChild(parentPackageName, activeIdInfo);

            LogUtil.e("#debug#", "LoginManager.doInitAsChild() aSTCore.initAsChild = " + ret);

            return ret;
        } catch (aSTCoreException exception) {
            LogUtil.e("#debug#", "LoginManager.doInitAsChild() " +
                    "aSTCore.initAsChild catch aSTCoreException.");
			return aSTCoreResult.UNKNOWN_ERROR;
        } catch (IllegalArgumentException e) {
            LogUtil.e("#debug#", "LoginManager.doInitAsChild() " +
                    "aSTCore.initAsChild catch IllegalArgumentException.");
            return aSTCoreResult.INVALID_ARGUMENT;
        }
    }

    /**
     * The null check sits inside the try, but only aSTCoreException is caught, so null arguments
     * still throw IllegalArgumentException to the caller. childPackageName is only null-checked,
     * never passed on; the core receives the negation of isSelfParent.
     */
    public aSTCoreResult doInitAsParent(Context context, String childPackageName,
                                        aSTLoginInfo activeIdInfo, boolean isSelfParent) {
        try {
            if (context == null || childPackageName == null || activeIdInfo == null) {
                throw new IllegalArgumentException();
            }

            aSTCoreResult ret = mASTCore.initAsParent(context, activeIdInfo, !isSelfParent);

            LogUtil.e("#debug#", "LoginManager.doInitAsParent() aSTCore.initAsParent = " + ret);

            return ret;
        } catch (aSTCoreException e) {
            LogUtil.e("#debug#", "LoginManager.doInitAsParent() " +
                    "aSTCore.initAsParent catch aSTCoreException");

            return aSTCoreResult.UNKNOWN_ERROR;
        }
    }

    /**
     * WebView methods must run on the main thread, so calls from any other thread are posted to a
     * main-looper Handler and run later, while a main-thread call runs at once. Either way, a
     * nonzero synchronous result goes to the listener that setWebViewForCPToken has just
     * installed.
     */
    void doSetWebViewForCPToken(final Context context, final WebView[] webViews, final String cpid,
                                final URL url, final String tokenType,
                                final AuthTokenCallback callback) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != Looper.myLooper()) {
            //Post to main thread in case of execution on background.
            Handler handler = new Handler(mainLooper);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    aSTCoreResult ret = setWebViewForCPToken(context, webViews, cpid, url,
                            tokenType, callback);
                    if (ret.getCode() != 0) {
                        doCallback(ret, "", "", false);
                    }
                }
            });
        } else {
            aSTCoreResult ret = setWebViewForCPToken(context, webViews, cpid, url, tokenType,
                    callback);
            if (ret.getCode() != 0) {
                doCallback(ret, "", "", false);
            }
        }
    }

    /**
     * Unlike direct uses of mASTCore, this accessor fails fast with a message when construction
     * failed.
     */
    public aSTCore getASTCore() {
        if (mASTCore == null) {
            throw new IllegalStateException("Instance of aSTCore is null.");
        }

        return mASTCore;
    }

    /**
     * Integer form of isActiveID: 1 when the active ID is logged in, and 0 when the state read
     * fails, the ID is not logged in, or the state is unknown.
     */
    public int getActiveID(Context context) {
        aSTLoginInfo activeIdInfo = new aSTLoginInfo();
        aSTCoreResult ret = getLoginState(context, activeIdInfo);
        if (ret.getCode() != 0) {
            return 0;//false
        }

        try {
            if (isAlreadyLogged(activeIdInfo)) {
                return 1;//true
            }
        } catch (IllegalStateException e) {
            LogUtil.printStackTrace(e);
        }

        return 0;//false
    }

    /**
     * Returns the alias name only for a logged-in active ID; a failed state read, an ID that is
     * not logged in, or an unknown state all give null.
     */
    public String getAuidAlias(Context context) {

        if (getASTCore() == null) {
            return null;
        }

        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult ret = getLoginState(context, loginInfo);

        if (ret.getCode() == 0) {
            try {
                if (isAlreadyLogged(loginInfo)) {
                    return loginInfo.getName();
                }
            } catch (IllegalStateException e) {

            }
        }

        return null;
    }

    /**
     * Initialises the core as parent when the requester is the parent package, and otherwise as a
     * child of the parent, filling sdkInfo; a nonzero init result is returned. With a logged-in ID
     * the token request goes ahead; otherwise IllegalStateException is thrown, so callers must
     * check login first.
     */
    aSTCoreResult getAuthToken(String requestPackageName, boolean isSelfParent,
                               AuthTokenRequestParam param) {
        if (requestPackageName == null || param == null) {
            throw new IllegalArgumentException();
        }

        param.printParams();

        aSTLoginInfo sdkInfo = new aSTLoginInfo();
        aSTCoreResult ret;
        if (isLoginRequestFromParent(param.context, requestPackageName)) {
            ret = doInitAsParent(param.context, getParentPackageName(param.context), sdkInfo,
                    isSelfParent);
        } else {
            ret = doInitAsChild(getParentPackageName(param.context), sdkInfo);
        }
        if (ret.getCode() != 0) {
            return ret;
        }

        if (isAlreadyLogged(sdkInfo)) {
            return getAuthToken(param);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Uses the same parent/child initialisation as getAuthToken but does no login check before the
     * core's getIDAttribute. idaInfo is filled by the core, and the outcome arrives through the
     * callback.
     */
    aSTCoreResult getIDAttribute(Context context, String requestPackageName, boolean isSelfParent,
                                 aSTCore.auIDAttributeInfo idaInfo, boolean useCache,
                                 IDAttributeCallback callback) {
        aSTLoginInfo sdkInfo = new aSTLoginInfo();
        aSTCoreResult ret;
        if (isLoginRequestFromParent(context, requestPackageName)) {
            ret = doInitAsParent(context, getParentPackageName(context), sdkInfo, isSelfParent);
        } else {
            ret = doInitAsChild(getParentPackageName(context), sdkInfo);
        }
        if (ret.getCode() != 0) {
            return ret;
        }

        return getASTCore().getIDAttribute(idaInfo, useCache, callback);
    }

    public aSTCoreResult getLastASTCoreResult() {
        return mLastASTCoreResult;
    }

    /**
     * Passes a one-element candidate list holding the resolved parent name; loginInfo is filled in
     * place by the core.
     */
    public aSTCoreResult getLoginState(Context context, aSTLoginInfo loginInfo) {
        return mASTCore.getLoginState(getParentCandidates(context), loginInfo);
    }

    /**
     * Picks LoginAu only when the operator check passes and isMasterUser holds; every other device
     * or user gets LoginOther.
     */
    LoginType getLoginType(final Context context) {
        final MobileNetworkOperatorSimInfo operatorSimInfo =
                new MobileNetworkOperatorSimInfo();

        //Operator check
        final boolean onAuOperator = operatorSimInfo.isKddiOperator(context);

        if (onAuOperator && isMasterUser(context)) {
            return new LoginAu();
        } else {
            return new LoginOther();
        }
    }

    /**
     * Collections.singletonList is immutable, so the core cannot add candidates to it.
     */
    public List<String> getParentCandidates(Context context) {
        return Collections.singletonList(getParentPackageName(context));
    }

    /**
     * Logs the static value, then resolves it: null or "" falls back to
     * RoleFactory.getParentName(context), and any other string is returned as is.
     */
    public String getParentPackageName(Context context) {
        LogUtil.d("#debug#", "LoginManager.getParentPackageName()  " +
                "#-- mParentPackageName = " + mParentPackageName);

        if (mParentPackageName == null || mParentPackageName.isEmpty()) {
            return RoleFactory.getParentName(context);
        }

        return mParentPackageName;
    }

    /**
     * Checks the arguments and the core, then replaces the init listener. A non-parent caller gets
     * SUCCESS at once with an empty InitResultInfo. A parent records isSelfParent and initialises
     * as parent, returning any nonzero code without firing the listener. With isSetAuID, it flags
     * the request manager and reports a not-logged-in LoginIDInfo; otherwise setupLoginInfo
     * decides what is reported and when.
     */
    public aSTCoreResult init(Context context, boolean isSelfParent, boolean isSetAuID,
                              LoginRequestManager loginRequestManager, String loginRequest,
                              InitCallback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException();
        }

        if (mASTCore == null) {
            throw new IllegalStateException("Instance of aSTCore is null.");
        }

        mLoginInitCallback = new LoginInitCallback(callback);

        if (isParent(context)) {
            mSelfParent = isSelfParent;

            aSTLoginInfo activeIdInfo = new aSTLoginInfo();

            aSTCoreResult ret = initForParent(context, isSelfParent, activeIdInfo);
            if (ret.getCode() != 0) {
                return ret;
            }

            if (isSetAuID) {
                // The isSetAuID branch skips reading ID attributes entirely and reports before
                // returning OK.
                loginRequestManager.setNativeAPIRequestInfo("isSetAuID", false);

                LoginIDInfo loginIDInfo = new LoginIDInfo("", 1,
                        false);
                mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS,
                        aSTCoreResult.OK, new InitResultInfo(loginIDInfo), false);

                return aSTCoreResult.OK;
            } else {
                return setupLoginInfo(activeIdInfo, loginRequestManager, loginRequest);
            }
        }

        // For a non-parent caller, both the result and the LoginIDInfo are null, so only the
        // null-tolerant InitResultInfo getters apply.
        mLoginInitCallback.doCallback(LoginInitCallback.CallbackResult.SUCCESS, aSTCoreResult.OK,
                new InitResultInfo(null, null), false);

        return aSTCoreResult.OK;
    }

    /**
     * Boolean form of getActiveID, with the same false cases: failed state read, not logged in, or
     * unknown state.
     */
    public boolean isActiveID(Context context) {
        aSTLoginInfo activeIdInfo = new aSTLoginInfo();
        aSTCoreResult ret = getLoginState(context, activeIdInfo);
        if (ret.getCode() != 0) {
            return false;
        }

        try {
            return isAlreadyLogged(activeIdInfo);
        } catch (IllegalStateException e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    /**
     * Only states 2 and 3 count as logged in. Any value outside 0 to 5 throws
     * IllegalStateException, which several callers catch and treat as not logged in.
     */
    boolean isAlreadyLogged(aSTLoginInfo activeIdInfo) {
        switch (activeIdInfo.getLoginState()) {
            case 0: // NO_INIT
            case 1: // USER_LOGIN
            case 4: // LOGGING
            case 5: // NO_LOGIN
                return false;
            case 2: // ID_LOGIN
            case 3: // FULL_LOGIN
                return true;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * True when at least one of the listed permissions is denied.
     */
    boolean isDeniedRuntimePermissions(Context context, String[] permissionList) {
        return PermissionUtil.getDeniedPermissions(context, permissionList).length > 0;
    }

    boolean isGrantedRuntimePermission(Context context, String permission) {
        return PermissionUtil.isGrantedPermission(context, permission);
    }

    /**
     * True unless the last parent-side init passed isSelfParent true; it is also true before any
     * init, because mSelfParent starts false.
     */
    public boolean isReceiveScheme() {
        return !mSelfParent;
    }

    /**
     * Fetches the core's full CPID list into a new list on each call and checks membership with
     * indexOf.
     */
    public boolean isValidCpid(String cpid) {
        aSTCore ASTCore = getASTCore();
        if (ASTCore == null) {
            return false;
        }

        List<String> cpidList = new ArrayList<String>();
        ASTCore.getCPIDList(cpidList);

        return cpidList.indexOf(cpid) != -1;
    }

    /**
     * Invalid arguments throw IllegalArgumentException. A failed login-state read shows the
     * screen, and a system-app child skips it. If the stored alias matches the active ID's name,
     * the screen is shown only when no account-login agreement is recorded for this package and
     * the logout was a user action; any other name always shows it.
     */
    public boolean needsShowAgreementScreen(Context context, aSTLoginInfo activeIdInfo,
                                            String childPackageName) {
        if (context == null 
            || childPackageName == null || activeIdInfo == null) {
            throw new IllegalArgumentException();
        }

        aSTLoginInfo loginInfo = new aSTLoginInfo();
        aSTCoreResult ret = getLoginState(context, loginInfo);
        if (ret.getCode() != 0) {
            return true;
        }

        if (Util.isSystemApp(context, childPackageName)) {
            return false;
        }

        if (auIdAliasName.getInstance().isSameAliasName(context, activeIdInfo.getName())) {
            boolean accountLoginAgreement = getASTCore()
                    .getAccountLoginAgreement(context.getPackageName());

            boolean isLogoutByUserAction = auLoginManager.getInstance()
                                        .isLogoutByUserActionInCore(context);

            return !accountLoginAgreement && isLogoutByUserAction;
        }

        return true;
    }

    public void setLastASTCoreResult(aSTCoreResult lastASTCoreResult) {
        mLastASTCoreResult = lastASTCoreResult;
    }

    /**
     * Writes the static field, so it changes the result of getParentPackageName for the whole
     * process.
     */
    public void setParentPackageName(String parentPackageName) {
        mParentPackageName = parentPackageName;
    }

    /**
     * Sends the agent string built by UserAgent to the core; initASTCore calls it after
     * UserAgent.init.
     */
    public void setupUserAgent() {
        String userAgent = UserAgent.getUA("");
        mASTCore.setRequestAgent(userAgent);
    }

    /**
     * Mutable set of per-request inputs. requestToParent reuses the same object when the parent's
     * reply triggers a retry, so its fields must stay valid until then.
     */
    static class AuthTokenRequestParam {

        String authTokenType;

        Context context;

        String cpid;

        String gaTrackerID;

        boolean refresh;

        boolean viaView;

        WebView[] webViews;

        AuthTokenCallback callback;

        /**
         * Logs each field; webViews and callback are printed with their default string forms.
         */
        void printParams() {
            LogUtil.d("#debug#", " ------------------------------------------------");
            LogUtil.d("#debug#", "  AuthTokenRequestParam");
            LogUtil.d("#debug#", "     #-- context       = " + context);
            LogUtil.d("#debug#", "     #-- gaTrackerID   = " + gaTrackerID);
            LogUtil.d("#debug#", "     #-- refresh       = " + refresh);
            LogUtil.d("#debug#", "     #-- authTokenType = " + authTokenType);
            LogUtil.d("#debug#", "     #-- cpid          = " + cpid);
            LogUtil.d("#debug#", "     #-- webViews      = " + webViews);
            LogUtil.d("#debug#", "     #-- viaView       = " + viaView);
            LogUtil.d("#debug#", "     #-- callback      = " + callback);
            LogUtil.d("#debug#", " ------------------------------------------------");
        }
    }

    /**
     * Listener the caller implements; it is wrapped in a LoginAuthTokenCallback before being
     * stored in mLoginAuthTokenCallback.
     */
    public interface AuthTokenCallback {

        void onError(LoginResult result, Bundle extra);

        void onNeedsSecondaryAction(String act, Bundle extra);

        void onResult(aSTCoreResult result, String token, String tokenSecret, boolean isCache);
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its LoginManager.
     * isPpmInfoExist is set only by the four-argument constructor, which
     * handleSetupLoginInfoCallback uses after storing disagreements.
     */
    class LoginIDInfo {

        int cntrctKbn;

        String mdnMain;

        boolean alreadyLogged;

        boolean isPpmInfoExist;

        LoginIDInfo(String mdnMain, int cntrctKbn, boolean alreadyLogged) {
            this.mdnMain = mdnMain;
            this.cntrctKbn = cntrctKbn;
            this.alreadyLogged = alreadyLogged;
        }

        LoginIDInfo(String mdnMain, int cntrctKbn, boolean alreadyLogged, boolean isPpmInfoExist) {
            this.mdnMain = mdnMain;
            this.cntrctKbn = cntrctKbn;
            this.alreadyLogged = alreadyLogged;
            this.isPpmInfoExist = isPpmInfoExist;
        }

        void printMember() {
            LogUtil.d("#debug#", "  LoginIDInfo");
            LogUtil.d("#debug#", "     +-- mdnMain       = " +
                    mdnMain);
            LogUtil.d("#debug#", "     +-- cntrctKbn     = " +
                    getStringCntrctKbn(cntrctKbn));
            LogUtil.d("#debug#", "     +-- alreadyLogged = " +
                    alreadyLogged);
            LogUtil.d("#debug#", "     +-- isPpmInfoExist = " +
                    isPpmInfoExist);
        }
    }

    /**
     * Listener passed to init; it is wrapped in a LoginInitCallback before being stored.
     */
    public interface InitCallback {

        void onError(aSTCoreResult result);

        void onResult(aSTCoreResult result, LoginManager.InitResultInfo info);
    }

    /**
     * getCntrctKbn, isPpmInfoExist and printMember need a non-null LoginIDInfo, which init's
     * non-parent path does not supply. In that case getMdnMain returns "", and isAlreadyLogged and
     * isAuContract return false.
     */
    public static class InitResultInfo {

        LoginIDInfo mLoginIDInfo;

        private aSTCoreResult mResult;

        InitResultInfo(aSTCoreResult result, LoginIDInfo loginIDInfo) {
            mResult = result;
            mLoginIDInfo = loginIDInfo;
        }

        /**
         * mResult is left null; init's isSetAuID path uses this form.
         */
        InitResultInfo(LoginIDInfo loginIDInfo) {
            this.mResult = null;
            mLoginIDInfo = loginIDInfo;
        }

        int getCntrctKbn() {
            return mLoginIDInfo.cntrctKbn;
        }

        String getMdnMain() {
            return mLoginIDInfo != null ? mLoginIDInfo.mdnMain : "";
        }

        aSTCoreResult getResult() {
            return mResult;
        }

        boolean isAlreadyLogged() {
            return mLoginIDInfo != null && mLoginIDInfo.alreadyLogged;
        }

        /**
         * True only for contract value 1; setupLoginInfo's not-logged-in path and init's isSetAuID
         * path both build LoginIDInfo with 1.
         */
        boolean isAuContract() {
            return mLoginIDInfo != null && mLoginIDInfo.cntrctKbn == 1;
        }

        boolean isPpmInfoExist() {
            return mLoginIDInfo.isPpmInfoExist;
        }

        void printMember() {
            LogUtil.d("#debug#", "  InitResultInfo");
            LogUtil.d("#debug#", "     +-- mResult      = " + mResult);
            LogUtil.d("#debug#", "     +-- mLoginIDInfo = " + mLoginIDInfo);
            mLoginIDInfo.printMember();
        }
    }
}
