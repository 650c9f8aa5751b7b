/*
 * Relays the outcome of one coupon API call to the presenter. An error goes to handleFetchError
 * together with the presenter's current contract. A success goes to handleFetchSuccess with the
 * response and the repository given at construction. The stored API method tells the presenter
 * which request finished.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;
import app.listener.AccessListener;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.repository.FetchCachedCouponRepository;

class CouponFetchCallback extends ApiService.ApiCallback {
    final ApiService.ApiMethod apiMethod;
    final FetchCachedCouponRepository repository;
    final CouponBonusPointTabPresenter presenter;

    CouponFetchCallback(CouponBonusPointTabPresenter presenter,
                        ApiService apiService,
                        BaseView baseView,
                        AccessListener accessListener,
                        boolean shouldShowDefaultDialog,
                        boolean shouldClearAccessCount,
                        ApiService.ApiMethod apiMethod,
                        FetchCachedCouponRepository repository) {
        // The qualified superclass call binds this callback, an inner class of ApiService, to the
        // given service instance.
        apiService.super(baseView, accessListener, shouldShowDefaultDialog, shouldClearAccessCount);
        this.presenter = presenter;
        this.apiMethod = apiMethod;
        this.repository = repository;
    }

    @Override
    public void onApiError(Throwable throwable) {
        // Fails fast when the presenter's contract was cleared, so an error is never handled
        // without a view.
        if (presenter.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        presenter.handleFetchError(apiMethod, presenter.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        presenter.handleFetchSuccess(apiMethod,response,repository);
    }
}
