/*
 * Navigator contract: open the web login page, or go back.
 */
package app.callback;

public interface PontaWebLoginNavigator extends BaseView {

    // Webログイン画面へ遷移する
    void moveToPontaWebLogin();

    // 前の画面に戻る
    void moveToBackStack(String url);
}
