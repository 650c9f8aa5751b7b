/*
 * Bonus-point list contract: a titled error, or a bare completion signal.
 */
package app.callback;

public interface CouponBonusPointListView extends BaseView {

    // エラーを通知する
    void onError(String errorTitle, String errorMessage);

    // 一覧取得の完了を通知する
    void onFinishCouponBonusPointListApi();
}
