package app.callback;

import java.util.List;

/**
 * Raw List parameter, so implementers must cast each item themselves.
 */
public interface CouponListView extends BaseView {
    void showEmptyList();
    void showCouponList(List items);
}
