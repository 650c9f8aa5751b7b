/*
 * Serves the bonus-point coupon list either from a shared cache or from the
 * GET_COUPON_BONUSPOINT_LIST request. loadCouponList reads the cache first. On a miss or a forced
 * refresh it sends the request with a CouponFetchCallback that holds this presenter, the current
 * view, the access listener and the cache, and handleFetchSuccess saves the fresh list. Both paths
 * end in showList, which pushes the items to the repository and then tells the attached view that
 * loading finished.
 */
package app.presenter;

import java.util.List;

import app.api.ApiService;
import app.callback.CouponBonusPointListView;
import app.listener.AccessListener;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointResponse;
import jp.zenrador.myponta.data.repository.CouponBonusPointRepository;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepository;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepositoryFactory;

/**
 * Loads the bonus-point coupon list for both tabs of CouponBonusPointTabFragment, from the coupon
 * cache unless a refresh is asked for, and publishes it through CouponBonusPointRepository.
 */
public class CouponBonusPointTabPresenter extends ErrorHandlingPresenter {

    static final ApiService.ApiMethod METHOD = ApiService.ApiMethod.GET_COUPON_BONUSPOINT_LIST;

    final ApiService apiService;
    final CouponBonusPointRepository couponBonusPointRepository;
    /**
     * One cache instance from the factory; successful fetches are written back into it under
     * METHOD.
     */
    final FetchCachedCouponRepository<List<CouponBonusPointListItem>> cache = FetchCachedCouponRepositoryFactory.getInstance();
    CouponBonusPointListView contract;
    AccessListener accessListener = BasePresenter.NO_ACCESS;

    public CouponBonusPointTabPresenter(ApiService apiService, CouponBonusPointRepository couponBonusPointRepository) {
        this.apiService = apiService;
        this.couponBonusPointRepository = couponBonusPointRepository;
    }

    public void attachView(CouponBonusPointListView view) {
        this.contract = view;
    }

    public void detachView() {
        this.contract = null;
    }

    public void attachTabView(AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void detachTabView() {
        this.accessListener = BasePresenter.NO_ACCESS;
    }

    public void loadCouponList(String uuid, boolean forceRefresh) {
        // The cache is read even when forceRefresh is true, and its value is then ignored. A null
        // value means nothing is stored yet.
        List<CouponBonusPointListItem> cached = cache.loadCache(METHOD);
        if (!forceRefresh && cached != null) {
            showList(cached);
            return;
        }
        // contract and accessListener are captured now, so the callback keeps these instances even
        // if a different view is attached later.
        apiService.requestInBackground(METHOD, new CouponApiRequest(uuid),
                new CouponFetchCallback(this, apiService, contract, accessListener, true, true, METHOD, cache));
    }

    void handleFetchSuccess(ApiService.ApiMethod method, ApiResponse apiResponse, FetchCachedCouponRepository repository) {
        // With no view the response is dropped without caching, so the next load fetches again.
        if (contract == null) {
            return;
        }
        CouponBonusPointResponse response = (CouponBonusPointResponse) apiResponse;
        if (response.isError()) {
            // A mapped result code takes precedence; the raw code and message are shown only when
            // the code has no mapping.
            ErrorCodeMapper.ResultCode error = buildError(getModelClass(), method, response.getErrorCode());
            if (error != null) {
                contract.onError(error);
            } else {
                contract.onError(response.getErrorCode(), response.errorMessage);
            }
            return;
        }
        // Saved before showing, so a later non-forced load returns this list from the cache.
        repository.saveCache(method, response.couponBonusPointListItems);
        showList(response.couponBonusPointListItems);
    }

    void handleFetchError(ApiService.ApiMethod method, CouponBonusPointListView view) {
        reportError(method, view);
    }

    private void showList(List<CouponBonusPointListItem> items) {
        // The repository is updated even with no view attached; only the finish notice needs one.
        couponBonusPointRepository.updateCouponBonusPointItems(items);
        if (contract != null) {
            contract.onFinishCouponBonusPointListApi();
        }
    }
}
