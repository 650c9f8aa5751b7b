/*
 * Navigator: toggles the next button, moves to the next step, or opens a link.
 */
package app.callback;

public interface NextStepNavigator {
    void setNextButtonEnabled(boolean enable);
    void moveToNext();
    void moveToWebBrowser(String link);
}
