/*
 * Card-integration contract that reports success and finish separately, plus moving to the next
 * screen.
 */
package app.callback;

public interface IntegrateCardView extends BaseView {

    // カード統合の成功を通知する
    void onSuccessIntegrateCard();

    // カード統合の終了を通知する
    void onFinishIntegrateCard();

    // 次の画面へ遷移する
    void moveToNext();
}
