/*
 * API callback for a member-state check that completes registration on success. The response is
 * run through the use case's buildError, and a non-null code goes to the view's onError. Otherwise
 * the stored OLA PID becomes the current PID, a REGIST_COMP_RID conversion is logged, and the view
 * moves to the new-registration web page with a provider ID converted from the response type.
 * Transport errors go to handleError, and nothing happens at all when the view is null.
 */
package app.presenter;

import analytics.ConversionLogger;

import app.api.ApiService;
import app.callback.BaseView;
import app.util.ErrorCodeMapper;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;
import jp.zenrador.myponta.presentation.fragment.PontaCardRegisterFragment;

import app.listener.AccessListener;

class MemberStateCheckCallback extends ApiService.ApiCallback {

    final ApiService.ApiMethod apiMethod;
    final MaintenanceUseCase maintenanceUseCase;

    MemberStateCheckCallback(MaintenanceUseCase maintenanceUseCase, ApiService apiService, BaseView baseView, AccessListener listener, boolean showProgressDialog, boolean finishAccessAfterSuccess, ApiService.ApiMethod apiMethod) {
        apiService.super(baseView, listener, showProgressDialog, finishAccessAfterSuccess);
        this.maintenanceUseCase = maintenanceUseCase;
        this.apiMethod = apiMethod;
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        if (maintenanceUseCase.view == null) {
            return;
        }
        CheckMemberStateResponse memberStateResponse = (CheckMemberStateResponse) response;

        // Only a null result code, meaning no mapped error, reaches the three registration steps
        // below, which run in the order PID copy, conversion log, navigation.
        ErrorCodeMapper.ResultCode errCode = maintenanceUseCase.buildError(maintenanceUseCase.getModelClass(), apiMethod, memberStateResponse.getErrorCode());
        if (errCode != null) {
            maintenanceUseCase.view.onError(errCode);
            return;
        }

        maintenanceUseCase.userRepository.setPID(maintenanceUseCase.userRepository.getOlaPid());
        maintenanceUseCase.conversionLogger.logConversion(ConversionLogger.ConversionEvent.REGIST_COMP_RID);
        maintenanceUseCase.view.goToPontaWebNewRegisterOnOla(PontaCardRegisterFragment.PID_TYPE.convertProviderID(memberStateResponse.getType()));
    }

    @Override
    public void onApiError(Throwable throwable) {
        if (maintenanceUseCase.view == null) {
            return;
        }
        maintenanceUseCase.handleError(apiMethod, maintenanceUseCase.view);
    }
}
