package app.presenter;

import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.GetPIDRequest;
import jp.zenrador.myponta.data.entity.apientity.RequestOTPResponse;

import app.api.ApiService;

import app.listener.AccessListener;

import app.callback.BaseView;

/**
 * Handles the reply to an OTP request for PidLinkPresenter and starts the next step. When the
 * presenter has no view, replies are dropped. A failed call goes to reportError, and a mapped
 * error code goes to view.onError. An error-free response leads straight into a PID lookup.
 */
class RequestOtpCallback extends ApiService.ApiCallback {
    private final PidLinkPresenter presenter;
    private final ApiService.ApiMethod method;

    RequestOtpCallback(PidLinkPresenter presenter, ApiService apiService, BaseView baseView, AccessListener loadingListener, boolean formErrorScroll, boolean showLoading, ApiService.ApiMethod method) {
        // The ApiService instance is the required enclosing instance of the inner ApiCallback
        // class.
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
        RequestOTPResponse r = (RequestOTPResponse) response;
        ErrorCodeMapper.ResultCode error = presenter.buildError(presenter.getModelClass(), method, r.getErrorCode());
        if (error != null) {
            presenter.view.onError(error);
            return;
        }

        // The OTP from this response is paired with the stored UUID, so a successful OTP request
        // always triggers requestGetPid.
        GetPIDRequest request = new GetPIDRequest(presenter.userRepository.getUUID(), r.getOtp());
        presenter.requestGetPid(request);
    }
}
