/*
 * Handles a KMS reply for PidLinkPresenter and carries two ids from the request to the result
 * handler. When the presenter has no view, replies are dropped. A failed call goes to reportError,
 * and a mapped error code goes to view.onError. An error-free response is passed to
 * handleKmsWithIds together with the stored ids.
 */
package app.presenter;

import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

import app.api.ApiService;

import app.listener.AccessListener;

import app.callback.BaseView;

class KmsWithIdsCallback extends ApiService.ApiCallback {
    private final PidLinkPresenter presenter;
    private final ApiService.ApiMethod method;
    /**
     * Both ids are fixed when the callback is built and passed unchanged with the response, so the
     * handler gets the values that belong to this call.
     */
    private final String firstId;
    private final String secondId;

    KmsWithIdsCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener, boolean formErrorScroll, boolean showLoading, ApiService.ApiMethod method,
                       String firstId, String secondId) {
        // ApiCallback is an inner class of ApiService, so the enclosing instance is named for the
        // superclass constructor.
        apiService.super(baseView, loadingListener, formErrorScroll, showLoading);
        this.presenter = presenter;
        this.method = method;
        this.firstId = firstId;
        this.secondId = secondId;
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
        final String errorCode = r.getErrorCode();
        ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, errorCode);
        if (error != null) {
            presenter.view.onError(error);
            return;
        }
        presenter.handleKmsWithIds(r, firstId, secondId);
    }
}
