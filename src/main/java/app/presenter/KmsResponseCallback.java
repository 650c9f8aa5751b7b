/*
 * Handles the reply to a KMS call made by PidLinkPresenter. When the presenter has no view, both
 * success and failure are dropped. A failed call goes to reportError with the stored method, and
 * an error code that buildError maps to a result goes to view.onError. Any other KMSResponse is
 * handed to handleKmsResult.
 */
package app.presenter;

import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

import app.api.ApiService;

import app.listener.AccessListener;

import app.callback.BaseView;

class KmsResponseCallback extends ApiService.ApiCallback {
    private final PidLinkPresenter presenter;
    private final ApiService.ApiMethod method;

    KmsResponseCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener,
                        boolean formErrorScroll, boolean showLoading,
                        ApiService.ApiMethod method) {
        // The enclosing ApiService instance must be given because ApiCallback is an inner class of
        // it.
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
        // The cast requires that this callback is used only for calls whose response is a
        // KMSResponse.
        final KMSResponse r = (KMSResponse) response;
        final String errorCode = r.getErrorCode();
        final ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, errorCode);
        if (error != null) {
            presenter.view.onError(error);
            return;
        }
        presenter.handleKmsResult(r);
    }
}
