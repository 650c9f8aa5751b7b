/*
 * Gathers package-private static checks and conversions used by the login flow. Most predicates
 * compare a request or state string with one or two exact LoginConstants action values and return
 * false for null or empty input. Others ask LoginManager's singleton for the parent package name
 * to tell parent calls from other callers. A few convert results into outcomes: an aSTCore result
 * into a Bundle of error keys, and API JSON into a fatal-or-not flag. The class keeps no mutable
 * state, since its only field is a constant zoom factor, so the methods can be called in any
 * order.
 */
package com.lanretix.android.ast.client.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.lanretix.android.ast.ASTaCore.aSTCore;
import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestJsResultCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 認証ロジックのヘルパー
 */
class LoginHelper {

	/** フォントスケールが大きい場合のWebViewズーム倍率 */
	private static final float WEBVIEW_ZOOM_SCALE_FOR_SENIOR = 1.0f;

	/**
	 * 認証結果情報の作成
	 * 
	 * @param result
	 *            aSTCore検証 結果
	 * @return 認証結果情報
	 */
	static Bundle createResultInfo(aSTCoreResult result) {
		// A null result falls back to aSTCoreResult.UNKNOWN_ERROR for all three values, so the
		// returned Bundle always has every key filled and callers need no null check on result.
		final int errorCode = (null != result) ? result.getCode() : aSTCoreResult.UNKNOWN_ERROR.getCode();
		final String errorDescription = (null != result) ? result.getDescription() : aSTCoreResult.UNKNOWN_ERROR.getDescription();
		final int errorDetail_code = ((null != result) ? result : aSTCoreResult.UNKNOWN_ERROR).getDetailCode();
		final Bundle resultInfo = new Bundle();
		resultInfo.putInt(LoginConstants.KEY_RESULT_INFO_AST_CORE_ERROR_CODE, errorCode);
		resultInfo.putString(LoginConstants.KEY_RESULT_INFO_AST_CORE_ERROR_DESCRIPTION, errorDescription);
		resultInfo.putInt(LoginConstants.KEY_RESULT_INFO_AST_CORE_ERROR_DETAIL_CODE, errorDetail_code);
		// The same code and description are written again under the COCOA keys, so a reader using
		// either key pair sees the same values.
		resultInfo.putInt(LoginConstants.KEY_RESULT_INFO_COCOA_SERVER_ERROR_CODE, errorCode);
		resultInfo.putString(LoginConstants.KEY_RESULT_INFO_COCOA_SERVER_ERROR_MESSAGE, errorDescription);
		return resultInfo;
	}

	/**
	 * URLからフルパスに変換
	 * 
	 * @param url
	 *            変換対象のURL
	 * @param cpid
	 *            先頭に付加する文字列
	 * @param aSTCoreAuthTokenType
	 *            "/" の前に付加する文字列
	 * @return フルパスURL（変換できない場合はnull）
	 */
	static String getFullPathUrl(String url, String cpid, String aSTCoreAuthTokenType) {

		// null check
		if ((url == null) || (cpid == null) || (aSTCoreAuthTokenType == null)) {
			// Any null argument yields null instead of an exception.
			return null;
		}

		// convert
		String convertResultURL = url;
		// Only one leading "./" is removed, so "././a" becomes "./a".
		if (convertResultURL.startsWith("./")) {
			convertResultURL = convertResultURL.substring(2);
		}

		// An input of just "./" or "" ends up empty here and returns null.
		if (convertResultURL.isEmpty()) {
			return null;
		}

		// No separator is placed between cpid and token type: url "./top.html", cpid "C1" and type
		// "T" give "C1T/top.html". A url starting with "/" produces a double slash, because only
		// "./" is stripped.
		return cpid + aSTCoreAuthTokenType + "/" + convertResultURL;
	}

	/**
	 * URLを取得する
	 * 
	 * @param context
	 *            コンテキスト
	 * @return 指定したビルドモードに対しての認証用URL（存在しない場合はnull）
	 */
	static String getManualLoginForPasswordUnregisteredUrl(Context context) {
		// A fresh map is built on each call, holding the three build-mode keys and their
		// manual-login URLs.
		final Map<String, String> manualLoginForPasswordUnregisteredUrlMap = new HashMap<String, String>();
		manualLoginForPasswordUnregisteredUrlMap.put(LoginConstants.BUILD_MODE_RELEASE, LoginConstants.MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_RELEASE);
		manualLoginForPasswordUnregisteredUrlMap.put(LoginConstants.BUILD_MODE_TEST_ENVIRONMENT_K1, LoginConstants.MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K1);
		manualLoginForPasswordUnregisteredUrlMap.put(LoginConstants.BUILD_MODE_TEST_ENVIRONMENT_K3, LoginConstants.MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K3);
		// A null mode returns null before the lookup. A mode that is not one of the three keys
		// also returns null, from get.
		final String buildMode = LoginManager.getBuildMode(context);
		if (null != buildMode) {
			return manualLoginForPasswordUnregisteredUrlMap.get(buildMode);
		}
		return null;
	}

	/**
	 * Intent からパラメータを取得
	 * 
	 * @param intent
	 *            取得対象のIntent
	 * @param param
	 *            取得パラメータ名
	 * @return パラメータ値（存在しない場合は空文字）
	 */
	static String getParam(Intent intent, String param) {
		// intent must be non-null. A missing extra is returned as the empty string, so callers
		// cannot tell an absent extra from an empty one.
		final String result = intent.getStringExtra(param);
		return (null != result) ? result : "";
	}

	/**
	 * Bundle からパラメータを取得
	 * 
	 * @param appData
	 *            取得対象のBundle
	 * @param param
	 *            取得パラメータ名
	 * @return パラメータ値（存在しない場合は空文字）
	 */
	static String getParam(Bundle appData, String param) {
		// Same contract as the Intent overload: appData must be non-null, and an absent value
		// becomes "".
		final String result = appData.getString(param);
		return (null != result) ? result : "";
	}

	/**
	 * 親候補リストの取得
	 * 
	 * @return 取得した親候補リスト
	 */
	static List<String> getParentCandidates(Context context) {
		// Returns a one-element immutable list holding whatever LoginManager reports as the parent
		// package, null included. Adding to or removing from it throws
		// UnsupportedOperationException.
		return Collections.singletonList(LoginManager.getInstance().getParentPackageName(context));
	}

	/**
	 * ログインのためのリクエストから値を取得
	 * 
	 * @param requestData 値を取得するMap
	 * @param requestKey 値を取得するKey
	 * @param valueWhenErrorHappen キーが存在しなかった時の代替値
	 * @return 指定したキーの値
	 */
	static String getRequestValue(Map<String, String> requestData, String requestKey, String valueWhenErrorHappen) {
		final String result;
		// Presence is checked with containsKey, so a key mapped to null returns null, not the
		// fallback. The fallback is used only when the key is absent.
		if (requestData.containsKey(requestKey)) {
			result = requestData.get(requestKey);
		} else {
			result = valueWhenErrorHappen;
		}
		return result;
	}

	/**
	 * テキストズームサイズを取得
	 * 
	 * @param context コンテキスト
	 * @return ズームサイズ
	 */
	static int getTextZoomSize(Context context) {
		final float fontScaleSystem = 1.0f;
		// Settings.System.getFloat returns the 1.0 default when no font scale is stored.
		final float fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, fontScaleSystem);
		int textZoomSize = 100;
		// Only a scale above 1.0 takes this branch, which multiplies 100 by
		// WEBVIEW_ZOOM_SCALE_FOR_SENIOR. With that factor at 1.0f, the result is (int) 100.0 =
		// 100.
		if (fontScale > 1.0) {
			textZoomSize = (int) (100 * WEBVIEW_ZOOM_SCALE_FOR_SENIOR);
		}
		return textZoomSize;
	}

	/**
	 * 検証 / 認証で発生した エラー コードのチェック
	 * 
	 * @param responseJSONString
	 *            APIのレスポンス内容
	 * @return true:Fatalエラーまたは解析失敗 / false:非Fatalエラー (FatalError以外)
	 */
	static boolean hasError(String responseJSONString) {
		try {
			// The code field is read as a string and then parsed: {"code":"5"} gives 5, and the
			// fatal check decides the result. Invalid JSON, a missing code field or a non-numeric
			// code all land in the catch.
			final String resultCode = new JSONObject(responseJSONString).getString("code");
			if (NativeAPIRequestJsResultCode.isFatalError(Integer.valueOf(resultCode))) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException | NumberFormatException e) {
			// A response that cannot be read returns true, the same answer as a fatal code.
			LogUtil.printStackTrace(e);
			return true;
		}
	}

	/**
	 * ログインのオプション指定があるかどうか
	 * 
	 * @param extras
	 *            オプション指定
	 * @return true:ある場合 / false:ない場合
	 */
	static boolean hasLoginOptionalFeature(Bundle extras) {
		// Any non-null Bundle counts, even an empty one; its contents are not inspected.
		return extras != null;
	}

	/**
	 * ログイン時の認証形式が存在するか
	 * 
	 * @param request
	 *            ログイン時の認証形式
	 * @return true:存在する / false:存在しない
	 */
	static boolean hasRequestAuthType(String request) {
		// Null or the LOGIN_AUTH_TYPE_NONE string means no auth type; any other value, including
		// "", returns true.
		return !((request == null) || request.equals(LoginConstants.LOGIN_AUTH_TYPE_NONE));
	}

	/**
	 * Schemeからの同意リクエストかどうかの判定
	 * 
	 * @param requestId
	 *            リクエスト
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isAgreementFromSchema(String requestId) {
		// Null and empty input return false. Otherwise the result is an exact, case-sensitive
		// match with agreementFromScheme, the same pattern used by the other single-value request
		// predicates below.
		return requestId != null && !requestId.isEmpty() && requestId.equals(LoginConstants.LOGIN_REQUEST_ACTION_AGREEMENT_FROM_SCHEMA);
	}

	/**
	 * 同意での遷移かどうかの判定
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	static boolean isAgreementRequest(String state) {
		return state != null && !state.isEmpty() && LoginConstants.LOGIN_REQUEST_ACTION_AGREEMENT.equals(state);
	}

	/**
	 * alias情報のチェック結果がEmail形式でないエラーかどうかの判定
	 *
	 * @param returnedResult Check結果
	 * @return true:Email形式でないエラー / false:それ以外
	 */
	static boolean isAliasIsNotEmailTypeError(LoginManager.InitResultInfo returnedResult) {
		// returnedResult must be non-null, because getResult is called on it directly.
		// LoginManager decides whether that result is a server response error with code 3061.
		return LoginManager.isServerResponseError(returnedResult.getResult(), 3061);
	}

	/**
	 * Delegates to the private check below; any value other than exactly churnIn, including null,
	 * gives false.
	 */
	static boolean isChurnIn(String url) {
		return LoginHelper.isChurnInRequest(url);
	}

	private static boolean isChurnInRequest(String alias) {
		return alias != null && !alias.isEmpty() && alias.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_CHURN_IN);
	}

	/**
	 * Works like isChurnIn but matches churnOut.
	 */
	static boolean isChurnOut(String url) {
		return LoginHelper.isChurnOutRequest(url);
	}

	private static boolean isChurnOutRequest(String alias) {
		return alias != null && !alias.isEmpty() && alias.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_CHURN_OUT);
	}

	/**
	 * 親アプリケーション以外からのログインリクエストであるかの判定
	 * 
	 * @param packageName
	 *            呼び出し元のパッケージ名
	 * @return true:子供からのリクエスト / false:親からのリクエスト
	 */
	static boolean isLoginRequestFromChild(Context context, String packageName) {
		// Plain negation of the parent check, so a null context or a null package name counts as a
		// request from a child.
		return !LoginHelper.isLoginRequestFromParent(context, packageName);
	}

	/**
	 * 親アプリケーションからのログインリクエストであるかをパッケージ名から判定する。
	 * 
	 * @param packageName
	 *            呼び出し元のパッケージ名
	 * @return true:親アプリからの契機 / false:子アプリからの契機
	 */
	static boolean isLoginRequestFromParent(Context context, String packageName) {
		// The context is checked before LoginManager is asked for the parent package. A package
		// name equal to that parent gives true.
		return null != context && ((null != packageName) && (packageName.equals(LoginManager.getInstance().getParentPackageName(context))));
	}

	/**
	 * 自身からのログインリクエストであるかをパッケージ名から判定する。
	 * 
	 * @param selfPackageName
	 *            自身のパッケージ名
	 * @param packageName
	 *            呼び出し元のパッケージ名
	 * @return true:自身からの契機 / false:それ以外からの契機
	 */
	static boolean isLoginRequestFromSelf(String selfPackageName, String packageName) {
		// Both names must be non-null and equal; this check does not consult LoginManager.
		return ((null != selfPackageName) && (null != packageName) && packageName.equals(selfPackageName));
	}

	/**
	 * Matches only loginWithAnotherIdViaAgreement; null or empty input gives false.
	 */
	static boolean isLoginWithAnotherIdRequest(String url) {
		return url != null && !url.isEmpty() && LoginConstants.LOGIN_REQUEST_ACTION_LOGIN_WITH_ANOTHER_ID_VIA_AGREEMENT.equals(url);
	}

	/**
	 * 親から呼び出されているかの確認
	 * 
	 * @param packageName
	 *            パッケージ名
	 * 
	 * @return true:親から呼び出されている / false:親以外から呼び出されている
	 */
	static boolean isParent(Context context, String packageName) {
		// Gives the same result as isLoginRequestFromParent, with the package name checked before
		// the context.
		return packageName != null && (null != context) && packageName.equals(LoginManager.getInstance().getParentPackageName(context));
	}

	/**
	 * 親アプリケーション （呼び出しもと）が PPM を利用可能かどうか
	 * 
	 * @param context
	 *            コンテキスト
	 * @return true:対応 / false:未対応
	 */
	static boolean isParentPpmSupport(Context context) {
		final String parentPackageName = LoginManager.getInstance().getParentPackageName(context);
		final aSTCore ASTCore = LoginManager.getInstance().getASTCore();
		// Returns false without asking aSTCore when the context or the core is null, or when
		// Util.isStringValid rejects the parent package name.
		if ((null == context) || (null == ASTCore) || !Util.isStringValid(parentPackageName)) {
			return false;
		}
		final boolean isParentPpmSupport;
		final int currentLibraryVersionInfo = ASTCore.getLibraryInfo(parentPackageName).version;
		// The parent's library version must exceed 12: version 13 gives true and version 12 gives
		// false.
		if (currentLibraryVersionInfo > 12) {
			isParentPpmSupport = true;
		} else {
			isParentPpmSupport = false;
		}
		return isParentPpmSupport;
	}

	/**
	 * 入力されたパスワードが登録されたパスワードと一致しないかどうかの判定
	 * 
	 * @param requestId
	 *            リクエスト
	 * @return isPasswordCheckErrorRequest true:エラーキャッチ / false:非エラーキャッチ
	 */
	static boolean isPasswordCheckErrorRequest(String requestId) {
		// Matches only passwordCheckError.
		return requestId != null && !requestId.isEmpty() && requestId.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_PASSWORD_CHECK_ERROR);
	}

	/**
	 * Schemeからのパスワード再設定リクエストかどうかの判定
	 * 
	 * @param requestId
	 *            リクエスト
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isPasswordRecoveryFromSchema(String requestId) {
		// Matches only passwordRecoveryFromScheme.
		return requestId != null && !requestId.isEmpty() && requestId.equals(LoginConstants.LOGIN_REQUEST_ACTION_PASSWORD_RECOVERY_FROM_SCHEMA);
	}

	/**
	 * 設定メニュー表示時の PPM 同意フローのリクエストかどうか
	 * 
	 * @param requestUrl
	 *            リクエストチェック
	 * @param intentFilterResult
	 *            intent Filterの結果
	 * @return ppmAgreeForConfigureMenu true:PPM同意 / false:PPM同意ではない
	 */
	/* package */static boolean isPpmAgreeForConfigureMenu(String requestUrl, LoginManager.InitResultInfo intentFilterResult) {
		boolean ppmAgreeForConfigureMenu = false;
		// All three conditions are required: non-null inputs, a request of exactly
		// showSettingMenu, and isPpmInfoExist true on the init result. The scheme variant of the
		// request does not qualify.
		if ((requestUrl != null) && (intentFilterResult != null)) {
			if (requestUrl.equals(LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU)) {
				if (intentFilterResult.isPpmInfoExist()) {
					ppmAgreeForConfigureMenu = true;
				}
			}
		}
		return ppmAgreeForConfigureMenu;
	}

	/**
	 * PPM 同意によるログインのリクエストかどうか
	 * 
	 * @param requestUrl
	 *            リクエストチェック
	 * @param intentFilterResult
	 *            intent Filterの結果
	 * @return ppmAgreeForShareLogin true:PPM同意 / false:PPM同意ではない
	 */
	/* package */static boolean isPpmAgreeForShareLogin(String requestUrl, LoginManager.InitResultInfo intentFilterResult) {
		boolean ppmAgreeForShareLogin = false;
		// Same structure as isPpmAgreeForConfigureMenu, but the request must be
		// loginPpmViaAgreement.
		if ((requestUrl != null) && (intentFilterResult != null)) {
			if (requestUrl.equals(LoginConstants.LOGIN_REQUEST_ACTION_PPM_VIA_AGREEMENT)) {
				if (intentFilterResult.isPpmInfoExist()) {
					ppmAgreeForShareLogin = true;
				}
			}
		}
		return ppmAgreeForShareLogin;
	}

	/**
	 * SchemeからのID登録リクエストかどうかの判定
	 * 
	 * @param requestId
	 *            リクエスト
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isRegisterIdFromSchema(String requestId) {
		return requestId != null && !requestId.isEmpty() && requestId.equals(LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA);
	}

	/**
	 * ID登録のリクエストであるかを判定
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isRegisterIdRequest(String state) {
		// Accepts either registerId or registerIdFromScheme.
		return state != null && !state.isEmpty() && (LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID.equals(state)
				|| LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA.equals(state));
	}

	/**
	 * 指定されたURLの解決が必要かどうかの判定
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	static boolean isResolveUrlRequest(String state) {
		// Matches only resolveURL.
		return (state != null) && !state.isEmpty() && state.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_RESOLVE_URL);
	}

	/**
	 * Schemeからのコマンドであるかを判定する
	 * 
	 * @param command
	 *            コマンド
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isSchemeCommand(String command) {

		// Util.isStringValid screens the command first. After that, exactly five scheme action
		// values return true, and every other string returns false, including the non-scheme
		// showSettingMenu.
		if (Util.isStringValid(command)) {
			if (command.equals(LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU_FORM_SCHEMA) || command.equals(LoginConstants.LOGIN_REQUEST_ACTION_PASSWORD_RECOVERY_FROM_SCHEMA)
					|| command.equals(LoginConstants.LOGIN_REQUEST_ACTION_GET_AUTH_TOKEN_FROM_SCHEMA) || command.equals(LoginConstants.LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA)
					|| command.equals(LoginConstants.LOGIN_REQUEST_ACTION_AGREEMENT_FROM_SCHEMA)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 設定メニューの表示のリクエストであるかを判定
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	static boolean isShowSettingMenuRequest(String state) {
		// Accepts showSettingMenu or its scheme variant showSettingMenuFromScheme.
		return state != null && !state.isEmpty() && (LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU.equals(state)
				|| LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU_FORM_SCHEMA.equals(state));
	}

	/**
	 * 設定メニューの表示のリクエストであるかを判定(スキーム無し)
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isShowSettingMenuRequestNoSchema(String state) {
		// Unlike isShowSettingMenuRequest, this returns false for the scheme variant.
		return state != null && !state.isEmpty() && LoginConstants.LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU.equals(state);
	}

	/**
	 * トークン失効に伴うリクエストの判定
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	/* package */static boolean isTokenExpiredRequest(String state) {
		// Matches only tokenExpired.
		return (state != null) && !state.isEmpty() && state.equals(LoginConstants.LOGIN_REQUEST_ACTION_SECONDARY_TOKEN_EXPIRED);
	}

	/**
	 * ユーザーのパスワード認証が必要かどうかの判定
	 * 
	 * @param state
	 *            現在の状態
	 * @return true:キャッチ / false:非キャッチ
	 */
	static boolean isVerifyCustomerIdRequest(String state) {
		// Matches only verifyCustomerId.
		return state != null && !state.isEmpty() && state.equals(LoginConstants.LOGIN_REQUEST_ACTION_VERIFY_CUSTOMER_ID);
	}

	/**
	 * 親からの呼び出しで、Runtime Permission未取得状態かの判定
	 * 
	 * @return true:RuntimePermission 要求が必要 / false:RuntimePermission済またはRuntimePermission不要
	 */
	static boolean needsRequestRuntimePermission(Context context, String packageName) {
		// The denied-permission check runs first, and the parent check runs only if permissions
		// are denied. Both must hold, so a non-parent caller always gets false here.
		return LoginManager.isDeniedRuntimePermissions(context) && isParent(context, packageName);
	}

	/**
	 * 親からの呼び出しで、指定のRuntime Permission未取得状態かの判定
	 * 
	 * @param permissions
	 *            指定のパーミッション
	 * 
	 * @return true:RuntimePermission 要求が必要 / false:RuntimePermission済またはRuntimePermission不要
	 */
	static boolean needsRequestRuntimePermission(Context context, String[] permissions, String packageName) {
		// Same as the two-argument form, but LoginManager's singleton is asked about the given
		// permissions only.
		return LoginManager.getInstance().isDeniedRuntimePermissions(context, permissions) && isParent(context, packageName);
	}

}
