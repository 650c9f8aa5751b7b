/*
 * Declares enable-state and progress show and hide controls, with no BaseView hooks.
 */
package app.callback;

public interface ErrorNavigator {
    void setEnabledState(boolean enable);
    void showProgress();
    void hideProgress();
}
