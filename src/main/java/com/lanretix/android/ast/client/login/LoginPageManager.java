/*
 * Resolves which HTML page file name to load for a login-related request, based on the request
 * string, a few caller flags and the isSchemaFromOidc state of the OidcParam singleton. Each
 * public static getter picks a LoginPage constant and returns its file name. The request-string
 * entry points dispatch through switch statements, and the overloads fall back to the private
 * getLoginPageForLogin table for requests they don't handle themselves. Every path ends in a page
 * name or an empty string, and an empty result means the request string was not recognised.
 */
package com.lanretix.android.ast.client.login;

import android.content.Context;

import com.lanretix.android.ast.client.login.oidc.OidcParam;
import com.lanretix.android.ast.client.resource.ResourceManager;

/**
 * Maps each login request to the file name of the HTML page that serves it. When OidcParam reports
 * isSchemaFromOidc, most lookups return the LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC page instead, but
 * not all of them, so check each method before assuming the override applies.
 */
public class LoginPageManager {

    /**
     * Each constant holds one page file name, and several constants share a file. LOGIN_FOR_OIDC,
     * LOGIN_CANT_USE_ID, LOGIN_ERROR_SIGNATURE and LOGIN_ERROR_AUID_LOCKED all resolve to
     * Common.OidcLogin.callFromNative.html, and LOGIN_ERROR_PASSWORD_CHECK and
     * LOGIN_ERROR_AUID_TOKEN_EXPIRED share one too. Editing one entry's string does not change
     * what the others return.
     */
    private enum LoginPage {
        LOGIN("Common.AutoLogin.callFromNative.html"),
        LOGIN_FOR_MANUAL("GetAuthToken.ManualLogin.callFromNative.html"),
        LOGIN_FOR_OIDC("Common.OidcLogin.callFromNative.html"),
        LOGIN_CANT_USE_ID("Common.OidcLogin.callFromNative.html"),
        LOGIN_ERROR_SIGNATURE("Common.OidcLogin.callFromNative.html"),
        LOGIN_ERROR_PASSWORD_CHECK("GetAuthToken.AutoLoginForTokenExpired.callFromNative.html"),
        LOGIN_ERROR_AUID_LOCKED("Common.OidcLogin.callFromNative.html"),
        LOGIN_ERROR_AUID_TOKEN_EXPIRED("GetAuthToken.AutoLoginForTokenExpired.callFromNative.html"),
        LOGIN_ERROR_WOWID_TOKEN_EXPIRED("GetAuthToken.AutoLoginForTokenExpiredWowId.callFromNative.html"),
        ALIAS_NOT_EMAIL("Contract.ServiceCanceledError.callFromNative.html"),
        LOGIN_AGREEMENT("Common.GetIdShareLoginAccept.callFromNative.html"),
        LOGIN_WITH_ANOTHER_ID("Common.LoginWithAnotherId.callFromNative.html"),
        SHOW_SETTING("ConfigureMenu..callFromNative.html"),
        SHOW_SETTING_ALREADY_LOGGED("ConfiguredMenu..callFromNative.html"),
        SCHEME_PASSWORD_RECOVERY("ConfigureMenu.AutoLogin.callFromNative.html"),
        SCHEME_PASSWORD_RECOVERY_ALREADY_LOGGED("ConfiguredMenu.ClearAcceptForChangePassword.callFromNative.html"),
        EMAIL_AUTHENTICATION_NEW_REGISTRATION("Common.EmailAuthenticationNewRegistration.callFromNative.html"),
        EMAIL_AUTHENTICATION_NEW_REGISTRATION_ALREADY_LOGGED("Common.ClearAcceptForNewRegistration.callFromNative.html"),
        EMAIL_AUTHENTICATION_CHANGE_PASSWORD("Common.EmailAuthenticationChangePassword.callFromNative.html"),
        EMAIL_AUTHENTICATION_CHANGE_PASSWORD_ALREADY_LOGGED("Common.ClearAcceptForChangePassword.callFromNative.html"),
        RUNTIME_PERMISSION_REQUEST("Common.PermissionGuide.callFromNative.html"),
        CHURN_IN("ChurnIn.ServiceCanceledError.callFromNative.html"),
        CHURN_OUT("ChurnOut.ServiceCanceledError.callFromNative.html"),
        CONFIRM_PASSWORD("GetAuthToken.ManualLoginForConfirmPassword.callFromNative.html"),
        LOGIN_FOR_MANUAL_WITH_CAPTCHA("GetAuthToken.ManualLoginWithInputCaptcha.callFromNative.html"),
        VERIFY_CUSTOMER_ID_BY_PIN("Common.VerifyCustomerIDByPin.callFromNative.html"),
        VERIFY_CUSTOMER_ID_BY_PASSWORD("Common.VerifyCustomerIDByPassword.callFromNative.html"),
        PAGE_ROUTING("GetAuthToken.PageRouting.callFromNative.html"),
        LOADING("Common.Loading.callFromNative.html"),
        /**
         * The override target used under OIDC; getLoginPageForAstBravovelTokenOidc returns it
         * without checking the OIDC state.
         */
        LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC("GetAuthToken.AutoLoginForOIDC.callFromNative.html"),
        PPM_AGREE_FOR_SHARE_LOGIN("Common.AgreeToTermForShareLoginAccept.callFromNative.html"),
        PPM_AGREE_FOR_CONFIGURE_MENU("ConfiguredMenu.AgreeToTerm.callFromNative.html")
        ;

        /**
         * Set once by the constructor and only read through getPage.
         */
        private String mPage;

        LoginPage(String _page) {
            mPage = _page;
        }

        public String getPage() {
            return mPage;
        }
    }

    /**
     * Unlike the "churnIn" case of getLoginPageForLogin, which returns CHURN_IN unconditionally,
     * this getter applies the OIDC override.
     */
    public static String getChurnIn() {
        return (OidcParam.getInstance().isSchemaFromOidc() ? LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC : LoginPage.CHURN_IN).getPage();
    }

    /**
     * Same override rule as getChurnIn, falling back to the churn-out page.
     */
    public static String getChurnOut() {
        return (OidcParam.getInstance().isSchemaFromOidc() ? LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC : LoginPage.CHURN_OUT).getPage();
    }

    /**
     * Returns the loading page regardless of the OIDC state.
     */
    public static String getLoadingPage() {
        return LoginPage.LOADING.getPage();
    }

    /**
     * Only "loginWithAnotherIdViaAgreement" is handled here, and without the OIDC check that the
     * four-argument overload applies to the same request. Everything else goes to
     * getLoginPageForLogin with the indicated flag false, so "getAuthToken" outside OIDC yields
     * Common.AutoLogin.callFromNative.html. A null _request throws NullPointerException from the
     * string switch.
     */
    public static String getLoginPage(String _request) {
        switch (_request) {
            case "loginWithAnotherIdViaAgreement":
                return LoginPage.LOGIN_WITH_ANOTHER_ID.getPage();
            default:
                return getLoginPageForLogin(_request, false);
        }
    }

    /**
     * Accepts only "getAuidToken" and "getAuthToken"; any other request returns "" before the OIDC
     * state or _loginAuthType is consulted.
     */
    public static String getLoginPage(String _request, String _loginAuthType) {
        switch (_request) {
            case "getAuidToken":
            case "getAuthToken":
                break;
            default:
                return "";
        }

        LoginPage loginPage;
        // When OIDC is active _loginAuthType is never read, so a null value only throws
        // NullPointerException in the else branch, where it is switched on.
        if (OidcParam.getInstance().isSchemaFromOidc()) {
            loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
        }
        else {
            loginPage = LoginPage.LOGIN;

            // Only "loginAuthTypeManual" changes the default. For example, ("getAuthToken",
            // "loginAuthTypeManual") outside OIDC returns Common.OidcLogin.callFromNative.html,
            // while any other auth type keeps Common.AutoLogin.callFromNative.html.
            switch (_loginAuthType) {
                case "loginAuthTypeManual":
                    loginPage = LoginPage.LOGIN_FOR_OIDC;
                    break;
            }
        }
        return loginPage.getPage();
    }

    /**
     * Settings, password recovery, registration and change-password requests are resolved here
     * with _alreadyLogged, and everything else falls through to getLoginPageForLogin with
     * _isIndicatedLoginAuth. _alreadyLogged is ignored on that fallback path, and
     * _isIndicatedManualLogin is read only by the two settings requests.
     */
    public static String getLoginPage(String _request, boolean _alreadyLogged, boolean _isIndicatedLoginAuth, boolean _isIndicatedManualLogin) {
        LoginPage loginPage;

        switch (_request) {
            case "showSettingMenu":
            case "showSettingMenuFromScheme":
                // Manual login takes priority over the OIDC override: with _isIndicatedManualLogin
                // true, both settings requests return the auto-login page even when
                // isSchemaFromOidc is true.
                if (_isIndicatedManualLogin) {
                    loginPage = LoginPage.LOGIN;
                }
                else {
                    if (OidcParam.getInstance().isSchemaFromOidc()) {
                        loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                    }
                    else {
                        return getLoginPageForShowSetting(_alreadyLogged);
                    }
                }
                break;
            case "passwordRecoveryFromScheme":
                if (OidcParam.getInstance().isSchemaFromOidc()) {
                    loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                }
                else {
                    return getLoginPageForSchemePasswordRecovery(_alreadyLogged);
                }
                break;
            // Registration leaves its OIDC check to
            // getLoginPageForEmailAuthenticationNewRegistration, whereas the change-password
            // request below gets no OIDC override at all.
            case "registerId":
            case "emailAuthenticationNewRegistration":
                return getLoginPageForEmailAuthenticationNewRegistration(_alreadyLogged);
            case "emailAuthenticationChangePassword":
                return getLoginPageForEmailAuthenticationChangePassword(_alreadyLogged);
            // This overload applies the OIDC override to this request, unlike the single-argument
            // getLoginPage.
            case "loginWithAnotherIdViaAgreement":
                if (OidcParam.getInstance().isSchemaFromOidc()) {
                    loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                }
                else {
                    loginPage = LoginPage.LOGIN_WITH_ANOTHER_ID;
                }
                break;
            default:
                return getLoginPageForLogin(_request, _isIndicatedLoginAuth);
        }

        return loginPage.getPage();
    }

    /**
     * Builds the directory prefix from ResourceManager's resource path plus "/html/", so a file
     * name returned by this class can be appended directly.
     */
    static String getLoginPageBaseUrl(Context _context) {
        return ResourceManager.getInstance(_context).getResourcePath(_context) + "/html/";
    }

    public static String getLoginPageForAliasIsNotEmailTypeError() {
        return LoginPage.ALIAS_NOT_EMAIL.getPage();
    }

    public static String getLoginPageForAstBravovelTokenOidc() {
        return LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC.getPage();
    }

    /**
     * Differs from the "tokenExpired" case of getLoginPageForLogin, which returns the same
     * expired-token page without checking OIDC.
     */
    public static String getLoginPageForAuIDTokenExpired() {
        return (OidcParam.getInstance().isSchemaFromOidc() ? LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC : LoginPage.LOGIN_ERROR_AUID_TOKEN_EXPIRED).getPage();
    }

    /**
     * Outside OIDC this resolves to Common.OidcLogin.callFromNative.html, the same file as
     * getLoginPageForOidcLogin; the "confirmPassword" request in getLoginPageForLogin maps to a
     * different page, CONFIRM_PASSWORD.
     */
    public static String getLoginPageForConfirmPassword() {
        return (OidcParam.getInstance().isSchemaFromOidc() ? LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC : LoginPage.LOGIN_FOR_OIDC).getPage();
    }

    /**
     * No OIDC override here; only _alreadyLogged picks between the two change-password pages.
     */
    public static String getLoginPageForEmailAuthenticationChangePassword(boolean _alreadyLogged) {
        return (_alreadyLogged ? LoginPage.EMAIL_AUTHENTICATION_CHANGE_PASSWORD_ALREADY_LOGGED : LoginPage.EMAIL_AUTHENTICATION_CHANGE_PASSWORD).getPage();
    }

    /**
     * The OIDC override is checked first, so _alreadyLogged only matters outside OIDC.
     */
    public static String getLoginPageForEmailAuthenticationNewRegistration(boolean _alreadyLogged) {
        LoginPage loginPage;
        if (OidcParam.getInstance().isSchemaFromOidc()) {
            loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
        }
        else {
            loginPage = _alreadyLogged ? LoginPage.EMAIL_AUTHENTICATION_NEW_REGISTRATION_ALREADY_LOGGED : LoginPage.EMAIL_AUTHENTICATION_NEW_REGISTRATION;
        }
        return loginPage.getPage();
    }

    /**
     * Shared lookup for plain login and error requests. _isIndicatedRequest only affects the token
     * requests: outside OIDC, true picks Common.OidcLogin.callFromNative.html and false picks
     * Common.AutoLogin.callFromNative.html. Unrecognised requests return "".
     */
    private static String getLoginPageForLogin(String _request, boolean _isIndicatedRequest) {
        LoginPage loginPage;

        switch (_request) {
            case "getAuidToken":
            case "getAuthToken":
            case "getAuthTokenFromScheme":
                if (OidcParam.getInstance().isSchemaFromOidc()) {
                    loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                }
                else {
                    loginPage = _isIndicatedRequest ? LoginPage.LOGIN_FOR_OIDC : LoginPage.LOGIN;
                }
                break;
            case "cantUseId":
                if (OidcParam.getInstance().isSchemaFromOidc()) {
                    loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                }
                else {
                    loginPage = LoginPage.LOGIN_CANT_USE_ID;
                }
                break;
            case "signatureError":
                if (OidcParam.getInstance().isSchemaFromOidc()) {
                    loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                }
                else {
                    loginPage = LoginPage.LOGIN_ERROR_SIGNATURE;
                }
                break;
            // From here down the cases return fixed pages with no OIDC override. For example,
            // "churnIn" gives the CHURN_IN page even where getChurnIn would return the OIDC page.
            case "passwordCheckError":
                loginPage = LoginPage.LOGIN_ERROR_PASSWORD_CHECK;
                break;
            case "auidLockedError":
                if (OidcParam.getInstance().isSchemaFromOidc()) {
                    loginPage = LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC;
                }
                else {
                    loginPage = LoginPage.LOGIN_ERROR_AUID_LOCKED;
                }
                break;
            case "tokenExpired":
                loginPage = LoginPage.LOGIN_ERROR_AUID_TOKEN_EXPIRED;
                break;
            case "confirmPassword":
                loginPage = LoginPage.CONFIRM_PASSWORD;
                break;
            case "agreement":
            case "agreementFromScheme":
                loginPage = LoginPage.LOGIN_AGREEMENT;
                break;
            case "churnIn":
                loginPage = LoginPage.CHURN_IN;
                break;
            case "churnOut":
                loginPage = LoginPage.CHURN_OUT;
                break;
            case "aliasNotEmail":
                loginPage = LoginPage.ALIAS_NOT_EMAIL;
                break;
            default:
                return "";
        }
        return loginPage.getPage();
    }

    public static String getLoginPageForOidcLogin() {
        return LoginPage.LOGIN_FOR_OIDC.getPage();
    }

    public static String getLoginPageForRuntimePermissionRequest() {
        return LoginPage.RUNTIME_PERMISSION_REQUEST.getPage();
    }

    /**
     * Reached only from the four-argument getLoginPage, after the OIDC check there has already
     * come out false.
     */
    private static String getLoginPageForSchemePasswordRecovery(boolean _alreadyLogged) {
        return (_alreadyLogged ? LoginPage.SCHEME_PASSWORD_RECOVERY_ALREADY_LOGGED : LoginPage.SCHEME_PASSWORD_RECOVERY).getPage();
    }

    /**
     * Within this class it is called only after the OIDC check in the settings branch, but the
     * method itself performs no such check.
     */
    static String getLoginPageForShowSetting(boolean _alreadyLogged) {
        return (_alreadyLogged? LoginPage.SHOW_SETTING_ALREADY_LOGGED : LoginPage.SHOW_SETTING).getPage();
    }

    /**
     * _usePinCode selects between the PIN and password verification pages; the OIDC state is not
     * consulted.
     */
    public static String getLoginPageForVerifyCustomerID(boolean _usePinCode) {
        return (_usePinCode? LoginPage.VERIFY_CUSTOMER_ID_BY_PIN : LoginPage.VERIFY_CUSTOMER_ID_BY_PASSWORD).getPage();
    }

    /**
     * Same override pattern as getLoginPageForAuIDTokenExpired, falling back to the WowID
     * expired-token page.
     */
    public static String getLoginPageForWowIDTokenExpired() {
        return (OidcParam.getInstance().isSchemaFromOidc() ? LoginPage.LOGIN_FOR_GET_AST_BRAVOVEL_TOKEN_OIDC : LoginPage.LOGIN_ERROR_WOWID_TOKEN_EXPIRED).getPage();
    }

    /**
     * Neither agreement-page getter consults the OIDC state.
     */
    public static String getPpmAgreeForConfiguredMenuPage() {
        return LoginPage.PPM_AGREE_FOR_CONFIGURE_MENU.getPage();
    }

    public static String getPpmAgreeForShareLoginPage() {
        return LoginPage.PPM_AGREE_FOR_SHARE_LOGIN.getPage();
    }

    /**
     * Returns the routing page unconditionally; no request string maps to it in the switch-based
     * lookups.
     */
    public static String getRoutingPage() {
        return LoginPage.PAGE_ROUTING.getPage();
    }
}
