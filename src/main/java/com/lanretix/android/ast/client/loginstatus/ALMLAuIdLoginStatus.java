package com.lanretix.android.ast.client.loginstatus;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;

import java.util.Date;

/**
 * ALML における au ID のログイン情報管理を行う
 */
public final class ALMLAuIdLoginStatus
{
    /** login 状態を管理するSharedPreference名 */
    private static final String PREFERENCE_NAME = "com.lanretix.android.ast.alml_auid_login";
    /** ログイン状態を保持するキー */
    private static final String KEY_LOGIN = "login";
    /** au ID のエイリアス情報を保持するキー */
    private static final String KEY_AUID_ALIAS = "auid_alias";
    /** 最終ログイン情報更新日時を保持するキー */
    private static final String KEY_UPDATE_TIME = "update_time";
    /** バージョンのキー */
    private static final String KEY_VERSION = "version";
    /** ALMLAuIdLoginStatusインスタンス */
    private static ALMLAuIdLoginStatus ownInstance = new ALMLAuIdLoginStatus();

    /**
     * コンストラクタ
     * <pre>
     * シングルトンクラスのため外部からのnew化を禁ずる
     * </pre>
     */
    private ALMLAuIdLoginStatus()
    {
    }
    /**
     * インスタンス取得
     * @return ALMLAuIdLoginStatusインスタンス
     */
    public static ALMLAuIdLoginStatus getInstance()
    {
        return ownInstance;
    }
    /**
     * ログイン状態の登録
     * @param context      実行時のコンテキスト
     * @param login        true:ログイン状態にする。false:ログアウト状態にする。
     * @param auIdHashCode au ID エイリアスのハッシュ値
     */
    private synchronized void setToSharedPreference(Context context, boolean login, String auIdHashCode)
    {
        // Login flag and alias go into one editor, so a single apply() saves them together. A
        // logout writes an empty alias.
        SharedPreferences.Editor ed = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit();
        ed.putBoolean(KEY_LOGIN, login);
        ed.putString(KEY_AUID_ALIAS, auIdHashCode);
        
        // Only a login writes the time. A logout leaves the last login time stored, so
        // getUpdateTime can be non-zero while isLogin is false.
        if (login) {
            // au ID ログインの場合は最終ログイン情報更新日時を保存
            ed.putLong(KEY_UPDATE_TIME, (new Date()).getTime());
        }
        ed.apply();
    }
    /**
     * ログイン状態の取得
     * @param context 実行時のコンテキスト
     * @return au ID ログイン状態情報
     */
    public AuIdLoginInfo getLoginState(Context context)
    {
        SharedPreferences pr= context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        boolean login = pr.getBoolean(KEY_LOGIN, false);
        // Defaults for a store that has never been written: logged out, empty alias and update
        // time 0.
        String alias = pr.getString(KEY_AUID_ALIAS, ""); // au IDエイリアスを取得する
        long updateTime = pr.getLong(KEY_UPDATE_TIME, 0);
        
        return new AuIdLoginInfo(login, alias, updateTime);
    }
    /**
     * auIdAlias バージョン 0 から 1 への復旧
     * @param context 実行時のコンテキスト
     */
    public void restoreAuidAliasVersion0to1(Context context)
    {
        SharedPreferences pr= context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pr.edit();
        // A missing version key reads as 0, so data saved before the key existed is treated as
        // version 0.
        int version = pr.getInt(KEY_VERSION, 0);
        
        // Once the version is 1, later calls return without touching the alias, so the conversion
        // runs at most once.
        if(version != 0)
        {
            return;
        }
        
        String auIdHashForVersion0 = pr.getString(KEY_AUID_ALIAS, "");
        
        // An empty alias, such as after a logout, needs no conversion, but the version is still
        // raised to 1 below.
        if(!auIdHashForVersion0.equals(""))
        {
            // auIdAlias 計算に必要な値を取得する
            String screenNameForCalcAuidAlias = Util.getAuidAliasForALML(context);
            
            // Only an alias that matches the version 0 hash of the current name is re-hashed. Any
            // other stored value is cleared, not kept.
            if(auIdHashForVersion0.equals(Util.getAuIdAliasHashForVersion0(screenNameForCalcAuidAlias))) 
            {
                // バージョン 0 のハッシュと一致したときは現行のハッシュに置き換える
                ed.putString(KEY_AUID_ALIAS, Util.getAuIdAliasHash(screenNameForCalcAuidAlias));
            }
            else
            {
                // バージョン 0 のハッシュと一致しないときはクリアする
                ed.putString(KEY_AUID_ALIAS, "");
            }
        }
        // The version is raised in the same editor as the alias rewrite, so both are saved by one
        // apply().
        ed.putInt(KEY_VERSION, 1);
        ed.apply();
    }
    /**
     * ログイン状態の登録
     * @param context 実行時のコンテキスト
     * @param authId  au ID エイリアス。キャッシュする際にハッシュで保持される。
     */
    public void setLogin(Context context, String authId)
    {
        // Only the hash of authId is stored. getAuidAlias later returns this hash, not the value
        // passed in.
        setToSharedPreference(context, true, Util.getAuIdAliasHash(authId));
    }
    /**
     * ログアウト状態の登録
     * @param context 実行時のコンテキスト
     */
    public void setLogout(Context context)
    {
        setToSharedPreference(context, false, "");
    }
    /**
     * au ID ログイン 最終ログイン更新日時 更新
     * @param context    実行時のコンテキスト
     * @param updateTime au ID ログイン 最終ログイン更新日時
     */
    synchronized void updateLoginTime(Context context, long updateTime)
    {
        // Package-private and called from AppLoginStatus. It changes only the update time and
        // leaves the login flag and alias as they are.
        LogUtil.d("#debugLogin", "ALMLAuIdLoginStatus.updateLoginTime login updateTime=" + updateTime);
        
        SharedPreferences.Editor ed = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE).edit();
        ed.putLong(KEY_UPDATE_TIME, updateTime);
        ed.apply();
    }
    /**
     * au ID ログイン情報クラス
     */
    public class AuIdLoginInfo
    {
        /** au ID ログイン状態 */
        boolean login = false;
        /** au ID エイリアス情報 */
        String auidAlias;
        /** au ID ログイン最終ログイン更新日時 */
        long updateTime;
        /**
         * コンストラクタ
         * @param login      au ID ログイン状態
         * @param auidAlias  au ID エイリアス情報
         * @param updateTime au ID ログイン最終ログイン更新日時
         */
        AuIdLoginInfo(boolean login, String auidAlias, long updateTime) 
        {
            this.login = login;
            this.auidAlias = auidAlias;
            this.updateTime = updateTime;
        }
        /**
         * au ID エイリアス情報を返す
         * @return au ID エイリアス情報
         */
        public String getAuidAlias() { return auidAlias; }
        /**
         * au ID ログイン最終ログイン更新日時 を返す
         * @return au ID ログイン最終ログイン更新日時
         */
        public long getUpdateTime() { return updateTime; }
        /**
         * au ID がログイン済みかを返す
         * @return true:ログイン状態, false:ログアウト状態
         */
        public boolean isLogin() { return login; }
    }
}
