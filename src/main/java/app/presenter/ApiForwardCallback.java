/*
 * Forwards the outcome of an API call that returns a KMSResponse to a CouponRequestHandler,
 * carrying along a key and value fixed at construction. Failed calls go to the handler's error
 * handling, and successful responses are first checked for a mapped error code before the handler
 * processes them.
 */
package app.presenter;

import app.listener.AccessListener;
import app.api.ApiService;
import app.callback.BaseView;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

class ApiForwardCallback extends ApiService.ApiCallback {

    final CouponRequestHandler handler;
    final ApiService.ApiMethod method;
    final String key;
    final String value;

    ApiForwardCallback(CouponRequestHandler handler, ApiService apiService, BaseView contract, AccessListener accessListener, boolean showProgress, boolean isPageRefresh, ApiService.ApiMethod method, String key, String value) {
        // ApiCallback is an inner class of ApiService, so this qualified super call ties the
        // callback to the given service instance.
        apiService.super(contract, accessListener, showProgress, isPageRefresh);
        this.handler = handler;
        this.method = method;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onApiError(Throwable error) {
        // The throwable is not passed on; only the method decides how the handler reports the
        // failure.
        handler.handleError(method, handler.callback);
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        // The cast assumes this callback is only attached to calls that return a KMSResponse; any
        // other type throws ClassCastException.
        KMSResponse kmsResponse = (KMSResponse) response;
        ErrorCodeMapper.ResultCode errorCode = handler.buildError(
                handler.getModelClass(),
                method,
                kmsResponse.getErrorCode());

        // A non-null result means the response carries an error code that maps to a result code,
        // so the response body is not processed.
        if (errorCode != null) {
            handler.callback.onError(errorCode);
        } else {
            handler.handleKmsResponse(kmsResponse, key, value);
        }
    }
}
