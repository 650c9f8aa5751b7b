/*
 * Contract for routing to either login top screen, or for showing the ID explanation dialog.
 */
package app.callback;

public interface LoginTopView extends BaseView {

    // ログイントップ画面へ遷移する
    void moveToLoginTop();

    // OLAのログイントップ画面へ遷移する
    void moveToOlaLoginTop();

    // PIDの説明ダイアログを表示する
    void showWhatIsPontaIdDialog();
}
