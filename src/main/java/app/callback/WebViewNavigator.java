/*
 * Navigator: loads a URL into a web view, or returns to a named back-stack entry.
 */
package app.callback;

public interface WebViewNavigator {
    void moveToBackStack(String backStackFuncName);
    void loadWebView(String url);
}
