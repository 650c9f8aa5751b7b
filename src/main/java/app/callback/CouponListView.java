package app.callback;

import java.util.List;
import app.common.CouponDisplayItem;

/**
 * The used-coupon list view; API results and errors come through CouponApiView.
 */
public interface CouponListView extends CouponApiView {
    void showEmptyList();
    void showCouponList(List<CouponDisplayItem> items);
}
