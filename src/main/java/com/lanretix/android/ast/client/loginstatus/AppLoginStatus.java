/*
 * Keeps the app's login flag, the time of the last login transition and a logged-out-by-user flag
 * in a private SharedPreferences file, reached through one shared instance. Login and logout both
 * go through a single synchronized writer. It compares the stored flag with the new one and stamps
 * the time only when the state changes from logged out to logged in. Outside Core, that same
 * timestamp is also pushed into ALMLAuIdLoginStatus so the two records agree. getLoginState reads
 * all three values back into an AppLoginInfo snapshot.
 */
package com.lanretix.android.ast.client.loginstatus;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

import java.util.Date;

/**
 * アプリのログイン情報管理を行う
 */
public final class AppLoginStatus 
{
	/** login 状態を取得する PreferenceName */
	private static final String PREFERENCE_NAME = "com.lanretix.android.ast.app_login";
	/** ログイン状態を保持するキー */
	private static final String KEY_LOGIN = "login";
    /** ログイン更新時刻を保持するキー */
    private static final String KEY_UPDATE_TIME = "update_time";
    /** ユーザー操作によるログアウトかを保持するキー */
    private static final String KEY_LOGOUT_BY_USER_ACTION = "logout_by_user_action";
    /** ALMLAuIdLoginStatus インスタンス */
    private ALMLAuIdLoginStatus almlAuIdLoginStatus;
    /** AppLoginStatusインスタンス */
    static private AppLoginStatus ownInstance = new AppLoginStatus();
    
	/**
	 * コンストラクタ
	 * <pre>
	 * シングルトンクラスのため外部からのnew化を禁ずる
	 * </pre>
	 */
	private AppLoginStatus()
	{
	    // The ALML status singleton is fetched once here and reused for every timestamp it is
	    // sent.
	    almlAuIdLoginStatus = ALMLAuIdLoginStatus.getInstance();
	}
	/**
	 * インスタンス取得
	 * @return AppLoginStatusインスタンス
	 */
	static public AppLoginStatus getInstance()
	{
		return ownInstance;
	}
	/**
	 * ログイン状態の登録
	 * @param context     実行時のコンテキスト
	 * @param login       true:ログイン状態にする。false:ログアウト状態にする。
	 * @param isForceSave true:ログイン状態が遷移しなくても最終ログイン情報更新日時を強制保存する
	 */
	private synchronized void setToSharedPreference(Context context, boolean login, boolean isForceSave)
	{
		SharedPreferences pr = context.getSharedPreferences(PREFERENCE_NAME ,Context.MODE_PRIVATE);
		// nowLogin must be read through pr because pending puts on the editor are not visible
		// there until apply, so the value read is always the previously saved state.
		SharedPreferences.Editor ed = pr.edit();
		
		// 現在の login 状態を取得
		boolean nowLogin = pr.getBoolean(KEY_LOGIN, false);
		
		// login状態を保存
		ed.putBoolean(KEY_LOGIN, login);
		
		// ログイン状態に遷移した場合 or 強制保存の場合は最終ログイン情報更新日時を保存
		if(isForceSave || !nowLogin && login)
		{
		    // By operator precedence the condition is isForceSave || (!nowLogin && login). With
		    // stored false, setLogin writes a new time. With stored true, a repeated setLogin
		    // keeps the old time. setLogout never writes one. The same value is then passed on so
		    // both preference files hold an identical timestamp.
		    long updateTime = (new Date()).getTime();
	        ed.putLong(KEY_UPDATE_TIME, updateTime);
	        
	        LogUtil.d("#debugLogin", "AppLoginStatus.setToSharedPreference login updateTime=" + updateTime);
	        
	        // Core でない場合のみ更新する
	        if(!Util.isCore(context))
	        {
	            // au ID ログイン 最終ログイン時刻 更新
	            almlAuIdLoginStatus.updateLoginTime(context, updateTime);
	        }
		}
		// Nothing in this file is saved until this apply, which stores the login flag and any new
		// time together; the ALML time above goes through its own editor.
		ed.apply();
	}
	/**
     * ユーザー操作によるログアウト状態の登録
     * @param context 実行時のコンテキスト
     * @param logoutByUserAction true:ユーザー操作によるログアウト false:それ以外
     */
    private synchronized void setToSharedPreferenceForLogoutByUserAction(Context context, boolean logoutByUserAction)
    {
        SharedPreferences pr = context.getSharedPreferences(PREFERENCE_NAME ,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pr.edit();
        ed.putBoolean(KEY_LOGOUT_BY_USER_ACTION, logoutByUserAction);
        ed.apply();
    }
	/**
	 * ログイン状態の取得
	 * @param context 実行時のコンテキスト
	 * @return ログイン状態
	 */
	public AppLoginInfo getLoginState(Context context)
	{
		SharedPreferences pr = context.getSharedPreferences(PREFERENCE_NAME ,Context.MODE_PRIVATE);
		// When nothing has been saved yet, the result reads as logged out, with time 0 and no user
		// logout.
		boolean login = pr.getBoolean(KEY_LOGIN, false);
        long updateTime = pr.getLong(KEY_UPDATE_TIME, 0);
        boolean logoutByUserAction = pr.getBoolean(KEY_LOGOUT_BY_USER_ACTION, false);
        return new AppLoginStatus.AppLoginInfo(login, updateTime, logoutByUserAction);
	}
	/**
	 * ログイン状態を登録する
	 * @param context 実行時のコンテキスト
	 */
	public void setLogin(Context context)
	{
	    // These are two separate synchronized edits: the login state and time are applied first,
	    // and the user-logout flag is cleared afterwards.
	    setToSharedPreference(context, true, false);
	    // ログインの際、ユーザー操作によるログアウトのフラグを下ろす
	    setToSharedPreferenceForLogoutByUserAction(context, false);
	}
    /**
     * ログアウト状態を登録する
     * @param context 実行時のコンテキスト
     */
    public void setLogout(Context context)
    {
        // Leaves the stored time and the user-logout flag unchanged.
        setToSharedPreference(context, false, false);
    }
    /**
     * ユーザー操作によるログアウトを登録する
     * @param context 実行時のコンテキスト
     */
    public void setLogoutByUserAction(Context context)
    {
        // Only raises the flag; the stored login state is not touched.
        setToSharedPreferenceForLogoutByUserAction(context, true);
    }
    /**
     * AppLogin情報クラス
     */
    public class AppLoginInfo {
        /** アプリのログイン状態 */
        boolean login = false;
        /** 最終ログイン日時 */
        long updateTime;
        /** ログアウト ユーザアクション */
        boolean logoutByUserAction = false;
        
        AppLoginInfo(boolean login, long updateTime, boolean logoutByUserAction) 
        {
            this.login = login;
            this.updateTime = updateTime;
            this.logoutByUserAction = logoutByUserAction;
        }
        /**
         * 最終ログイン日時を返す
         * @return 最終ログイン日時
         */
        public long getUpdateTime() { return updateTime; }
        /**
         * アプリのログイン状態を返す
         * @return アプリのログイン状態
         */
        public boolean isLogin() { return login; }
        /**
         * ユーザーアクションからのログアウトか判別する
         * @return ユーザーアクションからのログアウトか
         */
        public boolean isLogoutByUserAction() { return logoutByUserAction; }
    }
}
