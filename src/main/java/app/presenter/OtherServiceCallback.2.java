package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;
import app.listener.AccessListener;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.StoreOtherServiceResponse;

/**
 * Callback for the other-service request; results go to outer's contract.
 */
class OtherServiceCallback extends ApiService.ApiCallback {
    final StorePresenter outer;

    OtherServiceCallback(StorePresenter presenter, ApiService service, BaseView view, AccessListener access, boolean finishable, boolean visible) {
        service.super(view, access, finishable, visible);
        this.outer = presenter;
    }

    @Override
    public void onApiError(Throwable throwable) {
        if (outer.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        // contract is told of the error before outer runs its own error handling.
        outer.contract.onErrorOtherServiceApiRequest();
        outer.handleOtherServiceError();
    }

    @Override
    public void onApiSuccess(ApiResponse apiResponse) {
        if (outer.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        // Finish is signalled before the list is passed to updateOtherService.
        outer.contract.onFinishOtherServiceApiRequest();

        StoreOtherServiceResponse response = (StoreOtherServiceResponse) apiResponse;
        if (outer.contract == null)
            throw new IllegalStateException("mContractがnullになっています");
        outer.contract.updateOtherService(response.getOtherServiceListItems());
    }
}
