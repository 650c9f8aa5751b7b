/*
 * Base class for a role that runs login and token requests against the core library and the parent
 * package's login activities, then reports results back through one-shot callbacks. Each public
 * flow stores its parameters and callback in fields, snapshots the login state in a
 * LoginStateManager, and starts an activity through doLogin. Token results come back through
 * mASTTokenCallback and all other requests through mAstCallback. Each doCallback overload converts
 * a core or LoginResult code into a ResultCode, fires the stored callback once and nulls it.
 * doLogin records the request name in mRequest, and ActivitySpy later uses it to re-send the same
 * request through loginContinue and reRequest. Subclasses supply the login-state logic and the
 * actual login and token launch.
 */
package com.lanretix.android.ast.client.role;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.ASTaCore.interfaces.authTokenCallback;
import com.lanretix.android.ast.ILoginResponse;
import com.lanretix.android.ast.auIdLogin;
import com.lanretix.android.ast.client.ASTCoreOptionalFeature;
import com.lanretix.android.ast.client.LibraryInfo;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.auLoginInternalError;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.command.GetTokenOption;
import com.lanretix.android.ast.client.login.BackToChildActivity;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.login.LoginMyRequestActivity;
import com.lanretix.android.ast.client.login.LoginResponse;
import com.lanretix.android.ast.client.login.LoginResult;
import com.lanretix.android.ast.client.login.LoginStateManager;
import com.lanretix.android.ast.client.loginstatus.auIdAliasName;
import com.lanretix.android.ast.client.screenorientation.ScreenOrientation;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class ASTCoreRole implements Role {
  /**
   * Request name that getRequestActivityName routes to BackToChildActivity. It is matched in a
   * string switch, so its text must not collide with any other request name.
   */
  private static final String WAKE_UP_SELF = "WAKE_UP_SELF";
  /**
   * Codes returned by getRequestAction. reRequest switches on them to decide which
   * request-specific extras to add to a re-sent intent.
   */
  static final int ACTION_UNKNOWN = 0;
  static final int ACTION_GET_AUTH_TOKEN = 1;
  static final int ACTION_SHOW_SETTING_MENU = 2;
  static final int ACTION_REGISTER_ID = 3;
  static final int ACTION_VERIFY_CUSTOMER_ID = 4;
  /**
   * Used to resolve the parent package, read optional feature flags and reach
   * LocalBroadcastManager, so it must be set before any request method runs.
   */
  Context mContext;
  boolean mAuIdChangedViaAgreement = false;
  /**
   * Watches for the user coming back to a foreign activity. cancelLoginSequence stops it, and
   * ActivitySpy.stop resets this field to null.
   */
  ActivitySpy mActivitySpy;
  @Nullable
  private ILoginCallback mASTTokenCallback;
  @Nullable
  String mRequest;
  @Nullable
  ILoginCallback mAstCallback;

  @Nullable
  String mMasterCpId;

  @Nullable
  AuthTokenRequestParam mAuthTokenRequestParam;

  @Nullable
  RequestParam mShowSettingMenuRequestParam;

  @Nullable
  private RequestParam mRegisterIdRequestParam;

  @Nullable
  private VerifyCustomerIdRequestParam mVerifyCustomerIdRequestParam;

  @Nullable
  LoginStateManager mLoginStateManager;

  boolean mSelfParent;

  /**
   * Returns null when the cpId is acceptable so the caller carries on. Otherwise it returns a
   * failure result built by finishASTCoreRequest, which also drops both pending callbacks. A
   * missing LoginManager gives ERR_OTHER with a fixed description, and an invalid cpId gives
   * ERR_INPUT_ERROR.
   */
  private auIdLogin.ASTResult checkCpID(@NonNull String cpId) {
    LoginManager lm = LoginManager.getInstance();
    if (lm == null) {
      return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_OTHER,
          "File0002-Err0001");
    }

    if (!lm.isValidCpid(cpId)) {
      return finishASTCoreRequest(auLoginInternalError.ResultCode.ERR_INPUT_ERROR);
    }

    return null;
  }

  /**
   * aSTCoreResult -> ResultCode
   */
  private auLoginInternalError.ResultCode convertResultCode(@NonNull aSTCoreResult result) {
    // The null start value is always replaced, because the default branch covers every unlisted
    // code. For example, code 10 and code 17 both become ERR_CONNECTION_2, and code 5 becomes
    // ERR_OTHER_2.
    auLoginInternalError.ResultCode code = null;

    switch (result.getCode()) {
      case 0:
        code =  auLoginInternalError.ResultCode.NO_ERROR;
        break;
      case 3:
        code =  auLoginInternalError.ResultCode.ERR_PARAM_2;
        break;
      case 6:
        code =  auLoginInternalError.ResultCode.ERR_BUSY;
        break;
      case 10:
      case 17:
        code =  auLoginInternalError.ResultCode.ERR_CONNECTION_2;
        break;
      case 12:
        code =  auLoginInternalError.ResultCode.ERR_NOT_REACHABLE_2;
        break;
      case 13:
        code =  auLoginInternalError.ResultCode.USER_CANCEL;
        break;
      // Code 23 is split by its description text. "Error:401" gives ERR_SERVER_RESPONSE_401, and
      // any other description gives ERR_SERVER_RESPONSE_NOT_401.
      case 23:
        if (result.getDescription().equals("Error:401")) {
          code =  auLoginInternalError.ResultCode.ERR_SERVER_RESPONSE_401;
        } else {
          code =  auLoginInternalError.ResultCode.ERR_SERVER_RESPONSE_NOT_401;
        }
        break;
      case 27:
        code =  auLoginInternalError.ResultCode.ERR_SERVER_RESPONSE_ERROR;
        break;
      default:
        code =  auLoginInternalError.ResultCode.ERR_OTHER_2;
        break;
    }
    LogUtil.d("#debug#", "ASTCoreRole.convertResultCode()  " + result + " >> " + code);
    return code;
  }

  /**
   * Ordinals 0 to 32 are all listed, as are 34, 38, 39, 43 and 44. Ordinals 33, 35 to 37, 40 to 42
   * and 45 or above fall to ERR_OTHER, which differs from the ERR_OTHER_2 used for the listed
   * group. Adding or reordering LoginResult constants therefore silently changes which code a
   * result maps to.
   */
  private auLoginInternalError.ResultCode convertResultCode(
      @NonNull LoginResult result) {
    auLoginInternalError.ResultCode code;
    // Keyed by the declaration order of LoginResult.
    switch (result.ordinal()) {
      // Three distinct ordinals count as success: 0, 26 and 39.
      case 0:
      case 26:
      case 39:
        code =  auLoginInternalError.ResultCode.NO_ERROR;
        break;
      case 3:
        code =  auLoginInternalError.ResultCode.ERR_PARAM_2;
        break;
      case 6:
        code =  auLoginInternalError.ResultCode.ERR_BUSY;
        break;
      case 10:
      case 16:
        code =  auLoginInternalError.ResultCode.ERR_CONNECTION_2;
        break;
      case 12:
        code =  auLoginInternalError.ResultCode.ERR_NOT_REACHABLE_2;
        break;
      case 13:
      case 31:
      case 32:
        code =  auLoginInternalError.ResultCode.USER_CANCEL;
        break;
      case 1:
      case 2:
      case 4:
      case 5:
      case 7:
      case 8:
      case 9:
      case 11:
      case 14:
      case 15:
      case 17:
      case 18:
      case 19:
      case 21:
      case 22:
      case 23:
      case 25:
        code =  auLoginInternalError.ResultCode.ERR_OTHER_2;
        break;
      // Ordinal 20 is split by the info text. doCallback(int, Bundle) and the token overload set
      // that info from the Cocoa server error message extra before calling here.
      case 20:
        if (result.getInfo().equals("Error:401")) {
          code =  auLoginInternalError.ResultCode.ERR_SERVER_RESPONSE_401;
        } else {
          code =  auLoginInternalError.ResultCode.ERR_SERVER_RESPONSE_NOT_401;
        }
        break;
      case 24:
        code =  auLoginInternalError.ResultCode.ERR_SERVER_RESPONSE_ERROR;
        break;
      case 27:
        code =  auLoginInternalError.ResultCode.ERR_PARAM;
        break;
      case 28:
      case 30:
        code =  auLoginInternalError.ResultCode.ERR_CONNECTION;
        break;
      case 29:
        code =  auLoginInternalError.ResultCode.ERR_NOT_REACHABLE;
        break;
      case 34:
        code =  auLoginInternalError.ResultCode.ERR_INTERRUPT_LOGIN;
        break;
      case 38:
        code =  auLoginInternalError.ResultCode.CANCEL_COMMAND;
        break;
      case 43:
        code =  auLoginInternalError.ResultCode.ERR_CUSTOM_TABS_INVALID;
        break;
      case 44:
        code =  auLoginInternalError.ResultCode.ERR_CUSTOM_TABS_OLD_VERSION;
        break;
      default:
        code =  auLoginInternalError.ResultCode.ERR_OTHER;
        break;
    }
    LogUtil.d("#debug#", "ASTCoreRole.convertResultCode()  " + result + " >> " + code);
    return code;
  }

  /**
   * Builds "NAME code : message" and appends detail only in two cases. The core error keys win:
   * when they are present, the Cocoa keys are not checked at all. Core detail is appended only
   * when the code equals AST_CORE_ERROR_RESPONSE's code. Cocoa detail is appended only for
   * AST_CORE_UNKNOWN_ERROR or AST_CORE_REQUEST_ERROR. An absent int key reads as 0 and an absent
   * string key reads as null, so the result can be "NAME c : m(0 : null)".
   */
  private String createDescription(@NonNull LoginResult result, @Nullable Bundle extras) {
    String description =  result.name() + " " + result.getCode() + " : "
        + result.getMessage();

    if (extras == null) {
      return description;
    }

    if (extras.containsKey("resultInfoAstCoreErrorCode")
        || extras.containsKey("resultInfoAstCoreErrorDescription")
        || extras.containsKey("resultInfoAstCoreErrorDetail_code")) {
      // ASTCoreエラーの場合
      if (isServerResponseError(result.getCode())) {
        description
            = description
            + "("
            + extras.getInt("resultInfoAstCoreErrorDetail_code")
            + " : "
            + extras.getString("resultInfoAstCoreErrorDescription")
            + ")";
      }
    } else if (extras.containsKey("resultInfoCocoaServerErrorCode")
        || extras.containsKey("resultInfoCocoaServerErrorMessage")) {
      // CocoaServerエラーの場合
      if (result.equals(LoginResult.AST_CORE_UNKNOWN_ERROR)
          || result.equals(LoginResult.AST_CORE_REQUEST_ERROR)) {
        description
            = description
            + "("
            + extras.getInt("resultInfoCocoaServerErrorCode")
            + " : "
            + extras.getString("resultInfoCocoaServerErrorMessage")
            + ")";
      }
    }

    return description;
  }

  /**
   * Code 27 gets its detail code appended, giving for example "<result text> (n)". Every other
   * code uses the result's toString as it is, so the empty start value is always overwritten.
   */
  private String createDescription(@NonNull aSTCoreResult result) {
    String description = "";

    if (result.getCode() == 27) {
      description = result.toString() + " (" + result.getDetailCode() + ")";
    } else {
      description = result.toString();
    }

    return description;
  }

  private boolean isServerResponseError(aSTCoreResult aSTCoreResult) {
    return LoginManager.isServerResponseError(aSTCoreResult);
  }

  /**
   * True only when the int equals AST_CORE_ERROR_RESPONSE's code. Callers then pass the server
   * message as a separate argument to createASTResult.
   */
  private boolean isServerResponseError(int code) {
    boolean isError = false;
    if (code == LoginResult.AST_CORE_ERROR_RESPONSE.getCode()) {
      isError = true;
    }
    return isError;
  }


  /**
   * Stores the core result in LoginManager before checking for a callback, so the last result is
   * kept even when nobody is waiting. For server-response errors, the raw description goes in as
   * the extra argument and the formatted description as the detail.
   */
  void doCallback(aSTCoreResult result,
                  String accessToken,
                  String accessTokenSecret,
                  boolean isCacheToken) {
    getLoginManager().setLastASTCoreResult(result);

    if (mASTTokenCallback != null) {
      auIdLogin.ASTResult astResult = null;
      if (isServerResponseError(result)) {
        astResult
            = auLoginInternalError.createASTResult(
            convertResultCode(result),
                result.getDescription(),
                createDescription(result));
      } else {
        astResult
            = auLoginInternalError.createASTResult(
            convertResultCode(result),
                createDescription(result));
      }
      RoleCallbackData callbackData
          = new RoleCallbackData(astResult, accessToken, accessTokenSecret, isCacheToken);

      mASTTokenCallback.onFinish(callbackData);
      mASTTokenCallback = null;
    }
  }

  /**
   * Records the core result but reports the ResultCode chosen by the caller instead of converting
   * it. getAuthToken uses this for ERR_NEED_ACTIVITY and ERR_PARAM.
   */
  private void doCallback(auLoginInternalError.ResultCode errorCode,
                          aSTCoreResult result,
                          String accessToken,
                          String accessTokenSecret,
                          boolean isCacheToken) {
    getLoginManager().setLastASTCoreResult(result);
    doCallback(errorCode, accessToken, accessTokenSecret, isCacheToken);
  }

  /**
   * Non-token completion. The int is turned into a LoginResult and its info is set from the Cocoa
   * message extra before both the conversion and the description use it.
   */
  void doCallback(int resultCode, Bundle extras) {
    if (mAstCallback != null) {
      LoginResult result = LoginResult.toLoginResult(resultCode);
      if (extras != null) {
        result.setInfo(extras.getString("resultInfoCocoaServerErrorMessage"));
      }

      String description = createDescription(result, extras);

      auIdLogin.ASTResult astResult = null;
      if (isServerResponseError(result.getCode())) {
        astResult
            = auLoginInternalError.createASTResult(
            convertResultCode(result), result.getInfo(), description);
      } else {
        astResult
            = auLoginInternalError.createASTResult(convertResultCode(result), description);
      }

      RoleCallbackData callbackData = new RoleCallbackData(astResult);

      mAstCallback.onFinish(callbackData);
      mAstCallback = null;
    }
  }

  /**
   * Like the overload above, but for "verifyCustomerId" some results are first remapped to a
   * NEED_CALL code. CHURN_IN_ERROR and CHURN_OUT_ERROR become NEED_CALL_GET_TOKEN.
   * AST_CORE_ERROR_RESPONSE becomes NEED_CALL_GET_TOKEN only with detail code 3061 and otherwise
   * falls through to the normal conversion. CANCEL_REQUEST with cancel reason
   * "requestShowSettingMenu" becomes NEED_CALL_SHOW_SETTING_MENU. The request must not be null,
   * because equals is called on it.
   */
  void doCallback(String request, int resultCode, Bundle extras) {
    if (mAstCallback == null) {
      return;
    }

    auLoginInternalError.ResultCode errorCode = null;
    LoginResult result = LoginResult.toLoginResult(resultCode);

    if (request.equals("verifyCustomerId")) {
      switch (result) {
        case CHURN_IN_ERROR:
        case CHURN_OUT_ERROR:
          errorCode =  auLoginInternalError.ResultCode.NEED_CALL_GET_TOKEN;
          break;

        case AST_CORE_ERROR_RESPONSE:
          if (extras != null
              && extras.containsKey("resultInfoAstCoreErrorDetail_code")
              && extras.getInt("resultInfoAstCoreErrorDetail_code")
              == 3061) {
            errorCode =  auLoginInternalError.ResultCode.NEED_CALL_GET_TOKEN;
          }
          break;

        case CANCEL_REQUEST:
          if (extras != null) {
            String reason = extras.getString("loginRequestCancelReason");
            if (reason != null
                && reason.equals("requestShowSettingMenu")) {
              errorCode =  auLoginInternalError.ResultCode.NEED_CALL_SHOW_SETTING_MENU;
            }
          }
          break;

        default:
          break;
      }
    }

    // Every request name other than verifyCustomerId, and any verify result without a special
    // mapping, takes the normal conversion.
    if (errorCode == null) {
      errorCode = convertResultCode(result);
    }

    if (extras != null) {
      result.setInfo(extras.getString("resultInfoCocoaServerErrorMessage"));
    }

    String description = createDescription(result, extras);

    auIdLogin.ASTResult astResult = null;
    if (isServerResponseError(result.getCode())) {
      astResult
          = auLoginInternalError.createASTResult(errorCode, result.getInfo(),
              description);
    } else {
      astResult
          = auLoginInternalError.createASTResult(errorCode, description);
    }

    RoleCallbackData callbackData = new RoleCallbackData(astResult);

    mAstCallback.onFinish(callbackData);
    mAstCallback = null;
  }

  /**
   * Token completion that carries tokens. Unlike the non-token overload, the info is overwritten
   * only when the Cocoa message key is present.
   */
  void doCallback(int resultCode,
                  Bundle extras,
                  String accessToken,
                  String accessTokenSecret,
                  boolean isCacheToken) {
    if (mASTTokenCallback != null) {
      LoginResult result = LoginResult.toLoginResult(resultCode);
      if (extras != null
          && extras.containsKey("resultInfoCocoaServerErrorMessage")) {
        result.setInfo(extras.getString("resultInfoCocoaServerErrorMessage"));
      }

      String description = createDescription(result, extras);

      auIdLogin.ASTResult astResult = null;
      if (isServerResponseError(result.getCode())) {
        astResult
            = auLoginInternalError.createASTResult(
            convertResultCode(result), result.getInfo(),
                description);
      } else {
        astResult
            = auLoginInternalError.createASTResult(convertResultCode(result), description);
      }

      RoleCallbackData callbackData
          = new RoleCallbackData(astResult, accessToken, accessTokenSecret, isCacheToken);

      mASTTokenCallback.onFinish(callbackData);
      mASTTokenCallback = null;
    }
  }

  /**
   * Reports a bare ResultCode with no description. It does nothing if the non-token callback has
   * already fired or been dropped.
   */
  void doCallback(auLoginInternalError.ResultCode errorCode) {
    if (mAstCallback != null) {
      auIdLogin.ASTResult result = auLoginInternalError.createASTResult(errorCode);
      RoleCallbackData callbackData = new RoleCallbackData(result);

      mAstCallback.onFinish(callbackData);
      mAstCallback = null;
    }
  }

  /**
   * Token-path twin of the method above. Token values are passed through even when the result is
   * an error, and cancelLoginSequence passes null tokens.
   */
  void doCallback(
      auLoginInternalError.ResultCode errorCode,
      String accessToken,
      String accessTokenSecret,
      boolean isCacheToken) {
    if (mASTTokenCallback != null) {
      auIdLogin.ASTResult result = auLoginInternalError.createASTResult(errorCode);
      RoleCallbackData callbackData
          = new RoleCallbackData(result, accessToken, accessTokenSecret, isCacheToken);

      mASTTokenCallback.onFinish(callbackData);
      mASTTokenCallback = null;
    }
  }

  /**
   * Returns UNKNOWN_ERROR without querying when no request snapshot exists. Otherwise it asks the
   * core for the parent package's login state. On success it refreshes the stored alias and then
   * runs notifyLogin, which consumes the snapshot. On failure it only updates the alias info, and
   * the snapshot stays in place.
   */
  aSTCoreResult updateAppLoginState() {
    if (mLoginStateManager == null) {
      return aSTCoreResult.UNKNOWN_ERROR;
    }

    aSTLoginInfo loginInfo = new aSTLoginInfo();
    aSTCoreResult result = getASTCore()
        .getLoginState(Collections.singletonList(RoleFactory.getParentName(mContext)), loginInfo);

    if (result.getCode() == 0) {
      updateLoginInfo(aSTCoreResult.OK, loginInfo);
      notifyLogin(loginInfo);
    } else {
      updateLoginInfo(result, null);
    }

    return result;
  }

  /**
   * If the state comparison throws IllegalStateException, it returns UNKNOWN_ERROR before the
   * snapshot is cleared.
   */
  private aSTCoreResult notifyLogin(aSTLoginInfo loginInfo) {
    LoginStateManager.LoginStateChange loginStateChange = null;
    try {
      loginStateChange = mLoginStateManager.getLoginStateChange(loginInfo);
    } catch (IllegalStateException e) {
      return aSTCoreResult.UNKNOWN_ERROR;
    }

    aSTCoreResult result = aSTCoreResult.UNKNOWN_ERROR;

    LogUtil.d("#debugLogin", "ASTCoreRole.notifyLogin LoginRequest     = " + mLoginStateManager
        .getLoginRequest());
    LogUtil.d("#debugLogin", "ASTCoreRole.notifyLogin loginStateChange = " + loginStateChange);

    // Settings, register and verify requests treat LOGIN_TO_LOGIN as no change. GET_AUTH_TOKEN
    // treats LOGIN_TO_LOGIN as a fresh login and LOGIN_TO_LOGOUT as no change. Any other request
    // type leaves the result as UNKNOWN_ERROR.
    if (mLoginStateManager.getLoginRequest()
        .equals(LoginStateManager.LoginRequest.SHOW_SETTING_MENU)
        || mLoginStateManager.getLoginRequest()
        .equals(LoginStateManager.LoginRequest.REGISTER_ID)
        || mLoginStateManager.getLoginRequest()
        .equals(LoginStateManager.LoginRequest.VERIFY_CUSTOMER_ID)) {
      switch (loginStateChange) {
        case LOGOUT_TO_LOGIN:
          result = notifyLoginForApp(true, false);
          break;
        case LOGIN_TO_LOGOUT:
          result = notifyLoginForApp(false, false);
          break;
        case LOGIN_TO_LOGIN_CHANGED:
          result = notifyLoginForApp(true, true);
          break;
        case LOGIN_TO_LOGIN:
        case LOGOUT_TO_LOGOUT:
          result = aSTCoreResult.OK;
          checkASTLoginState(mMasterCpId);
          break;
        default:
          result = aSTCoreResult.UNKNOWN_ERROR;
          break;
      }
    } else if (mLoginStateManager.getLoginRequest()
        .equals(LoginStateManager.LoginRequest.GET_AUTH_TOKEN)) {
      switch (loginStateChange) {
        case LOGOUT_TO_LOGIN:
        case LOGIN_TO_LOGIN:
          result = notifyLoginForApp(true, false);
          break;
        case LOGIN_TO_LOGOUT:
        case LOGOUT_TO_LOGOUT:
          result = aSTCoreResult.OK;
          checkASTLoginState(mMasterCpId);
          break;
        case LOGIN_TO_LOGIN_CHANGED:
          result = notifyLoginForApp(true, true);
          break;
        default:
          result = aSTCoreResult.UNKNOWN_ERROR;
          break;
      }
    }

    // Cleared whatever branch ran, so a later updateAppLoginState without a new request returns
    // early.
    mLoginStateManager = null;

    return result;
  }

  /**
   * Marks the app as logged in or out, then fires the matching auLoginManager notification:
   * re-login when the account changed, otherwise plain login or logout. Always returns OK.
   */
  private aSTCoreResult notifyLoginForApp(boolean appLogin, boolean appReLogin) {
    if (appLogin) {
      setAppLogin();
      if (appReLogin) {
        auLoginManager.getInstance().notifyAppReLogin();
      } else {
        auLoginManager.getInstance().notifyAppLogin();
      }
    } else {
      setAppLogout();
      auLoginManager.getInstance().notifyAppLogout();
    }

    return aSTCoreResult.OK;
  }

  /**
   * Codes 10, 12 and 17 map to connection or reachability errors in convertResultCode, so
   * transient failures leave the stored alias unchanged. So does success with no info. Any other
   * failure stores an empty alias, and success stores the login name. Both cases also record the
   * parent package name.
   */
  private void updateLoginInfo(aSTCoreResult result, aSTLoginInfo loginInfo) {
    if (result.getCode() == 10
        || result.getCode() == 12
        || result.getCode() == 17
        || (result.getCode() == 0 && loginInfo == null)) {
      return;
    }

    String mailName = "";

    if (result.getCode() == 0) {
      mailName = loginInfo.getName();
    }

    auIdAliasName.getInstance().setAliasName(mContext, mailName);
    auIdAliasName.getInstance().setPackageName(mContext, RoleFactory.getParentName(mContext));
  }

  /**
   * Builds a synchronous failure result from a core result, recording it first as the doCallback
   * paths do. The ResultCode overload below records nothing.
   */
  auIdLogin.ASTResult abortRequest(aSTCoreResult result) {
    LogUtil.e("#debug#", "ASTCoreRole.abortRequest()  @-- result = " + result);
    getLoginManager().setLastASTCoreResult(result);
    return auLoginInternalError.createASTResult(convertResultCode(result), result.toString());
  }

  auIdLogin.ASTResult abortRequest(auLoginInternalError.ResultCode errorCode) {
    LogUtil.e("#debug#", "ASTCoreRole.abortRequest()  @-- result = " + errorCode);
    return auLoginInternalError.createASTResult(errorCode);
  }

  abstract void setAppLogin();

  abstract aSTCoreResult prepareASTCore(aSTLoginInfo loginInfo);

  /**
   * The spy is stopped first so a later resume cannot re-send the request. The broadcast then
   * tells a running LoginActivity to cancel. Both callbacks receive CANCEL_COMMAND, and each fires
   * only if it is still pending.
   */
  @Override
  public void cancelLoginSequence() {
    if (mActivitySpy != null) {
      mActivitySpy.stop();
    }
    sendCancelCommandBroadcast();
    doCallback(auLoginInternalError.ResultCode.CANCEL_COMMAND);
    doCallback(auLoginInternalError.ResultCode.CANCEL_COMMAND, null, null, false);
  }

  /**
   * Sent through LocalBroadcastManager, so only receivers registered in this process see it. The
   * explicit class narrows the target to LoginActivity.
   */
  private void sendCancelCommandBroadcast() {
    Intent intent = new Intent();
    intent.setAction("intent.action.CANCEL_COMMAND");
    intent.setClass(mContext, LoginActivity.class);
    LocalBroadcastManager.getInstance(mContext)
        .sendBroadcast(intent);
  }

  abstract auIdLogin.ASTResult doGetAuthToken(
      aSTLoginInfo loginInfo,
      AuthTokenRequestParam param,
      @Nullable Map<String, String> intentOptionParams);

  abstract void doLogin(
      Activity activity,
      String targetPackageName,
      Intent intent,
      @Nullable Map<String, String> intentOptionParams,
      String request);

  abstract void doLogin(
      Activity activity,
      String targetPackageName,
      @Nullable Map<String, String> intentOptionParams,
      String request);

  LoginManager getLoginManager() {
    return LoginManager.getInstance();
  }

  /**
   * Returns a new empty list for every reason, so callers can modify it.
   */
  @Override
  public ArrayList<String> getRequiredPermissions(String reason) {
    ArrayList<String> requiredPermissions = new ArrayList<>();
    LogUtil.dTrace("#debug6#", "CoreRole getRequiredPermissions required="
        + requiredPermissions.size());
    return requiredPermissions;
  }

  /**
   * projectがALMLかどうかを返す
   *
   * @return boolean
   */
  @Override
  public boolean isALML() {
    return false;
  }

  @Override
  public boolean judgeAndUpdateAppLogin() {
    return judgeAndUpdateAppLogin_();
  }

  abstract boolean judgeAndUpdateAppLogin_();

  aSTCore getASTCore() {
    return LoginManager.getInstance().getASTCore();
  }

  /**
   * The cpId is only logged. The notification depends solely on the subclass's
   * judgeAndUpdateAppLogin_ result.
   */
  @Override
  public void checkASTLoginState(String cpId) {
    auLoginManager loginManager = auLoginManager.getInstance();
    boolean login = judgeAndUpdateAppLogin();

    LogUtil.dTrace("#debugLogin", "ASTCoreRole.checkASTLoginState"
        + " masterCpId=" + cpId
        + " appLogin=" + login);

    if (login) {
      // ログインしている
      loginManager.notifyAppLogin();

    } else {
      // ログインしていない
      loginManager.notifyAppLogout();

    }
  }

  /**
   * Plain holder for one request. Unset booleans stay false, so reRequest sends "FALSE" for them.
   */
  class RequestParam {
    String request;
    String masterCpId;
    Activity activity;
    boolean selfParent;
    ILoginCallback callback;
    boolean onlyPermission;
    String requestApiID;
  }

  /**
   * Adds the token arguments. createRequestID hashes these fields, so they must all be set before
   * it is called.
   */
  class AuthTokenRequestParam extends RequestParam {
    String cpId;
    String authTokenType;
    boolean refresh;
    GetTokenOption option;
    boolean enforceManualLogin;
  }

  class VerifyCustomerIdRequestParam extends RequestParam {
    boolean pinPrefer;
  }

  /**
   * Acts only when an auth type is present. It then drops the option and removes loginAuthType
   * from the map entirely instead of resetting it to "loginAuthTypeNone".
   */
  void clearGetAuthTokenOption(AuthTokenRequestParam param,
                               @Nullable Map<String, String> intentOptionParams) {
    if (hasGetAuthTokenOption(param) && param.option.hasAuthType()) {
      param.option = null;
      if (intentOptionParams != null) {
        intentOptionParams.remove("loginAuthType");
      }
    }
  }

  /**
   * The parameters are stored, the user agent is set up and the snapshot is taken before
   * launching, because a later resume or state update reads them. mAstCallback is assigned before
   * doLogin so any response to the launched activity finds it.
   */
  auIdLogin.ASTResult doVerifyCustomerId(aSTLoginInfo loginInfo,
                                         String masterCpId,
                                         Activity activity,
                                         boolean pinPrefer,
                                         ILoginCallback callback) {
    mMasterCpId = masterCpId;

    mVerifyCustomerIdRequestParam = new VerifyCustomerIdRequestParam();
    mVerifyCustomerIdRequestParam.request = "verifyCustomerId";
    mVerifyCustomerIdRequestParam.selfParent = mSelfParent;
    mVerifyCustomerIdRequestParam.masterCpId = masterCpId;
    mVerifyCustomerIdRequestParam.activity = activity;
    mVerifyCustomerIdRequestParam.pinPrefer = pinPrefer;
    mVerifyCustomerIdRequestParam.callback = callback;
    mVerifyCustomerIdRequestParam.requestApiID
        = createRequestID("verifyCustomerId", mVerifyCustomerIdRequestParam);

    setupUserAgent();
    mLoginStateManager
        = new LoginStateManager(LoginStateManager.LoginRequest.VERIFY_CUSTOMER_ID, loginInfo);

    mAstCallback = callback;

    Bundle extras = null;

    // pinPrefer travels inside a nested Bundle under loginRequestVerifyCustomerIdParam, and
    // reRequest rebuilds the same shape.
    extras = new Bundle();
    extras.putBoolean("loginRequestVerifyCustomerIdParamPinPrefer", pinPrefer);

    Intent intent = new Intent();
    intent.putExtra("loginRequestVerifyCustomerIdParam", extras);
    intent.putExtra("loginParentSelf", mSelfParent);
    intent.putExtra("loginGaTrackerID", masterCpId);
    intent.putExtra("loginRequestApiID", mVerifyCustomerIdRequestParam.requestApiID);

    String targetPackageName = null;
    auLoginInternalError.ResultCode finishCode = null;

    LogUtil.d("#debug#",
        "ASTCoreRole.doRegisterId()  #-- loginInfo.getLoginState() = "
            + LoginManager.getStringLoginState(loginInfo.getLoginState()));

    // Login states 0 to 5 launch the parent package's login activity and return NO_ERROR. Any
    // other state returns ERR_OTHER, and finishASTCoreRequest then drops the callback that was
    // just stored.
    switch (loginInfo.getLoginState()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        targetPackageName = RoleFactory.getParentName(mContext);
        doLogin(activity, targetPackageName,  intent, null, "verifyCustomerId");
        finishCode =  auLoginInternalError.ResultCode.NO_ERROR;
        break;

      default:
        finishCode =  auLoginInternalError.ResultCode.ERR_OTHER;
        break;
    }

    return finishASTCoreRequest(finishCode);
  }

  /**
   * Any code other than NO_ERROR drops both pending callbacks, so a stray later response cannot
   * fire a request that was already reported as failed.
   */
  auIdLogin.ASTResult finishASTCoreRequest(@NonNull auLoginInternalError.ResultCode result) {
    LogUtil.e("#debug#",
        "ASTCoreRole.finishASTCoreRequest()  @-- result = " + result);

    if (result !=  auLoginInternalError.ResultCode.NO_ERROR) {
      mAstCallback = null;
      mASTTokenCallback = null;
    }

    return auLoginInternalError.createASTResult(result);
  }

  private auIdLogin.ASTResult finishASTCoreRequest(
      @NonNull auLoginInternalError.ResultCode result, String description) {
    LogUtil.e("#debug#",
        "ASTCoreRole.finishASTCoreRequest()  @-- result = " + result);

    if (result !=  auLoginInternalError.ResultCode.NO_ERROR) {
      mAstCallback = null;
      mASTTokenCallback = null;
    }

    return auLoginInternalError.createASTResult(result, description);
  }

  /**
   * Core-result variant: it records the result, drops both callbacks on any non-zero code, and
   * uses the result's text as the description.
   */
  auIdLogin.ASTResult finishASTCoreRequest(@NonNull aSTCoreResult result) {
    LogUtil.e("#debug#",
        "ASTCoreRole.finishASTCoreRequest()  @-- result = " + result);

    getLoginManager().setLastASTCoreResult(result);

    if (result.getCode() != 0) {
      mAstCallback = null;
      mASTTokenCallback = null;
    }

    return auLoginInternalError.createASTResult(convertResultCode(result),
        result.toString());
  }

  /**
   * Same sequence as doVerifyCustomerId, except that the options go in a string map.
   * setIntentOptionParams later turns the "TRUE"/"FALSE" value of loginParentSelf into a boolean
   * extra.
   */
  auIdLogin.ASTResult doRegisterId(aSTLoginInfo loginInfo,
                                   String masterCpId,
                                   Activity activity,
                                   ILoginCallback callback) {
    mMasterCpId = masterCpId;

    mRegisterIdRequestParam = new RequestParam();
    mRegisterIdRequestParam.request = "registerId";
    mRegisterIdRequestParam.selfParent = mSelfParent;
    mRegisterIdRequestParam.masterCpId = masterCpId;
    mRegisterIdRequestParam.activity = activity;
    mRegisterIdRequestParam.callback = callback;
    mRegisterIdRequestParam.requestApiID = createRequestID("registerId", mRegisterIdRequestParam);

    setupUserAgent();
    mLoginStateManager = new LoginStateManager(LoginStateManager.LoginRequest.REGISTER_ID,
        loginInfo);

    mAstCallback = callback;

    Map<String, String> intentOptionParams = new HashMap<>();
    intentOptionParams.put("loginGaTrackerID", masterCpId);
    intentOptionParams.put("loginParentSelf", mSelfParent ? "TRUE" : "FALSE");
    intentOptionParams.put("loginRequestApiID", mRegisterIdRequestParam.requestApiID);

    String targetPackageName = null;
    auLoginInternalError.ResultCode finishCode = null;

    LogUtil.d("#debug#",
        "ASTCoreRole.doRegisterId()  #-- loginInfo.getLoginState() = "
            + LoginManager.getStringLoginState(loginInfo.getLoginState()));

    switch (loginInfo.getLoginState()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        targetPackageName = RoleFactory.getParentName(mContext);
        doLogin(activity, targetPackageName,  intentOptionParams, "registerId");
        finishCode =  auLoginInternalError.ResultCode.NO_ERROR;
        break;

      default:
        finishCode =  auLoginInternalError.ResultCode.ERR_OTHER;
        break;
    }

    return finishASTCoreRequest(finishCode);
  }

  /**
   * Rejects null, then queries the login state and returns any failure directly without using the
   * callback. On success the core call runs asynchronously, and its result reaches
   * mASTTokenCallback through the overrides below.
   */
  aSTCoreResult getAuthToken(final AuthTokenRequestParam param) {
    if (param == null) {
      throw new IllegalArgumentException();
    }
    printParams(param);

    aSTLoginInfo aSTLoginInfo = new aSTLoginInfo();
    aSTCoreResult aSTCoreResult = getLoginManager()
    .getLoginState(mContext, aSTLoginInfo);
    if (aSTCoreResult.getCode() != 0) {
      return aSTCoreResult;
    }

    return getASTCore().getAuthToken(
        param.refresh,
        param.authTokenType,
        param.cpId,
        new authTokenCallback() {
          @Override
          public void onFailure(aSTCoreResult result) {
            LogUtil.e("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onFailure()  @-- result = "
                    + LoginManager.getResult(result));
            // Results that need a secondary action open a login screen for it, which needs
            // param.activity. Without an activity the callback receives ERR_NEED_ACTIVITY instead.
            if (LoginManager.needsGetAuthTokenSecondaryAction(result)) {
              if (param.activity == null) {
                doCallback(
                    auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY,
                    result,
                    null,
                    null,
                    false);
              } else {
                doGetAuthTokenSecondaryAction(result, param);
              }
            } else {
              doCallback(result, null, null, false);
            }
          }

          @Override
          public void onFailure(aSTCoreResult result, URL resolveUrl) {
            LogUtil.e("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onFailure()  @-- result     = "
                    + LoginManager.getResult(result));
            LogUtil.e("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onFailure()  @-- resolveUrl "
                    + "= " + resolveUrl);
            // Same rule as the other onFailure, with a further fallback. A resolve URL opens the
            // resolve screen in this app's own package, and a failure with neither a secondary
            // action nor a URL reports ERR_PARAM.
            if (LoginManager.needsGetAuthTokenSecondaryAction(result)) {
              if (param.activity == null) {
                doCallback(
                    auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY,
                    result,
                    null,
                    null,
                    false);
              } else {
                doGetAuthTokenSecondaryAction(result, param);
              }
            } else if (resolveUrl != null) {
              if (param.activity == null) {
                doCallback(
                    auLoginInternalError.ResultCode.ERR_NEED_ACTIVITY,
                    result,
                    null,
                    null,
                    false);
              } else {
                requestLoginViewForResolveUrl(param, resolveUrl);
              }
            } else {
              doCallback(auLoginInternalError.ResultCode.ERR_PARAM,
                  result, null, null, false);
            }
          }

          @Override
          public void onSuccess(
              aSTCoreResult result,
              String accessToken,
              String accessTokenSecret,
              boolean isCacheToken) {
            LogUtil.d("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onSuccess()  @-- result            = "
                    + result);
            LogUtil.d("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onSuccess()  @-- "
                    + "accessToken       = "
                    + (accessToken != null ? "****" : null));
            LogUtil.d("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onSuccess()  @-- "
                    + "accessTokenSecret = "
                    + (accessTokenSecret != null ? "****" : null));
            LogUtil.d("#debug#",
                "ASTCoreRole.getAuthToken() getAuthToken().onSuccess()  @-- "
                    + "useCacheData      = " + isCacheToken);
            // Runs before the callback, so app login or logout notifications go out before the
            // caller receives the token.
            updateAppLoginState();
            doCallback(result, accessToken, accessTokenSecret, isCacheToken);
          }
        });
  }

  /**
   * Logging only. For a token parameter, option.authType is printed when present and otherwise the
   * option object itself.
   */
  private void printParams(RequestParam param) {
    LogUtil.d("#debug#",
        " ------------------------------------------------");
    LogUtil.d("#debug#", "  ASTCoreRole (RequestParam)");
    LogUtil.d("#debug#", "     #-- masterCpId         = " + param.masterCpId);
    LogUtil.d("#debug#", "     #-- activity           = " + param.activity);
    if (param instanceof AuthTokenRequestParam) {
      AuthTokenRequestParam p = (AuthTokenRequestParam) param;
      LogUtil.d("#debug#", "     #-- cpId               = " + p.cpId);
      LogUtil.d("#debug#", "     #-- authTokenType      = " + p.authTokenType);
      LogUtil.d("#debug#", "     #-- enforceManualLogin = " + p.enforceManualLogin);
      LogUtil.d("#debug#", "     #-- refresh            = " + p.refresh);
      if (hasGetAuthTokenOption(p)) {
        LogUtil.d("#debug#", "     #-- option.authType    = " + p.option.authType);
      } else {
        LogUtil.d("#debug#", "     #-- option             = " + p.option);
      }
    } else if (param instanceof VerifyCustomerIdRequestParam) {
      VerifyCustomerIdRequestParam p = (VerifyCustomerIdRequestParam) param;
      LogUtil.d("#debug#", "     #-- pinPrefer          = " + p.pinPrefer);
    }
    LogUtil.d("#debug#", "     #-- callback           = " + param.callback);
    LogUtil.d("#debug#",
        " ------------------------------------------------");
  }

  /**
   * Targets this app's own package instead of the parent. The "resolveURL" request is routed by
   * getRequestActivityName to LoginMyRequestActivity.
   */
  private void requestLoginViewForResolveUrl(AuthTokenRequestParam param, URL resolveUrl) {
    Map<String, String> intentOptionParams = new HashMap<>();
    intentOptionParams.put("loginGaTrackerID", param.masterCpId);
    intentOptionParams.put("aSTCoreArgCpId", param.cpId);
    intentOptionParams.put("aSTCoreArgAuthTokenType", param.authTokenType);
    String refreshValue = param.refresh ? "TRUE" : "FALSE";
    intentOptionParams.put("aSTCoreArgRefresh", refreshValue);
    intentOptionParams.put("requestResolveURL", resolveUrl.toString());

    doLogin(param.activity, mContext.getPackageName(), intentOptionParams, "resolveURL");
  }

  /**
   * The request name comes from LoginManager for the given core result, and the login activity
   * opened is in the parent package.
   */
  private void doGetAuthTokenSecondaryAction(aSTCoreResult aSTCoreResult,
                                             AuthTokenRequestParam param) {
    Map<String, String> intentOptionParams = new HashMap<>();
    intentOptionParams.put("loginGaTrackerID", param.masterCpId);
    intentOptionParams.put("aSTCoreArgCpId", param.cpId);
    intentOptionParams.put("aSTCoreArgAuthTokenType", param.authTokenType);
    String refreshValue = param.refresh ? "TRUE" : "FALSE";
    intentOptionParams.put("aSTCoreArgRefresh", refreshValue);

    String requestAction = LoginManager.getGetAuthTokenSecondaryAction(aSTCoreResult);

    doLogin(param.activity, RoleFactory.getParentName(mContext), intentOptionParams,
        requestAction);
  }

  /**
   * The order matters. The cpId check and the login-state query come before mASTTokenCallback is
   * stored, so an early failure leaves no pending callback. enforceManualLogin is set before
   * createRequestID because the hash includes it. If doGetAuthToken returns a non-zero code, the
   * stored callback is dropped again.
   */
  auIdLogin.ASTResult getAuthToken(String masterCpId, Activity activity,
                                   String cpId, String authTokenType,
                                   boolean refresh,
                                   @Nullable GetTokenOption option,
                                   boolean selfParent,
                                   ILoginCallback callback) {
    auIdLogin.ASTResult result = checkCpID(cpId);
    if (result != null) {
      return result;
    }
    
    mMasterCpId = masterCpId;

    setupUserAgent();

    aSTLoginInfo loginInfo = new aSTLoginInfo();
    aSTCoreResult queryResult = getLoginManager().getLoginState(mContext, loginInfo);

    if (queryResult.getCode() != 0) {
      return finishASTCoreRequest(queryResult);
    }

    mASTTokenCallback = callback;

    mAuthTokenRequestParam = new AuthTokenRequestParam();
    mAuthTokenRequestParam.request = "getAuthToken";
    mAuthTokenRequestParam.selfParent = selfParent;
    mAuthTokenRequestParam.masterCpId = masterCpId;
    mAuthTokenRequestParam.activity = activity;
    mAuthTokenRequestParam.cpId = cpId;
    mAuthTokenRequestParam.authTokenType = authTokenType;
    mAuthTokenRequestParam.refresh = refresh;
    mAuthTokenRequestParam.option = option;
    mAuthTokenRequestParam.callback = callback;
    mAuthTokenRequestParam.enforceManualLogin = isEnforceManualLoginRequest();
    mAuthTokenRequestParam.requestApiID = createRequestID("getAuthToken", mAuthTokenRequestParam);

    Map<String, String> intentOptionParams = new HashMap<>();
    intentOptionParams.put("loginGaTrackerID", masterCpId);
    intentOptionParams.put("loginParentSelf", selfParent ? "TRUE" : "FALSE");
    intentOptionParams.put("aSTCoreArgCpId", cpId);
    intentOptionParams.put("aSTCoreArgAuthTokenType", authTokenType);
    String refreshValue = refresh ? "TRUE" : "FALSE";
    intentOptionParams.put("aSTCoreArgRefresh", refreshValue);
    intentOptionParams.put("loginRequestApiID", mAuthTokenRequestParam.requestApiID);

    String enforceManualLoginRequest = isEnforceManualLoginRequest() ? "TRUE" : "FALSE";
    intentOptionParams.put("enforceManualLogin", enforceManualLoginRequest);
    // Defaults to "loginAuthTypeNone". It is overwritten only when the option carries AUTO or
    // MANUAL, and any other auth type keeps the default.
    intentOptionParams.put("loginAuthType", "loginAuthTypeNone");
    if (hasGetAuthTokenOption(mAuthTokenRequestParam)
        && mAuthTokenRequestParam.option.hasAuthType()) {
      switch (mAuthTokenRequestParam.option.authType) {
        case AUTO:
          intentOptionParams.put("loginAuthType", "loginAuthTypeAuto");
          break;
        case MANUAL:
          intentOptionParams.put("loginAuthType", "loginAuthTypeManual");
          break;
        default:
          break;
      }
    }

    auIdLogin.ASTResult getAuthTokenResult
        = doGetAuthToken(loginInfo, mAuthTokenRequestParam, intentOptionParams);
    if (getAuthTokenResult.getCode() != 0) {
      mASTTokenCallback = null;
    }

    return getAuthTokenResult;
  }

  /**
   * True only when the configured auth type string is exactly "astacore.login.auth_type_manual".
   */
  private boolean isEnforceManualLoginRequest() {
    String type = ASTCoreOptionalFeature.getLoginAuthType(mContext);
    LogUtil.d("#debug#",
        "LoginManager.getLoginAuthType()  #-- loginAuthType = " + type);
    return type.equals("astacore.login.auth_type_manual");
  }

  /**
   * Concatenates the request name, master cpId and request-specific fields, then hashes them with
   * SHA-256 into hex. Booleans append "true" or "false", and null fields append "null". For
   * example, registerId with masterCpId "m" hashes "registerIdm". Identical arguments therefore
   * always give the same ID. getBytes uses the platform default charset. If SHA-256 is
   * unavailable, the empty start value is returned.
   */
  String createRequestID(String requestName, RequestParam param) {
    String requestID = "";

    try {
      String strToHash = requestName + param.masterCpId;

      if (param instanceof VerifyCustomerIdRequestParam) {
        VerifyCustomerIdRequestParam vParam = (VerifyCustomerIdRequestParam) param;
        strToHash += vParam.pinPrefer;
      } else if (param instanceof AuthTokenRequestParam) {
        AuthTokenRequestParam aParam = (AuthTokenRequestParam) param;
        strToHash = strToHash + aParam.enforceManualLogin + aParam.cpId
            + aParam.authTokenType + aParam.refresh;
        if (hasGetAuthTokenOption(aParam) && aParam.option.hasAuthType()) {
          strToHash = strToHash + String.valueOf(aParam.option.authType.getInt());
        }
      }

      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      messageDigest.update(strToHash.getBytes());
      byte[] requestIdBytes = messageDigest.digest();

      requestID = Util.bytes2hexString(requestIdBytes);

    } catch (NoSuchAlgorithmException ex) {
      LogUtil.printStackTrace(ex);
    }

    return requestID;
  }

  /**
   * True only when the parameter, its option and the option's auth type are all present.
   */
  private boolean hasGetAuthTokenOption(AuthTokenRequestParam param) {
    return ((param != null) && (param.option != null)) ? (param.option.hasAuthType())
        : (false);
  }

  /**
   * "agreement" and "resolveURL" open LoginMyRequestActivity and WAKE_UP_SELF opens
   * BackToChildActivity. Every other name, including unknown ones, opens LoginActivity.
   */
  private String getRequestActivityName(String request) {
    Class<?> reqActivity;
    switch (request) {
      case "agreement":
      case "resolveURL":
        reqActivity = LoginMyRequestActivity.class;
        break;
      case WAKE_UP_SELF:
        reqActivity = BackToChildActivity.class;
        break;
      default:
        reqActivity = LoginActivity.class;
        break;
    }
    return reqActivity.getName();
  }

  void setupUserAgent() {
    LoginManager.getInstance().setupUserAgent();
  }

  /**
   * Registered on the Application through start. It reacts to the first resumed activity that is
   * not one of this library's login activities, which means the user came back to the caller's
   * screen.
   */
  class ActivitySpy implements Application.ActivityLifecycleCallbacks {

    private final Activity mActivity;

    ActivitySpy(Activity activity) {
      mActivity = activity;
    }

    /**
     * Compares exact class names, so a subclass of LoginActivity or LoginMyRequestActivity counts
     * as a foreign activity.
     */
    private boolean canDoCallback(Activity activity) {
      String className = activity.getClass().getName();
      boolean myActivity = className.equals(LoginActivity.class.getName());
      boolean myRequestActivity = className.equals(LoginMyRequestActivity.class.getName());
      return !myActivity && !myRequestActivity;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
      // Unregisters before continuing so the request is re-sent once, not on every later resume.
      // The post runs loginContinue on the main thread after this lifecycle callback returns.
      if (canDoCallback(activity)) {
        stop();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            loginContinue();
          }
        });
      }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
                                            @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    void start() {
      mActivity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    /**
     * Also clears the outer field, so cancelLoginSequence does not try to unregister it twice.
     */
    void stop() {
      mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
      mActivitySpy = null;
    }
  }

  /**
   * Returns quietly when the matching callback is gone, because the request already finished or
   * was cancelled. Any name other than the three listed, such as "agreement", falls to the token
   * parameters.
   */
  private void loginContinue() {
    RequestParam param = null;

    switch (mRequest) {
      case "showSettingMenu":
        if (mAstCallback == null) {
          return;
        }

        param = mShowSettingMenuRequestParam;
        break;

      case "registerId":
        if (mAstCallback == null) {
          return;
        }

        param = mRegisterIdRequestParam;
        break;

      case "verifyCustomerId":
        if (mAstCallback == null) {
          return;
        }

        param = mVerifyCustomerIdRequestParam;
        break;

      default:
        if (mASTTokenCallback == null) {
          return;
        }

        param = mAuthTokenRequestParam;
        break;
    }

    reRequest(param);
  }

  /**
   * Requests routed to LoginMyRequestActivity ("agreement", "resolveURL") are never re-sent.
   * Otherwise the stored parameters are re-sent under the original request name with loginContinue
   * set to TRUE. Unlike getAuthToken, loginAuthType is left out here when no option is set.
   */
  private void reRequest(RequestParam param) {
    String requestActivityName = getRequestActivityName(mRequest);
    if (requestActivityName.equals(LoginMyRequestActivity.class.getName())) {
      return;
    }

    if (param == null) {
      throw new IllegalArgumentException();
    }

    printParams(param);

    Map<String, String> intentOptionParams = new HashMap<>();
    intentOptionParams.put("loginGaTrackerID", param.masterCpId);
    intentOptionParams.put("loginParentSelf", param.selfParent ? "TRUE" : "FALSE");
    intentOptionParams.put("loginContinue", "TRUE");
    intentOptionParams.put("loginRequestOnlyPermission",
        param.onlyPermission ? "TRUE" : "FALSE");
    intentOptionParams.put("loginRequestApiID", param.requestApiID);

    Intent intent = new Intent();
    // ACTION_UNKNOWN gets no extra fields, so an unmapped request name is re-sent with only the
    // common options.
    switch (getRequestAction(mRequest)) {
      case ACTION_GET_AUTH_TOKEN: {
        if (!(param instanceof AuthTokenRequestParam)) {
          throw new IllegalArgumentException();
        }

        AuthTokenRequestParam aparam = (AuthTokenRequestParam) param;

        intentOptionParams.put("aSTCoreArgCpId", aparam.cpId);
        intentOptionParams.put("aSTCoreArgAuthTokenType", aparam.authTokenType);
        intentOptionParams
            .put("aSTCoreArgRefresh",
                aparam.refresh ? "TRUE" : "FALSE");
        intentOptionParams
            .put("enforceManualLogin",
                aparam.enforceManualLogin ? "TRUE" : "FALSE");

        if (hasGetAuthTokenOption(aparam)
            && aparam.option.hasAuthType()) {
          switch (aparam.option.authType) {
            case AUTO:
              intentOptionParams.put("loginAuthType", "loginAuthTypeAuto");
              break;
            case MANUAL:
              intentOptionParams.put("loginAuthType", "loginAuthTypeManual");
              break;
            default:
              break;
          }
        }
      }
      break;

      case ACTION_SHOW_SETTING_MENU:
      case ACTION_REGISTER_ID:
      case ACTION_UNKNOWN:
        break;

      case ACTION_VERIFY_CUSTOMER_ID: {
        Bundle extras = null;

        VerifyCustomerIdRequestParam vparam = (VerifyCustomerIdRequestParam) param;
        extras = new Bundle();
        extras.putBoolean("loginRequestVerifyCustomerIdParamPinPrefer", vparam.pinPrefer);

        intent.putExtra("loginRequestVerifyCustomerIdParam", extras);
      }
      break;

      default:
        break;
    }

    LogUtil.d("#debug#",
        "ASTCoreRole.reRequest()  start " + mRequest + " re-request.");

    String targetPackageName = RoleFactory.getParentName(mContext);
    doLogin(param.activity, targetPackageName, intent, intentOptionParams, mRequest);
  }

  /**
   * Groups request names by the flow they continue. For example, "churnIn" and "tokenExpired" both
   * give ACTION_GET_AUTH_TOKEN, and an unlisted name gives ACTION_UNKNOWN.
   */
  int getRequestAction(String request) {
    switch (request) {
      case "getAuidToken":
      case "getAuthToken":
      case "agreement":
      case "loginWithAnotherIdViaAgreement":
      case "loginPpmViaAgreement":
      case "passwordCheckError":
      case "resolveURL":
      case "tokenExpired":
      case "cantUseId":
      case "signatureError":
      case "auidLockedError":
      case "churnIn":
      case "churnOut":
      case "confirmPassword":
      case "aliasNotEmail":
        return ACTION_GET_AUTH_TOKEN;
      case "showSettingMenu":
      case "showSettingMenuFromScheme":
        return ACTION_SHOW_SETTING_MENU;
      case "registerId":
        return ACTION_REGISTER_ID;
      case "verifyCustomerId":
        return ACTION_VERIFY_CUSTOMER_ID;
      default:
        break;
    }
    return ACTION_UNKNOWN;
  }

  /**
   * Posted to the main looper so the launch happens on the UI thread whatever the calling thread.
   * Only token parameters add the tracker ID and parent-self flag. The request is always
   * "getAuthToken" with loginRequestOnlyPermission TRUE.
   */
  void requestPermission(final RequestParam param) {
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {

        Map<String, String> intentOptionParams = new HashMap<>();
        if (param instanceof AuthTokenRequestParam) {
          intentOptionParams.put("loginGaTrackerID", param.masterCpId);
          intentOptionParams.put("loginParentSelf", param.selfParent ? "TRUE" : "FALSE");
        }
        intentOptionParams.put("loginRequestOnlyPermission", "TRUE");
        String targetPackageName = RoleFactory.getParentName(mContext);
        doLogin(param.activity, targetPackageName, intentOptionParams, "getAuthToken");

      }
    });
  }

  /**
   * Throws on a null activity, package or request. A caller-supplied intent is changed in place.
   * The option map is applied after the fixed extras, so a key with the same name overrides them.
   * mRequest is updated only when startActivity does not throw. A RuntimeException reports
   * ERR_OTHER through the non-token callback only.
   */
  void doLogin(
      Activity activity,
      String targetPackageName,
      @Nullable Intent intent,
      @Nullable Map<String, String> intentOptionParams,
      String request,
      ILoginResponse loginResponse) {
    if (activity == null
        || targetPackageName == null
        || request == null) {
      throw new IllegalArgumentException();
    }

    if (intent == null) {
      intent = new Intent();
    }
    intent.setClassName(targetPackageName, getRequestActivityName(request));
    intent.putExtra("loginResponse", new LoginResponse(loginResponse));
    intent.putExtra("loginRequest", request);
    intent.putExtra("loginParentPackageName", RoleFactory.getParentName(mContext));
    intent.putExtra("loginClientPackageName", activity.getPackageName());
    intent.putExtra("astCoreClientVersion", LibraryInfo.getAstCoreClientVersion(mContext));
    intent.putExtra("loginScreenOrientation",
        ScreenOrientation.getInstance().getOrientation(mContext));
    intent.putExtra("loginFeature", getLoginFeature());
    intent.putExtra("oidcExtraParam", ASTCoreOptionalFeature.getOidcExtraParam(mContext));

    setIntentOptionParams(intent, intentOptionParams);

    try {
      activity.startActivity(intent);
      mRequest = request;
    } catch(RuntimeException e) {
      doCallback(auLoginInternalError.ResultCode.ERR_OTHER);
    }
  }

  /**
   * Returns a Bundle with one flag, built fresh from the optional-feature setting on each call.
   */
  private Bundle getLoginFeature() {
    boolean registration = ASTCoreOptionalFeature.isEnabledRegistrationID(mContext);
    
    LogUtil.d("#debug#",
        "ASTCoreRole.getLoginFeature()  #-- " + ("registrationID")
            + " = " + registration);
    
    Bundle features = new Bundle();
    features.putBoolean("loginFeatureRegistrationID", registration);
    return features;
  }

  /**
   * Keys in booleanKeys become boolean extras that are true only for the exact text "TRUE", so
   * "true" or "yes" give false. All other keys are copied as string extras. A null map adds
   * nothing.
   */
  private void setIntentOptionParams(
      Intent intent,
      @Nullable Map<String, String> intentOptionParams) {
    if (intentOptionParams == null) {
      return;
    }

    String[] booleanKeys
        = {
        "aSTCoreArgRefresh",
        "loginRequestOnlyPermission",
        "loginParentSelf",
        "enforceManualLogin",
        "loginContinue",
        "ppmViaAgreementRequest",
        };
    List<String> booleanKeyList = Arrays.asList(booleanKeys);

    Set<Entry<String, String>> entrySet = intentOptionParams.entrySet();
    for (Entry<String, String> entry : entrySet) {
      if (booleanKeyList.contains(entry.getKey())) {
        intent.putExtra(entry.getKey(), entry.getValue().equals("TRUE"));
      } else {
        intent.putExtra(entry.getKey(), entry.getValue());
      }
    }
  }

  /**
   * Debug dump of the login intent's extras. The response entry is logged as fixed text instead of
   * the object, and missing booleans print their default values.
   */
  private void printIntentValue(Intent intent) {
    LogUtil.d("#debug#",
        " ------------------------------------------------");
    LogUtil.d("#debug#", "  ASTCoreRole (intent)");
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST                 = "
        + intent.getStringExtra("loginRequest"));
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST_ACTION          = "
        + intent.getStringExtra("loginRequestAction"));
    LogUtil.d("#debug#", "     #--  LOGIN_RESPONSE                = "
        + "表示不可");
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST_URL             = "
        + intent.getStringExtra("loginRequestUrl"));
    LogUtil.d("#debug#", "     #--  LOGIN_GA_TRACKER_ID           = "
        + intent.getStringExtra("loginGaTrackerID"));
    LogUtil.d("#debug#", "     #--  LOGIN_PARENT_PACKAGE_NAME     = "
        + intent.getStringExtra("loginParentPackageName"));
    LogUtil.d("#debug#", "     #--  LOGIN_CLIENT_PACKAGE_NAME     = "
        + intent.getStringExtra("loginClientPackageName"));
    LogUtil.d("#debug#", "     #--  REQUEST_RESOLVE_URL           = "
        + intent.getStringExtra("requestResolveURL"));
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST_ONLY_PERMISSION = "
        + intent.getBooleanExtra("loginRequestOnlyPermission", false));
    LogUtil.d("#debug#", "     #--  LOGIN_PARENT_SELF             = "
        + intent.getBooleanExtra("loginParentSelf", false));
    LogUtil.d("#debug#", "     #--  LOGIN_NEXT_REQUEST            = "
        + intent.getStringExtra("loginNextRequest"));
    LogUtil.d("#debug#", "     #--  SCHEME_CALLING_FROM_SELF      = "
        + intent.getStringExtra("schemeCallingFromSelf"));
    LogUtil.d("#debug#", "     #--  LOGIN_REQUESTING              = "
        + intent.getStringExtra("loginRequesting"));
    LogUtil.d("#debug#", "     #--  ENFORCE_MANUAL_LOGIN          = "
        + intent.getBooleanExtra("enforceManualLogin", false));
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST_VIA_VIEW        = "
        + intent.getStringExtra("loginRequestViaView"));
    LogUtil.d("#debug#", "     #--  LOGIN_CONTINUE                = "
        + intent.getBooleanExtra("loginContinue", false));
    LogUtil.d("#debug#", "     #--  LOGIN_VIA_REQUEST             = "
        + intent.getStringExtra("loginViaRequest"));
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST_API_ID          = "
        + intent.getStringExtra("loginRequestApiID"));
    LogUtil.d("#debug#", "     #--  AST_CORE_CLIENT_VERSION       = "
        + intent.getStringExtra("astCoreClientVersion"));
    LogUtil.d("#debug#", "     #--  AST_CORE_ARG_CPID             = "
        + intent.getStringExtra("aSTCoreArgCpId"));
    LogUtil.d("#debug#", "     #--  AST_CORE_ARG_AUTH_TOKEN_TYPE  = "
        + intent.getStringExtra("aSTCoreArgAuthTokenType"));
    LogUtil.d("#debug#", "     #--  AST_CORE_ARG_REFRESH          = "
        + intent.getBooleanExtra("aSTCoreArgRefresh", false));
    LogUtil.d("#debug#", "     #--  LOGIN_SCREEN_ORIENTATION      = "
        + intent.getIntExtra("loginScreenOrientation", 0));
    LogUtil.d("#debug#", "     #--  LOGIN_REQUEST_ID_TYPE         = "
        + intent.getIntExtra("loginRequestIDType", -1));
    LogUtil.d("#debug#", "     #--  LOGIN_AUTH_TYPE               = "
        + intent.getStringExtra("loginAuthType"));
    LogUtil.d("#debug#",
        "     #--  LOGIN_REQUEST_VERIFY_CUSTOMER_ID_PARAM            = "
            + intent.getBundleExtra("loginRequestVerifyCustomerIdParam"));
    LogUtil.d("#debug#",
        "     #--  LOGIN_REQUEST_VERIFY_CUSTOMER_ID_PARAM_PIN_PREFER = "
            + intent.getBooleanExtra("loginRequestVerifyCustomerIdParamPinPrefer", true));
    LogUtil.d("#debug#",
        " ------------------------------------------------");
  }
}
