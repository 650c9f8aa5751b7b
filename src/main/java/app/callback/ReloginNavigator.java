/*
 * Navigator for re-login: shows or hides its dialog, or shows an error code.
 */
package app.callback;

public interface ReloginNavigator {
    void showReloginDialog();
    void hideReloginDialog();
    void showReloginError(String errorCode);
}
