/*
 * Declares an ID login screen's callbacks: an input error, the next button and security-code
 * state, lock and info dialogs, and several login navigation targets.
 */
package app.callback;

import jp.zenrador.myponta.presentation.fragment.LoginTopFragment;

public interface PontaIdLoginView extends BaseView {

    void showInputError();
    void toggleNextButtonEnabled(boolean enabled);
    void moveToWebBrowser(String url);
    void showWhatIsPontaIdDialog();
    void setSecurityCodeInputState(boolean visibility);
    void showAccountLockDialog();
    void moveToSelectRecruitKddiLogin();
    void moveToLoginTop();
    /**
     * Takes the LoginTopFragment.OlaErrorScreen to open, unlike the argument-less moveToLoginTop.
     */
    void moveToLoginTopOnError(LoginTopFragment.OlaErrorScreen errorScreen);

    void moveToOlaLoginTop();
    void moveToOlaHome();
    void moveToPlacardStatusSelect();
}
