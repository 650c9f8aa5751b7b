/*
 * Handles the outcome of a KMS request for KmsAccessPresenter. A response carrying an error code
 * is mapped to a ResultCode under KMS_DECRYPT_KEY and reported through the presenter's contract.
 * For code 440 it first switches the presenter's next API method to OLB_ISSUE_PID. A response
 * without an error code goes to presenter.handleKmsResponse, and a thrown error is reported as
 * COMMUNICATION_NOT_LOGGED_IN.
 */
package app.presenter;

import app.api.ApiService;

import app.callback.BaseView;

import app.listener.AccessListener;

import app.login.ErrorCode;

import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

class KmsCallback extends ApiService.ApiCallback {

    final KmsAccessPresenter presenter;

    KmsCallback(KmsAccessPresenter mPresenter, ApiService apiRequester, BaseView view, AccessListener accessListener,
                        boolean networkErrShowSysAlertDialog,
                        boolean httpStatusCode5xxShowSysAlertDialog) {

        // ApiCallback is an inner class of ApiService, so its constructor has to be called on the
        // given apiRequester instance with a qualified super call.
        apiRequester.super(view, accessListener, networkErrShowSysAlertDialog, httpStatusCode5xxShowSysAlertDialog);
        presenter = mPresenter;
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        KMSResponse kmsResponse = (KMSResponse) response;
        String errorCode = kmsResponse.getErrorCode();
        if (errorCode != null) {
            ErrorCodeMapper.ResultCode errorResult = presenter.buildError(presenter.getModelClass(),
                    ApiService.ApiMethod.KMS_DECRYPT_KEY, errorCode);
            // An error code that buildError cannot map falls back to COMMUNICATION_NOT_LOGGED_IN.
            if (errorResult == null) {
                errorResult = ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN;
            }
            // errorCode: 440で次接続先を変更
            if (errorCode.equals(ErrorCode.NUM_440.getCode())) {
                presenter.apiMethod = ApiService.ApiMethod.OLB_ISSUE_PID;
            }
            if (presenter.contract == null) {
                throw new IllegalStateException("mContractがnullになっています");
            }
            // This error-code path reports with true, while onApiError passes false for the same
            // contract call.
            presenter.contract.callOnFinishAccessAndOnErrorInMainThread(true, errorResult);
        } else {
            presenter.handleKmsResponse(kmsResponse);
        }
    }

    @Override
    public void onApiError(Throwable e) {
        if (presenter.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }
        // Every thrown error maps to the same result code, whatever its type.
        presenter.contract.callOnFinishAccessAndOnErrorInMainThread(false, ErrorCodeMapper.ResultCode.COMMUNICATION_NOT_LOGGED_IN);
    }
}
