/*
 * Settings navigation contract: go back with or without a menu redraw, open a card WebView for a
 * screen ID, or open settings.
 */
package app.callback;

public interface SettingNavigationView extends BaseView {
    /**
     * 前の画面に戻る
     */
    void moveToBackStack(String url);

    /**
     * 前の画面に戻り、メニューを描画する
     */
    void moveToBackStackThenDrawMenu(String backward);

    /**
     * カードWebView画面へ遷移する
     */
    void moveToPontaCardWebView(String url, String screenId);

    // 設定画面へ遷移する
    void moveToSetting();
}
