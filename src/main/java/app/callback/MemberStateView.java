/*
 * Screen contract for a membership check: the result arrives as a response, and the screen can log
 * in, open a browser, go back, or toggle button enabling.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;

public interface MemberStateView extends BaseView {

    // 会員状態確認結果を通知する
    void onFinishCheckMemberState(CheckMemberStateResponse response);

    // 指定urlを利用してログイン画面の表示を実行する
    void moveToLogin(String url);

    // 外部ブラウザに遷移する
    void moveToWebBrowser(String url);

    // ボタンの有効・無効を切り替える
    void toggleButtonEnabled(boolean enabled);

    // 前の画面に戻る
    void moveToBackStack(String url);
}
