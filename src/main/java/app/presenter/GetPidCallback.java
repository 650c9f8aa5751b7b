/*
 * Handles the reply to a PID lookup made by PidLinkPresenter. Nothing happens when the presenter
 * has no view. A failed call is passed to reportError, and an error code that buildError maps to a
 * result is shown through view.onError. Otherwise the GetPIDResponse goes to onGetPidResponse.
 */
package app.presenter;

import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.GetPIDResponse;

import app.api.ApiService;

import app.listener.AccessListener;

import app.callback.BaseView;

class GetPidCallback extends ApiService.ApiCallback {
    private final PidLinkPresenter presenter;
    private final ApiService.ApiMethod method;

    GetPidCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener, boolean formErrorScroll, boolean showLoading, ApiService.ApiMethod method) {
        // ApiCallback is an inner class of ApiService, so its constructor must be called on an
        // enclosing ApiService instance.
        apiService.super(baseView, loadingListener, formErrorScroll, showLoading);
        this.presenter = presenter;
        this.method = method;
    }

    @Override
    public void onApiError(Throwable e) {
        if (presenter.view == null) {
            return;
        }
        presenter.reportError(method, presenter.view);
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        if (presenter.view == null) {
            return;
        }
        GetPIDResponse r = (GetPIDResponse) response;
        // A non-null result stops here, so onGetPidResponse only sees responses whose error code
        // buildError did not map to an error.
        ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, r.getErrorCode());
        if (error != null) {
            presenter.view.onError(error);
            return;
        }

        presenter.onGetPidResponse(r);
    }
}
