/*
 * Screen contract for a WebView page that loads a URL and offers three ways to leave it.
 */
package app.callback;

public interface BackStackWebView extends BaseView {

    // 前の画面に戻る
    void moveToBackStack();

    // 指定URLを、WebViewを利用して表示する
    void loadWebView(String url);

    // WebViewの状態に応じて前の画面に戻る
    void moveToBackStackByWebViewState();

    // 前の画面に戻り、メニューを描画する
    void moveToBackStackThenDrawMenu();
}
