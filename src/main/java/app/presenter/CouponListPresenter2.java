/*
 * Records analytics for a coupon list screen. showCouponList sends a conversion event with a fixed
 * code, the marker and the stored couponListId, then logs the available-list screen view.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import analytics.ScreenViewLogger;

import app.callback.MarkerView;
import app.common.Screen;
import app.util.CompositeAnalyticsListener;

public class CouponListPresenter2 extends BasePresenter {
    private final CompositeAnalyticsListener tracker;
    private final ScreenViewLogger navigator;

    private MarkerView contract;
    private Disposable pendingRequest;
    /**
     * Stays null until setCouponListId is called, and is then passed to the conversion event as
     * null.
     */
    private String couponListId = null;

    public CouponListPresenter2(CompositeAnalyticsListener tracker, ScreenViewLogger navigator) {
        this.tracker = tracker;
        this.navigator = navigator;
    }

    public void setContract(MarkerView contract) {
        this.contract = contract;
    }

    /**
     * Disposes pendingRequest only if one was assigned, then detaches the view.
     */
    public void clearContract() {
        if (pendingRequest != null) {
            pendingRequest.dispose();
        }
        this.contract = null;
    }

    public void showCouponList(String marker) {
        tracker.trackConversion(
                "P040100",
                marker,
                couponListId
        );
        navigator.logScreen(
                Screen.COUPON_AVAILABLE_LIST.getScreenInfo()
        );
    }

    public void setCouponListId(String couponListId) {
        this.couponListId = couponListId;
    }
}
