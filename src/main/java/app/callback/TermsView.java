/*
 * Declares a terms screen: loads its web view, toggles the next button, or moves on.
 */
package app.callback;

public interface TermsView extends BaseView {
    void loadTermsWebView(String url);
    void moveToPlacardStatusSelect();
    void moveToOlaAuth();
    void changeNextButtonState(boolean enabled);
}
