/*
 * API callback that passes the result of a connection check to the logout view held by a
 * presenter. On success the response is cast to KddiConnectCheckResponse and handed on; on error
 * null is handed on instead, so the view gets one call on either path and must treat null as
 * failure. Both paths throw IllegalStateException when the presenter's logoutView is null.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckResponse;

import app.listener.AccessListener;

class KddiConnectCheckCallback extends ApiService.ApiCallback {
    final BasePresenter presenter;

    KddiConnectCheckCallback(BasePresenter presenter, ApiService apiService, BaseView baseView, AccessListener listener, boolean showProgressDialog, boolean finishAccessAfterSuccess) {
        // ApiCallback is an inner class of ApiService, so its superclass constructor has to be
        // invoked through an ApiService instance with this qualified super call.
        apiService.super(baseView, listener, showProgressDialog, finishAccessAfterSuccess);
        this.presenter = presenter;
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        KddiConnectCheckResponse kddiConnectCheckResponse = (KddiConnectCheckResponse) response;
        if (presenter.logoutView == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        presenter.logoutView.onFinishKddiConnectCheckForLogout(kddiConnectCheckResponse);
    }

    @Override
    public void onApiError(Throwable throwable) {
        if (presenter.logoutView == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        presenter.logoutView.onFinishKddiConnectCheckForLogout(null);
    }
}
