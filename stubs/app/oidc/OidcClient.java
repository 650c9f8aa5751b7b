// Stand-in for the au ID sign-in (LOLa) SDK's OIDC client, which is not served. It builds the authorization URL
// and talks to the token endpoint of the sign-in server; both are written as literals and read through
// ServerSetting.url, so they reach the stand-in server (stubs/stubserver) when that setting is given:
//   GET  https://oa.connect.provider.example/lola/v1/authorize?response_type=code&client_id&redirect_uri&state&nonce&scope=openid[&extra]
//        -> 302 to redirect_uri?code=..&state=.. (or ?error=access_denied&state=..)
//   POST https://oa.connect.provider.example/lola/v1/token (form) grant_type=authorization_code&code&redirect_uri&client_id
//        | grant_type=refresh_token&refresh_token&client_id
//        | grant_type=urn:ietf:params:oauth:grant-type:token-exchange&subject_token&subject_token_type&client_id
//        -> 200 {"access_token","token_type","expires_in","id_token","refresh_token","service_token","service_url"}
//        -> 400 {"error":"invalid_grant","error_description"}
//   POST https://oa.connect.provider.example/lola/v1/revoke (form) token&client_id -> 200
package app.oidc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.oidc.OidcManager;
import com.lanretix.android.lola.client.oidc.OidcParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.status.AppComponentImpl;
import app.status.StatusCode;
import jp.zenrador.myponta.common.ServerSetting;

public class OidcClient {
    private static final String SERVER = "https://oa.connect.provider.example/lola/v1/";
    private static final OidcClient INSTANCE = new OidcClient();

    public static class TokenData {
        public String accessToken;
        public long expiresIn;
        public String idToken;
        public String serviceToken;
        public String serviceUrl;
    }

    public static class TokenResponse {
        public final StatusCode status;
        public final String detail;
        public final TokenData tokenData;

        TokenResponse(StatusCode status, String detail, TokenData tokenData) {
            this.status = status;
            this.detail = detail;
            this.tokenData = tokenData;
        }
    }

    private volatile SharedPreferences prefs;
    private volatile String clientId;

    public static OidcClient getInstance() {
        return INSTANCE;
    }

    /** clientId: the app's key; linkPrefix and environment come from the manifest meta-data LOLa_aLinkPrefix / LOLa_aEnv. */
    public StatusCode setup(Context context, String clientId, String linkPrefix, String environment) {
        if (context == null || clientId == null || clientId.isEmpty()) {
            return AppComponentImpl.INVALID_PARAM;
        }
        prefs = context.getSharedPreferences("com_example_android_lola", Context.MODE_PRIVATE);
        this.clientId = clientId;
        return AppComponentImpl.SUCCESS;
    }

    public boolean isReady() {
        return prefs != null;
    }

    public String authorizationUrl(String customUrl, String redirectUri, String state, String nonce, String extraQuery) {
        if (!isReady()) {
            return null;
        }
        String base = customUrl != null ? ServerSetting.url(customUrl) : ServerSetting.url(SERVER + "authorize");
        Uri.Builder b = Uri.parse(base).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("state", state)
                .appendQueryParameter("nonce", nonce)
                .appendQueryParameter("scope", "openid");
        String url = b.build().toString();
        return extraQuery == null || extraQuery.isEmpty() ? url : url + "&" + extraQuery;
    }

    public boolean isAuthorizationServerUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(ServerSetting.url(SERVER)).getHost());
    }

    /** Exchanges the code of the last redirect (OidcManager) for tokens. */
    public TokenResponse getAuthToken() {
        String code = OidcManager.getInstance().getAuthorizationCode();
        OidcParam param = OidcManager.getInstance().getOidcParam();
        if (code == null || param == null) {
            return new TokenResponse(AppComponentImpl.NEED_RE_LOGIN, null, null);
        }
        return token("grant_type=authorization_code&code=" + Uri.encode(code) + "&redirect_uri=" + Uri.encode(param.redirectUri));
    }

    public TokenResponse refreshToken() {
        String refreshToken = prefs == null ? null : prefs.getString("refresh_token", null);
        if (refreshToken == null) {
            return new TokenResponse(AppComponentImpl.NEED_RE_LOGIN, null, null);
        }
        TokenResponse response = token("grant_type=refresh_token&refresh_token=" + Uri.encode(refreshToken));
        if (response.status == AppComponentImpl.ERROR && "09".equals(response.detail)) {
            prefs.edit().remove("refresh_token").apply();
            return new TokenResponse(AppComponentImpl.NEED_RE_LOGIN, response.detail, null);
        }
        return response;
    }

    /** Takes over a login of the older au ID client (AST) by its token. */
    public TokenResponse importAstCredential(String tokenType, String token) {
        return token("grant_type=" + Uri.encode("urn:ietf:params:oauth:grant-type:token-exchange")
                + "&subject_token=" + Uri.encode(token) + "&subject_token_type=" + Uri.encode(tokenType));
    }

    public StatusCode revokeAccess(String token) {
        if (!isReady()) {
            return AppComponentImpl.NOT_INITIALIZED;
        }
        try {
            post("revoke", "token=" + Uri.encode(token));
            return AppComponentImpl.SUCCESS;
        } catch (IOException | JSONException e) {
            return AppComponentImpl.ERR_CONNECTION;
        }
    }

    public StatusCode deleteLoginData() {
        if (!isReady()) {
            return AppComponentImpl.NOT_INITIALIZED;
        }
        prefs.edit().clear().apply();
        return AppComponentImpl.SUCCESS;
    }

    public auIdLoginLOLa.f getLoginState() {
        if (!isReady()) {
            return new auIdLoginLOLa.f(null, AppComponentImpl.NOT_INITIALIZED.toResult("09"));
        }
        return new auIdLoginLOLa.f(prefs.contains("refresh_token"), AppComponentImpl.SUCCESS.toResult("09"));
    }

    private TokenResponse token(String form) {
        if (!isReady()) {
            return new TokenResponse(AppComponentImpl.NOT_INITIALIZED, null, null);
        }
        try {
            JSONObject json = post("token", form);
            TokenData t = new TokenData();
            t.accessToken = json.getString("access_token");
            t.expiresIn = json.optLong("expires_in");
            t.idToken = json.optString("id_token", null);
            t.serviceToken = json.optString("service_token", null);
            t.serviceUrl = json.optString("service_url", null);
            if (json.has("refresh_token")) {
                prefs.edit().putString("refresh_token", json.getString("refresh_token")).apply();
            }
            return new TokenResponse(AppComponentImpl.SUCCESS, null, t);
        } catch (ServerError e) {
            return new TokenResponse(AppComponentImpl.ERROR, e.status >= 500 ? "10" : "09", null);
        } catch (IOException | JSONException e) {
            return new TokenResponse(AppComponentImpl.ERR_CONNECTION, null, null);
        }
    }

    private static class ServerError extends IOException {
        final int status;

        ServerError(int status, String body) {
            super(body);
            this.status = status;
        }
    }

    private JSONObject post(String endpoint, String form) throws IOException, JSONException {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.url(SERVER + endpoint)).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try {
            try (OutputStream out = c.getOutputStream()) {
                out.write((form + "&client_id=" + Uri.encode(clientId)).getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            String body = read(status < 400 ? c.getInputStream() : c.getErrorStream());
            if (status >= 400) {
                throw new ServerError(status, body);
            }
            return new JSONObject(body.isEmpty() ? "{}" : body);
        } finally {
            c.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
