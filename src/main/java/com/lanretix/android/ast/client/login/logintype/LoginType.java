/*
 * Exposes each login-flow page as an instance method that returns a String from the matching
 * static getter of LoginPageManager. Because the methods are instance methods, a subclass can
 * override a single page and inherit the rest. getPhoneType is the one method every concrete
 * subclass must supply. No state is kept, and each method returns exactly what LoginPageManager
 * returns.
 */
package com.lanretix.android.ast.client.login.logintype;

import com.lanretix.android.ast.client.login.LoginPageManager;

public abstract class LoginType {

    /**
     * Abstract, so each concrete login type gives its own phone-type string; none of the page
     * methods below depend on it.
     */
    public abstract String getPhoneType();


    /* ログイン画面 */
    public String getLoginPageForAstBravovelTokenOidc() {
        // Every page method delegates straight to LoginPageManager, so overriding one of them in a
        // subclass is how that type swaps a single screen.
        return LoginPageManager.getLoginPageForAstBravovelTokenOidc();
    }

    /**
     * OIDCログイン画面
     */
    public String getLoginPageForOidcLogin() { return LoginPageManager.getLoginPageForOidcLogin(); }

    /* bravovel_tokenログイン */
    public String getLoginPage(String pageLastPath) {
        // The one-argument form forwards only the last path segment, while the two-argument
        // overload below also forwards a hint path to a separate LoginPageManager overload.
        return LoginPageManager.getLoginPage(pageLastPath);
    }

    /* bravovel_tokenログイン */
    public String getLoginPage(String pageLastPath, String hintLoginPath) {
        return LoginPageManager.getLoginPage(pageLastPath, hintLoginPath);
    }

    /* ログイン画面（フラグ指定） */
    public String getLoginPage(String pageLastPath, boolean isTwinPortal, boolean isLTEmailChange, boolean isLTPasswordChangeex) {
        // All three flags are booleans forwarded in this same order, so swapping two at a call
        // site still compiles but asks LoginPageManager for a different page variant.
        return LoginPageManager.getLoginPage(pageLastPath, isTwinPortal, isLTEmailChange, isLTPasswordChangeex);
    }

    /* エイリアスがEメール形式でない場合のエラー画面 */
    public String getLoginPageForAliasIsNotEmailTypeError() {
        return LoginPageManager.getLoginPageForAliasIsNotEmailTypeError();
    }

    /* auIDトークン期限切れ時の画面 */
    public String getLoginPageForAuIDTokenExpired() {
        // The two expired-token screens differ only in which static getter they call.
        return LoginPageManager.getLoginPageForAuIDTokenExpired();
    }

    /* WOWIDトークン期限切れ時の画面 */
    public String getLoginPageForWowIDTokenExpired() {
        return LoginPageManager.getLoginPageForWowIDTokenExpired();
    }

    /* 読み込み中ページ */
    public String getLoadingPage() { return LoginPageManager.getLoadingPage(); }

    /* Email認証で新規登録を促すページ */
    public String getLoginPageForEmailAuthNewRegistration(boolean isSuccess) { return LoginPageManager.getLoginPageForEmailAuthenticationNewRegistration(isSuccess); }

    /* Email認証でパスワード変更を促すページ */
    public String getLoginPageForEmailAuthChangePassword(boolean isSuccess) { return LoginPageManager.getLoginPageForEmailAuthenticationChangePassword(isSuccess); }

    /* 顧客ID確認ページ */
    public String getLoginPageForVerifyCustomerID(boolean isSuccess) { return LoginPageManager.getLoginPageForVerifyCustomerID(isSuccess); }

    /* パスワード確認ページ */
    public String getLoginPageForConfirmPassword() { return LoginPageManager.getLoginPageForConfirmPassword(); }

    /* ルーティングページ */
    public String getLoginPageForRouting() { return LoginPageManager.getRoutingPage(); }

    /* ランタイムパーミッション要求ページ */
    public String getLoginPageForRuntimePermissionRequest() {
        return LoginPageManager.getLoginPageForRuntimePermissionRequest();
    }

    /* PPM同意ページ（ログイン共有） */
    public String getLoginPageForPpmAgreeForShareLogin() {
        // The two PPM consent pages map to getters named without the LoginPage prefix; the
        // share-login and configured-menu variants stay separate.
        return LoginPageManager.getPpmAgreeForShareLoginPage();
    }

    /* PPM同意ページ（設定メニュー） */
    public String getLoginPageForPpmAgreeForConfiguredMenu() {
        return LoginPageManager.getPpmAgreeForConfiguredMenuPage();
    }

    /* churn_inページ */
    public String getLoginPageForChurnIn() {
        // Churn in and churn out likewise map to getChurnIn and getChurnOut.
        return LoginPageManager.getChurnIn();
    }

    /* churn_outページ */
    public String getLoginPageForChurnOut() {
        return LoginPageManager.getChurnOut();
    }

}
