/*
 * Defines the shared vocabulary of the login flow as static constants only: string keys for Intent
 * extras and Bundle entries passed between activities and to aSTCore, the request-action strings
 * that LoginHelper's predicates compare with equals, integer result and status codes, and
 * per-build-mode URLs and values. Environment-specific values come in groups suffixed K1, K3 and
 * RELEASE, and the BUILD_MODE strings select among them.
 * LoginHelper.getManualLoginForPasswordUnregisteredUrl does this by keying a map on the mode that
 * LoginManager reports. Fields declared without public are package-private and readable only by
 * code in this package.
 */
package com.lanretix.android.ast.client.login;

/**
 * 認証に用いる定数群
 */
public final class LoginConstants {

	/**
	 * Activity間連携定数:
	 * パラメータ、結果のBundleからのキー、または、Intentのアクション
	 */
	/**
	 * 各パラメータ
	 */
	/** 親アプリ (呼び出し元) パッケージ名（Intentに埋め込む） */
	public static final String LOGIN_PARENT_PACKAGE_NAME = "loginParentPackageName";
	/** 親アプリ 自身（Intentに埋め込む） */
	public static final String LOGIN_PARENT_SELF = "loginParentSelf";
	/**
	 * 呼び出し元がAST_Clientを操作する機能 強制的にマニュアルログインを行う<br>
	 * （Boolean）
	 */
	public static final String ENFORCE_MANUAL_LOGIN = "enforceManualLogin";
	/** 呼び出し元でログイン済の判定依頼（Boolean） */
	public static final String NEEDS_GET_AUTH_TOKEN = "needsGetAuthToken";
	/** Url （原則 http or https スキーマ） */
	public static final String LOGIN_REQUEST_URL = "loginRequestUrl";
	/** ウェブアプリログインボタンにより起動 */
	public static final String LOGIN_REQUEST_VIA_VIEW = "loginRequestViaView";
	/** キャッシュ済みのMDNを使用するか否か */
	public static final String USE_CACHED_MDN = "useCachedMDN";
	/** Schemeからの呼び出しか */
	public static final String LOGIN_REQUEST_FROM_SCHEME = "loginRequestFromScheme";
	/** 自身からのScheme呼び出しであるか否か */
	public static final String SCHEME_CALLING_FROM_SELF = "schemeCallingFromSelf";
	/** aSTCore に渡す cpid 引数 **/
	public static final String AST_CORE_ARG_CPID = "aSTCoreArgCpId";
	/** aSTCore に渡す refresh 引数 **/
	public static final String AST_CORE_ARG_REFRESH = "aSTCoreArgRefresh";
	/** aSTCore に渡す AUTH TOKEN TYPE 引数 **/
	public static final String AST_CORE_ARG_AUTH_TOKEN_TYPE = "aSTCoreArgAuthTokenType";
	/**
	 * Key for a client version value sent alongside the aSTCore argument keys; the three keys
	 * after it name result entries. All four are key names only, so the token and its secret
	 * travel as the values stored under these keys, never in the strings themselves.
	 */
	public static final String AST_CORE_CLIENT_VERSION = "astCoreClientVersion";
	public static final String AST_CORE_RESULT_ACCESS_TOKEN = "astCoreResultAccessToken";
	public static final String AST_CORE_RESULT_ACCESS_TOKEN_SECRET = "astCoreResultAccessTokenSecret";
	public static final String AST_CORE_RESULT_USE_CACHE_DATA = "astCoreResultUseCacheData";

	/** ログインクライアントパッケージ名 */
	public static final String LOGIN_CLIENT_PACKAGE_NAME = "loginClientPackageName";
	/**
	 * Key under which an alias is passed; it is separate from LOGIN_REQUEST_ACTION on the next
	 * line, whose value picks which request is handled.
	 */
	public static final String LOGIN_ALIAS = "loginAlias";
	/**
	 * Key holding the request action; the constants that follow are its possible values.
	 * LoginHelper matches them with case-sensitive equals, so a value must be reused exactly as
	 * written here.
	 */
	public static final String LOGIN_REQUEST_ACTION = "loginRequestAction";
	public static final String LOGIN_REQUEST_ACTION_RUNTIME_PERMISSION = "runtimePermission";
	public static final String LOGIN_REQUEST_ACTION_AGREEMENT = "agreement";
	/**
	 * isShowSettingMenuRequest accepts this value or the scheme variant on the next line, while
	 * isShowSettingMenuRequestNoSchema and isPpmAgreeForConfigureMenu accept only this one.
	 */
	public static final String LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU = "showSettingMenu";
	public static final String LOGIN_REQUEST_ACTION_SHOW_SETTING_MENU_FORM_SCHEMA = "showSettingMenuFromScheme";
	/**
	 * This value and the two after it, together with showSettingMenuFromScheme and
	 * agreementFromScheme, form the set that isSchemeCommand treats as scheme commands; a new
	 * scheme action has to be added to that check as well.
	 */
	public static final String LOGIN_REQUEST_ACTION_PASSWORD_RECOVERY_FROM_SCHEMA = "passwordRecoveryFromScheme";
	public static final String LOGIN_REQUEST_ACTION_GET_AUTH_TOKEN_FROM_SCHEMA = "getAuthTokenFromScheme";
	public static final String LOGIN_REQUEST_ACTION_REGISTER_ID_FROM_SCHEMA = "registerIdFromScheme";
	public static final String LOGIN_REQUEST_ACTION_GET_AUID_TOKEN = "getAuidToken";
	public static final String LOGIN_REQUEST_ACTION_GET_AUTH_TOKEN = "getAuthToken";
	/**
	 * Matched exactly by isVerifyCustomerIdRequest.
	 */
	public static final String LOGIN_REQUEST_ACTION_VERIFY_CUSTOMER_ID = "verifyCustomerId";
	/**
	 * Matched by isTokenExpiredRequest; despite the SECONDARY prefix, its value is simply
	 * tokenExpired.
	 */
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_TOKEN_EXPIRED = "tokenExpired";
	// PPM同意依頼フラグ
	public static final String LOGIN_REQUEST_ACTION_PPM_VIA_AGREEMENT = "loginPpmViaAgreement";
	/**
	 * Separate key. The value on the line above is what isPpmAgreeForShareLogin compares against,
	 * and that check also requires the init result to report PPM info.
	 */
	public static final String PPM_VIA_AGREEMENT_REQUEST = "ppmViaAgreementRequest";
	// AUID切り替え同意依頼フラグ
	public static final String LOGIN_REQUEST_ACTION_LOGIN_WITH_ANOTHER_ID_VIA_AGREEMENT = "loginWithAnotherIdViaAgreement";
	// AUID切り替え同意依頼の場合に、同意時に設定メニューを表示するかどうか
	public static final String AUID_CHANGED_VIA_AGREEMENT = "auIdChangedShowSettingMenuViaAgreement";
	/**
	 * The loginWithAnotherIdViaAgreement value above is what isLoginWithAnotherIdRequest matches.
	 * From here on, the SECONDARY values are further action strings; passwordCheckError,
	 * resolveURL, churnOut and churnIn each have a matching LoginHelper predicate.
	 */
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_CONFIRM_PASSWORD = "confirmPassword";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_CANT_USE_ID = "cantUseId";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_PASSWORD_CHECK_ERROR = "passwordCheckError";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_RESOLVE_URL = "resolveURL";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_SIGNATURE_ERROR = "signatureError";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_CHURN_OUT = "churnOut";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_AUID_LOCKED_ERROR = "auidLockedError";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_CHURN_IN = "churnIn";
	/**
	 * isRegisterIdRequest accepts this value or registerIdFromScheme, while isRegisterIdFromSchema
	 * accepts only the latter.
	 */
	public static final String LOGIN_REQUEST_ACTION_REGISTER_ID = "registerId";
	public static final String LOGIN_REQUEST_ACTION_SECONDARY_ALIAS_NOT_EMAIL = "aliasNotEmail";

	// メール認証状態遷移定数
	public static final String LOGIN_REQUEST_ACTION_EMAIL_AUTHENTICATION_NEW_REGISTRATION = "emailAuthenticationNewRegistration";
	public static final String LOGIN_REQUEST_ACTION_EMAIL_AUTHENTICATION_CHANGE_PASSWORD = "emailAuthenticationChangePassword";

	public static final String LOGIN_FEATURE_REGISTRATION_ID = "loginFeatureRegistrationID";
	public static final String LOGIN_FEATURE = "loginFeature";
	/** Runtime Permission をエラー時に要求するか否か */
	static final String RUNTIME_PERMISSION_FOR_ERROR = "permissionForError";
	/** Runtime Permission をリクエストに要求するか否か */
	static final String RUNTIME_PERMISSION_FOR_REQUEST = "permissionForRequest";
	/** 認証結果情報のキー */
	public static final String KEY_RESULT_INFO_AST_CORE_ERROR_CODE = "resultInfoAstCoreErrorCode";
	/**
	 * Together with the code key above, these are the keys that createResultInfo fills. The two
	 * COCOA keys receive the same code and description as the aSTCore code and description keys,
	 * so readers of either pair get identical values.
	 */
	public static final String KEY_RESULT_INFO_AST_CORE_ERROR_DESCRIPTION = "resultInfoAstCoreErrorDescription";
	public static final String KEY_RESULT_INFO_AST_CORE_ERROR_DETAIL_CODE = "resultInfoAstCoreErrorDetail_code";
	public static final String KEY_RESULT_INFO_COCOA_SERVER_ERROR_CODE = "resultInfoCocoaServerErrorCode";
	public static final String KEY_RESULT_INFO_COCOA_SERVER_ERROR_MESSAGE = "resultInfoCocoaServerErrorMessage";

	/** 親アプリにリクエストしていたApiIDをあらわす */
	public static final String LOGIN_REQUEST_API_ID = "loginRequestApiID";
	public static final int BACKWARD_COMPATIBILITY_ASTLOGININFO_LOGGING = 4;
	/** GA Trackerで使用するトラッキングID */
	public static final String LOGIN_GA_TRACKER_ID = "loginGaTrackerID";
	/** Id Type の指定なし */
	public static final int LOGIN_ID_TYPE_NONE = 0;
	/* package */static final String LOGIN_REQUEST_ID = "loginRequestID";
	public static final String LOGIN_REQUEST_ID_TYPE = "loginRequestIDType";
	/** Id Type に AuID のみを指定 */
	public static final int LOGIN_ID_TYPE_AU_ID = 1;
	public static final String LOGIN_PAGE_ID = "loginPageID";
	/**
	 * Package-private strings, visible only to code inside this package.
	 */
	static final String HTTP = "http";
	static final String HTTPS = "https";
	static final String PHONE_TYPE_AU = "au";
	static final String PHONE_TYPE_OTHER = "other";
	public static final String LOGIN_VIA_REQUEST = "loginViaRequest";
	/**
	 * Manual-login URL for the K1 test mode. With the K3 and RELEASE URLs below, it forms the map
	 * that getManualLoginForPasswordUnregisteredUrl builds. The K1 and K3 strings are equal, so
	 * choosing either test mode yields the same URL.
	 */
	static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K1 = "https://test.connect.carrier.example/net/vwc/cca_lg_eu_nets/login";
	/** Activity起動時のOrientationを設定 */
	public static final String LOGIN_SCREEN_ORIENTATION = "loginScreenOrientation";
	static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_ENVIRONMENT_K3 = "https://test.connect.carrier.example/net/vwc/cca_lg_eu_nets/login";
	/** SMS送信認証種別 */
	public static final String REQUEST_MDN_AUTH_TYPE_SEND_SMS_AUTH = "SendSMSAuth";
	static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_URL_FOR_WOW_ID_RELEASE = "https://connect.carrier.example/net/vwc/cca_lg_eu_nets/login";
	/** SMS受信認証種別 */
	public static final String REQUEST_MDN_AUTH_TYPE_RECEIVE_SMS_AUTH = "ReceiveSMSAuth";
	/**
	 * Target URLs follow the same K1, K3, RELEASE pattern, one per build mode; the two test values
	 * are equal strings.
	 */
	static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_TARGET_URL_FOR_WOW_ID_ENVIRONMENT_K1 = "http://test.callback.carrier.example";
	/** IPDB認証種別 */
	public static final String REQUEST_MDN_AUTH_TYPE_IPDB_AUTH = "IPDBAuth";
	static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_TARGET_URL_FOR_WOW_ID_ENVIRONMENT_K3 = "http://test.callback.carrier.example";
	public static final String REQUEST_RESOLVE_URL = "requestResolveURL";
	static final String MANUAL_LOGIN_FOR_PASSWORD_UNREGISTERED_TARGET_URL_FOR_WOW_ID_RELEASE = "http://callback.carrier.example";
	/**
	 * Three per-build-mode URL groups follow: new registration, registration email and change of
	 * registration info. Each group has K1, K3 and RELEASE entries.
	 */
	public static final String NEW_REGISTRATION_URL_FOR_WOW_ID_TEST_ENVIRONMENT_K1 = "https://test.login.partner.example/net/vww/cca_eu_net/cca?ID=ENET0510";
	public static final String NEW_REGISTRATION_URL_FOR_WOW_ID_TEST_ENVIRONMENT_K3 = "https://test.login.partner.example/net/vww/k3_cca_eu_net/cca?ID=ENET0510";
	public static final String NEW_REGISTRATION_URL_FOR_WOW_ID_RELEASE = "https://login.partner.example/net/vww/cca_eu_net/cca?ID=ENET0510";
	public static final String REGISTRATION_EMAIL_URL_FOR_WOW_ID_ENVIRONMENT_K1 = "https://test.id.carrier.example/id/userinfo/mcontact.html?state=confirm";
	public static final String REGISTRATION_EMAIL_URL_FOR_WOW_ID_ENVIRONMENT_K3 = "https://test.id.carrier.example/id/userinfo/mcontact.html?state=confirm";
	public static final String REGISTRATION_EMAIL_URL_FOR_WOW_ID_RELEASE = "https://id.carrier.example/id/userinfo/mcontact.html?state=confirm";
	/**
	 * A single string placed among the URL groups; it is not tied to any build mode.
	 */
	public static final String CHANGE_REGISTRATION_INFO_AUTHTYPE = "bravovel_url";
	public static final String CHANGE_REGISTRATION_INFO_URL_FOR_AU_ID_TEST_ENVIRONMENT_K1 = "https://test.id.carrier.example/id/userinfo/index.html?state=login";
	public static final String CHANGE_REGISTRATION_INFO_URL_FOR_AU_ID_TEST_ENVIRONMENT_K3 = "https://test.id.carrier.example/id/userinfo/index.html?state=login";
	public static final String CHANGE_REGISTRATION_INFO_URL_FOR_AU_ID_RELEASE = "https://id.carrier.example/id/userinfo/index.html?state=login";
	/**
	 * Per-build-mode cpid strings, in the same K1, K3, RELEASE order as the URLs.
	 */
	public static final String EAsY_LOGIN_URL_CPID_FOR_TEST_ENVIRONMENT_K1 = "YOUR_CPID_TEST_K1";
	public static final String EAsY_LOGIN_URL_CPID_FOR_TEST_ENVIRONMENT_K3 = "YOUR_CPID_TEST_K3";
	public static final String EAsY_LOGIN_URL_CPID_FOR_RELEASE = "YOUR_CPID_RELEASE";
	/** OIDC用追加引数 */
	public static final String OIDC_EXTRA_PARAM = "oidcExtraParam";
	/**
	 * Build mode names. LoginHelper uses them as HashMap keys and looks up the value returned by
	 * LoginManager.getBuildMode, so the match is exact and case-sensitive. Any other mode, such as
	 * test_K1, finds no entry and the lookup returns null.
	 */
	public static final String BUILD_MODE_TEST_ENVIRONMENT_K1 = "test_k1";
	public static final String BUILD_MODE_TEST_ENVIRONMENT_K3 = "test_k3";
	public static final String BUILD_MODE_RELEASE = "release";
	public static final String LOGIN_CONTINUE = "loginContinue";
	public static final String LOGIN_REQUESTING = "loginRequesting";
	public static final String LOGIN_NEXT_REQUEST = "loginNextRequest";
	/** OIDCレスポンス state の格納用 */
	public static final String LOGIN_OIDC_AUTHZ_AU_RES_STATE = "loginOidcAuthzAuResState";
	/** OIDCレスポンス エラー詳細の格納用 */
	public static final String LOGIN_OIDC_RES_ERROR_DESCRIPTION = "loginOidcResErrorDescription";
	/** OIDCレスポンス 認可コードの格納用 */
	public static final String LOGIN_OIDC_AUTHZ_AU_RES_CODE = "loginOidcAuthzAuResCode";
	public static final String LOGIN_RESPONSE = "loginResponse";
	/** Runtime Permission のみを要求するかどうか */
	public static final String LOGIN_REQUEST_ONLY_PERMISSION = "loginRequestOnlyPermission";
	/**
	 * 結果コード
	 */
	public static final int OK = 0;
	/**
	 * Result codes are plain ints declared out of numeric order, from OK = 0 up to
	 * SERVICE_MISMATCH = 28, with APPLICATION_NOT_FOUND = 1 placed near the end of the class. Scan
	 * all of them before adding a code so that no two result names share a number.
	 */
	public static final int ILLEGAL_FUNCTION_CALL = 4;
	public static final int UNKNOWN_ERROR = 15;
	public static final String LOGIN_REQUEST_VERIFY_CUSTOMER_ID_PARAM = "loginRequestVerifyCustomerIdParam";
	public static final String LOGIN_REQUEST_VERIFY_CUSTOMER_ID_PARAM_PIN_PREFER = "loginRequestVerifyCustomerIdParamPinPrefer";
	public static final String LOGIN_REQUEST_CANCEL_REASON = "loginRequestCancelReason";
	/** キャンセル理由: 設定メニュー表示要求 */
	public static final String LOGIN_REQUEST_CANCEL_REASON_REQUEST_SHOW_SETTING_MENU = "requestShowSettingMenu";
	public static final int INVALID_STRING1 = 24;
	public static final int INVALID_STRING2 = 25;
	public static final String IS_SCHEMA_FROM_OIDC = "isSchemaFromOidc";
	/** IllegalArgument エラーが発生しました。 */
	public static final int INVALID_ARGUMENT = 3;
	/**
	 * The security-exception case has two separate codes, 8 and 9, and the invalid-string case has
	 * two, 24 and 25. A comparison against only one code of a pair does not match the other.
	 */
	public static final int NOT_AUTHORIZED = 2;
	public static final int NO_PERMISSION = 5;
	public static final int BUSY = 6;
	public static final int INTERNAL_ERROR = 7;
	public static final int SECURITY_EXCEPTION1 = 8;
	public static final int SECURITY_EXCEPTION2 = 9;
	/** ネットワークからのタイムアウトが発生しました。 */
	public static final int NETWORK_TIMEOUT = 10;
	public static final int NETWORK_LOGIN_ERROR = 11;
	/** ネットワークエラーが発生しました。 */
	public static final int NOT_REACHABLE = 12;
	public static final int CANCEL = 13;
	public static final int PASSWORD_UNSETTING = 14;
	/** ライブラリの読み込みに失敗しました。 */
	public static final int CANT_LOAD_LIBRARY = 18;
	/** Mobileの情報が取得出来ません。 */
	public static final int MOBILE_NETWORK_NOT_FOUND = 17;
	/** 現在ログイン中です。 */
	public static final int NOW_LOGGING = 19;
	public static final int REQUEST_ERROR = 23;
	public static final int CHANGE_PARENTS = 22;
	/** Error Response */
	public static final int ERROR_RESPONSE = 27;
	public static final int NO_LOGIN_INFO = 26;
	public static final int SERVICE_MISMATCH = 28;

	/** Login プロセス開始 */
	public static final String INTENT_ACTION_LOGIN_START = "intent.action.LOGIN_START";
	/** Login プロセスキャンセル */
	public static final String INTENT_ACTION_CANCEL_COMMAND = "intent.action.CANCEL_COMMAND";

	/*
	 * 契約区分
	 */
	public static final int LOGIN_CNTRCT_KBN_NONE = 0;
	/**
	 * Contract type values: NONE is 0, followed by 1 and 2.
	 */
	public static final int LOGIN_CNTRCT_KBN_AU = 1;
	public static final int LOGIN_CNTRCT_KBN_UQ = 2;

	/*
	 * ログイン認証種別
	 */
	public static final int LOGIN_AUTHENTICATION_TYPE_AUTO = 0;
	/**
	 * Numeric counterparts of the string constants LOGIN_AUTH_TYPE_AUTO and LOGIN_AUTH_TYPE_MANUAL
	 * declared further down. The two forms have different types and nothing here converts one into
	 * the other.
	 */
	public static final int LOGIN_AUTHENTICATION_TYPE_MANUAL = 1;
	/**
	 * Custom Tabsが利用できない
	 */
	public static final int CLIENT_ERROR_CUSTOM_TABS_INVALID = 1000;
	/**
	 * Custom Tabsのバージョンが低い
	 */
	public static final int CLIENT_ERROR_CUSTOM_TABS_OLD_VERSION = 1001;

	/** アプリケーションが見つからない */
	public static final int APPLICATION_NOT_FOUND = 1;
	public static final String LOGIN_REQUEST = "loginRequest";
	/**
	 * Also accepted by isAgreementFromSchema and included in the set checked by isSchemeCommand.
	 */
	public static final String LOGIN_REQUEST_ACTION_AGREEMENT_FROM_SCHEMA = "agreementFromScheme";
	public static final String LOGIN_AUTH_TYPE_MANUAL = "loginAuthTypeManual";
	public static final String LOGIN_AUTH_TYPE_AUTO = "loginAuthTypeAuto";
	/**
	 * Key whose values are the three LOGIN_AUTH_TYPE strings around it. hasRequestAuthType treats
	 * null or the NONE value as no auth type, so any other string, even an empty one, counts as
	 * present.
	 */
	public static final String LOGIN_AUTH_TYPE = "loginAuthType";
	public static final String LOGIN_AUTH_TYPE_NONE = "loginAuthTypeNone";
	/**
	 * SMS phone number strings, one per build mode; the K1 and K3 values are equal.
	 */
	public static final String SEND_SMS_PHONE_NUMBER_ENVIRONMENT_K1 = "00000001";
	public static final String SEND_SMS_PHONE_NUMBER_ENVIRONMENT_K3 = "00000001";
	public static final String SEND_SMS_PHONE_NUMBER_RELEASE = "00000007";
}
