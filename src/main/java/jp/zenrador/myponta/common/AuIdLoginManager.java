/*
 * Drives auID login through the LOLa library. Each public start method first initializes one
 * library instance shared across all managers for an Activity through initLola. It then signals
 * start to the access callback and the listener, and posts an action code to a Handler on the main
 * looper. The handler sends each code to a refresh, a token fetch or an authentication request.
 * Their callbacks chain further steps: a successful authentication posts a token fetch, and a
 * refresh failing with code 52 posts a new authentication. Results reach the listener as a token
 * string or as a failure or cancellation string. A Bundle travels with the messages and decides
 * whether the auPAY listener method is used. The library instance, Activity and loggers are
 * static, and setDependencies must run before anything calls initLola.
 */
package jp.zenrador.myponta.common;

import app.util.DebugLog;

import analytics.ConversionLogger;
import analytics.LolaEventLogger;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanretix.android.lola.auIdLoginLOLa;

import app.listener.AccessListener;

/**
 * auIDログインライブラリ（LOLa）を利用して認証を実施するクラスです。
 */
public class AuIdLoginManager {

    /**
     * Static, so one logger serves every instance; it is set only through setDependencies and must
     * be in place before initLola, which logs through it after each init.
     */
    private static LolaEventLogger authLogger;
    /**
     * Records a conversion when an authentication request succeeds; it is also static and also set
     * by setDependencies.
     */
    private static ConversionLogger authCompletionNotifier;

    /**
     * Action codes carried in Message.what between the start methods, the callbacks and
     * messageHandler; codes must stay distinct because fromCode returns the first match.
     */
    private enum AuthAction {
        REQUEST_AUTHENTICATION(1),
        GET_AUTHTOKEN(2),
        REFRESH_AUTHTOKEN(3),
        REQUEST_AUTHENTICATION_WITH_CUSTOM_URL(4),

        NONE(99);

        private final int code;

        AuthAction(int code) {
            this.code = code;
        }

        /**
         * Linear search over the constants. For example, fromCode(3) returns REFRESH_AUTHTOKEN,
         * while fromCode(7) returns NONE, which messageHandler ignores.
         */
        public static AuthAction fromCode(int code) {
            for (AuthAction action : AuthAction.values()) {
                if (action.getCode() == code) {
                    return action;
                }
            }
            return NONE;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * 認証の開始・完了・エラーを通知する
     */
    public interface AuthListener {

        /**
         * 認証開始
         */
        void onStartGetAuthToken();

        /**
         * 認証完了（失敗時は getAuthToken_failed / getAuthToken_user_canceled）
         *
         * @param authToken
         */
        void onFinishGetAuthToken(final String authToken);

        /**
         * 認証完了（AUPAY用）
         *
         * @param authToken
         */
        void onFinishGetAuthTokenForAuPay(
                final String authToken,
                final boolean isRidFirstLogin
        );

        /**
         * lola エラー
         */
        void onLOLaError(final int errorCode, final String errorMessage, boolean needClearCache);
    }

    /**
     * initLola()の後にのみ使用可能です。
     */
    private static auIdLoginLOLa auIdLogin;
    /**
     * Activity from the last successful init; static and shared, it lets initLola skip re-init for
     * an equal Activity and is passed to both request calls.
     */
    private static Activity activity;
    /**
     * Per-instance receiver of start, token and error results; each start method returns at once,
     * doing nothing, when it is null.
     */
    private AuthListener listener;
    /**
     * Told when access starts and finishes; it is used without null checks, so it must be non-null
     * whenever a start method runs.
     */
    private AccessListener accessCallback;


    public AuIdLoginManager(
            AuthListener listener,
            AccessListener accessCallback
    ) {
        this.listener = listener;
        this.accessCallback = accessCallback;
    }

    /**
     * Fills the static loggers, so one call affects every instance.
     */
    static void setDependencies(LolaEventLogger authLogger, ConversionLogger authCompletionNotifier) {
        AuIdLoginManager.authLogger = authLogger;
        AuIdLoginManager.authCompletionNotifier = authCompletionNotifier;
    }

    /**
     * Bound to the main looper, so each posted action runs on the main thread in a later turn of
     * the message loop, not inside the posting call.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            AuthAction action = AuthAction.fromCode(msg.what);

            switch (action) {
                case REFRESH_AUTHTOKEN:
                    // Message.getData() returns an empty Bundle when none was set, so actions
                    // posted through sendAction still get a non-null Bundle whose flags read as
                    // false.
                    refreshAuthToken(msg.getData());
                    break;
                case GET_AUTHTOKEN:
                    fetchAuthToken(msg.getData());
                    break;
                case REQUEST_AUTHENTICATION:
                    requestAuthentication(msg.getData());
                    break;
                case REQUEST_AUTHENTICATION_WITH_CUSTOM_URL:
                    // The message data is not used here, because that flow reports to
                    // onFinishGetAuthToken directly.
                    requestAuthenticationWithCustomUrl();
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    };

    /**
     * Returns true for codes 0 and 54 so the caller goes on; any other code is passed to the
     * listener, if set, as onLOLaError, and false is returned. Only code 51 asks the listener to
     * clear its cache: code 51 gives onLOLaError(51, message, true) and false.
     */
    private boolean handleLoginResult(auIdLoginLOLa.Result result) {

        switch (result.getCode()) {
            // 成功
            case 0:
            case 54:
                return true;
            case 51:
                if (null != listener) {
                    listener.onLOLaError(result.getCode(), result.getMessage(), true);
                }
                break;
            default:
                if (null != listener) {
                    listener.onLOLaError(result.getCode(), result.getMessage(), false);
                }
        }
        return false;
    }

    private void fetchAuthToken(final Bundle data) {
        // The library returns a Result from the call itself; the AuthTokenCallback methods handle
        // the outcome delivered later.
        auIdLoginLOLa.Result ret = auIdLogin.getAuthToken(null, new auIdLoginLOLa.AuthTokenCallback() {

            @Override
            public void onFailure(final auIdLoginLOLa.Result result) {
                // Logs, clears stored login data, ends the access, and sends the failure string
                // before raising onLOLaError, so the listener sees the failure token first.
                authLogger.logResultStatus(LolaEventLogger.LolaEvent.GET_AUTH_TOKEN, result);
                // 一旦ログアウトする
                auIdLogin.deleteData();

                accessCallback.onFinishAccess(true);
                notifyAuthToken("getAuthToken_failed", data);
                handleLoginResult(result);
            }

            @Override
            public void onSuccess(final String authType, final long serverTimestamp,
                                  final String infoid, final String refreshToken,
                                  final String authToken) {
                authLogger.logSuccessEvent(LolaEventLogger.LolaEvent.GET_AUTH_TOKEN);

                accessCallback.onFinishAccess(true);
                // The Bundle given to this step chooses which listener method receives the token;
                // see notifyAuthToken.
                notifyAuthToken(authToken, data);
            }
        });
        authLogger.logResultEvent(LolaEventLogger.LolaEvent.GET_AUTH_TOKEN, ret);

        // When the call's own Result is not a success code, no further step is posted, so the
        // access is ended and failure is reported here.
        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            notifyAuthToken("getAuthToken_failed", data);
        }
    }


    /**
     * LOLaを初期化します。
     * 同じActivityで初期化済みの場合は成功を返します。
     */
    private auIdLoginLOLa.Result initLola(Activity activity) {
        // When the static instance exists and was set up with an equal Activity, this returns a
        // made-up success, code 0, without running init or logging. Otherwise it creates the
        // instance if it is absent (for another Activity the existing one is re-initialized), runs
        // init and logs the result.
        auIdLoginLOLa.Result result;
        if (auIdLogin != null && AuIdLoginManager.activity != null && AuIdLoginManager.activity.equals(activity)) {
            return new auIdLoginLOLa.Result(0, null);
        }
        if (auIdLogin == null) {
            auIdLogin = new auIdLoginLOLa();
        }
        result = auIdLogin.init(activity, "YOUR_LOLA_API_KEY");
        authLogger.logResultStatus(LolaEventLogger.LolaEvent.INIT, result);

        if (result.getCode() == 0) {
            // Only a successful init records the Activity that later calls compare against.
            AuIdLoginManager.activity = activity;
        } else {
            // Dropping the instance makes the next initLola build a new one; the stored Activity
            // is left unchanged.
            auIdLogin = null;
        }

        return result;
    }

    private void notifyAuthToken(String token, Bundle data) {
        // A missing or false is_aupay calls onFinishGetAuthToken(token). True calls the auPAY
        // method with is_rid_first_login, default false: the Bundle from startAuPayLogin(activity,
        // true) yields onFinishGetAuthTokenForAuPay(token, true).
        if (!data.getBoolean("is_aupay", false)) {
            listener.onFinishGetAuthToken(token);
        } else {
            boolean isRidFirstLogin = data.getBoolean("is_rid_first_login", false);
            listener.onFinishGetAuthTokenForAuPay(token, isRidFirstLogin);
        }
    }

    /**
     * アクセストークンのリフレッシュ
     */
    private void refreshAuthToken(final Bundle data) {
        // Reached only from startRefreshOrLogin and startAuPayRefreshOrLogin, and only when
        // hasRefreshToken returned true.
        auIdLoginLOLa.Result ret = auIdLogin.refreshAuthToken(new auIdLoginLOLa.AuthTokenCallback() {
            @Override
            public void onFailure(final auIdLoginLOLa.Result result) {
                authLogger.logResultStatus(LolaEventLogger.LolaEvent.REFRESH_AUTH_TOKEN, result);
                // 一旦ログアウトする
                auIdLogin.deleteData();

                // Code 52 does not end the flow: after stored data is cleared it posts a full
                // authentication request with the same Bundle, so the auPAY flags reach the later
                // token fetch.
                if (result.getCode() == 52) {
                    // 認証再同期実行
                    sendActionWithData(AuthAction.REQUEST_AUTHENTICATION, data);
                } else {
                    // 終了
                    accessCallback.onFinishAccess(true);
                    notifyAuthToken("getAuthToken_failed", data);
                    handleLoginResult(result);
                }
            }

            @Override
            public void onSuccess(final String authType, final long serverTimestamp,
                                  final String infoid, final String refreshToken, final String authToken) {
                authLogger.logSuccessEvent(LolaEventLogger.LolaEvent.REFRESH_AUTH_TOKEN);
                accessCallback.onFinishAccess(true);
                notifyAuthToken(authToken, data);
            }
        });
        authLogger.logResultEvent(LolaEventLogger.LolaEvent.REFRESH_AUTH_TOKEN, ret);

        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            notifyAuthToken("getAuthToken_failed", data);
        }
    }

    /**
     * auID認証を要求します
     */
    private void requestAuthentication(final Bundle data) {
        auIdLoginLOLa.OidcParam auIdRequest = new auIdLoginLOLa.OidcParam();
        auIdRequest.b = "latte_param=srv%3D0";
        auIdRequest.d = activity.getPackageName() + ".lola://auidlogin";

        auIdLoginLOLa.Result ret = auIdLogin.requestAuthentication(activity, auIdRequest, new auIdLoginLOLa.AuthenticationCallback() {
            // Success carries no token, so this logs, records the AUTH_COMP_AUID conversion and
            // posts GET_AUTHTOKEN with the same Bundle, which keeps the same listener method for
            // the result.
            @Override
            public void onSuccess(Uri resultUri) {
                authLogger.logSuccessEvent(LolaEventLogger.LolaEvent.REQUEST_AUTHENTICATION);
                authCompletionNotifier.logConversion(ConversionLogger.ConversionEvent.AUTH_COMP_AUID);
                // 続けてトークン取得を実行
                sendActionWithData(AuthAction.GET_AUTHTOKEN, data);
            }

            @Override
            public void onFailure(auIdLoginLOLa.Result result) {
                authLogger.logResultStatus(LolaEventLogger.LolaEvent.REQUEST_AUTHENTICATION, result);
                // 一旦ログアウトする
                auIdLogin.deleteData();

                accessCallback.onFinishAccess(true);
                // Codes 54 and 57, and code 51 whose message contains the given marker, count as
                // user cancellation and raise no onLOLaError. Because && binds tighter than ||,
                // the message test applies only to 51. Other codes report failure and then
                // onLOLaError.
                if (result.getCode() == 54 || result.getCode() == 57
                        || result.getCode() == 51 && result.getMessage().contains("LOLA02005106")) {
                    // ユーザーキャンセル
                    notifyAuthToken("getAuthToken_user_canceled", data);
                } else {
                    notifyAuthToken("getAuthToken_failed", data);
                    handleLoginResult(result);
                }
            }
        });
        authLogger.logResultEvent(LolaEventLogger.LolaEvent.REQUEST_AUTHENTICATION, ret);

        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            notifyAuthToken("getAuthToken_failed", data);
        }
    }

    /**
     * カスタムURLを指定してauID認証を要求します
     */
    private void requestAuthenticationWithCustomUrl() {
        // The same parameters as requestAuthentication, but no Bundle is used, so every outcome of
        // this flow goes to onFinishGetAuthToken and never to the auPAY method.
        auIdLoginLOLa.OidcParam auIdRequest = new auIdLoginLOLa.OidcParam();
        auIdRequest.b = "latte_param=srv%3D0";
        auIdRequest.d = activity.getPackageName() + ".lola://auidlogin";

        auIdLoginLOLa.Result ret = auIdLogin.requestAuthenticationWithCustomUrl(activity, auIdRequest, "https://connect.bravovel.jp/net/vw/cca_eu_net/cca?ID=ENET0510", new auIdLoginLOLa.AuthenticationCallback() {

            @Override
            public void onSuccess(Uri resultUri) {
                authLogger.logSuccessEvent(LolaEventLogger.LolaEvent.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL);
                // Records REGIST_COMP_AUID, not AUTH_COMP_AUID, then posts GET_AUTHTOKEN without
                // data, and the handler's empty Bundle sends the token to onFinishGetAuthToken.
                authCompletionNotifier.logConversion(ConversionLogger.ConversionEvent.REGIST_COMP_AUID);

                // 続けてトークン取得を実行
                sendAction(AuthAction.GET_AUTHTOKEN);
            }

            @Override
            public void onFailure(auIdLoginLOLa.Result result) {
                // Unlike the other failure callbacks, stored data is kept here unless the code is
                // 55.
                authLogger.logResultStatus(LolaEventLogger.LolaEvent.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, result);

                accessCallback.onFinishAccess(true);
                if (result.getCode() == 54 || result.getCode() == 57
                        || result.getCode() == 51 && result.getMessage().contains("LOLA02005106")) {
                    // ユーザーキャンセル
                    listener.onFinishGetAuthToken("getAuthToken_user_canceled");
                } else {
                    if (result.getCode() == 55) {
                        auIdLogin.deleteData();
                    }
                    listener.onFinishGetAuthToken("getAuthToken_failed");
                    handleLoginResult(result);
                }
            }
        });
        authLogger.logResultEvent(LolaEventLogger.LolaEvent.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL, ret);

        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            listener.onFinishGetAuthToken("getAuthToken_failed");
        }

    }

    /**
     * Posts an action without a Bundle; the handler then sees an empty one, and notifyAuthToken
     * takes the non-auPAY path.
     */
    private void sendAction(AuthAction action) {
        Message message = new Message();
        message.what = action.getCode();
        messageHandler.sendMessage(message);
    }

    /**
     * Posts an action with the Bundle, so is_aupay and is_rid_first_login travel through each
     * chained step.
     */
    private void sendActionWithData(AuthAction action, Bundle data) {
        Message message = new Message();
        message.what = action.getCode();
        message.setData(data);
        messageHandler.sendMessage(message);
    }

    /**
     * ログイン（認証要求）を開始する
     */
    public void startLogin(final Activity activity) {

        // Without a listener, nothing happens, not even onStartAccess.
        if (null == this.listener) {
            return;
        }

        accessCallback.onStartAccess(true);

        auIdLoginLOLa.Result ret;
        ret = initLola(activity);
        // If init fails, handleLoginResult has already raised onLOLaError, so only the access is
        // ended; onStartGetAuthToken is not called.
        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            return;
        }

        listener.onStartGetAuthToken();
        // Posted rather than called, so the authentication request runs on the main thread after
        // this method returns.
        sendAction(AuthAction.REQUEST_AUTHENTICATION);
    }

    /**
     * auPAY連携用にauIdLoginを開始する
     */
    public void startAuPayLogin(
            final Activity activity,
            final boolean isRidFirstLogin
    ) {
        // The same order as startLogin, but the posted request carries a Bundle that marks the
        // flow as auPAY, so the token later goes to onFinishGetAuthTokenForAuPay with
        // isRidFirstLogin.
        if (listener == null) {
            return;
        }

        accessCallback.onStartAccess(true);

        auIdLoginLOLa.Result result = initLola(activity);
        if (!handleLoginResult(result)) {
            accessCallback.onFinishAccess(true);
            return;
        }

        listener.onStartGetAuthToken();

        Bundle data = new Bundle();
        data.putBoolean("is_rid_first_login", isRidFirstLogin);
        data.putBoolean("is_aupay", true);
        sendActionWithData(AuthAction.REQUEST_AUTHENTICATION, data);
    }

    /**
     * カスタムURLを指定してログイン（認証要求）を開始する
     */
    public void startLoginWithCustomUrl(final Activity activity) {

        // The same order as startLogin, posting the custom-URL request instead.
        if (null == this.listener) {
            return;
        }

        accessCallback.onStartAccess(true);

        auIdLoginLOLa.Result ret;
        ret = initLola(activity);
        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            return;
        }

        listener.onStartGetAuthToken();
        sendAction(AuthAction.REQUEST_AUTHENTICATION_WITH_CUSTOM_URL);
    }

    /**
     * フォアグラウンドでの認証をキャンセルします
     */
    public void cancelInForeground() {
        // Uses the static instance directly, so a successful initLola must have run first; the
        // Result only goes to the debug log, not to the listener or the access callback.
        auIdLoginLOLa.Result result = auIdLogin.cancelInForeground();
        authLogger.logCallEvent(LolaEventLogger.LolaEvent.CANCEL_IN_FOREGROUND);
        DebugLog.log(getClass().getSimpleName(), "cancelInForeground result=" + result.getCode() + ", message=" + result.getMessage());
    }

    /**
     * ログアウト
     */
    public void logOut(Activity activity) {
        // Init reuses an earlier init for an equal Activity. On failure, onLOLaError is raised
        // when a listener is set and nothing is deleted; neither start nor finish is signalled.
        auIdLoginLOLa.Result ret;
        ret = initLola(activity);
        if (!handleLoginResult(ret)) {
            return;
        }
        auIdLogin.deleteData();
    }

    /**
     * リフレッシュトークンがあればリフレッシュ、なければ認証を要求する
     */
    public void startRefreshOrLogin(final Activity activity) {

        // After init, a stored refresh token leads to REFRESH_AUTHTOKEN and its absence leads to
        // REQUEST_AUTHENTICATION. Both are posted without data, so results go to
        // onFinishGetAuthToken, and a refresh failing with code 52 still falls back to
        // authentication.
        if (null == this.listener) {
            return;
        }

        accessCallback.onStartAccess(true);

        auIdLoginLOLa.Result ret;
        ret = initLola(activity);
        if (!handleLoginResult(ret)) {
            accessCallback.onFinishAccess(true);
            return;
        }

        listener.onStartGetAuthToken();

        // auidログイン済みか（リフレッシュトークンの有無）
        boolean isLoggedIn = auIdLogin.hasRefreshToken();
        authLogger.logBooleanStatus(LolaEventLogger.LolaEvent.REFRESH_TOKEN_EXISTS, isLoggedIn);
        if (isLoggedIn) {
            // リフレッシュ実行
            sendAction(AuthAction.REFRESH_AUTHTOKEN);
        } else {
            // 初回用認証実行
            sendAction(AuthAction.REQUEST_AUTHENTICATION);
        }
    }

    /**
     * リフレッシュトークンがあればリフレッシュ、なければ認証を要求する
     * auPAY連携用にauIdLoginを開始する
     */
    public void startAuPayRefreshOrLogin(
            final Activity activity,
            final boolean isRidFirstLogin
    ) {

        // The same choice as startRefreshOrLogin, but both branches post the auPAY Bundle, which
        // the refresh path passes on to its code-52 fallback and to the token fetch.
        if (listener == null) {
            return;
        }

        accessCallback.onStartAccess(true);

        auIdLoginLOLa.Result result = initLola(activity);

        if (!handleLoginResult(result)) {
            // 終了
            accessCallback.onFinishAccess(true);
            return;
        }

        listener.onStartGetAuthToken();

        // auidログイン済みか（リフレッシュトークンの有無）
        boolean isLoggedIn = auIdLogin.hasRefreshToken();
        authLogger.logBooleanStatus(LolaEventLogger.LolaEvent.REFRESH_TOKEN_EXISTS, isLoggedIn);

        Bundle data = new Bundle();
        data.putBoolean("is_rid_first_login", isRidFirstLogin);
        data.putBoolean("is_aupay", true);

        if (isLoggedIn) {
            // リフレッシュ実行
            sendActionWithData(AuthAction.REFRESH_AUTHTOKEN, data);
        } else {
            // 初回用認証実行
            sendActionWithData(AuthAction.REQUEST_AUTHENTICATION, data);
        }
    }
}
