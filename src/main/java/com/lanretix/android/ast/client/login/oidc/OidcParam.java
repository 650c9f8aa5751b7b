/*
 * Builds the OIDC authorization request with PKCE and keeps the per-login values needed to check
 * the reply. getOidcAuthzAuReqUrl generates a random state, nonce and code verifier, derives the
 * S256 code challenge, reads the client and scheme ids from OidcId, and picks a redirect scheme by
 * build mode. It stores these values in ParamFor13i and appends them as query parameters to the
 * endpoint given earlier through setAuthorizationEndpoint. The two wrapper methods URL-encode that
 * request and place it behind a logout page or an ID-registration page. The returned scheme reply
 * is recorded with setSchemeParamFor13i, and its state is compared by isValidState with the stored
 * one.
 */
package com.lanretix.android.ast.client.login.oidc;

import android.content.Context;
import android.util.Base64;

import com.lanretix.android.ast.client.LogUtil;
import com.lanretix.android.ast.client.Util;
import com.lanretix.android.ast.client.login.LoginManager;
import com.lanretix.android.ast.client.nativeapirequest.NativeAPIRequestWorker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * OIDC接続で必要な文字列を取得・設定させるクラス。
 */
public class OidcParam {

    // 認可応答エラー - アクセス拒否。
    public final static String OIDC_ERROR_ACCESS_DENIED = "HNY31004";
    // 認可応答エラー - 内部エラー。
    public final static String OIDC_ERROR_INTERNAL_ERROR = "InternalError";
    // 認可エンドポイントのパラメータ名。
    public final static String PARAM_NAME_AUTHORIZATION_ENDPOINT = "authorization_endpoint";

    // 最小エントロピー。
    private static final int MIN_CODE_VERIFIER_ENTROPY = 32;
    // 最大エントロピー。
    private static final int MAX_CODE_VERIFIER_ENTROPY = 96;
    // デフォルトエントロピー。
    private static final int DEFAULT_CODE_VERIFIER_ENTROPY = 64;
    // ランダム生成のstate値のバイト数。
    private static final int STATE_LENGTH = 16;
    // ランダム生成のnonce値のバイト数。
    private static final int NONCE_LENGTH = 16;

    // OIDC対応のバイト列。
    private static final byte[] VALID_CHARACTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879".getBytes();

    // OIDC対応のバイト列２。
    private static final byte[] VALID_CHARACTERS2 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879_-~.".getBytes();

    // PKCEのbase64方式。
    private static final int PKCE_BASE64_ENCODE_SETTINGS = Base64.URL_SAFE
            | Base64.NO_WRAP | Base64.NO_PADDING;
    // ハッシュのタイプ。
    private static final String HASH_TYPE = "SHA-256";
    // 文字コードのタイプ。
    private static final String CHARSET_NAME = "ISO_8859_1";

    // 連携制御用ScemeのPrefix文字列。
    private static final String SCHEME_PREFIX = "control-auoneidsetting";
    // 連携制御用SchemeのHOST文字列。
    private static final String SCHEME_HOST = "ast.vendor.example";
    // 連携制御用SchemeのPATH文字列。
    private static final String SCHEME_PATH = "/oidc";

    // 認可要求のクエリー区切り文字列。
    private static final String SEPARATOR = "&";
    // 認可要求のクエリー等号文字列。
    private static final String EQUAL = "=";

    // 認可要求の各パラメータ名。
    private static final String PARAM_NAME_RESPONSE_TYPE = "response_type";
    private static final String PARAM_NAME_CLIENT_ID = "client_id";
    private static final String PARAM_NAME_REDIRECT_URI = "redirect_uri";
    private static final String PARAM_NAME_SCOPE = "scope";
    private static final String PARAM_NAME_STATE = "state";
    private static final String PARAM_NAME_CODE_CHALLENGE = "code_challenge";
    private static final String PARAM_NAME_CODE_CHALLENGE_METHOD = "code_challenge_method";
    private static final String PARAM_NAME_NONCE = "nonce";
    private static final String PARAM_NAME_COCOA_PARAM = "cocoa_param";

    // 認可要求の各パラメータ既定値。
    private static final String PARAM_VALUE_RESPONSE_TYPE = "code";
    /**
     * The space between the two scopes is already percent-encoded because parameter values are
     * appended without any encoding.
     */
    private static final String PARAM_VALUE_SCOPE = "openid%20ast_token_issue";
    private static final String PARAM_VALUE_CODE_CHALLENGE_METHOD = "S256";
    private static final String PARAM_VALUE_COCOA_PARAM = "atloginseqoff_true";
    /**
     * Includes the equals sign, so the encoded request URL is appended directly after it in
     * getOidcAuthzAuReqUrlForRegisterId.
     */
    private static final String PARAM_NAME_TARGETURL_PARAM = "targeturl=";

    // OIDCのメタデータのURL。
    private static final String OP_METADATA_AU_REQ =
            "https://oa.connect.provider.example/net/id/hny_oidc_rt_net/.well-known/openid-configuration";
    private static final String OP_METADATA_AU_REQ_K1 =
            "https://test.oa.connect.provider.example/net/id/hny_oidc_rt_net/.well-known/openid-configuration";
    private static final String OP_METADATA_AU_REQ_K3 =
            "https://test.oa.connect.provider.example/net/id/k3_hny_oidc_rt_net/.well-known/openid-configuration";

    /**
     * These prefixes end with targeturl=, so the wrapper can concatenate the encoded request
     * straight onto them.
     */
    private static final String AUTHZ_AU_REQ_PREFIX =
            "https://connect.provider.example/net/vw/cca_lg_eu_net/logoutseq?targeturl=";

    private static final String AUTHZ_AU_REQ_PREFIX_K1 =
            "https://test.connect.provider.example/net/vw/cca_lg_eu_net/logoutseq?targeturl=";

    private static final String AUTHZ_AU_REQ_PREFIX_K3 =
            "https://test.connect.provider.example/net/vw/k3_cca_lg_eu_net/logoutseq?targeturl=";

    /**
     * This prefix already carries a query string, which is why the register wrapper inserts &
     * before targeturl=.
     */
    private static final String AUTHZ_AU_REQ_REGISTER_ID_PREFIX =
            "https://connect.provider.example/net/vw/cca_eu_net/cca?ID=ENET0510";

    private static final String AUTHZ_AU_REQ_REGISTER_ID_PREFIX_K1 =
            "https://test.connect.provider.example/net/vw/cca_eu_net/cca?ID=ENET0510";

    private static final String AUTHZ_AU_REQ_REGISTER_ID_PREFIX_K3 =
            "https://test.connect.provider.example/net/vw/k3_cca_eu_net/cca?ID=ENET0510";

    /**
     * Single shared instance; all mutable request state below lives on it.
     */
    private static OidcParam mInstance = new OidcParam();

    // 認可要求パラメータ。
    public class ParamFor13i {
        /**
         * These fields are written only by setParamFor13i inside a successful
         * getOidcAuthzAuReqUrl, and all five are overwritten by each new URL. state is what
         * isValidState compares against.
         */
        public String codeVerifier;
        public String nonce;
        public String state;
        public String clientId;
        public String redirectUri;
    }

    public class SchemeParamFor13i {
        /**
         * Filled only through setSchemeParamFor13i; this class stores the values and does not read
         * them.
         */
        public String authzResCode;
        public String authzResStat;
        public String errorDescription;
    }

    /**
     * The same object is kept for the life of the instance and its fields are overwritten in
     * place, so a reference obtained from getParamFor13i sees later requests' values.
     */
    private ParamFor13i mParamFor13i;
    /**
     * Must be set before a URL is built; while it is null, StringBuilder.append writes the text
     * "null" at the start of the URL.
     */
    private String mAuthorizationEndpoint;
    /**
     * Starts as NONE; the setter must not be given null, because
     * isRequestOperationLinkIdToContract calls equals on the stored value.
     */
    private NativeAPIRequestWorker.RequestOperation mRequestOperation;
    private boolean mIsSchemeFromOidc;
    /**
     * Appended to the request only when Util.isStringValid accepts it.
     */
    private String mOidcExtraParam = null;
    private SchemeParamFor13i mSchemeParamFor13i;

    /**
     * インスタンス獲得メソッド。
     */
    public static OidcParam getInstance() {
        return mInstance;
    }

    /**
     * コンストラクタ。
     *
     */
    private OidcParam() {
        mParamFor13i = new ParamFor13i();
        mRequestOperation = NativeAPIRequestWorker.RequestOperation.NONE;
        mIsSchemeFromOidc = false;
        mOidcExtraParam = null;
        mSchemeParamFor13i = new SchemeParamFor13i();
    }

    /**
     * リクエスト用途設定メソッド。
     *
     * @param param リクエスト用途
     */
    public void setRequestOperation(NativeAPIRequestWorker.RequestOperation param) {
        mRequestOperation = param;
    }

    /**
     * カスタマイズ用の文字列を設定する。
     * @param extraParam 認可要求URLの末尾に付加する文字列
     */
    public void setOidcExtraParam(String extraParam) {
        mOidcExtraParam = extraParam;
    }


    /**
     * ID連携中の同意の場合にtrue
     */
    public boolean isRequestOperationLinkIdToContract() {
        return (mRequestOperation.equals(NativeAPIRequestWorker.RequestOperation.LINK_ID_TO_CONTRACT));
    }

    /**
     * SchemeがOIDC由来かどうかを設定する。
     */
    public void setIsSchemaFromOidc(boolean isOidc) {mIsSchemeFromOidc = isOidc;}

    /**
     * SchemeがOIDC由来かどうかを取得する。
     */
    public boolean isSchemaFromOidc() {return mIsSchemeFromOidc;}

    /**
     * ランダム生成メソッド。
     *
     * @param validChars バイト列
     * @param length 桁数
     * @return ランダム生成された文字列
     */
    private String generateRandom(byte[] validChars, int length) {
        // The output is not drawn from validChars. The array is not used, and the
        // result is length random bytes Base64url-encoded without padding, e.g. 16 bytes → 22
        // characters.
        SecureRandom sr = new SecureRandom();
        byte[] bytes = new byte[length];
        sr.nextBytes(bytes);
        return Base64.encodeToString(bytes, PKCE_BASE64_ENCODE_SETTINGS);
    }

    /**
     * 認可コード検証文字列生成メソッド。
     *
     * @param validChars バイト列
     */
    private String generateRandomCodeVerifier(byte[] validChars) {
        // Always uses 64 bytes of entropy. Base64url without padding turns 64 bytes into 86
        // characters: 21 full 3-byte groups give 84 characters, and the leftover byte gives 2
        // more.
        return generateRandomCodeVerifier(new SecureRandom(), DEFAULT_CODE_VERIFIER_ENTROPY);
    }

    /**
     * 認可コード検証文字列生成メソッド。
     *
     * @param secureRandom SecureRandom
     * @param entropyBytes entropyBytes 最小:32、または最大:96
     */
    private String generateRandomCodeVerifier(SecureRandom secureRandom, int entropyBytes) {
        // A null generator or an entropy outside 32 to 96 bytes yields null. At the limits, 32
        // bytes become 43 characters and 96 bytes become 128 characters.
        if (secureRandom == null
                || entropyBytes < MIN_CODE_VERIFIER_ENTROPY
                || entropyBytes > MAX_CODE_VERIFIER_ENTROPY) {
            return null;
        }

        byte [] randomBytes = new byte[entropyBytes];
        secureRandom.nextBytes(randomBytes);

        return Base64.encodeToString(randomBytes, PKCE_BASE64_ENCODE_SETTINGS);
    }

    /**
     * 認可コード検証から認可コードのチャレンジ生成メソッド。
     *
     * @param codeVerifier 生成されたcode_verifier
     */
    private static String deriveCodeVerifierChallenge(String codeVerifier) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            // The verifier is Base64url text, so its ISO-8859-1 bytes equal its ASCII bytes. The
            // SHA-256 digest is 32 bytes, which encodes to a 43-character challenge.
            messageDigest.update(codeVerifier.getBytes(CHARSET_NAME));
            byte[] digestBytes = messageDigest.digest();
            return Base64.encodeToString(digestBytes, PKCE_BASE64_ENCODE_SETTINGS);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.printStackTrace(e);
        } catch (UnsupportedEncodingException e) {
            LogUtil.printStackTrace(e);
        }

        // A null challenge makes getOidcAuthzAuReqUrl stop and return null.
        return null;
    }

    /**
     * OPメタデータ取得のURL生成メソッド。
     */
    public static String getOidcOpMetadataAuReqUrl(Context context) {
        // A missing or empty mode, or "release", selects the production URL; "test_k1" selects K1;
        // any other value, for example "debug", falls through to K3.
        String buildMode = LoginManager.getBuildMode(context);
        if (!Util.isStringValid(buildMode) || buildMode.equals("release")) {
            return OP_METADATA_AU_REQ;
        } else if (buildMode.equals("test_k1")) {
            return OP_METADATA_AU_REQ_K1;
        }
        return OP_METADATA_AU_REQ_K3;
    }

    /**
     * 「Logout」を終え、認可要求への遷移においてアプリに認可要求を含むURLのプレフィックス取得メソッド。
     */
    private static String getOidcAuthzAuReqPrefixUrl(Context context) {
        // Same three-way choice by build mode as getOidcOpMetadataAuReqUrl.
        String buildMode = LoginManager.getBuildMode(context);
        if (!Util.isStringValid(buildMode) || buildMode.equals("release")) {
            return AUTHZ_AU_REQ_PREFIX;
        } else if (buildMode.equals("test_k1")) {
            return AUTHZ_AU_REQ_PREFIX_K1;
        }
        return AUTHZ_AU_REQ_PREFIX_K3;
    }

    /**
     * 「Register ID」を終え、認可要求への遷移においてアプリに認可要求を含むURLのプレフィックス取得メソッド。
     */
    private static String getOidcAuthzAuReqRegisterIdPrefixUrl(Context context) {
        // Same three-way choice by build mode again, here for the registration page.
        String buildMode = LoginManager.getBuildMode(context);
        if (!Util.isStringValid(buildMode) || buildMode.equals("release")) {
            return AUTHZ_AU_REQ_REGISTER_ID_PREFIX;
        } else if (buildMode.equals("test_k1")) {
            return AUTHZ_AU_REQ_REGISTER_ID_PREFIX_K1;
        }
        return AUTHZ_AU_REQ_REGISTER_ID_PREFIX_K3;
    }

    /**
     * 認可要求URL構築メソッド。
     */
    public String getOidcAuthzAuReqUrl(Context context) {
        // The random values are generated and checked before anything is stored, so a failed call
        // returns null and leaves the previous ParamFor13i untouched.
        String state = generateRandom(VALID_CHARACTERS, STATE_LENGTH);
        String nonce = generateRandom(VALID_CHARACTERS, NONCE_LENGTH);
        String codeVerifier = generateRandomCodeVerifier(VALID_CHARACTERS2);
        String codeChallenge = null;
        // If the verifier is missing, codeChallenge stays null and the check below rejects the
        // request.
        if (Util.isStringValid(codeVerifier)) {
            codeChallenge = deriveCodeVerifierChallenge(codeVerifier);
        }
        if (!Util.isStringValid(state)
                || !Util.isStringValid(nonce)
                || !Util.isStringValid(codeChallenge)) {
            return null;
        }

        String clientId = OidcId.getInstance().getClientId(context);
        String schemeId = OidcId.getInstance().getSchemeId(context);
        // Ids that were never stored, or that could not be decrypted, come back invalid and abort
        // here, again before any state changes.
        if (!Util.isStringValid(clientId) || !Util.isStringValid(schemeId)) {
            return null;
        }

        String scheme;
        String buildMode = LoginManager.getBuildMode(context);
        if (!Util.isStringValid(buildMode) || buildMode.equals("release")) {
            scheme = SCHEME_PREFIX + "-s-" + schemeId + "://" + SCHEME_HOST + SCHEME_PATH;
        } else if (buildMode.equals("test_k1")) {
            scheme = SCHEME_PREFIX + "-k1-" + schemeId + "://" + SCHEME_HOST + SCHEME_PATH;
        } else {
            scheme = SCHEME_PREFIX + "-k3-" + schemeId + "://" + SCHEME_HOST + SCHEME_PATH;
        }

        // Stored before the URL is returned so that isValidState can check the reply against this
        // request. A later call replaces it, so only the reply to the most recent URL passes.
        setParamFor13i(codeVerifier, nonce, state, clientId, scheme);

        StringBuilder urlBuilder = new StringBuilder();

        // Every parameter is preceded by &, and no ? is ever inserted, so any start of a query
        // string must already be part of the stored endpoint.
        urlBuilder.append(mAuthorizationEndpoint);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_RESPONSE_TYPE + EQUAL + PARAM_VALUE_RESPONSE_TYPE);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_CLIENT_ID + EQUAL + clientId);

        urlBuilder.append(SEPARATOR);
        // client_id and redirect_uri go in raw; the scheme's :// and / are not escaped.
        urlBuilder.append(PARAM_NAME_REDIRECT_URI + EQUAL + scheme);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_SCOPE + EQUAL + PARAM_VALUE_SCOPE);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_STATE + EQUAL + state);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_CODE_CHALLENGE + EQUAL + codeChallenge);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_CODE_CHALLENGE_METHOD + EQUAL + PARAM_VALUE_CODE_CHALLENGE_METHOD);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_NONCE + EQUAL + nonce);

        urlBuilder.append(SEPARATOR);
        urlBuilder.append(PARAM_NAME_COCOA_PARAM + EQUAL + PARAM_VALUE_COCOA_PARAM);

        if (Util.isStringValid(mOidcExtraParam)) {
            // The extra text extends the cocoa_param value after an encoded space. For example,
            // extra text x gives cocoa_param=atloginseqoff_true%20x.
            urlBuilder.append("%20" + mOidcExtraParam);
        }

        String url = urlBuilder.toString();
        // The complete URL, including state, nonce and challenge, is written to the debug log.
        LogUtil.d("#debug#",  " getOidcAuthzAuReqUrl url:" + url);

        return url;
    }

    // ParamFor13i 設定メソッド。
    private void setParamFor13i(String codeVerifier, String nonce, String state, String clientId,
                                String cmpScheme) {
        mParamFor13i.codeVerifier = codeVerifier;
        mParamFor13i.nonce = nonce;
        mParamFor13i.state = state;
        mParamFor13i.clientId = clientId;
        mParamFor13i.redirectUri = cmpScheme;
    }

    /**
     * 「別のID」用に、ログアウトを経由して認可要求へ遷移するURLを構築するメソッド。
     */
    public String getOidcAuthzAuReqUrlForAnotherId(Context context) {

        // Building the request here also replaces ParamFor13i, so the state checked later is the
        // one inside the wrapped URL.
        String authzAuReq = getOidcAuthzAuReqUrl(context);
        if (!Util.isStringValid(authzAuReq)) {
            return null;
        }

        try {
            // Encoding escapes &, =, : and /, so the whole request travels as one targeturl value;
            // the existing %20 becomes %2520.
            String encodedAuthzAuReq = URLEncoder.encode(authzAuReq, "UTF-8");
            return getOidcAuthzAuReqPrefixUrl(context) + encodedAuthzAuReq;
        } catch (UnsupportedEncodingException e) {
        }
        // Reached only if encoding throws; UTF-8 is a charset every Java platform must support.
        return null;
    }

    /**
     * 「Register ID」用に、ID登録ページを経由して認可要求へ遷移するURLを構築するメソッド。
     */
    public String getOidcAuthzAuReqUrlForRegisterId(Context context) {

        String authzAuReq = getOidcAuthzAuReqUrl(context);
        if (!Util.isStringValid(authzAuReq)) {
            return null;
        }

        try {
            String encodedAuthzAuReq = URLEncoder.encode(authzAuReq, "UTF-8");
            // The registration prefix already has a query string, so & joins targeturl as a
            // further parameter.
            return getOidcAuthzAuReqRegisterIdPrefixUrl(context) + "&" + PARAM_NAME_TARGETURL_PARAM + encodedAuthzAuReq;
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * ParamFor13i 取得メソッド。
     */
    public ParamFor13i getParamFor13i() { return mParamFor13i; }

    /**
     * Scheme response param 取得メソッド。
     */
    public SchemeParamFor13i getSchemeParamFor13i() { return mSchemeParamFor13i; }

    /**
     * Scheme response param　設定メソッド。
     */
    public void setSchemeParamFor13i(String code, String state, String errorDescription) {
        // All three fields are overwritten together, including with null values.
        mSchemeParamFor13i.authzResCode = code;
        mSchemeParamFor13i.authzResStat = state;
        mSchemeParamFor13i.errorDescription = errorDescription;
    }

    /**
     * CSRF対策のstate値妥当性チェックメソッド。
     *
     * @param state チェック対象のstate値
     * @return true 妥当、false 不正
     */
    public boolean isValidState(String state) {
        // The comparison is exact. Before any URL has been built the stored state is null, so
        // every value fails; a null or empty argument also fails.
        if(Util.isStringValid(state) && state.equals(mParamFor13i.state)) {
            return true;
        }

        return false;
    }

    /**
     * 認可エンドポイント設定メソッド。
     * @param authorizationEndpoint エンドポイント
     */
    public void setAuthorizationEndpoint(String authorizationEndpoint) {
        // Changes the base for the next getOidcAuthzAuReqUrl call only; URLs already built keep
        // the old endpoint.
        mAuthorizationEndpoint = authorizationEndpoint;
    }

}
