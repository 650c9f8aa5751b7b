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

/**
 * Receives a KMS data key, decrypts cipheredPid with it and starts login with the resulting PID.
 */
class KmsStartLoginCallback extends ApiService.ApiCallback {
    final ImportantUseCase outer;
    final CipherHelper dataKey;
    final String cipheredPid;
    final StartLoginRequest.ProviderID providerID;
    final Context context;
    final ApiService.ApiMethod apiMethod;

    KmsStartLoginCallback(ImportantUseCase presenter, ApiService service, AccessListener access, boolean finishable, boolean visible, CipherHelper aesCipherHelper, String str, StartLoginRequest.ProviderID providerID2, Context context2, ApiService.ApiMethod apiMethod2) {
        service.super(access, finishable, visible);
        this.outer = presenter;
        this.dataKey = aesCipherHelper;
        this.cipheredPid = str;
        this.providerID = providerID2;
        this.context = context2;
        this.apiMethod = apiMethod2;
    }

    @Override
    public void onApiError(Throwable th) {
        ImportantUseCase presenter = this.outer;
        presenter.reportError(this.apiMethod, presenter.contract);
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        KMSResponse kMSResponse = (KMSResponse) apiResponse;
        // Blank plain text or any error code counts as a network error, and login does not start.
        if (AppUtils.isBlank(kMSResponse.getPlainText()) || kMSResponse.getErrorCode() != null) {
            this.outer.contract.onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
            return;
        }
        String str = kMSResponse.getPlainText();
        String decryptWithKey = this.dataKey.decryptWithKey(str, this.cipheredPid);
        if (decryptWithKey == null) {
            this.outer.contract.onError(ErrorCodeMapper.ResultCode.NETWORK_ERROR);
            return;
        }
        // providerID and context are the values captured when this callback was constructed.
        this.outer.startLogin(this.providerID, decryptWithKey, this.context);
    }
}
