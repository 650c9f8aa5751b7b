/*
 * Binds to a remote authorization service over AIDL and forwards license, receipt, monthly-account
 * and EZ-number requests to it, while the token, EZNO and OpenID calls go through account-manager
 * accessors instead. Each service-backed request passes through executeAsync. That method posts to
 * the handler of the constructing thread, stores the caller's callback in a static field, and then
 * does one of three things: calls the service, parks the request on the AuthServiceConnection
 * until onServiceConnected runs, or reports -99. Service results come back through the
 * libraryCallback stub, which dispatches to whichever static callback was stored last, so each
 * result kind serves one caller at a time. mConnectionStatus and isBind track the binding, and
 * bind must have been called before service-backed requests, except for the pre-ECLAIR path of
 * getBravoVelToken, which binds and unbinds by itself. The token methods check ids, settings and
 * permissions first and post any failure through the handler.
 */
package com.lanretix.android.ast.client.alml.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanretix.android.ast.client.alml.service.IAppAuthorizeService;
import com.lanretix.android.ast.client.alml.service.IAppAuthorizeServiceCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A single instance carries the binding and connection state, but the result callbacks and the
 * lock are static, so every instance shares them.
 */
public class ALMLClient extends ALMLClientBase {

    /**
     * Callback for confirmReceipt/issueReceipt/UpdateReceipt/InvalidateItem
     *
     */
    public interface IItemReceiptCallback {
        void onConfirmReceiptResult(int resultCode, String payInfoId, String commodityId, Map<String,Object> resultInfo);
        void onIssueReceiptResult(int resultCode, final String payInfoId, final String commodityId, Map<String,Object> msg);
        void onUpdateReceiptResult(int resultCode, final String payInfoId, final String commodityId, Map<String,Object> msg);
        /**
         * Fed by the service's onSetItemValidityResult, so invalidateItem results arrive under
         * this name.
         */
        void onInvalidateItemResult(int resultCode, Map<String,Object> msg);
    }

    /**
     * Callback for authorizeLicense
     *
     */
    public interface IALMLClientCallback {
        /**
         * When the request fails locally, for example with -99 because there is no connection,
         * payInfoId, commodityId and errMsg are all null.
         */
        void onAuthorizeLicenseResult(int resultCode, final String payInfoId, final String commodityId, Map<String,Object> errMsg);
    }

    /**
     * Callback for joinMonthlyAccount/resignMonthlyAccount
     *
     */
    public interface IMonthlyAccountCallback {
        void onJoinMonthlyAccountResult(int resultCode, Map<String,Object> resultInfo);
        void onResignMonthlyAccountResult(int resultCode, Map<String,Object> resultInfo);
    }

    /**
     * Callback for getEZNumber
     *
     */
    public interface IEZNumberCallback {
        void onGetEZNumberResult(int resultCode, String ezNumber, Map<String,Object> resultInfo);
    }

    /**
     * Callback for getBravoVelToken
     */
    public interface ITokenCallback {
        void onGetBravoVelTokenResult(int resultCode, final String token, final String tokenSecret, Map<String,Object> errMsg);
    }

    /**
     * Callback for getAuOther
     */
    public interface IAuOtherTokenCallback {
        void onGetAuOtherResult(int resultCode, final String authJson, Map<String,Object> errMsg);
    }

    /**
     * Callback for getBravoVelOther
     */
    public interface IBravoVelOtherTokenCallback {
        void onGetBravoVelOtherResult(int resultCode, final String authJson, Map<String,Object> errMsg);
    }

    /**
     * Callback for getAuToken
     */
    public interface IAuTokenCallback {
        void onGetAuTokenResult(int resultCode, final String token, final String tokenSecret, Map<String,Object> errMsg);
    }

    /**
     * Callback for getEZNO
     */
    public interface IEZNOTokenCallback {
        /**
         * EZNO取得処理結果.
         *
         * @param resultCode このAPIの処理結果ステータスコード
         * @param eznoString EZNO
         * @param errMsg 拡張情報
         */
        void onGetEZNOResult(int resultCode, final String eznoString, Map<String,Object> errMsg);
    }

    /**
     * Callback for getOpenID
     */
    public interface IOpenIDTokenCallback {
        /**
         * OpenID(IDTokenトークン)取得処理結果.
         *
         * @param resultCode このAPIの処理結果ステータスコード
         * @param openidTokenString OpenIDトークン
         * @param errMsg ステータスコードに対する拡張エラーメッセージ
         */
        void onGetOpenIDResult(int resultCode, final String openidTokenString, final Map<String,Object> errMsg);
    }
    
    /**
     * Callback for connection state
     */
    public interface ServiceConnectionCallback {
        void onConnect();
        void onError(int failedReason);
    }

    /**
     * Null until onServiceConnected gets a usable binder, and reset to null by unbind and
     * onServiceDisconnected; executeAsync decides whether to call, park or fail by reading it.
     */
    private IAppAuthorizeService mAuthService;
    /**
     * Declared as the platform interface but always an AuthServiceConnection, which unbind and
     * executeAsync rely on when they cast it.
     */
    private ServiceConnection mServiceConnection = new AuthServiceConnection();
    /**
     * Tied to the looper of the thread that builds the client, so that thread must have a Looper;
     * every posted result and queued request runs there.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * Set true whenever bindService is attempted, even if it returned false, so a later unbind
     * still calls unbindService.
     */
    private boolean isBind = false;

    public enum CONNECTION_STATUS { DISCONNECT, CONNECTING, CONNECTED };
    
    /**
     * Static, so it is shared across instances; it makes executeAsync's check-and-park step atomic
     * with respect to onServiceConnected, which takes the same lock.
     */
    private static final Object lock = new Object();
        
    /**
     * Moves DISCONNECT to CONNECTING in bind, to CONNECTED in onServiceConnected, and back to
     * DISCONNECT on bind failure, a dead binder, disconnection or unbind.
     */
    private CONNECTION_STATUS mConnectionStatus = CONNECTION_STATUS.DISCONNECT;

    /**
     * These token-style callbacks are stored before validation so the post*Result helpers can
     * reach them; unbind does not clear them.
     */
    private static ITokenCallback tokenCallback;
    private static IAuTokenCallback auTokenCallback;
    private static IAuOtherTokenCallback auOtherTokenCallback;
    private static IBravoVelOtherTokenCallback bravoVelOtherTokenCallback;
    private static IEZNOTokenCallback eznoTokenCallback;
    private static IOpenIDTokenCallback openIdTokenCallback;

    /**
     * Returns 0 when bindService accepts, -60 when isMarketApp is false, -99 when bindService
     * returns false, and -2 on SecurityException; the service is started as well as bound.
     */
    @Override
    public int bind(Context context) {
        this.context = context;
        try {         
            if (isMarketApp(context) == false) {
                return -60;
            }
            
            context.startService(getStartServiceIntent());

            // status check (must post processing)
            if (CONNECTION_STATUS.DISCONNECT == mConnectionStatus){
                // Only DISCONNECT moves to CONNECTING; an existing CONNECTED status is left as it
                // is, so a repeat bind does not make executeAsync park requests.
                mConnectionStatus = CONNECTION_STATUS.CONNECTING;
            }
            boolean success = context.bindService(getStartServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
            isBind = true;
            
            // Going back to DISCONNECT makes later requests fail at once with -99 instead of
            // waiting for a connection that will never arrive.
            if (false == success){
                mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
            }
            return success ? 0 : -99;
        } catch (SecurityException e) {
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
            return -2;
        }
    }
    
    /**
     * Passed to every service call as the reply channel. Its methods call the static callbacks
     * directly rather than through handler, so app callbacks run on whatever thread the binder
     * delivers on.
     */
    private IAppAuthorizeServiceCallback.Stub libraryCallback = new IAppAuthorizeServiceCallback.Stub() {

        @Override
        public void onAuthorizeLicenseResult(int resultCode, final String payInfoId, final String commodityId,
                Map msg) throws RemoteException {
            // The null check drops results that arrive after unbind has cleared the callback.
            if (licenceCallback != null)
                licenceCallback.onAuthorizeLicenseResult(resultCode, payInfoId, commodityId, msg);
        }

        @Override
        public void onConfirmReceiptResult(int resultCode, final String payInfoId, final String commodityId,
                Map msg) throws RemoteException {
            if (receiptCallback != null)
                receiptCallback.onConfirmReceiptResult(resultCode, payInfoId, commodityId, msg);
        }

        @Override
        public void onGetEZNumberResult(int resultCode, final String ezno, Map msg)
                throws RemoteException {
            if (ezNumberCallback != null)
                ezNumberCallback.onGetEZNumberResult(resultCode, ezno, msg);
        }

        @Override
        public void onIssueReceiptResult(int resultCode, final String payInfoId, final String commodityId,
                Map msg) throws RemoteException {
            if (receiptCallback != null)
                receiptCallback.onIssueReceiptResult(resultCode, payInfoId, commodityId, msg);
        }

        @Override
        public void onJoinMonthlyAccountResult(int resultCode, Map msg) throws RemoteException {
            if (monthlyCallback != null)
                monthlyCallback.onJoinMonthlyAccountResult(resultCode, msg);
        }

        @Override
        public void onResignMonthlyAccountResult(int resultCode, Map msg) throws RemoteException {
            if (monthlyCallback != null)
                monthlyCallback.onResignMonthlyAccountResult(resultCode, msg);
        }

        // The service reports validity changes here, and they are handed to the receipt callback
        // as an invalidate result.
        @Override
        public void onSetItemValidityResult(int resultCode, Map msg) throws RemoteException {
            // 設定した情報を無効に(非表示)にする
            if (receiptCallback != null)
                receiptCallback.onInvalidateItemResult(resultCode, msg);
        }

        @Override
        public void onUpdateReceiptResult(int resultCode, final String payInfoId, final String commodityId,
                Map msg) throws RemoteException {
            // アイテムの購入情報を更新
            if (receiptCallback != null)
                receiptCallback.onUpdateReceiptResult(resultCode, payInfoId, commodityId, msg);
        }

        @Override
        public void onGetBravoVelTokenResult(int resultCode, final String token, final String tokenSecret, final Map msg)
                throws RemoteException {
            // tokenCallback is also set by the account-manager paths of getBravoVelToken, so
            // whichever request stored it last receives this service result.
            if (tokenCallback != null) {
                tokenCallback.onGetBravoVelTokenResult(resultCode, token, tokenSecret, msg);
            }
        }
    };

    private static IALMLClientCallback licenceCallback;

    private static IMonthlyAccountCallback monthlyCallback;

    private static IItemReceiptCallback receiptCallback;

    private static IEZNumberCallback ezNumberCallback;

    private Context context;

    private boolean isAutoServiceBind = false;

    /**
     * Does nothing unless a bind was attempted. It clears the four service-result callbacks and
     * any parked request, so results or connections that arrive later are ignored; context must
     * already have been set by bind.
     */
    @Override
    public void unbind() {
        if (isBind) {
            context.unbindService(mServiceConnection);
            mAuthService = null;
            licenceCallback = null;
            monthlyCallback = null;
            receiptCallback = null;
            ezNumberCallback = null;
            ((AuthServiceConnection)mServiceConnection).setConnectionCallback(null);
            isBind = false;
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
        }
    }

    /**
     * Runs on the handler thread. onSetCpCallback always comes first, then the request runs now,
     * waits for onServiceConnected, or fails with -99.
     */
    private void executeAsync(final ExecuteCallback executeCallback){
        handler.post(new Runnable() {                
            @Override
            public void run() {
                synchronized(lock){
                  // The callback is stored before the call so that a service reply, which may
                  // arrive on another thread, already finds it.
                  executeCallback.onSetCpCallback();
                  // Only one request can be parked; a second request made while CONNECTING
                  // replaces the first, whose onExecute then never runs.
                  if (mAuthService != null){
                    executeCallback.onExecute();
                  }else if ((mAuthService == null)
                          && (CONNECTION_STATUS.CONNECTING == mConnectionStatus)){
                    ((AuthServiceConnection)mServiceConnection).setConnectionCallback(executeCallback);
                  }else{
                    // Reached when there is no service and no pending connection, for example
                    // before bind or after unbind.
                    executeCallback.onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                  }
                }
            }
        });
    }

    /**
     * Cached variant: minutes is forwarded to the service as is. The null check throws on the
     * calling thread before anything is queued.
     */
    public void authorizeLicense(final String packageName, final IALMLClientCallback callback,
            final long minutes, final String base64publicKey) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onAuthorizeLicenseResult(failedReason, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    // The outcome returns later through libraryCallback.onAuthorizeLicenseResult
                    // to licenceCallback, not through this call.
                    mAuthService.authorizeLicense(packageName, libraryCallback,
                            minutes, base64publicKey);
                } catch (DeadObjectException e) {
                    // DeadObjectException is a RemoteException and is caught first so the status
                    // also drops to DISCONNECT, which makes the next request fail fast instead of
                    // calling the dead binder.
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                licenceCallback = callback;
            }
        });
    }

    /**
     * Same flow as the cached variant, but calls authorizeLicenseNoCache and has no minutes
     * argument.
     */
    public void authorizeLicense(final String packageName, final IALMLClientCallback callback,
            final String base64publicKey) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onAuthorizeLicenseResult(failedReason, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.authorizeLicenseNoCache(packageName, libraryCallback, base64publicKey);
                } catch (DeadObjectException e) {
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                licenceCallback = callback;
            }
        });
    }

    /**
     * Synchronous and outside executeAsync: does nothing when not connected, swallows
     * RemoteException, and uses the given context's package name.
     */
    public void clearCache(Context context) {
        if (mAuthService != null) {
            try {
                mAuthService.clearCache(context.getPackageName());
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Join and resign share monthlyCallback, so if both are pending, the one stored last receives
     * both results.
     */
    public void joinMonthlyAccount(final String packageName, final IMonthlyAccountCallback callback) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onJoinMonthlyAccountResult(failedReason, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.joinMonthlyAccount(packageName, libraryCallback);
                } catch (DeadObjectException e) {
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                monthlyCallback = callback;
            }
        });
    }

    public void resignMonthlyAccount(final String packageName, final IMonthlyAccountCallback callback) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onResignMonthlyAccountResult(failedReason, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.resignMonthlyAccount(packageName, libraryCallback);
                } catch (DeadObjectException e) {
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                monthlyCallback = callback;
            }
        });
    }

    /**
     * The receipt methods all share receiptCallback, so overlapping issue, confirm, update and
     * invalidate requests deliver every result to the callback stored last.
     */
    public void issueReceipt(final String packageName, final IItemReceiptCallback callback, final String itemCode,
            final String cpId, final String price) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onIssueReceiptResult(failedReason, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.issueReceipt(packageName, libraryCallback,
                            itemCode, cpId, price, 1);
                } catch (DeadObjectException e) {
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                receiptCallback = callback;
            }
        });
    }

    /**
     * validInterval and openFlag are forwarded unchanged to the service's confirmReceipt.
     */
    public void confirmReceipt(final String packageName, final IItemReceiptCallback callback, final String itemCode,
            final String cpId, final String validInterval, final int openFlag) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onConfirmReceiptResult(failedReason, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.confirmReceipt(packageName, libraryCallback,
                            itemCode, cpId, validInterval, openFlag);
                } catch (DeadObjectException e) {
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                receiptCallback = callback;
            }
        });
    }

    /**
     * Calls the service's updateItemReceipt; the reply comes back through onUpdateReceiptResult.
     */
    public void updateReceipt(final String packageName, final IItemReceiptCallback callback, final String itemCode,
            final String cpId, final String validInterval, final String validIntervalkey, final String price) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onUpdateReceiptResult(failedReason, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.updateItemReceipt(packageName, libraryCallback,
                            itemCode, cpId, validInterval, validIntervalkey, price);
                } catch (DeadObjectException e) {
                    onError(-99);
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                receiptCallback = callback;
            }
        });
    }

    /**
     * Unlike most service calls here, a DeadObjectException lands in the RemoteException branch,
     * so -99 is reported and mConnectionStatus is left unchanged.
     */
    public void invalidateItem(final String packageName, final IItemReceiptCallback callback, final String itemCode,
            final String settingType, final String applyType) {
        if (callback == null) {
            throw new NullPointerException();
        }

        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                callback.onInvalidateItemResult(failedReason, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.setItemValidity(packageName, libraryCallback,
                            itemCode, settingType, applyType, 9);
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                receiptCallback = callback;
            }
        });
    }

    /**
     * The action is the AIDL interface's class name; from DONUT on, the intent is also limited to
     * one package, and on older releases it stays implicit.
     */
    private Intent getStartServiceIntent(){
        Intent intent = new Intent(IAppAuthorizeService.class.getName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT){
            intent.setPackage("com.lanretix.market");
        }
        return intent;
    }

    /**
     * Holds at most one parked ExecuteCallback; it is not cleared after it runs, so
     * onServiceDisconnected may later call that same callback's onError.
     */
    protected class AuthServiceConnection  implements ServiceConnection  {

        private ExecuteCallback mConnectionCallback;

        public AuthServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Taken under lock so that a request parked by executeAsync is either seen here or was
            // not yet parked; it cannot slip between the two.
            synchronized (lock){
                mConnectionStatus = CONNECTION_STATUS.CONNECTING;
                // asInterface returns null for a null binder, which becomes an error for the
                // parked request.
                mAuthService = IAppAuthorizeService.Stub.asInterface(service);
                if (mAuthService == null){
                    if (mConnectionCallback != null){
                        mConnectionCallback.onError(-99);
                    }
                    mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
                }else{
                    mConnectionStatus = CONNECTION_STATUS.CONNECTED;
                    if (mConnectionCallback != null){
                        // The parked request runs here, inside lock, on the thread delivering the
                        // connection; status is already CONNECTED, so an auto-bound
                        // getBravoVelToken will unbind in its finally block.
                        mConnectionCallback.onExecute();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Not under lock; the most recently parked callback gets -98 even if it already ran.
            if (mConnectionCallback != null){
                mConnectionCallback.onError(-98);
            }
            mAuthService = null;
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
        }
        
        public void setConnectionCallback(ExecuteCallback executeCallback){
            mConnectionCallback = executeCallback;
        }
    }

    /**
     * executeAsync always calls onSetCpCallback first and then onExecute or onError, either
     * immediately or when the connection completes.
     */
    protected interface ExecuteCallback {
        void onError(int failedReason);
        void onExecute();
        void onSetCpCallback();
    }

    /**
     * Checks run in order: callback null throws, then empty id or key gives -8, a disabled setting
     * gives -93 with an "intent" entry, and missing permissions give -56. Example: an empty
     * bravoVelSdkCpKey posts -8, and the accessor is never reached.
     */
    public void getAuToken(Activity activity, final String bravoVelSdkCpId, final String bravoVelSdkCpKey,
            final IAuTokenCallback callback, boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        // Failures are posted, never called inline, and the runnable reads the static field when
        // it runs; a newer call made before then receives this call's failure.
        auTokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postAuTokenResult(-8, null, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(activity)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postAuTokenResult(-93, null, null, errorMap);
            return;
        }
        AccountManagerAccessor accessor = new AccountManagerAccessor(activity,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        if (ApiUtil.havePermissions(activity) == false) {
            postAuTokenResult(-56, null, null, null);
            return;
        }
        // The accessor gets the caller's callback directly, so a result from this path skips
        // postAuTokenResult.
        accessor.getAuToken(callback, isLogout);
    }

    /**
     * Takes a plain Context and needs no Activity. Permissions are checked before the accessor is
     * built, and the accessor's result is routed through postAuTokenResult onto the handler
     * thread.
     */
    public void getAuTokenSilent(Context context, final String bravoVelSdkCpId, final String bravoVelSdkCpKey,
            final IAuTokenCallback callback, boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        auTokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postAuTokenResult(-8, null, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(context)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postAuTokenResult(-93, null, null, errorMap);
            return;
        }

        if (ApiUtil.havePermissions(context) == false) {
            postAuTokenResult(-56, null, null, null);
            return;
        }

        AccountManagerAccessorSilent accessor = new AccountManagerAccessorSilent(context,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        AccountManagerAccessorSilent.Callback authcallback= new AccountManagerAccessorSilent.Callback() {
            @Override
            public void onGetToken(int resultCode, String token, String tokenSecret,
                    Map<String, Object> msg) {
                postAuTokenResult(resultCode, token, tokenSecret, msg);
            }
        };
        accessor.getAuToken(authcallback, isLogout);
    }

    /**
     * Same check order as getAuToken, with failures reported through onGetAuOtherResult; serviceId
     * is passed on to the accessor unchanged.
     */
    public void getAuOther(Activity activity, final String bravoVelSdkCpId,
            final String bravoVelSdkCpKey, final IAuOtherTokenCallback callback, String serviceId,
            boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        auOtherTokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postAuOtherResult(-8, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(activity)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postAuOtherResult(-93, null, errorMap);
            return;
        }
        AccountManagerAccessor accessor = new AccountManagerAccessor(activity,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        if (ApiUtil.havePermissions(activity) == false) {
            postAuOtherResult(-56, null, null);
            return;
        }
        accessor.getAuOther(callback, serviceId, isLogout);
    }

    /**
     * Mirrors getAuOther but stores and reports through bravoVelOtherTokenCallback.
     */
    public void getBravoVelOther(Activity activity, final String bravoVelSdkCpId,
            final String bravoVelSdkCpKey, final IBravoVelOtherTokenCallback callback, String serviceId,
            boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        bravoVelOtherTokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postBravoVelOtherResult(-8, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(activity)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postBravoVelOtherResult(-93, null, errorMap);
            return;
        }
        AccountManagerAccessor accessor = new AccountManagerAccessor(activity,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        if (ApiUtil.havePermissions(activity) == false) {
            postBravoVelOtherResult(-56, null, null);
            return;
        }
        accessor.getBravoVelOther(callback, serviceId, isLogout);
    }

    /**
     * From ECLAIR on, it uses the account-manager accessor like the other token calls. Below that,
     * it goes through the bound service, binding on demand if the status is DISCONNECT.
     */
    public void getBravoVelToken(Activity activity, final String bravoVelSdkCpId, final String bravoVelSdkCpKey,
            final ITokenCallback callback, boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        tokenCallback = callback;
        
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postBravoVelTokenResult(-8, null, null, null);
            return;
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            if (false == ApiUtil.isBravoVelIdSettingEnabled(activity)) {
                Map<String, Object> errorMap = new HashMap<String, Object>();
                Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
                errorMap.put("intent", loginSettingIntent);
                postBravoVelTokenResult(-93, null, null, errorMap);
                return;
            }
            AccountManagerAccessor accessor = new AccountManagerAccessor(activity,
                    bravoVelSdkCpId, bravoVelSdkCpKey);
            
            if (ApiUtil.havePermissions(activity) == false) {
                postBravoVelTokenResult(-56, null, null, null);
                return;
            }
            
            accessor.getBravoVelToken(callback, isLogout);
            return;
        }

        // Reset on every call so that only a bind made by this call triggers the unbind in
        // onExecute.
        isAutoServiceBind = false;
        if (CONNECTION_STATUS.DISCONNECT == mConnectionStatus) {
            int serviceBindResult = bindForGetBravoVelToken(activity);
            // -60 and -6 from bindForGetBravoVelToken show a dialog, which posts the result
            // itself; any other nonzero code is posted as is, for example -2 for
            // SecurityException.
            if (-60 == serviceBindResult) {
                showMarketNotInstalleDialog(activity, callback);
                return ;
            } else if (-6 == serviceBindResult) {
                showMarketNeedUpdateDialog(activity, callback);
                return ;
            } else if (0 != serviceBindResult) {
                postBravoVelTokenResult(serviceBindResult, null, null, null);
                return ;
            }
            isAutoServiceBind = true;
        }
        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                postBravoVelTokenResult(failedReason, null, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    // The result arrives through libraryCallback.onGetBravoVelTokenResult,
                    // delivered straight to tokenCallback rather than posted.
                    mAuthService.getBravoVelToken(bravoVelSdkCpId, bravoVelSdkCpKey,
                            libraryCallback, isLogout);
                } catch (RemoteException e) {
                    onError(-99);
                } finally {
                    // Runs after the request has been sent, even after a RemoteException. unbind
                    // leaves tokenCallback set, so a reply that still arrives can be delivered.
                    if ((CONNECTION_STATUS.CONNECTED == mConnectionStatus)
                            && (isAutoServiceBind)) {
                            unbind();
                    }
                }
            }

            @Override
            public void onSetCpCallback() {
                tokenCallback = callback;
            }
        });
    }

    /**
     * Silent variant with the same checks as getAuTokenSilent; the accessor's result is posted
     * through postBravoVelTokenResult.
     */
    public void getBravoVelTokenSilent(Context context, final String bravoVelSdkCpId, final String bravoVelSdkCpKey,
            final ITokenCallback callback, boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        tokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postBravoVelTokenResult(-8, null, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(context)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postBravoVelTokenResult(-93, null, null, errorMap);
            return;
        }

        if (ApiUtil.havePermissions(context) == false) {
            postBravoVelTokenResult(-56, null, null, null);
            return;
        }

        AccountManagerAccessorSilent accessor = new AccountManagerAccessorSilent(context,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        AccountManagerAccessorSilent.Callback authcallback= new AccountManagerAccessorSilent.Callback() {
            @Override
            public void onGetToken(int resultCode, String token, String tokenSecret,
                    Map<String, Object> msg) {
                postBravoVelTokenResult(resultCode, token, tokenSecret, msg);
            }
        };
        accessor.getBravoVelToken(authcallback, isLogout);
    }

    /**
     * Works like bind but also returns -6 for low version codes, and it skips bindService when
     * already bound and connected.
     */
    private int bindForGetBravoVelToken(Context context) {
        this.context = context;
        try {         
            if (isMarketApp(context) == false) {
                return -60;
            }
            // Market app version codes below 14 return -6, which getBravoVelToken turns into the
            // update dialog.
            if (14 > getMarketAppVersionCode(context)) {
                return -6;
            }
            
            context.startService(getStartServiceIntent());
            // status check (must post processing)
            if (CONNECTION_STATUS.DISCONNECT == mConnectionStatus){
                mConnectionStatus = CONNECTION_STATUS.CONNECTING;
            }
            boolean success = false;
            // getBravoVelToken calls this only while the status is DISCONNECT, and the block above
            // has just set CONNECTING, so on that path this check always passes.
            if (!isBind || CONNECTION_STATUS.CONNECTED != mConnectionStatus) {
                success = context.bindService(getStartServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
                isBind = true;
            }
            // When bindService is skipped or refused, success stays false, so the status returns
            // to DISCONNECT and -99 is returned.
            if (false == success){
                mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
            }
            return success ? 0 : -99;
        } catch (SecurityException e) {
            mConnectionStatus = CONNECTION_STATUS.DISCONNECT;
            return -2;
        }
    }

    /**
     * Each post*Result helper delivers on the handler thread and reads its static callback only at
     * run time, so an unbind or a newer request changes who receives the result.
     */
    private void postAuTokenResult(final int resultCode, final String token,
            final String tokenSecret, final Map<String, Object> errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (auTokenCallback != null) {
                    auTokenCallback.onGetAuTokenResult(resultCode, token, tokenSecret, errMsg);
                }
            }
        });
    }

    private void postAuOtherResult(final int resultCode, final String token,
            final Map<String, Object> errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (auOtherTokenCallback != null) {
                    auOtherTokenCallback.onGetAuOtherResult(resultCode, token, errMsg);
                }
            }
        });
    }

    private void postBravoVelOtherResult(final int resultCode, final String token,
            final Map<String, Object> errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bravoVelOtherTokenCallback != null) {
                    bravoVelOtherTokenCallback.onGetBravoVelOtherResult(resultCode, token, errMsg);
                }
            }
        });
    }

    private void postBravoVelTokenResult(final int resultCode, final String token,
            final String tokenSecret, final Map<String, Object> errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tokenCallback != null) {
                    tokenCallback.onGetBravoVelTokenResult(resultCode, token, tokenSecret, errMsg);
                }
            }
        });
    }

    /**
     * If the activity is finishing, no dialog is shown and no result is posted, so the caller's
     * callback never runs for this request.
     */
    private void showMarketNeedUpdateDialog(final Activity activity, final ITokenCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // There is no break after the positive case, so OK opens the page and then also
                // posts -6, just like Cancel.
                switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Uri uri = Uri.parse("http://img.au-market.com/update_info/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                case DialogInterface.BUTTON_NEGATIVE:
                    postBravoVelTokenResult(-6, null, null, null);
                    break;
                default:
                    break;
                }
            }
        };
        // Back or another cancel path also posts -6; a touch outside does not cancel, because
        // setCanceledOnTouchOutside is false.
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                postBravoVelTokenResult(-6, null, null, null);
            }
        };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("バージョンアップ確認");
        builder.setMessage("この機能を利用するためには、au Marketアプリのバージョンアップが必要です。\nダウンロードページを表示します。");
        builder.setPositiveButton("OK", onClickListener);
        builder.setNegativeButton("キャンセル", onClickListener);
        builder.setOnCancelListener(onCancelListener);
        builder.setCancelable(true);//if true, onCancel.
        
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same shape as the update dialog, but every outcome posts -54 instead of -6.
     */
    private void showMarketNotInstalleDialog(final Activity activity, final ITokenCallback callback) {
        if (activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch(which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Uri uri = Uri.parse("http://img.au-market.com/update_info/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                case DialogInterface.BUTTON_NEGATIVE:
                    postBravoVelTokenResult(-54, null, null, null);
                    break;
                default:
                    break;
                }
            }
        };
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                postBravoVelTokenResult(-54, null, null, null);
            }
        };
        
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("au Market未インストール");
        builder.setMessage("この機能を利用するためには、au Marketアプリが必要です。\nダウンロードページを表示します。");
        builder.setPositiveButton("OK", onClickListener);
        builder.setNegativeButton("キャンセル", onClickListener);
        builder.setOnCancelListener(onCancelListener);
        builder.setCancelable(true);//if true, onCancel.
        
        Dialog dialog = builder.create();
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Delivers EZNO results on the handler thread to whatever eznoTokenCallback holds at run time.
     */
    private void postEzNoResult(final int resultCode, final String ezNo,
            final Map<String, Object> errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eznoTokenCallback != null) {
                    eznoTokenCallback.onGetEZNOResult(resultCode, ezNo, errMsg);
                }
            }
        });
    }

    /**
     * Same validation order and codes as getAuToken (-8, -93 with "intent", -56) before handing
     * the caller's callback to the accessor.
     */
    public void getEZNO(Activity activity, final String bravoVelSdkCpId, final String bravoVelSdkCpKey,
            final IEZNOTokenCallback callback, boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        eznoTokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postEzNoResult(-8, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(activity)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postEzNoResult(-93, null, errorMap);
            return;
        }
        AccountManagerAccessor accessor = new AccountManagerAccessor(activity,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        if (ApiUtil.havePermissions(activity) == false) {
            postEzNoResult(-56, null, null);
            return;
        }
        accessor.getEZNO(callback, isLogout);
    }

    /**
     * Service-backed: must be connected or connecting, and a DeadObjectException is reported as
     * -99 without resetting the status.
     */
    public void getEZNumber(final String bravoVelSdkCpId, final IEZNumberCallback auEzNumercallback) {
        if (auEzNumercallback == null) {
            throw new NullPointerException();
        }
        executeAsync(new ExecuteCallback(){
            @Override
            public void onError(int failedReason){
                auEzNumercallback.onGetEZNumberResult(failedReason, null, null);
            }

            @Override
            public void onExecute() {
                try {
                    mAuthService.getEZNumber(bravoVelSdkCpId, libraryCallback);
                } catch (RemoteException e) {
                    onError(-99);
                }
            }

            @Override
            public void onSetCpCallback() {
                ezNumberCallback = auEzNumercallback;
            }
        });
    }

    /**
     * Delivers OpenID results on the handler thread to whatever openIdTokenCallback holds at run
     * time.
     */
    private void postOpenIdResult(final int resultCode, final String openIdTokenString,
            final Map<String, Object> errMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (openIdTokenCallback != null) {
                    openIdTokenCallback.onGetOpenIDResult(resultCode, openIdTokenString, errMsg);
                }
            }
        });
    }

    /**
     * Same validation order and codes as getAuToken; on success, the accessor reports straight to
     * the caller's callback, not through postOpenIdResult.
     */
    public void getOpenID(Activity activity, final String bravoVelSdkCpId, final String bravoVelSdkCpKey,
            final IOpenIDTokenCallback callback, boolean isLogout) {
        if (callback == null) {
            throw new NullPointerException();
        }
        openIdTokenCallback = callback;
        if (TextUtils.isEmpty(bravoVelSdkCpId) || TextUtils.isEmpty(bravoVelSdkCpKey)) {
            postOpenIdResult(-8, null, null);
            return;
        }
        if (false == ApiUtil.isBravoVelIdSettingEnabled(activity)) {
            Map<String, Object> errorMap = new HashMap<String, Object>();
            Intent loginSettingIntent = ApiUtil.createAstSettingIntent();
            errorMap.put("intent", loginSettingIntent);
            postOpenIdResult(-93, null, errorMap);
            return;
        }
        AccountManagerAccessor accessor = new AccountManagerAccessor(activity,
                bravoVelSdkCpId, bravoVelSdkCpKey);
        if (ApiUtil.havePermissions(activity) == false) {
            postOpenIdResult(-56, null, null);
            return;
        }
        accessor.getOpenID(callback, isLogout);
    }
}
