/*
 * Standalone navigator, not extending BaseView, for loading a URL in a WebView and for going back.
 */
package app.callback;

public interface WebLoadNavigator {

    void loadWebView(String url );

    void moveToBackStack();
}
