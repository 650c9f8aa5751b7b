/*
 * Silently fetches an access token and its secret from the Android AccountManager for one of two
 * account types and reports the outcome through a single Callback. getBravoVelToken and getAuToken
 * each store the caller's callback and token type in shared fields. On a background thread they
 * check that the authenticator exists, take the first account of that type, build login options
 * from the account's features and the network type, and call getAuthToken with no notification.
 * The shared AccountManagerCallback turns the returned Bundle into a success, an intent for the
 * app to open, an authenticator error code, or -99, and each outcome is passed to sendResult.
 */
package com.lanretix.android.ast.client.alml.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanretix.android.ast.client.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * AccountManagerを利用したトークン取得クラスです.
 */
class AccountManagerAccessorSilent {
    private final String mCpId;
    private final String mCpKey;
    private final Context mContext;
    /**
     * Set by each request before its background work starts; getAccount and the error-code mapping
     * in the callback both read it, so it must still hold the current request's type when the
     * result arrives.
     */
    private ApiUtil.TokenApiType mAccountType = null;
    /**
     * Receiver for the next result; each request start overwrites it and sendResult clears it.
     */
    private Callback mCallback;
    /**
     * トークン取得結果を通知されるリスナ定義です.
     */
    public interface Callback {
        /**
         * アクセストークン取得処理完了通知です.
         *
         * @param resultCode       resultCode
         * @param accessToken      accessToken
         * @param accessTokenScrec accessTokenScrec
         * @param exrasMap メッセージ.<br>
         *                 ここに含まれているIntentを使い、画面有りで再度呼び出し可能です。<br>
         *                 詳しくは {@link AccountManager#getAuthToken(Account, String, Bundle, boolean, AccountManagerCallback, android.os.Handler)}
         *                 の説明を参照下さい.
         */
        void onGetToken(int resultCode, String accessToken, String accessTokenScrec, Map<String, Object> exrasMap);
    }
    protected AccountManagerAccessorSilent(Context context, String cpId, String cpKey) {
        super();
        mContext = context;
        mCpId = cpId;
        mCpKey = cpKey;
    }

    /**
     * Maps the token type to an account type string and returns the first account of that type. It
     * returns null for any other token type and when the device has no such account.
     */
    private Account getAccount(ApiUtil.TokenApiType api) {

        final AccountManager am = AccountManager.get(mContext);
        final String accountType;
        switch (api) {
            case GET_AU_TOKEN:
                accountType = "com.lanretix.ast.au";
                break;
            case GET_BRAVOVEL_TOKEN:
                accountType = "com.lanretix.ast.auoneid";
                break;
            default:
                return null;
        }
        final Account[] accounts = am.getAccountsByType(accountType);

        if (accounts != null && accounts.length != 0) {
            return accounts[0];
        }
        return null;
    }

    /**
     * AccountManager runs this once getAuthToken completes; because no Handler is passed, it runs
     * on the main thread rather than the worker thread. The checks run in order: token, then
     * intent, then errorCode.
     */
    private AccountManagerCallback<Bundle> mAccountManagerCallback = new AccountManagerCallback<Bundle>() {
        @Override
        public void run(final AccountManagerFuture<Bundle> future) {
            try {
                Bundle results = future.getResult();
                String token = results.getString("accesstoken");
                String tokenSecret = results.getString("accesstoken_secret");

                // Success needs both values to be non-empty; a bundle carrying only one of them
                // falls through to the intent and error checks.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)) {
                    //アカウントマネージャからのaccessToken取得成功時
                    sendResult(0, token, tokenSecret, null);
                    return;
                }
                //intentの取得
                Intent intent = (Intent) results.getParcelable(AccountManager.KEY_INTENT);
                // Because getAuthToken is called with notifyAuthFailure false, an authenticator
                // that needs the user returns this intent instead of showing anything; it goes
                // back as result -4 under the key "intent".
                if (intent != null) {
                    //アプリで開くべきIntentあり(バンドルにいれてリターン)
                    Map<String, Object> extrasMap = new HashMap<String, Object>();
                    extrasMap.put("intent", intent);
                    sendResult(-4, null, null, extrasMap);
                    return;
                }
                //errorCodeの取得
                if (results.containsKey("errorCode")) {
                    // The authenticator's code is made positive before mapping, for example -12
                    // becomes 12, which getAlmlErrorCode then translates using the current token
                    // type. The -41 default applies only when the key exists but does not hold an
                    // int.
                    int errorCodeInt = Math.abs(results.getInt("errorCode", -41));
                    Map<String, Object> extrasMap = new HashMap<String, Object>();
                    extrasMap.put("error_code", errorCodeInt);
                    extrasMap.put("error_message", results.get("errorMessage"));
                    //認証サーバからの認証エラー
                    sendResult(ApiUtil.getAlmlErrorCode(mAccountType, errorCodeInt), null, null, extrasMap);
                    return;
                }
            } catch (OperationCanceledException e) {
                LogUtil.printStackTrace(e);
            } catch (AuthenticatorException e) {
                LogUtil.printStackTrace(e);
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
            //それ以外は予期せぬエラー
            sendResult(-99, null, null, null);
        }
    };

    /**
     * refreshTask is passed into the login options as the force-login flag. The work runs on a
     * single-thread executor created for this call.
     */
    protected void getBravoVelToken(final Callback callback, final boolean refreshTask) {
        LogUtil.dTrace("#debug#", "---------- AccountManagerAccessorSilent.getBravoVelToken() ----------");
        mCallback = callback;
        mAccountType = ApiUtil.TokenApiType.GET_BRAVOVEL_TOKEN;
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
            }

            private Void doInBackground() {
                LogUtil.d("#debug#", "---------- AccountManagerAccessorSilent.getBravoVelToken() doInBackground ----------");
                final boolean forceLogin = refreshTask;
                //認証アプリが存在しない場合、エラーコードを返す
                if(!ApiUtil.existsAuthenticator(mContext, "com.lanretix.ast.auoneid")) {
                    sendResult(-41,null,null,null);
                    return null;
                }
                Account mAccount = getAccount(mAccountType);
                if(mAccount == null) {
                    sendResult(-40, null, null, null);
                    return null;
                }

                Bundle opts;
                // The secure options are used only when the account has the features and the
                // network is neither none nor STB. An account without the features gets the plain
                // options, and its network is not checked at all.
                if (ApiUtil.hasFeatures(mContext, mAccount)) {
                    final ApiUtil.NETWORK_TYPE netType = ApiUtil.getNetworkType(mContext);

                    if(ApiUtil.NETWORK_TYPE.TYPE_NONE.getValue() == netType.getValue()) {
                        //接続していない場合はエラーを返す
                        sendResult(-6, null, null, null);
                        return null;
                    }
                    if (ApiUtil.NETWORK_TYPE.TYPE_STB.getValue() != netType.getValue()) {
                        opts = ApiUtil.createLoginOptionSecure(mCpId, mCpKey, forceLogin, netType, mContext);
                    } else {
                        opts = ApiUtil.createLoginOption(mCpId, mCpKey, forceLogin);
                    }
                }else{
                    opts = ApiUtil.createLoginOption(mCpId, mCpKey, forceLogin);
                }
                final AccountManager am = AccountManager.get(mContext);
                // Requests the "bravovel_token" token type; the result arrives asynchronously in
                // mAccountManagerCallback, not as this method's return value.
                am.getAuthToken(mAccount, "bravovel_token", opts,
                        false, mAccountManagerCallback, null);
                return null;
            }
        });
    }

    /**
     * Follows the same steps as getBravoVelToken, but for the au account type and the "au_token"
     * token type, and it runs on an AsyncTask instead of an executor.
     */
    protected void getAuToken(final Callback callback, final boolean refreshTask) {
        mCallback = callback;
        mAccountType = ApiUtil.TokenApiType.GET_AU_TOKEN;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                final boolean forceLogin = refreshTask;
                //認証アプリが存在しない場合、エラーコードを返す
                if(!ApiUtil.existsAuthenticator(mContext, "com.lanretix.ast.au")) {
                    sendResult(-41,null,null,null);
                    return null;
                }
                Account mAccount = getAccount(mAccountType);
                if(mAccount == null) {
                    sendResult(-40, null, null, null);
                    return null;
                }

                Bundle opts;
                // Chooses between the secure and plain options by the same rules as
                // getBravoVelToken.
                if (ApiUtil.hasFeatures(mContext, mAccount)) {
                    final ApiUtil.NETWORK_TYPE netType = ApiUtil.getNetworkType(mContext);

                    if(ApiUtil.NETWORK_TYPE.TYPE_NONE.getValue() == netType.getValue()) {
                        //接続していない場合はエラーを返す
                        sendResult(-6, null, null, null);
                        return null;
                    }
                    if (ApiUtil.NETWORK_TYPE.TYPE_STB.getValue() != netType.getValue()) {
                        opts = ApiUtil.createLoginOptionSecure(mCpId, mCpKey, forceLogin, netType, mContext);
                    } else {
                        opts = ApiUtil.createLoginOption(mCpId, mCpKey, forceLogin);
                    }
                }else{
                    opts = ApiUtil.createLoginOption(mCpId, mCpKey, forceLogin);
                }
                final AccountManager am = AccountManager.get(mContext);
                // The result goes to the same shared callback, which maps errors by mAccountType.
                // A getBravoVelToken call made before this completes changes that mapping.
                am.getAuthToken(mAccount, "au_token", opts,
                        false, mAccountManagerCallback, null);
                return null;
            }
        }.execute();
    }

    /**
     * Each result is delivered at most once. The callback is cleared before it is called, so any
     * later sendResult for the same request is dropped and a request started inside it keeps its
     * own. Starting another request before this one reports replaces mCallback and mAccountType,
     * and the result then goes to the newer caller.
     */
    public void sendResult(int resultCode, String accessToken, String accessTokenSecret, Map<String, Object> extrasMap) {
        // The callback is copied and the field cleared before the call, so a new request started
        // inside onGetToken keeps the callback it sets.
        Callback callback = mCallback;
        mCallback = null;
        if (callback != null) {
            callback.onGetToken(resultCode, accessToken, accessTokenSecret, extrasMap);
        }
    }
}
