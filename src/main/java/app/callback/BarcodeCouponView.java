/*
 * Screen contract for a coupon barcode page, which can also open a trial page or a bonus-point
 * list.
 */
package app.callback;

public interface BarcodeCouponView extends BaseView {

    // バーコードを表示する
    void showBarcode();

    // クーポンお試しページを表示する
    void showCouponTrialPage(int backwardPopCount);

    // エラー表示を閉じる
    void dismissErrorView();

    // ボーナスポイント一覧を表示する
    void showCouponBonusPointList(int pageIndex);
}
