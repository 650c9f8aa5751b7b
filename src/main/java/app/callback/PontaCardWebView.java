/*
 * Contract for opening the card WebView with a URL and version, or for leaving it.
 */
package app.callback;

public interface PontaCardWebView extends BaseView {

    // カードWebView画面へ遷移する
    void moveToPontaCardWebView(String url, String version);

    /**
     * 前の画面に戻り、メニューを描画する
     */
    void moveToBackStackThenDrawMenu(String url);
}
