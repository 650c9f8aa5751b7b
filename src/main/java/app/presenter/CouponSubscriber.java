/*
 * Observer for one coupon-list API call that feeds its outcome into a stream emitter owned by a
 * coupon presenter. On subscribe it hands the disposable to the presenter's contract and starts
 * the access indicator. On success it either caches and emits the list, or emits an empty result
 * and lets the presenter show the no-coupons state. On error it passes the failure to the
 * presenter's error reporting. The presenter's contract and access listener must be set before
 * subscription.
 */
package app.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import jp.zenrador.myponta.data.entity.apientity.CouponResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepository;

import app.api.ApiService;
import app.api.CacheExpiry;

import app.util.ViewUtils;

class CouponSubscriber implements SingleObserver {
    final BaseCouponPresenter presenter;
    final ApiService.ApiMethod method;
    final FetchCachedCouponRepository couponRepository;
    final ObservableEmitter emitter;

    CouponSubscriber(BaseCouponPresenter presenter, ApiService.ApiMethod method, FetchCachedCouponRepository couponRepository, ObservableEmitter emitter) {
        this.presenter = presenter;
        this.method = method;
        this.couponRepository = couponRepository;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The contract and the access listener are both required at this point. If either is null,
        // subscription is aborted with an IllegalStateException.
        if (this.presenter.couponContract == null) {
            throw new IllegalStateException("mCouponContractがnullになっています");
        } else if (this.presenter.accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        } else {
            this.presenter.couponContract.getDisposableOnSubscribeApi(disposable);
            this.presenter.accessListener.onStartAccess(true);
        }
    }

    public void onCouponLoaded(CouponResponse response) {
        // Cached coupon images are cleared on every loaded response, before deciding whether it
        // holds coupons.
        ViewUtils.clearImageCache(CacheExpiry.CacheType.PICASSO_COUPON_IMAGE_CACHE);
        if (this.presenter.hasCoupons(this.method, response)) {
            // Only a response that the presenter judges to have coupons for this method is saved,
            // with the cache keyed by the method.
            this.couponRepository.saveCache(this.method, response.couponListItems);
            this.emitter.onNext(new BaseCouponPresenter.CouponListResult(response.couponListItems, false));
            return;
        }
        // A clean empty list goes on as an empty result, so a zip with the other list still shows.
        if (response != null && !response.isError()) {
            this.emitter.onNext(new BaseCouponPresenter.CouponListResult(new java.util.ArrayList<>(), false));
        }
        this.presenter.showNoCoupons(this.method, response);
    }

    @Override
    public void onSuccess(Object couponResponse) {
        onCouponLoaded((CouponResponse) couponResponse);
    }

    @Override
    public void onError(Throwable e) {
        // Without a contract there is nowhere to show the error, so the error is dropped silently.
        if (this.presenter.couponContract == null) {
            return;
        }
        this.presenter.reportError(this.method, this.presenter.couponContract);
    }
}
