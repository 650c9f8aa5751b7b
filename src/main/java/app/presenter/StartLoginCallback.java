/*
 * Turns the start-login reply for an ImportantUseCase into either a mapped error or a finish
 * notification that carries the whole response.
 */
package app.presenter;

import app.api.ApiService;
import app.listener.AccessListener;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.StartLoginResponse;

class StartLoginCallback extends ApiService.ApiCallback {
    final ImportantUseCase outer;
    final ApiService.ApiMethod apiMethod;

    StartLoginCallback(ImportantUseCase presenter, ApiService service, AccessListener access, boolean finishable, ApiService.ApiMethod apiMethod) {
        // Uses the two-argument superclass constructor, which takes no visibility flag.
        service.super(access, finishable);
        this.outer = presenter;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiError(Throwable th) {
        ImportantUseCase presenter = this.outer;
        presenter.reportError(this.apiMethod, presenter.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        StartLoginResponse startLoginResponse = (StartLoginResponse) apiResponse;
        ImportantUseCase presenter = this.outer;
        // buildError maps the response's error code for this API method, and a null result is
        // treated as success.
        ErrorCodeMapper.ResultCode errorCode = presenter.buildError(presenter.getModelClass(), this.apiMethod, startLoginResponse.getErrorCode());
        if (errorCode != null) {
            this.outer.contract.onError(errorCode);
        } else {
            // The full response is passed on so the contract can read its fields.
            this.outer.contract.onFinishStartLogin(startLoginResponse);
        }
    }
}
