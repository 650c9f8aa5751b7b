package app.presenter;

import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

import app.api.ApiService;

import app.listener.AccessListener;

import app.callback.BaseView;

/**
 * Handles a KMS response. Mapped errors go to the view, and anything else goes to
 * handleKmsResponse. Callbacks are ignored once the view is detached.
 */
class KmsCallback extends ApiService.ApiCallback {
    private final PidLinkPresenter presenter;
    private final ApiService.ApiMethod method;

    KmsCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener, boolean formErrorScroll, boolean showLoading, ApiService.ApiMethod method) {
        // The qualified super call binds this inner ApiCallback to apiService as its enclosing
        // instance.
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
        KMSResponse r = (KMSResponse) response;
        // A non-null mapped error stops processing, so handleKmsResponse sees only responses
        // without one.
        ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, r.getErrorCode());
        if (error != null) {
            presenter.view.onError(error);
            return;
        }
        presenter.handleKmsResponse(r);
    }
}
