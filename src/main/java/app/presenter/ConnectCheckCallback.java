/*
 * Turns the reply to a connection check into one of three actions on the use case's view, and
 * hands call failures back to the use case. A result of "connected" returns to the barcode ticket
 * surface. Any other result shows the generic error dialog unless the error code is exactly
 * "LinkPidNotFoundError".
 */
package app.presenter;

import android.text.TextUtils;

import app.api.ApiService;

import app.callback.BaseView;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckResponse;

import app.listener.AccessListener;

class ConnectCheckCallback extends ApiService.ApiCallback {
    final AccountUseCase accountUseCase;
    final ApiService.ApiMethod apiMethod;

    ConnectCheckCallback(AccountUseCase accountUseCase, ApiService apiService, BaseView baseView, AccessListener accessListener, boolean isFinishOnError, boolean isHideProgressOnError, ApiService.ApiMethod apiMethod) {
        // ApiCallback is an inner class of ApiService, so the given apiService becomes the
        // enclosing instance of this callback.
        apiService.super(baseView, accessListener, isFinishOnError, isHideProgressOnError);
        this.accountUseCase = accountUseCase;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiError(Throwable th) {
        // The stored method is passed along, so the use case chooses how to handle a failure of
        // this particular call.
        accountUseCase.handleApiError(this.apiMethod, accountUseCase.view);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        // The cast assumes the call was a connection check; any other response type throws
        // ClassCastException.
        KddiConnectCheckResponse kddiConnectCheckResponse = (KddiConnectCheckResponse) apiResponse;
        if (TextUtils.equals(kddiConnectCheckResponse.getResult(), "connected")) {
            accountUseCase.view.backToBarCodeTicketSurface();
        } else if (kddiConnectCheckResponse.getErrorCode() == null || !kddiConnectCheckResponse.getErrorCode().equals("LinkPidNotFoundError")) {
            accountUseCase.view.showErrorDialog();
        } else {
            accountUseCase.view.showAuPayPidNonConnectDialog();
        }
    }
}
