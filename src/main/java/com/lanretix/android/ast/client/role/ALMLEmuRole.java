/*
 * Implements the Role login contract for the ALML path, in which getAuthToken saves each request
 * in one shared parameter holder and then may first route through a runtime-permission activity or
 * an account-visibility service before doGetAuthToken asks ALMLWrapper for a token. Token outcomes
 * arrive asynchronously through the saved ILoginCallback, which callGetAuthTokenCallback and
 * cancelLoginSequence invoke and then clear. Login state lives in two stores: an alias-based
 * status kept current by updateAuidLoginInfo, and an app-level status that judgeAndUpdateAppLogin
 * derives from both by comparing their update times.
 */
package com.lanretix.android.ast.client.role;

import static com.lanretix.android.ast.client.auLoginInternalError.createASTResult;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanretix.android.ast.IRuntimePermissionResponse;
import com.lanretix.android.ast.ISetupAccountVisibilityResponse;
import com.lanretix.android.ast.auIdLogin.ASTResult;
import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.alml.ALMLRuntimePermissionActivity;
import com.lanretix.android.ast.client.alml.ALMLSetupAccountVisibilityService;
import com.lanretix.android.ast.client.alml.ALMLWrapper;
import com.lanretix.android.ast.client.alml.ALMLWrapper.IALMLBravoVelOtherTokenCallback;
import com.lanretix.android.ast.client.alml.ALMLWrapper.IALMLTokenCallback;
import com.lanretix.android.ast.client.alml.RuntimePermissionResponse;
import com.lanretix.android.ast.client.alml.SetupAccountVisibilityResponse;
import com.lanretix.android.ast.client.auLoginInternalError.ResultCode;
import com.lanretix.android.ast.client.auLoginManager;
import com.lanretix.android.ast.client.command.GetTokenOption;
import com.lanretix.android.ast.client.login.LoginActivity;
import com.lanretix.android.ast.client.loginstatus.AppLoginStatus;
import com.lanretix.android.ast.client.loginstatus.AppLoginStatus.AppLoginInfo;
import com.lanretix.android.ast.client.resource.ErrorStrings;

import java.util.ArrayList;
import java.util.Map;

/**
 * au ID ログイン処理の実装クラス(ALML用)
 *
 */
public class ALMLEmuRole implements Role
{
    /**
     * GetAuthToken メソッドのパラメータ
     */
    private class GetAuthTokenParams
    {
        String masterCpId;
        /**
         * The activity is kept so that the deferred retries after the permission or visibility
         * steps can reuse it; it is null for silent token requests.
         */
        Activity activity;
        String cpId;
        String authTokenType;
        boolean refresh;
        /**
         * Non-null while a request is pending; finishGetAuthToken sets it to null, and delivery
         * paths skip onFinish when it is null.
         */
        ILoginCallback callback;
    }

    /** au ID 設定アプリのパッケージ名 */
    private static final String AST_PACKAGE = "com.lanretix.android.auoneidsetting";
    /** マーケットアプリのパッケージ名 */
    private static final String MARKET_PACKAGE = "com.lanretix.market";

    /**
     * Used as the data of an ACTION_VIEW intent, both by startAuoneidSetting and by every launch
     * branch of showSettingMenu.
     */
    private static final String START_AST_SCHME = "control-auoneidsetting://application.start";

    /**
     * Key looked up in ErrorStrings to get the message shown by showAuthConfirmDialog.
     */
    private static final String KEY_MESSAGE_ALML_APPLICATION_ERROR = "string_error_9099_message";

    private Context mContext;
    /**
     * Shared singleton app-level login store, written by setAppLogin, judgeAndUpdateAppLogin and
     * setAppLogout.
     */
    private final AppLoginStatus mAppLoginStatus;
    /**
     * Only one request is tracked at a time: each getAuthToken overwrites every field, and the
     * deferred retry runnables read whatever the holder contains when they run.
     */
    private GetAuthTokenParams mGetAuthTokenParams = new GetAuthTokenParams();

    ALMLEmuRole(Context context)
    {
        mAppLoginStatus = AppLoginStatus.getInstance();
        mContext = context;
        // Refreshes the alias-based status right away, so state queries made after construction
        // start from the current alias.
        initAuIdStatus();
    }

    /**
     * GetAuthToken の非同期コールバックを呼出します
     * @param result GetAuthToken の結果
     */
    private void callGetAuthTokenCallback(RoleCallbackData result)
    {
        // Reads the callback first; if a request was already finished or cancelled it is null and
        // the result is dropped.
        ILoginCallback callback = mGetAuthTokenParams.callback;
        if (callback != null)
        {
            callback.onFinish(result);
            // Clearing after onFinish means a second completion for the same request finds no
            // callback and is ignored.
            finishGetAuthToken();
        }
    }

    /**
     * 確認ダイアログを作成します
     * @param activity
     * @param errorMessage ダイアログに表示するメッセージ
     * @param positiveComplete ボタン押下時のコールバック
     * @param cancelComplete ダイアログキャンセル時のコールバック
     * @return 作成したダイアログ
     */
    private AlertDialog createConfirmDialog(final Activity activity, final String errorMessage,
                                            final OnClickListener positiveComplete,
                                            final OnCancelListener cancelComplete)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("au ID 設定");
        builder.setMessage(errorMessage);
        builder.setPositiveButton("au IDを設定", positiveComplete);
        // Both buttons share one listener, which tells them apart by its which argument.
        builder.setNegativeButton("キャンセル", positiveComplete);
        builder.setOnCancelListener(cancelComplete);
        // Cancelable with the back key, which fires cancelComplete, but touches outside the dialog
        // do not dismiss it.
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * GetAuthToken メソッドの実体処理を実装
     * @param activity
     * @param cpId
     * @param authTokenType
     * @param refresh
     * @return
     */
    private ASTResult doGetAuthToken(final Activity activity, String cpId, final String authTokenType,
                                     boolean refresh)
    {
        // This result only reports whether the request was dispatched; the token itself is
        // delivered later through the saved callback.
        ResultCode result;
        ALMLWrapper wrapper = new ALMLWrapper();
        // authTokenType is non-null here because getAuthToken rejects null before saving it.
        // "bravovel_token" works with or without an activity; other types need one.
        if (authTokenType.equals("bravovel_token"))
        {
            // With no activity, "bravovel_token" falls back to the silent wrapper call, which
            // takes the application context instead.
            if (activity == null)
            {
                wrapper.getBravoVelTokenSilent(mContext, cpId, refresh, new IALMLTokenCallback() {
                    @Override
                    public void onGetBravoVelTokenResult(int errorCode, String token, String authType,
                            Map<String, Object> response) {
                        // The alias-based status is refreshed before reporting, so a later
                        // judgeAndUpdateAppLogin compares against the current alias.
                        updateAuidLoginInfo();

                        RoleCallbackData data = new RoleCallbackData(
                                createASTResult(errorCode),
                                token,
                                authType,
                                true
                        );
                        // Marks the app as logged in only when the code equals NO_ERROR; any other
                        // code leaves the app-level store unchanged.
                        setAppLogin(errorCode);
                        callGetAuthTokenCallback(data);
                    }
                });
            }
            else
            {
                wrapper.getBravoVelToken(activity, cpId, refresh, new IALMLTokenCallback() {
                            @Override
                            public void onGetBravoVelTokenResult(int errorCode, String token, String authType,
                                                                 Map<String, Object> response) {
                                updateAuidLoginInfo();

                                RoleCallbackData data = new RoleCallbackData(
                                        createASTResult(errorCode),
                                        token,
                                        authType,
                                        true
                                );
                                setAppLogin(errorCode);
                                callGetAuthTokenCallback(data);
                            }
                        });
            }
            // NO_ERROR here means the wrapper call was started, not that a token was obtained.
            result = ResultCode.NO_ERROR;
        }
        else
        {
            if (activity == null)
            {
                // アクティビティ無しで bravovel_token 以外の authTokenType が指定された場合はエラー
                finishGetAuthToken();
                // Because the callback was just cleared, this synchronous error is the only
                // outcome the caller receives for this request.
                result = ResultCode.ERR_NEED_ACTIVITY;
            }
            else
            {
                wrapper.getBravoVelOther(activity, cpId, authTokenType, refresh, new IALMLBravoVelOtherTokenCallback() {
                            @Override
                            public void onGetBravoVelOtherResult(int errorCode, String metaData, Map<String, Object> response) {
                                // Only -99 combined with a response error_code of 3051, 3052 or
                                // 3053 diverts to the dialog; the dialog listeners then deliver
                                // the callback, so this method returns without doing so.
                                if ((errorCode == -99)
                                        && isCertificationError(response))
                                {
                                    showAuthConfirmDialog(activity, errorCode);
                                    return;
                                }

                                updateAuidLoginInfo();

                                // For other token types the metadata string takes the token slot
                                // and the auth type is null.
                                RoleCallbackData data = new RoleCallbackData(
                                        createASTResult(errorCode),
                                        metaData,
                                        null,
                                        true
                                );
                                setAppLogin(errorCode);
                                callGetAuthTokenCallback(data);
                            }
                        });
                result = ResultCode.NO_ERROR;
            }
        }

        return createASTResult(result);
    }

    /**
     * GetAuthToken のパラメータを利用して処理を実行
     * @param params
     * @return
     */
    private ASTResult doGetAuthToken(GetAuthTokenParams params)
    {
        // Null parameters clear any pending callback and fail with ERR_PARAM without calling the
        // wrapper.
        if (params == null)
        {
            finishGetAuthToken();
            return createASTResult(ResultCode.ERR_PARAM);
        }

        // Used by the deferred retry paths, so they run with the values saved by the most recent
        // getAuthToken.
        return doGetAuthToken(params.activity, params.cpId, params.authTokenType, params.refresh);
    }

    /**
     * GetAuthToken メソッドのパラメータをクリアします (処理が終了した場合に呼び出す)
     */
    private void finishGetAuthToken()
    {
        // Only the callback is cleared; the other fields stay set until the next save, so
        // printGetAuthTokenParams still shows them.
        mGetAuthTokenParams.callback = null;
    }

    /**
     * au ID のログイン状態を保持しているローカルデータ(ALMLAuIdLoginStatus)を取得
     * @return ログイン情報(ログインフラグ、更新時刻)
     */
    private AuIdLoginInfo getAuIdLoginInfo()
    {
        // Refreshing first keeps the returned flag and update time in line with the alias
        // currently reported by Util.
        updateAuidLoginInfo();
        com.lanretix.android.ast.client.loginstatus.ALMLAuIdLoginStatus.AuIdLoginInfo info =
                com.lanretix.android.ast.client.loginstatus.ALMLAuIdLoginStatus.getInstance().getLoginState(mContext);

        // Copies the login flag and update time into this role's AuIdLoginInfo type for
        // judgeAndUpdateAppLogin.
        return new AuIdLoginInfo(info.isLogin(), info.getUpdateTime());
    }

    /**
     * au ID のローカルデータを初期化します
     */
    private void initAuIdStatus()
    {
        LogUtil.dTrace("#debugLogin", "ALMLEmuRole.initAuIdStatus");
        updateAuidLoginInfo();
    }

    /**
     * au ID が AccountManager から見えるかどうかを判定します<br>
     * @param context
     * @return true: 見える
     */
    private boolean isAccountManagerVisible(Context context)
    {
        String auidAlias = Util.getAuidAliasForALML(context);

        // An empty alias string counts as not visible; any non-empty alias counts as visible.
        return !auidAlias.equals("");
    }

    /**
     * 認証エラーチェック
     * @param response
     * @return 認証エラーの場合は true
     */
    private boolean isCertificationError(Map<String, Object> response)
    {
        // A null response, or one without error_code, is never treated as a certification error.
        if (response == null)
        {
            return false;
        }
        if (!response.containsKey("error_code"))
        {
            return false;
        }

        // The value must be an Integer: another type throws ClassCastException and a null value
        // throws NullPointerException on unboxing.
        int errCode = (Integer)response.get("error_code");

        return (errCode == 3051)
                || (errCode == 3052)
                || (errCode == 3053);
    }

    /**
     * 指定のパッケージが使用可能かどうかを判断します
     * @param packageName パッケージ名
     * @return 使用可能である場合は true
     */
    private boolean isPackageEnabled(String packageName)
    {
        PackageManager pManager = mContext.getPackageManager();
        final int settings;
        try
        {
            // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package
            // name, which the catch below turns into false.
            settings = pManager.getApplicationEnabledSetting(packageName);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }

        // The DEFAULT state counts as enabled. Disabled states and a missing package return false.
        return settings == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || settings == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Android M 以上で ALML を使用する際にマニフェスト権限 (GET_ACCOUNTS) の付与が必要かどうかを
     * 判断します
     * @return 付与が必要な場合は true
     */
    private boolean needsRuntimePermissions()
    {
        String permission = Manifest.permission.GET_ACCOUNTS;

        // Below Android M permissions are granted at install time, so no runtime request is ever
        // needed there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Util.isPermissionAcquired(mContext, permission);
    }

    /**
     * Android O 以上で au ID が AccountManager から見えず、可視化の設定が必要かどうかを判断します
     * @param context
     * @return Android O 以上、かつ設定が必要な場合は true
     */
    private boolean needsSetupAccountVisibility(Context context)
    {
        // Account visibility only applies from Android O, so older versions never need the setup
        // service.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                && !isAccountManagerVisible(context);
    }

    /**
     * Debug dump of the shared holder, called at the start of each binder callback before it acts.
     */
    private void printGetAuthTokenParams()
    {
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams() ------------------------------------");
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()  GetAuthTokenParams");
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()     #-- masterCpId    = " + mGetAuthTokenParams.masterCpId);
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()     #-- activity      = " + mGetAuthTokenParams.activity);
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()     #-- cpId          = " + mGetAuthTokenParams.cpId);
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()     #-- authTokenType = " + mGetAuthTokenParams.authTokenType);
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()     #-- refresh       = " + mGetAuthTokenParams.refresh);
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams()     #-- callback      = " + mGetAuthTokenParams.callback);
        LogUtil.d("#debug#", "ALMLEmuRole.printGetAuthTokenParams() ------------------------------------");
    }

    /**
     * Android M 以上の端末で必要なマニフェスト権限(GET_ACCOUNTS)の付与を要求します<br>
     * 権限付与の結果は非同期で通知されます
     */
    private ResultCode requestPermissions(Activity activity)
    {
        // Without an activity the permission screen cannot be started, so the request is ended
        // here with ERR_NEED_ACTIVITY.
        if (activity == null)
        {
            // アクティビティ無しでパーミッションの取得はできない
            finishGetAuthToken();
            return ResultCode.ERR_NEED_ACTIVITY;
        }

        ResultCode result;
        // getAuthToken calls this only when needsRuntimePermissions is true, which itself already
        // requires Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = startRuntimePermissionActivity(activity);
        }
        else
        {
            result = ResultCode.NO_ERROR;
        }

        return result;
    }

    /**
     * GetAuthToken メソッドに与えられたパラメータを保存します
     * @param masterCpId
     * @param activity
     * @param cpId
     * @param authTokenType
     * @param refresh
     * @param callback
     */
    private void saveGetAuthTokenParams(String masterCpId, Activity activity, String cpId,
                                        String authTokenType, boolean refresh, ILoginCallback callback)
    {
        // Each call replaces all six fields, including the callback of any request that has not
        // finished yet.
        mGetAuthTokenParams.masterCpId = masterCpId;
        mGetAuthTokenParams.activity = activity;
        mGetAuthTokenParams.cpId = cpId;
        mGetAuthTokenParams.authTokenType = authTokenType;
        mGetAuthTokenParams.refresh = refresh;
        mGetAuthTokenParams.callback = callback;
    }

    /**
     * 処理キャンセルを通知
     */
    private void sendCancelCommandBroadcast()
    {
        Intent intent = new Intent("intent.action.CANCEL_COMMAND");
        intent.setClass(mContext, LoginActivity.class);
        // The broadcast is sent whether or not a request is pending, and LocalBroadcastManager
        // delivers it only within this process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * アプリログイン状態を設定します
     * @param errorCode au ID 認証の結果
     */
    private void setAppLogin(int errorCode)
    {
        // Example: errorCode -99 from the certification dialog path differs from the NO_ERROR code
        // unless they share a value, so the app-level store is left unchanged and no login
        // notification is sent.
        if (errorCode == ResultCode.NO_ERROR.getCode()) {
            mAppLoginStatus.setLogin(mContext);
            auLoginManager.getInstance().notifyAppLogin();
        }
    }

    /**
     * au ID 認証アラートを出力します
     * @param activity
     * @param errorCode エラーコード
     */
    private void showAuthConfirmDialog(final Activity activity, final int errorCode)
    {
        // A finishing activity cannot host a dialog, so the original error code is reported at
        // once with empty token strings.
        if (activity.isFinishing())
        {
            // アクティビティが終了する場合
            RoleCallbackData data = new RoleCallbackData(createASTResult(errorCode), "", "", true);
            callGetAuthTokenCallback(data);
            return;
        }

       OnClickListener isSetAstListener = new OnClickListener()
       {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               // Only the positive button opens the settings app; both buttons then report the
               // same original error code.
               if (which == DialogInterface.BUTTON_POSITIVE)
               {
                   startAuoneidSetting(activity);
               }

               updateAuidLoginInfo();

               RoleCallbackData data = new RoleCallbackData(
                       createASTResult(errorCode),
                       "",
                       "",
                       true
               );
               setAppLogin(errorCode);
               callGetAuthTokenCallback(data);
           }
       };

        // Back-key cancellation reports exactly like a button press, so the caller receives one
        // completion either way.
        OnCancelListener isSetAstCancel = new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateAuidLoginInfo();

                RoleCallbackData data = new RoleCallbackData(
                        createASTResult(errorCode),
                        "",
                        "",
                        true
                );
                setAppLogin(errorCode);
                callGetAuthTokenCallback(data);
            }
        };

        String setAuidMessage = ErrorStrings.getInstance().getValue(KEY_MESSAGE_ALML_APPLICATION_ERROR);
        AlertDialog dialog = createConfirmDialog(activity, setAuidMessage, isSetAstListener, isSetAstCancel);

        // The dialog is shown through Util rather than by calling dialog.show directly here.
        Util.showDialogInAllCapsFalse(dialog);
    }

    /**
     * au ID 設定アプリを起動します
     * @param activity
     */
    private void startAuoneidSetting(Activity activity)
    {
        final Intent intent = new Intent();
        // An implicit view intent on the custom scheme; whichever installed app handles that
        // scheme is started.
        intent.setData(Uri.parse(START_AST_SCHME));
        intent.setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent);
    }

    /**
     * ALMLRuntimePermissionActivityを起動します
     */
    private ResultCode startRuntimePermissionActivity(Activity activity)
    {
        // Same null guard as requestPermissions, so this method is safe to call directly without
        // an activity check.
        if (activity == null)
        {
            finishGetAuthToken();
            return ResultCode.ERR_NEED_ACTIVITY;
        }

        // An AIDL stub is used because the permission activity reports back through a binder; it
        // travels in the intent wrapped in RuntimePermissionResponse.
        IRuntimePermissionResponse.Stub callback = new IRuntimePermissionResponse.Stub()
        {
            @Override
            public void onDeny() throws RemoteException {
                printGetAuthTokenParams();

                // A denied permission is reported as USER_CANCEL and ends the request.
                RoleCallbackData data = new RoleCallbackData(
                        createASTResult(ResultCode.USER_CANCEL),
                        "",
                        "",
                        true
                );
                callGetAuthTokenCallback(data);
            }

            @Override
            public void onGrant() throws RemoteException {
                printGetAuthTokenParams();
                // アカウント設定が必要であればサービスを起動し、そうでなければ doGetAuthToken
                if (needsSetupAccountVisibility(mContext) && isPackageEnabled(AST_PACKAGE)) {
                    startSetupAccountVisibilityService();
                }
                else
                {
                    // Posting to the current looper runs the retry after this binder callback
                    // returns rather than inside it.
                    new Handler(Looper.myLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            doGetAuthToken(mGetAuthTokenParams);
                        }
                    });
                }
            }
        };
        final Intent intent = new Intent();
        // Explicit component in this app's own package, so only ALMLRuntimePermissionActivity
        // receives the extras.
        intent.setClassName(mContext.getPackageName(), ALMLRuntimePermissionActivity.class.getName());
        intent.putExtra("runtimePermissions",
                new String[]{ Manifest.permission.GET_ACCOUNTS });
        intent.putExtra("runtimePermissionResponse", new RuntimePermissionResponse(callback));
        activity.startActivity(intent);
        // NO_ERROR only means the activity was started; grant or deny arrives later through the
        // stub.
        return ResultCode.NO_ERROR;
    }

    /**
     * ALMLSetupAccountVisibilityServiceを起動します
     */
    private ResultCode startSetupAccountVisibilityService()
    {
        // As with the permission step, the stub is wrapped in SetupAccountVisibilityResponse so
        // the service can answer across a binder.
        ISetupAccountVisibilityResponse.Stub callback = new ISetupAccountVisibilityResponse.Stub()
        {
            @Override
            public void onSuccess() throws RemoteException
            {
                printGetAuthTokenParams();
                new Handler(Looper.myLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        doGetAuthToken(mGetAuthTokenParams);
                    }
                });
            }

            @Override
            public void onError(int errorCode) throws RemoteException
            {
                printGetAuthTokenParams();
                // Error code 17 is handled like success and retries the token request; every other
                // code ends the request with ALML_SET_ACCOUNT_VISIBILITY_ERROR.
                if (errorCode == 17)
                {
                    new Handler(Looper.myLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            doGetAuthToken(mGetAuthTokenParams);
                        }
                    });
                }
                else
                {
                    RoleCallbackData data = new RoleCallbackData(
                            createASTResult(ResultCode.ALML_SET_ACCOUNT_VISIBILITY_ERROR),
                            "",
                            "",
                            true
                    );
                    callGetAuthTokenCallback(data);
                }
            }
        };
        final Intent intent = new Intent();
        intent.setClassName(mContext.getPackageName(), ALMLSetupAccountVisibilityService.class.getName());
        intent.putExtra("setupAccountVisibilityResponse",
                new SetupAccountVisibilityResponse(callback));
        // Started with the stored context, so unlike the permission step this path needs no
        // activity.
        mContext.startService(intent);
        return ResultCode.NO_ERROR;
    }

    /**
     * 状態を更新
     */
    private void updateAuidLoginInfo()
    {
        // Three cases: an empty current alias logs out; an empty saved alias stores the current
        // one; a saved value that differs from the current alias's hash stores it again; a match
        // leaves the status untouched.
        LogUtil.dTrace("#debugLogin", "ALMLEmuRole.updateAuidLoginInfo");
        com.lanretix.android.ast.client.loginstatus.ALMLAuIdLoginStatus loginStatus =
                com.lanretix.android.ast.client.loginstatus.ALMLAuIdLoginStatus.getInstance();
        String auidAlias = Util.getAuidAliasForALML(mContext);

        // Example: if Util reports an empty alias, the stored status is set to logged out, so
        // judgeAndUpdateAppLogin then returns false.
        if (auidAlias.length() == 0)
        {
            // au ID が設定されていない = 未ログイン状態
            LogUtil.d("#debugLogin", "ALMLEmuRole.updateAuidLoginInfo auidAlias empty");
            loginStatus.setLogout(mContext);
            return;
        }

        com.lanretix.android.ast.client.loginstatus.ALMLAuIdLoginStatus.AuIdLoginInfo auidLoginInfo = loginStatus.getLoginState(mContext);
        String savedAuidAlias = auidLoginInfo.getAuidAlias();

        if (savedAuidAlias.length() == 0)
        {
            // 保存されたエイリアスがない = 初回など
            LogUtil.d("#debugLogin", "ALMLEmuRole.updateAuidLoginInfo savedAuidAlias empty");
            loginStatus.setLogin(mContext, auidAlias);
            return;
        }

        // The saved value is compared with the hash of the current alias, not with the raw alias
        // passed to setLogin.
        if (!savedAuidAlias.equals(Util.getAuIdAliasHash(auidAlias)))
        {
            // エイリアスが違う場合はログイン情報を更新
            LogUtil.d("#debugLogin", "ALMLEmuRole.updateAuidLoginInfo auidAlias does not match savedAuidAlias");
            loginStatus.setLogin(mContext, auidAlias);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelLoginSequence()
    {
        // The cancel broadcast is sent before the pending callback is finished with
        // CANCEL_COMMAND.
        sendCancelCommandBroadcast();

        ILoginCallback callback = mGetAuthTokenParams.callback;
        if (callback != null)
        {
            ASTResult astResult = createASTResult(ResultCode.CANCEL_COMMAND);
            RoleCallbackData roleCallbackData = new RoleCallbackData(astResult);
            callback.onFinish(roleCallbackData);
            finishGetAuthToken();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkASTLoginState(final String masterCpId)
    {
        final auLoginManager authManager = auLoginManager.getInstance();

        // judgeAndUpdateAppLogin also rewrites the app-level store, and a login or logout
        // notification is sent on every call whether or not the state changed.
        final boolean auIdLoginState = judgeAndUpdateAppLogin();
        LogUtil.dTrace("#debugLogin", "ALMLEmuRole.checkASTLoginState masterCpId=" + masterCpId + " appLogin=" + auIdLoginState);
        if (auIdLoginState)
        {
            authManager.notifyAppLogin();
        }
        else
        {
            authManager.notifyAppLogout();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ASTResult getAuthToken(String masterCpId, Activity activity, String cpId, String authTokenType, boolean refresh, GetTokenOption option, final ILoginCallback callback)
    {
        ResultCode result;

        // A null type is rejected before saving, so it neither replaces the pending request nor
        // clears its callback.
        if (authTokenType == null)
        {
            return createASTResult(ResultCode.ERR_PARAM);
        }

        // Parameters are saved before branching because the permission and visibility paths read
        // them back when they resume.
        saveGetAuthTokenParams(masterCpId, activity, cpId, authTokenType, refresh, callback);

        // Order matters: the permission is handled first, then account visibility, which runs only
        // when the settings package is enabled; otherwise the token is requested at once.
        if (needsRuntimePermissions()) {
            result = requestPermissions(activity);
        }
        else if (needsSetupAccountVisibility(mContext) && isPackageEnabled(AST_PACKAGE)) {
            result = startSetupAccountVisibilityService();
        }
        else
        {
            // The direct path returns doGetAuthToken's result as is; the deferred paths return
            // only NO_ERROR or ERR_NEED_ACTIVITY.
            return doGetAuthToken(activity, cpId, authTokenType, refresh);
        }

        return createASTResult(result);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayList<String> getRequiredPermissions(String masterCpId)
    {
        ArrayList<String> additionalPermissions = new ArrayList<String>();
        String permission = Manifest.permission.GET_ACCOUNTS;

        // Unlike needsRuntimePermissions this check has no Android version test, so the list
        // contains GET_ACCOUNTS whenever the permission is not yet acquired, or nothing at all.
        if (!Util.isPermissionAcquired(mContext, permission))
        {
            additionalPermissions.add(permission);
        }

        LogUtil.dTrace("#debug6#", "ALMLEmuRole getRequiredPermissions required=" + additionalPermissions.size());
        return additionalPermissions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isALML()
    {
        return true;
    }

    /**
     * au ID のログイン状態と ID の状態を保持しているローカルデータ(AppLoginStatus)から
     * auLoginManagerでのアプリログイン状態を判断し、必要であればデータを更新します
     *
     * @return appLoginであれば true
     */
    @Override
    public boolean judgeAndUpdateAppLogin()
    {
        AuIdLoginInfo auIdLoginInfo = getAuIdLoginInfo();
        boolean auLogin = auIdLoginInfo.isAuIdLogin();
        long auIdUpdateTime = auIdLoginInfo.getUpdateTime();

        AppLoginInfo appLoginInfo = mAppLoginStatus.getLoginState(mContext);
        boolean currentAppLogin = appLoginInfo.isLogin();
        long appLoginUpdateTime = appLoginInfo.getUpdateTime();

        // Example: alias logged in, app logged in at time 1000, alias status updated at 1500 gives
        // false, so an app login older than the last alias change is revoked; equal times still
        // count as logged in.
        boolean appLogin = auLogin && currentAppLogin && (appLoginUpdateTime >= auIdUpdateTime);
        LogUtil.dTrace("#debugLogin", "auLoginManager.judgeAndUpdateAppLogin"
             + " appLogin=" + appLogin
             + " auLogin=" + auLogin
             + " currentAppLogin=" + currentAppLogin
             + " appLoginUpdateTime=" + appLoginUpdateTime
             + " auIdUpdateTime=" + auIdUpdateTime);
        // フラグが変化しているかどうかでログイン、ログアウト通知はしない
        if (appLogin)
        {
            // The store is written on every call, not only when the computed state differs from
            // the stored one.
            mAppLoginStatus.setLogin(mContext);
        }
        else
        {
            mAppLoginStatus.setLogout(mContext);
        }

        return appLogin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logoutByUserAction(String masterCpId)
    {
        LogUtil.dTrace("#debugLogin", "ALMLEmuRole.logoutByUserAction");
        // Clears only the app-level store; the alias-based status is left as it is.
        setAppLogout();
        auLoginManager.getInstance().notifyAppLogout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ASTResult registerId(String masterCpId, Activity activity, ILoginCallback callback)
    {
        // Fails synchronously and never invokes the callback.
        return createASTResult(ResultCode.ERR_UNSUPPORTED_API);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAppLogout()
    {
        mAppLoginStatus.setLogout(mContext);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ASTResult showSettingMenu(String masterCpId, final Activity activity, final ILoginCallback callback)
    {
        ResultCode result;
        // Settings app installed and enabled launches the scheme; installed but disabled gives
        // ALML_DISABLED_AUIDSETTING.
        if (Util.isPackageInstalled(mContext, AST_PACKAGE))
        {
            if (isPackageEnabled(AST_PACKAGE))
            {
                try
                {
                    Uri uri = Uri.parse(START_AST_SCHME);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    result = ResultCode.NO_ERROR;
                }
                catch (ActivityNotFoundException e)
                {
                    // au ID設定アプリが見つからない場合はErrorを返す。
                    result = ResultCode.ALML_APPLICATION_ERROR;
                }
            }
            else
            {
                // au ID設定アプリが無効化されている場合
                result = ResultCode.ALML_DISABLED_AUIDSETTING;
            }
        }
        else
        {
            // Without the settings app, an installed and enabled market package still launches the
            // same scheme; a disabled market package gives ALML_APPLICATION_ERROR and no market
            // package gives ALML_BRAVOVEL_MARKET_NOT_INSTALLED.
            if (Util.isPackageInstalled(mContext, MARKET_PACKAGE))
            {
                if (isPackageEnabled(MARKET_PACKAGE)) {
                    try {
                        Uri uri = Uri.parse(START_AST_SCHME);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                        result = ResultCode.NO_ERROR;
                    } catch (ActivityNotFoundException e) {
                        // au ID設定アプリが見つからない場合はErrorを返す。
                        result = ResultCode.ALML_APPLICATION_ERROR;
                    }
                }
                else
                {
                    // マーケットアプリが無効化されている場合
                    result = ResultCode.ALML_APPLICATION_ERROR;
                }
            }
            else
            {
                result = ResultCode.ALML_BRAVOVEL_MARKET_NOT_INSTALLED;
            }
        }

        // Copied into a final local so the anonymous runnable can capture it.
        final ResultCode callbackResult = result;
        // The callback runs on a separate thread, so onFinish may run before or after this method
        // returns.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RoleCallbackData data = new RoleCallbackData(
                        createASTResult(callbackResult)
                );
                callback.onFinish(data);
            }
        });
        thread.start();

        // Always NO_ERROR; the real outcome of the launch reaches the caller only through the
        // callback.
        return createASTResult(ResultCode.NO_ERROR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ASTResult verifyCustomerId(String masterCpId, Activity activity, boolean checkId, ILoginCallback callback)
    {
        // Like registerId, this fails synchronously without invoking the callback.
        return createASTResult(ResultCode.ERR_UNSUPPORTED_API);
    }
}
