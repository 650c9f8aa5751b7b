/*
 * Runs the coupon lists for a screen on top of ErrorHandlingPresenter. requestCouponList takes one
 * list from FetchCachedCouponRepository, or else from ApiService through CouponFetchCallback. That
 * callback caches non-empty results and routes each response to showCoupons or showNoCoupons, both
 * ending in onCouponsReceived and the CouponApiView. loadCouponList wraps the same fetch in an
 * Observable instead. The screen attaches and detaches the views and the access listener, and
 * requestCouponList throws unless a listener is set first.
 */
package app.presenter;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import app.api.CacheExpiry;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import analytics.ScreenViewLogger;

import app.api.ApiService;
import app.api.ApiService.ApiMethod;
import app.callback.BaseView;
import app.callback.CouponApiView;
import app.callback.MarkerView;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.PerfTraceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepository;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;

/**
 * Loads one coupon list per API method, from the cache when allowed and else from the server,
 * and hands it to the view. Subclasses combine several lists and decide how they are drawn.
 */
public class BaseCouponPresenter extends ErrorHandlingPresenter {

    /** One loaded list; stale means it came from the cache rather than the server. */
    public static class CouponListResult {
        public final List<CouponListItem> items;
        public final boolean stale;

        public CouponListResult(List<CouponListItem> items, boolean stale) {
            // A null list becomes an empty one, so users of items never need a null check.
            this.items = items == null ? new ArrayList<>() : items;
            this.stale = stale;
        }
    }

    final ScreenViewLogger screenViewLogger;
    /**
     * Read and written by ApiMethod, so each coupon list has its own cache slot.
     */
    final FetchCachedCouponRepository<List<CouponListItem>> couponRepository = FetchCachedCouponRepositoryFactory.getInstance();
    BaseView couponContract;
    CouponApiView apiView;
    MarkerView markerView;
    /**
     * Set by setAccessListener, or by attachApiView when the view implements AccessListener.
     */
    AccessListener accessListener;
    /** Set once a list has been drawn, so a later cached result does not replace it. */
    protected boolean listShown;

    public BaseCouponPresenter(ScreenViewLogger screenViewLogger) {
        this.screenViewLogger = screenViewLogger;
    }

    public void setAccessListener(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void clearAccessListener() {
        this.accessListener = null;
    }

    protected void bindContract(BaseView contract) {
        this.couponContract = contract;
    }

    public void attachApiView(CouponApiView view) {
        this.apiView = view;
        bindContract(view);
        // A view that is not an AccessListener leaves the earlier listener in place.
        if (view instanceof AccessListener) {
            this.accessListener = (AccessListener) view;
        }
    }

    public void detachApiView() {
        // markerView and accessListener are kept; detach clears those too and resets listShown.
        this.apiView = null;
        this.couponContract = null;
    }

    public void attachMarkerView(MarkerView view) {
        this.markerView = view;
    }

    public void detachMarkerView() {
        this.markerView = null;
    }

    public void detach() {
        this.couponContract = null;
        this.apiView = null;
        this.markerView = null;
        this.accessListener = null;
        this.listShown = false;
    }

    /**
     * Shows the cached list when there is one and no refresh was asked for; otherwise asks the
     * server. couponCode narrows the request to one coupon (the detail call).
     */
    public void requestCouponList(String crossId, ApiMethod method, String couponCode,
                                  PerfTraceManager.PerfTraceName perfTraceName, boolean isPageRefresh) {
        // The cache is read even on a refresh; a refresh only ignores it.
        List<CouponListItem> cached = couponRepository.loadCache(method);
        if (!isPageRefresh && cached != null) {
            // Posted to the main thread instead of called inline, so the view gets the cached list
            // after this method returns; no trace is started for a cache hit.
            AndroidSchedulers.mainThread().scheduleDirect(() -> onCouponsCached(method, cached));
            return;
        }
        // A trace runs only on the server path, and doFinally stops it after success, error or
        // disposal.
        if (perfTraceName != null) {
            PerfTraceManager.getInstance().startTrace(perfTraceName);
        }
        // For example, couponCode "A1" builds the two-argument detail request, while null builds
        // the plain list request for crossId.
        CouponApiRequest request = couponCode == null ? new CouponApiRequest(crossId) : new CouponApiRequest(crossId, couponCode);
        ApiService apiService = ApiService.getInstance();
        // The callback takes couponContract and the listener as they are at this moment. A missing
        // listener throws IllegalStateException while the callback is being built, so subscribe is
        // never reached.
        apiService.request(method, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (perfTraceName != null) {
                        PerfTraceManager.getInstance().stopTrace(perfTraceName);
                    }
                })
                .subscribe(new CouponFetchCallback(this, apiService, couponContract, requireAccessListener(),
                        true, true, method, couponRepository));
    }

    /**
     * Emits the cached list first (stale) when hasCache is set, then the server's list. Results
     * without coupons are shown through showNoCoupons; a clean empty one is also emitted, empty.
     */
    protected Observable<CouponListResult> loadCouponList(String crossId, ApiMethod method,
                                                         PerfTraceManager.PerfTraceName perfTraceName, boolean hasCache) {
        return Observable.<CouponListResult>create(emitter -> {
            // With hasCache false the cache is not read at all, so the first emission is the
            // server's.
            List<CouponListItem> cached = hasCache ? couponRepository.loadCache(method) : null;
            if (cached != null) {
                // Emitted synchronously on the subscribing thread, before the server request is
                // made.
                emitter.onNext(new CouponListResult(cached, true));
            }
            if (perfTraceName != null) {
                PerfTraceManager.getInstance().startTrace(perfTraceName);
            }
            // Unlike requestCouponList, this path has no coupon-code variant and needs no access
            // listener.
            ApiService.getInstance().request(method, new CouponApiRequest(crossId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                        if (perfTraceName != null) {
                            PerfTraceManager.getInstance().stopTrace(perfTraceName);
                        }
                    })
                    .subscribe(new CouponSubscriber(this, method, couponRepository, emitter));
        });
    }

    private AccessListener requireAccessListener() {
        if (accessListener == null) {
            throw new IllegalStateException("mAccessListenerがnullになっています");
        }
        return accessListener;
    }

    /** A response counts as holding coupons when it is no error and its list is not empty. */
    boolean hasCoupons(ApiMethod method, CouponResponse response) {
        // A null response, an error response, or a response with an empty list all give false.
        return response != null && !response.isError() && !AppUtils.isListEmpty(response.couponListItems);
    }

    void showCoupons(ApiMethod method, List<CouponListItem> items) {
        onCouponsReceived(method, items);
    }

    /**
     * An error response goes to the view as its mapped error (a deliberate NONE mapping shows the
     * empty list); a clean empty response shows the empty list.
     */
    void showNoCoupons(ApiMethod method, CouponResponse response) {
        if (response != null && response.isError()) {
            // buildError maps the response's error code for this model class; null means no mapped
            // error.
            ErrorCodeMapper.ResultCode error = buildError(getModelClass(), method, response.getErrorCode());
            // Only an error with no code at all falls back to the method's default mapping. A code
            // that buildError maps to null goes on to the empty list.
            if (error == null && response.getErrorCode() == null) {
                error = mapError(method);
            }
            if (error != null) {
                // With no view attached the error is dropped, and no empty list is shown either.
                if (couponContract == null) {
                    return;
                }
                couponContract.onError(error);
                return;
            }
        }
        onCouponsReceived(method, new ArrayList<>());
    }

    protected void onCouponsReceived(ApiMethod method, List<CouponListItem> items) {
        if (apiView != null) {
            apiView.onFinishCouponApi(method, items);
        }
        // Set even when no view is attached to receive the list.
        listShown = true;
    }

    protected void onCouponsCached(ApiMethod method, List<CouponListItem> items) {
        // By default a cached list is drawn exactly like a fresh one; a subclass can override this
        // to treat it differently.
        onCouponsReceived(method, items);
    }

    /**
     * ApiService callback for one coupon request, carrying the method so results reach the matching
     * list.
     */
    static class CouponFetchCallback extends ApiService.ApiCallback {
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
            // The cast holds only for methods whose response is a CouponResponse; any other type
            // throws ClassCastException here.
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
            // Errors are reported only while couponContract is set; once the view is detached they are dropped.
            if (this.presenter.couponContract == null) {
                return;
            }
            // Only the method and the current view reach reportError; the throwable itself is not
            // passed on.
            this.presenter.reportError(this.method, this.presenter.couponContract);
        }
    }
}
