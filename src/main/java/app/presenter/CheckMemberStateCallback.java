/*
 * Receives the result of a member state check and reports it to the CouponRequestHandler's
 * callback. A transport failure goes to the handler's error handling; a response whose error code
 * maps to a result code is reported as that error, and any other response is passed on whole to
 * onFinishCheckMemberState.
 */
package app.presenter;

import app.listener.AccessListener;
import app.api.ApiService;
import app.callback.BaseView;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;

class CheckMemberStateCallback extends ApiService.ApiCallback {

    final CouponRequestHandler handler;
    final ApiService.ApiMethod method;

    CheckMemberStateCallback(CouponRequestHandler handler, ApiService apiService, BaseView contract, AccessListener accessListener, boolean showProgress, boolean isPageRefresh, ApiService.ApiMethod method) {
        // Qualified super call needed because ApiCallback is an inner class of ApiService.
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
        // Assumes the call returns a CheckMemberStateResponse; any other response type throws
        // ClassCastException.
        CheckMemberStateResponse checkResponse = (CheckMemberStateResponse) response;
        ErrorCodeMapper.ResultCode errorCode = handler.buildError(
                handler.getModelClass(),
                method,
                checkResponse.getErrorCode());

        if (errorCode != null) {
            handler.callback.onError(errorCode);
        } else {
            handler.callback.onFinishCheckMemberState(checkResponse);
        }
    }
}
