/*
 * Coupon-list contract: the list comes with a keepPosition flag, and the requestable and requested
 * lists each have their own empty state.
 */
package app.callback;

import java.util.List;
import app.common.CouponBonusPointItem;

public interface CouponTabListView extends BaseView {

    // クーポン一覧を表示する
    void showCouponList(List<CouponBonusPointItem> coupons, boolean keepPosition);

    // リクエスト可能なクーポンが無い場合、0件表示を行う
    void showEmptyPossibleList();

    // リクエスト済みのクーポンが無い場合、0件表示を行う
    void showEmptyCompletedList();
}
