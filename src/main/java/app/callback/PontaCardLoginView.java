/*
 * Card login screen contract. It logs in through a provider or the web page, optionally via a
 * caution page. It can switch the headline and hide the attention texts, and it can open a browser
 * or go back.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;

/**
 * ログイン画面のコールバック
 */
public interface PontaCardLoginView extends BaseView {

    // 指定のプロバイダでログインする
    void moveToLogin(StartLoginRequest.ProviderID providerID);

    // Webログイン画面へ遷移する
    void moveToPontaWebLogin();

    // Webログインの注意画面へ遷移する
    void moveToPontaWebLoginCaution();

    // 見出しをOLB用に切り替える
    void changeHeadlineToOlb();

    // カード登録済みの案内を非表示にする
    void hidePontaCardExistAttention();

    // カード未登録の案内とテキストボタンを非表示にする
    void hidePontaCardNotExistAttentionAndTextButton();

    // 外部ブラウザに遷移する
    void moveToWebBrowser(String url);

    // 前の画面に戻る
    void moveToBackStack(String url);

    /**
     * Moves to the card scanner screen.
     */
    void moveToPontaCardScannerScreen();
}
