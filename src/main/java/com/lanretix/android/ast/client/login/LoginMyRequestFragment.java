/*
 * Fragment that runs the login flows of this request type. startLogin switches on the
 * mLoginRequest string: agreement requests show the agreement screen, resolveURL checks runtime
 * permissions first, and anything else goes to the base flow. When the agreement screen is shown,
 * a LoginStateManager snapshot of the current login state is taken. onResume re-reads the state
 * and compares it with that snapshot, either reloading the login page for a changed ID or ending
 * with USER_CANCEL after a logout. Token requests and their secondary actions end through
 * finishLogin, and some of them put the next request name under "loginNextRequest".
 */
package com.lanretix.android.ast.client.login;

import android.os.Bundle;

import com.lanretix.android.ast.ASTaCore.aSTCoreResult;
import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;
import com.lanretix.android.ast.client.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginMyRequestFragment extends LoginAuIDFragment {

	private static final String LOGIN_MY_REQUEST_FRAGMENT = "LOGIN_MY_REQUEST_FRAGMENT";

	private LoginStateManager mLoginStateManager;

	/**
	 * Asks LoginManager for a refreshed token of type "bravovel_url" through the view flow, with
	 * the cpid looked up by build mode. If the build mode is null, it returns UNKNOWN_ERROR before
	 * any request is made. A mode outside the three keys leaves cpid null. The return value is
	 * only the status of starting the request; the outcome comes later through the callback.
	 */
	private aSTCoreResult doGetAuthTokenForSchema() {

		Map<String, String> cpidMapping = new HashMap<>();
		cpidMapping.put("release", "96855_10001");
		cpidMapping.put("test_k1", "91779_10001");
		cpidMapping.put("test_k3", "28499_10001");

		String buildMode = LoginManager.getBuildMode(getApplicationContext());
		if (buildMode == null) {
			return aSTCoreResult.UNKNOWN_ERROR;
		}

		LoginManager.AuthTokenRequestParam param = new LoginManager.AuthTokenRequestParam();
		param.context = getApplicationContext();
		param.refresh = true;
		param.authTokenType = "bravovel_url";
		param.cpid = cpidMapping.get(buildMode);
		param.viaView = true;
		// Error codes go straight to finishLogin. Secondary actions go to
		// doGetAuthTokenSecondaryAction. A result with code 0 becomes SUCCESS with no info, and
		// any other code is turned into result info by LoginHelper.
		param.callback = new LoginManager.AuthTokenCallback() {

			@Override
			public void onError(LoginResult errorCode, Bundle info) {

				LogUtil.e("#debug#", "LoginFragment.doGetAuthTokenForSchema() onError()  #-- result = " + errorCode);
				LogUtil.e("#debug#", "LoginFragment.doGetAuthTokenForSchema() onError()  #-- info   = " + info);
				finishLogin(errorCode, info);
			}

			@Override
			public void onNeedsSecondaryAction(String requestName, Bundle secondaryActionParam) {

				LogUtil.e("#debug#", "LoginFragment.doGetAuthTokenForSchema() onNeedsSecondaryAction()  #-- action = " + requestName);
				doGetAuthTokenSecondaryAction(requestName, secondaryActionParam);
			}

			@Override
			public void onResult(aSTCoreResult aSTCoreResult, String authType, String authToken, boolean agreement) {

				LogUtil.d("#debug#", "LoginFragment.doGetAuthTokenForSchema() onResult()  #-- result = " + aSTCoreResult);
				if (aSTCoreResult.getCode() == 0) {
					finishLogin(LoginResult.SUCCESS, null);
					return;
				}

				finishLogin(aSTCoreResult, LoginHelper.createResultInfo(aSTCoreResult));
			}
		};

		return LoginManager.getInstance().getAuthToken(mClientPackageName, mSelfParent, param);
	}

	public static LoginMyRequestFragment newInstance() {

		return new LoginMyRequestFragment();
	}

	/**
	 * Takes the baseline that updateShowingID compares against. If the request is null, or reading
	 * the state fails, mLoginStateManager stays null and the later checks do nothing.
	 */
	private void setupLoginState() {

		if (mLoginRequest == null) {
			// エラーとはしない
			return;
		}

		aSTLoginInfo loginInfo = new aSTLoginInfo();
		aSTCoreResult aSTCoreResult = LoginManager.getInstance().getLoginState(getApplicationContext(), loginInfo);
		if (aSTCoreResult.getCode() != 0) {

			finishLogin(aSTCoreResult, LoginHelper.createResultInfo(aSTCoreResult));
			return;
		}

		mLoginStateManager = new LoginStateManager(loginInfo);
	}

	/**
	 * Runs only after setupLoginState has stored a baseline. A failure to read the login state
	 * ends the login with the converted error.
	 */
	private void updateShowingID() {

		if (mLoginStateManager == null) {
			return;
		}

		aSTLoginInfo loginInfo = new aSTLoginInfo();
		aSTCoreResult aSTCoreResult = LoginManager.getInstance().getLoginState(getApplicationContext(), loginInfo);
		if (aSTCoreResult.getCode() != 0) {

			finishLogin(aSTCoreResult, LoginHelper.createResultInfo(aSTCoreResult));
			return;
		}

		LoginManager.printASTLoginInfo(loginInfo);

		try {
			// ログイン日時が変化した場合のみ処理を行う。
			if (mLoginStateManager.isChangedLoginDate(loginInfo.getLoginDate())) {
				LoginStateManager.LoginStateChange stateChange = mLoginStateManager.getLoginStateChange(loginInfo);
				LogUtil.i("#debug#", "LoginMyRequestFragment.updateShowingID()  Login State = " + stateChange);

				switch (stateChange) {
				// au ID の変更
				case LOGOUT_TO_LOGIN:
				case LOGIN_TO_LOGIN_CHANGED:
					// au ID の変更前後で auID名 が変化するかチェック
					if (mLoginStateManager.isChangedName(loginInfo)) {
						setNativeAPIRequestParamsForLoginInfo(loginInfo);
						loadLoginPage(getFullPathUrl(mLoginType.getLoginPage(mLoginRequest)));
					}

					// The baseline is replaced even when the name has not changed, so the next
					// resume compares against the latest login instead of the first one.
					mLoginStateManager = new LoginStateManager(loginInfo);
					break;

				// ログアウト操作
				case LOGIN_TO_LOGOUT:
					// ログイン画面の表示を中止して、ログイン処理を終了させる
					finishLogin(LoginResult.USER_CANCEL, null);
					break;
				default:
					break;
				}
			}
		} catch (IllegalStateException e) {
			// ログアウト状態が不定の時
			finishLogin(LoginResult.ILLEGAL_STATE_FUNCTION_CALL, null);
		}
	}

	@Override
	protected void doGetAuthTokenSecondaryAction(String requestName, Bundle secondaryActionParam) {

		// A resolve-URL secondary action keeps the login going inside this fragment, using the URL
		// in the bundle, and does not finish it.
		if (LoginHelper.isResolveUrlRequest(requestName)) {
			requestResolveURL(secondaryActionParam.getString("requestResolveURL"));
			return;
		}

		if (secondaryActionParam == null) {
			secondaryActionParam = new Bundle();
		}

		// Any other secondary action ends this login with SUCCESS and passes its request name to
		// the caller, as loadLoginWithAnotherId does.
		secondaryActionParam.putString("loginNextRequest", requestName);
		finishLogin(LoginResult.SUCCESS, secondaryActionParam);
	}

	@Override
	public void getAuthToken() {

		aSTCoreResult coreResult;
		// Agreement requests that came from a scheme use the build-mode cpid path. All other
		// requests use the base token request.
		if (LoginHelper.isAgreementFromSchema(mLoginRequest)) {
			coreResult = doGetAuthTokenForSchema();
		} else {
			coreResult = doGetAuthToken();
		}

		LogUtil.d("#debug#", "LoginMyRequestFragment.getAuthToken()  #-- doGetAuthToken() = " + coreResult);

		// Code 0 only means the request started, and the real result arrives through the callback.
		// Any other code ends the login at once.
		if (coreResult.getCode() != 0) {
			if (coreResult.getCode() == 5) {

				// 権限チェック時のコードは LoginResult.NEEDS_PERMISSION に変換して返却
				finishLogin(LoginResult.NEEDS_PERMISSION, null);
			} else {
				finishLogin(coreResult, LoginHelper.createResultInfo(coreResult));
			}
		}
	}

	@Override
	String getFragmentTag() {
		return LOGIN_MY_REQUEST_FRAGMENT;
	}

	@Override
	public void loadLoginWithAnotherId(String requestName) {

		// 現在の Login 処理で SUCCESS を返却し Login 処理を終了する
		Bundle bundle = new Bundle();
		bundle.putString("loginNextRequest", requestName);
		finishLogin(LoginResult.SUCCESS, bundle);
	}

	@Override
	public void onResume() {

		super.onResume();

		// Foreground に戻ってきた際の状態チェック
		// 利用規約の画面表示時のみチェックが必要
		if (LoginHelper.isAgreementRequest(mLoginRequest)) {
			updateShowingID();
		}
	}

	@Override
	protected void showAgreementScreen() {

		super.showAgreementScreen();

		setupLoginState();
	}

	@Override
	protected void startLogin() {

		// The state is set before the dispatch, so each branch, including the base startLogin,
		// runs with the operation marked as in progress.
		mLoginState = LoginState.OPERATION_IN_PROGRESS;

		switch (mLoginRequest) {
		case "agreement":
		case "agreementFromScheme":

			showAgreementScreen();
			break;

		case "resolveURL":
			// The permission check applies only when this app is the parent. In that case, denied
			// runtime permissions end the login with NEEDS_PERMISSION instead of resolving the
			// URL.
			if (LoginHelper.isParent(getApplicationContext(), getPackageName()) && LoginManager.isDeniedRuntimePermissions(getApplicationContext())) {

				finishLogin(LoginResult.NEEDS_PERMISSION, null);
			} else {

				requestResolveURL();
			}
			break;

		default:
			super.startLogin();
			break;
		}
	}
}
