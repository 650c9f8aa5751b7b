package app.presenter;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepository;

import app.access.AccessListener;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.callback.BaseView;

import app.util.ViewUtils;

/**
 * ApiService callback for one coupon request, carrying the method so results reach the matching
 * list.
 */
class CouponFetchCallback extends ApiService.ApiCallback {
    final BaseCouponPresenter presenter;
    final ApiService.ApiMethod method;
    final FetchCachedCouponRepository couponRepository;

    CouponFetchCallback(BaseCouponPresenter presenter, ApiService apiService, BaseView contract, AccessListener accessListener, boolean showContentOnStart, boolean hideContentOnFinish, ApiService.ApiMethod method, FetchCachedCouponRepository couponRepository) {
        // ApiCallback is an inner class of ApiService, so apiService must be given as the
        // enclosing instance.
        apiService.super(contract, accessListener, showContentOnStart, hideContentOnFinish);
        this.presenter = presenter;
        this.method = method;
        this.couponRepository = couponRepository;
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        CouponResponse response = (CouponResponse) apiResponse;
        // The image cache is cleared on every success, whether or not coupons came back.
        ViewUtils.clearImageCache(CacheExpiry.CacheType.PICASSO_COUPON_IMAGE_CACHE);
        // The cache is saved only when coupons exist, so an empty result leaves the earlier cache
        // untouched.
        if (this.presenter.hasCoupons(this.method, response)) {
            this.couponRepository.saveCache(this.method, response.couponListItems);
            this.presenter.showCoupons(this.method, response.couponListItems);
            return;
        }
        this.presenter.showNoCoupons(this.method, response);
    }

    @Override
    public void onApiError(Throwable throwable) {
        // Errors require couponContract to be set, or this throws instead of reporting.
        if (this.presenter.couponContract == null) {
            throw new IllegalStateException("mCouponContractがnullになっています");
        }
        this.presenter.reportError(this.method, this.presenter.couponContract);
    }
}
