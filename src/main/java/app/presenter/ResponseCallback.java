/*
 * Reports the result of an API call that returns a KMSResponse to a CouponRequestHandler. Failures
 * go to the handler's error handling, a mapped error code goes to the callback's onError, and any
 * other response is handed to the handler's notifyResponse.
 */
package app.presenter;

import app.listener.AccessListener;
import app.api.ApiService;
import app.callback.BaseView;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

class ResponseCallback extends ApiService.ApiCallback {

    final CouponRequestHandler handler;
    final ApiService.ApiMethod method;

    ResponseCallback(CouponRequestHandler handler, ApiService apiService, BaseView contract, AccessListener accessListener, boolean showProgress, boolean isPageRefresh, ApiService.ApiMethod method) {
        // ApiCallback is an inner class of ApiService, hence the qualified super call on the
        // service instance.
        apiService.super(contract, accessListener, showProgress, isPageRefresh);
        this.handler = handler;
        this.method = method;
    }

    @Override
    public void onApiError(Throwable error) {
        handler.handleError(method, handler.callback);
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        // Assumes the call returns a KMSResponse; any other type throws ClassCastException.
        KMSResponse kmsResponse = (KMSResponse) response;
        ErrorCodeMapper.ResultCode errorCode = handler.buildError(
                handler.getModelClass(),
                method,
                kmsResponse.getErrorCode());

        // Null from buildError means the error code did not map to a result code, so the response
        // counts as a success.
        if (errorCode != null) {
            handler.callback.onError(errorCode);
        } else {
            handler.notifyResponse(kmsResponse);
        }
    }
}
