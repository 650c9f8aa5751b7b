/*
 * Declares the screen side of the available-coupon list: normal and bonus coupons arrive as two
 * separate lists, and an empty result has its own callback.
 */
package app.callback;

import java.util.List;

import app.common.CouponDisplayItem;

public interface AvailableCouponListView extends CouponApiView {

    // 利用可クーポン一覧の取得結果を表示する
    void showAvailableCouponList(List<CouponDisplayItem> normalCoupons, List<CouponDisplayItem> bonusCoupons, boolean isCouponListRefresh);

    // クーポンが0件だった場合の表示を行う
    void showEmptyList();

    // クーポン詳細の取得完了を通知する
    void onFinishCouponDetailApi(CouponDisplayItem coupon);
}
