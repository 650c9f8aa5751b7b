/*
 * Keeps the previous login info and an optional request type, and classifies how newly fetched
 * login info differs from it. getLoginStateChange reduces each side's integer state to logged in
 * or out. When both sides are logged in, it uses the login date to tell a different user from the
 * same one. The smaller checks compare the service type and name against the stored info, and
 * return false when no previous info is stored.
 */
package com.lanretix.android.ast.client.login;

import com.lanretix.android.ast.ASTaCore.aSTLoginInfo;

import java.util.Date;

public class LoginStateManager {

	public enum LoginRequest{
		SHOW_SETTING_MENU,
		GET_AUTH_TOKEN,
		REGISTER_ID,
		VERIFY_CUSTOMER_ID
	};

	public enum LoginStateChange{
		LOGOUT_TO_LOGOUT,		// 未ログイン -> 未ログイン
		LOGOUT_TO_LOGIN,		// 未ログイン -> ログイン
		LOGIN_TO_LOGOUT,		// ログイン -> 未ログイン
		LOGIN_TO_LOGIN_CHANGED,	// ログイン -> ログイン(他ユーザ)
		LOGIN_TO_LOGIN			// ログイン -> ログイン(同一ユーザ)
	}
	
	private aSTLoginInfo mLoginInfo = null;
	private LoginRequest mLoginRequest = null;
	
	/**
	 * Leaves the request null.
	 */
	LoginStateManager(aSTLoginInfo loginInfo) {
		mLoginInfo = loginInfo;
	}

	public LoginStateManager(LoginRequest loginRequest, aSTLoginInfo loginInfo) {
		mLoginRequest = loginRequest;
		mLoginInfo = loginInfo;
	}
	
	// ログイン状態 2, 3 はログイン済み、0, 1, 4, 5 は未ログイン、それ以外は不正
	private boolean isAuIDSetting(int loginState) {
		switch (loginState) {
			case 2:
			case 3:
				return true;
			case 0:
			case 1:
			case 4:
			case 5:
				return false;
			default:
				throw new IllegalStateException();
		}
		
	}
	
	public LoginRequest getLoginRequest()
	{
		return mLoginRequest;
	}
	
	//前回のログイン状態と比較し、変化があったかどうかを判定
	public LoginStateChange getLoginStateChange(aSTLoginInfo newLoginInfo) {
		if (newLoginInfo == null)
			throw new IllegalArgumentException();
		
		LoginStateChange result = LoginStateChange.LOGOUT_TO_LOGOUT;
		try {
			// A null previous info counts as logged out. For example, previous state 2 and new
			// state 3 with equal dates give LOGIN_TO_LOGIN, while new state 4 gives
			// LOGIN_TO_LOGOUT.
			if (mLoginInfo != null && isAuIDSetting(mLoginInfo.getLoginState())) { 
				if (isAuIDSetting(newLoginInfo.getLoginState())) {
					// Reached only when mLoginInfo is non-null, which isChangedLoginDate requires.
					if (isChangedLoginDate(newLoginInfo.getLoginDate())) {
						// ログイン -> ログイン(他ユーザ)
						result = LoginStateChange.LOGIN_TO_LOGIN_CHANGED;
					}
					else {
						// ログイン -> ログイン(同一ユーザ)
						result = LoginStateChange.LOGIN_TO_LOGIN;
					}
				}
				else {
					// ログイン -> 未ログイン
					result = LoginStateChange.LOGIN_TO_LOGOUT;
				}
			}
			else {
				if (isAuIDSetting(newLoginInfo.getLoginState())) {
					// 未ログイン -> ログイン
					result = LoginStateChange.LOGOUT_TO_LOGIN;
				}
				else {
					// 未ログイン -> 未ログイン
					result = LoginStateChange.LOGOUT_TO_LOGOUT;
				}
			}
		}
		catch (IllegalStateException e) {
			throw new IllegalStateException();
		}
		
		return result;
	}
	
	// ログインの日付が変化したかチェック
	boolean isChangedLoginDate(Date newLoginDate) {
		if (mLoginInfo.getLoginDate() == null) {
			return newLoginDate != null;
		}
		else {
			// Two null dates count as unchanged, and exactly one null counts as changed. Otherwise
			// compareTo decides.
			return newLoginDate == null || (mLoginInfo.getLoginDate().compareTo(newLoginDate) != 0);
		}
	}
	
	// 前回とログインのサービスタイプが同じかチェック
	boolean isChangedLoginServiceType(aSTLoginInfo newLoginInfo) {
		if (newLoginInfo == null)
			throw new IllegalArgumentException();
		
		if (mLoginInfo == null)
			return false;
		
		// Returns true when both service types are equal, and false when they differ.
		return mLoginInfo.getServiceType() == newLoginInfo.getServiceType();
	}
	
	// ログインの名前が変化したかチェック
	boolean isChangedName(aSTLoginInfo newLoginInfo) {
		if (newLoginInfo == null)
			throw new IllegalArgumentException();
		
		if (mLoginInfo == null)
			return false;
		
		// Same null rules as the date check, with equals deciding when both names are present.
		if (mLoginInfo.getName() == null) {
			return newLoginInfo.getName() != null;
		}
		else {
			return newLoginInfo.getName() == null || 
					(!mLoginInfo.getName().equals(newLoginInfo.getName()));
		}
	}
}
