/*
 * Extends MainView with registration-or-login dialogs and a move to login selection.
 */
package app.callback;

public interface RegistrationView extends MainView {
    void showRegistrationOrLoginDialog();

    void showRegistrationOrLoginDialogForUse();

    void moveToSelectRecruitKddiLogin();
}
