// Stand-in for the au ID sign-in (LOLa) SDK's façade, which is not served. Written from its callers
// (jp.zenrador.myponta.common.AuIdLoginManager, jp.bravovel.aupay LOLaHelper/AuPayFacade, analytics.LolaEventLogger)
// and run through the SDK pieces in the tree: app.auth.AuthManager, app.lola.ButtonImageManager and the
// lola/client/oidc screens. The OIDC server it talks to is the stand-in server (see app.oidc.OidcClient).
package com.lanretix.android.lola;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lanretix.android.lola.client.oidc.h;

import app.auth.AuthManager;
import app.logging.DeviceInfo;
import app.oidc.OidcClient;
import app.status.AppComponentImpl;

public class auIdLoginLOLa {

    /** Result of a call: code 0 is success (see app.status.AppComponentImpl), message "LOLA..." id. */
    public static class Result {
        private final int code;
        private final String message;

        public Result(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** A stored string with the result of reading it. */
    public static class DataResult {
        private final String data;
        private final Result result;

        public DataResult(String data, Result result) {
            this.data = data;
            this.result = result;
        }

        public String getData() {
            return data;
        }

        public Result getResult() {
            return result;
        }
    }

    /** Authorization request options: b = extra query added to the authorization URL, d = redirect URI. */
    public static class OidcParam {
        public String b;
        public String d;
    }

    /** Options of getAuthToken; none are defined by the callers, null is the default. */
    public static class a_2 {
    }

    /** Login button image: a path under assets (pathType 1) or under the files dir (pathType 2). */
    public static class LoginImageButton {
        public String imageButtonPath;
        public int pathType;
        public String buttonVersion;
    }

    /** Login state: whether a refresh token is held. */
    public static class f {
        public final Boolean loggedIn;
        public final Result result;

        public f(Boolean loggedIn, Result result) {
            this.loggedIn = loggedIn;
            this.result = result;
        }
    }

    public interface AuthenticationCallback {
        void onSuccess(Uri uri);

        void onFailure(Result result);
    }

    /** onSuccess(accessToken, expiresIn, idToken, service token, service URL the app hands to its back end). */
    public interface AuthTokenCallback {
        void onSuccess(String accessToken, long expiresIn, String idToken, String serviceToken, String serviceUrl);

        void onFailure(Result result);
    }

    /** Told when the sign-in browser comes to or leaves the foreground. */
    public interface e_2 {
        void onForegroundChange(boolean foreground);
    }

    private Context context;

    public Result init(Context context, String clientId) {
        this.context = context.getApplicationContext();
        return AuthManager.getInstance().setup(context, clientId, DeviceInfo.getLinkPrefix(context), DeviceInfo.getEnvironment(context));
    }

    public boolean hasRefreshToken() {
        return Boolean.TRUE.equals(AuthManager.getInstance().getLoginState().loggedIn);
    }

    public Result requestAuthentication(Activity activity, OidcParam param, AuthenticationCallback callback) {
        return requestAuthenticationWithCustomUrl(activity, param, null, callback);
    }

    public Result requestAuthenticationWithCustomUrl(Activity activity, OidcParam param, String customUrl, AuthenticationCallback callback) {
        if (!AuthManager.getInstance().isReady()) {
            return AppComponentImpl.NOT_INITIALIZED.toResult("02");
        }
        h.b_2 request = new h.b_2();
        if (param != null) {
            request.extraQuery = param.b;
            request.redirectUri = param.d;
        }
        if (request.redirectUri == null) {
            request.redirectUri = activity.getPackageName() + ".lola://auidlogin";
        }
        return AuthManager.getInstance().startAuthentication(activity, customUrl, request, callback, null);
    }

    public Result getAuthToken(a_2 options, AuthTokenCallback callback) {
        return AuthManager.getInstance().loginWithOptions(options, callback);
    }

    public Result refreshAuthToken(AuthTokenCallback callback) {
        return AuthManager.getInstance().refreshToken(callback);
    }

    public Result importAstCredential(String tokenType, String token, AuthTokenCallback callback) {
        if (!AuthManager.getInstance().isReady()) {
            return AppComponentImpl.NOT_INITIALIZED.toResult("12");
        }
        new Thread(() -> {
            OidcClient.TokenResponse response = OidcClient.getInstance().importAstCredential(tokenType, token);
            Result result = response.status.toResultWithDetail("12", response.detail);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result.getCode() == AppComponentImpl.SUCCESS.getCode()) {
                    OidcClient.TokenData t = response.tokenData;
                    callback.onSuccess(t.accessToken, t.expiresIn, t.idToken, t.serviceToken, t.serviceUrl);
                } else {
                    callback.onFailure(result);
                }
            });
        }).start();
        return AppComponentImpl.ACCEPTED.toResult("12");
    }

    public Result deleteData() {
        Result result = AuthManager.getInstance().clearLoginData();
        if (context != null && result.getCode() == AppComponentImpl.SUCCESS.getCode()) {
            store().edit().clear().apply();
        }
        return result;
    }

    public Result cancelInForeground() {
        return AuthManager.getInstance().cancelInForeground();
    }

    public LoginImageButton loadLoginImageButton() {
        if (context == null) {
            return null;
        }
        String env = DeviceInfo.getEnvironment(context);
        return AuthManager.getInstance().getLoginDialog(context, env == null || env.isEmpty() ? "release" : env);
    }

    /** The VTKT is kept by the SDK for the payment module. */
    public DataResult loadVTKT() {
        if (context == null) {
            return new DataResult(null, AppComponentImpl.NOT_INITIALIZED.toResult("13"));
        }
        return new DataResult(store().getString("vtkt", null), AppComponentImpl.SUCCESS.toResult("13"));
    }

    public Result saveVTKT(String data) {
        if (context == null) {
            return AppComponentImpl.NOT_INITIALIZED.toResult("14");
        }
        store().edit().putString("vtkt", data).apply();
        return AppComponentImpl.SUCCESS.toResult("14");
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("com_example_android_lola_secure", Context.MODE_PRIVATE);
    }
}
