/*
 * Relays the outcome of one API call back to a coupon bonus point presenter. A failure asks the
 * presenter to retry the same method with its current contract. A success passes the response
 * along, tagged with that method so the presenter knows which request it answers.
 */
package app.presenter;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;

import app.api.ApiService;

import app.callback.BaseView;

import app.listener.AccessListener;

class CouponBonusPointApiCallback extends ApiService.ApiCallback {
    final CouponBonusPointEntryPresenter presenter;
    final ApiService.ApiMethod method;

    CouponBonusPointApiCallback(CouponBonusPointEntryPresenter presenter, ApiService apiService, BaseView baseView, AccessListener listener, boolean firstFlag, boolean secondFlag, ApiService.ApiMethod apiMethod) {
        // ApiCallback is an inner class of ApiService, so its constructor has to be invoked on an
        // enclosing ApiService instance.
        apiService.super(baseView, listener, firstFlag, secondFlag);
        this.presenter = presenter;
        this.method = apiMethod;
    }

    @Override
    public void onApiError(Throwable th) {
        if (this.presenter.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        CouponBonusPointEntryPresenter couponBonusPointEntryPresenter = this.presenter;
        couponBonusPointEntryPresenter.retryRequest(this.method, couponBonusPointEntryPresenter.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        this.presenter.handleApiResponse(this.method, apiResponse);
    }
}
