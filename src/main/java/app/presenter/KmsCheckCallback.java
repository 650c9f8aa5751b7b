/*
 * API callback for a KMS check that reports through a MaintenanceUseCase. A successful response is
 * first run through buildError with the use case's model class and this callback's ApiMethod. A
 * non-null result code goes to the view's onError; otherwise the response goes on to
 * processKmsResponse. Transport errors go to handleError, and both paths return without doing
 * anything when the use case has no view.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

import app.listener.AccessListener;

class KmsCheckCallback extends ApiService.ApiCallback {
    final ApiService.ApiMethod apiMethod;
    final MaintenanceUseCase maintenanceUseCase;

    KmsCheckCallback(MaintenanceUseCase maintenanceUseCase, ApiService apiService, BaseView baseView, AccessListener listener, boolean showProgressDialog, boolean finishAccessAfterSuccess, ApiService.ApiMethod apiMethod) {
        apiService.super(baseView, listener, showProgressDialog, finishAccessAfterSuccess);
        this.maintenanceUseCase = maintenanceUseCase;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        if (maintenanceUseCase.view == null) {
            return;
        }
        KMSResponse kmsResponse = (KMSResponse) response;

        // A null result code means the response's error code maps to no error, which is the only
        // way to reach processKmsResponse.
        ErrorCodeMapper.ResultCode errCode = maintenanceUseCase.buildError(maintenanceUseCase.getModelClass(), apiMethod, kmsResponse.getErrorCode());
        if (errCode != null) {
            maintenanceUseCase.view.onError(errCode);
            return;
        }

        maintenanceUseCase.processKmsResponse(kmsResponse);
    }

    @Override
    public void onApiError(Throwable throwable) {
        if (maintenanceUseCase.view == null) {
            return;
        }
        maintenanceUseCase.handleError(apiMethod, maintenanceUseCase.view);
    }
}
