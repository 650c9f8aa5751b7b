/*
 * Handles the reply of an authentication-complete call for a DetailUseCase and steers the
 * presenter's contract to its next step. A reply with no error code leads to decrypting the
 * returned encrypted id. A link-not-found code leads to a dialog or a connect screen, depending on
 * the stored id. Any other code becomes a mapped error.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KddiAuthCompleteResponse;
import jp.zenrador.myponta.data.repository.UserRepository;

class KddiAuthCallback extends ApiService.ApiCallback {
    final DetailUseCase outer;
    final ApiService.ApiMethod apiMethod;

    KddiAuthCallback(DetailUseCase presenter, ApiService service, BaseView view, AccessListener access, boolean finishable, boolean visible, ApiService.ApiMethod apiMethod) {
        service.super(view, access, finishable, visible);
        this.outer = presenter;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiError(Throwable th) {
        DetailUseCase presenter = this.outer;
        // A failed call is reported through the presenter's shared error reporting for this API
        // method.
        presenter.reportError(this.apiMethod, presenter.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        ErrorCodeMapper.ResultCode errorCode;
        KddiAuthCompleteResponse kddiAuthCompleteResponse = (KddiAuthCompleteResponse) apiResponse;
        // LinkPidNotFoundErrorはエラー扱いせず、PIDの状態で遷移先を分ける
        if (kddiAuthCompleteResponse.getErrorCode() == null || kddiAuthCompleteResponse.getErrorCode().equals("LinkPidNotFoundError")) {
            // Link-not-found is kept out of errorCode so the branches below can route it instead
            // of failing.
            errorCode = null;
        } else {
            DetailUseCase presenter = this.outer;
            errorCode = presenter.buildError(presenter.getModelClass(), this.apiMethod, kddiAuthCompleteResponse.getErrorCode());
        }
        // The check runs after mapping but before any contract call. A null contract throws
        // IllegalStateException.
        if (this.outer.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        if (errorCode != null) {
            this.outer.contract.onError(errorCode);
        } else if (kddiAuthCompleteResponse.getErrorCode() == null || !kddiAuthCompleteResponse.getErrorCode().equals("LinkPidNotFoundError")) {
            String encPid = kddiAuthCompleteResponse.getEncPid();
            String encDataKey = kddiAuthCompleteResponse.getEncDataKey();
            // Decryption needs both encrypted values. If either is blank, the contract sends an
            // error report with both values and returns to the top.
            if (AppUtils.isBlank(encPid) || AppUtils.isBlank(encDataKey)) {
                this.outer.contract.sendErrorReportAndBackToTop(encPid, encDataKey);
                return;
            }
            // The contract is told before decryptPid starts. decryptPid takes the data key first
            // and the encrypted pid second.
            this.outer.contract.decipheredEncId();
            DetailUseCase presenter = this.outer;
            presenter.decryptPid(presenter.cipherHelper, encDataKey, encPid);
        } else if (UserRepository.isValidPid(this.outer.userRepository.getOlbPid())) {
            this.outer.contract.showPontaStatusSelectDialog();
        } else {
            this.outer.contract.showPontaIdConnect();
        }
    }
}
