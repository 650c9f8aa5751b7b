/*
 * Finishes a decryption round trip for a DetailUseCase. The service's plain-text reply and the
 * ciphered pid kept from construction go to the CipherHelper. The decrypted pid is then stored in
 * the user repository before the contract moves on.
 */
package app.presenter;

import app.api.ApiService;
import app.api.CipherHelper;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

class KmsDecryptCallback extends ApiService.ApiCallback {
    final DetailUseCase outer;
    final CipherHelper dataKey;
    final String cipheredPid;
    final ApiService.ApiMethod apiMethod;

    KmsDecryptCallback(DetailUseCase presenter, ApiService service, AccessListener access, boolean finishable, boolean visible, CipherHelper aesCipherHelper, String str, ApiService.ApiMethod apiMethod) {
        // This super call passes no BaseView, unlike the auth-complete callback.
        service.super(access, finishable, visible);
        this.outer = presenter;
        this.dataKey = aesCipherHelper;
        this.cipheredPid = str;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiError(Throwable th) {
        DetailUseCase presenter = this.outer;
        presenter.reportError(this.apiMethod, presenter.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        KMSResponse kMSResponse = (KMSResponse) apiResponse;
        if (this.outer.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        // A blank plain text or any error code is treated as a network error and stops the flow
        // before decryption.
        if (AppUtils.isBlank(kMSResponse.getPlainText()) || kMSResponse.getErrorCode() != null) {
            this.outer.contract.onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
            return;
        }
        String str = kMSResponse.getPlainText();
        String decryptWithKey = this.dataKey.decryptWithKey(str, this.cipheredPid);
        // A null result from decryptWithKey ends here with showNetworkError, a different contract
        // call from the onError used above.
        if (decryptWithKey == null) {
            this.outer.contract.showNetworkError();
            return;
        }
        // The pid is stored in the repository before the contract is told to move on.
        this.outer.userRepository.setPID(decryptWithKey);
        this.outer.contract.moveToNext();
    }
}
