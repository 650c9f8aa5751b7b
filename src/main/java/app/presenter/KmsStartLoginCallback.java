/*
 * Decrypts a ciphered pid for an ImportantUseCase and then starts login with it. The service's
 * plain-text reply and the stored ciphered pid go to the CipherHelper. On success, the decrypted
 * value, the provider id and the Context kept from construction are passed to startLogin. Any
 * failure becomes a network error on the contract.
 */
package app.presenter;

import android.content.Context;

import app.api.ApiService;
import app.api.CipherHelper;
import app.listener.AccessListener;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;
import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;

class KmsStartLoginCallback extends ApiService.ApiCallback {
    final ImportantUseCase outer;
    final CipherHelper dataKey;
    final String cipheredPid;
    /**
     * The provider id and the Context are carried unchanged from construction to the startLogin
     * call.
     */
    final StartLoginRequest.ProviderID providerID;
    final Context context;
    final ApiService.ApiMethod apiMethod;

    KmsStartLoginCallback(ImportantUseCase presenter, ApiService service, AccessListener access, boolean finishable, boolean visible, CipherHelper aesCipherHelper, String cipheredPid, StartLoginRequest.ProviderID providerID, Context context, ApiService.ApiMethod apiMethod) {
        service.super(access, finishable, visible);
        this.outer = presenter;
        this.dataKey = aesCipherHelper;
        this.cipheredPid = cipheredPid;
        this.providerID = providerID;
        this.context = context;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiError(Throwable th) {
        this.outer.reportError(this.apiMethod, this.outer.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        KMSResponse kMSResponse = (KMSResponse) apiResponse;
        // A blank plain text or any error code stops the flow with NETWORK_ERROR before decryption
        // is tried.
        if (AppUtils.isBlank(kMSResponse.getPlainText()) || kMSResponse.getErrorCode() != null) {
            this.outer.contract.onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
            return;
        }
        String str = kMSResponse.getPlainText();
        String decryptWithKey = this.dataKey.decryptWithKey(str, this.cipheredPid);
        // A null decryption result also maps to onError with NETWORK_ERROR, so startLogin is never
        // called without a pid.
        if (decryptWithKey == null) {
            this.outer.contract.onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
            return;
        }
        this.outer.startLogin(this.providerID, decryptWithKey, this.context);
    }
}
