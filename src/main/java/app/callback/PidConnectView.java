/*
 * Declares a connect screen's actions: injecting an ID and a security code into a web page through
 * JavaScript, loading URLs with a user agent, dialogs, error reports and navigation.
 */
package app.callback;

public interface PidConnectView extends BaseView{
    void sendErrorReportAndBackToTop(String title, String message);
    void showNetworkError();
    void evaluatePidInputJavascript(String pidInput);
    void evaluateSecurityCodeInputJavascript(String securityCode);
    void moveToCardIntegration();
    void showPontaIdConnect();
    void showPontaStatusSelectDialog();
    void moveToMemberScreen();
    void decipheredEncId();
    void moveToNext();
    void loadUrlwithUA(String url);
    void setBackStack();
}
