/*
 * Reports the outcome of an other-service API request to a Presenter's view. It is an inner-class
 * subclass of ApiService.ApiCallback, so it must be created through an outer ApiService instance.
 */
package app.presenter;

import app.api.ApiService;
import app.callback.BaseView;
import app.listener.AccessListener;

import jp.zenrador.myponta.data.entity.apientity.ApiResponse;
import jp.zenrador.myponta.data.entity.apientity.UseOtherServiceResponse;

class OtherServiceCallback extends ApiService.ApiCallback {
    final Presenter presenter;

    /**
     * outerInstance.super binds this callback to the given ApiService as its enclosing instance
     * and passes the view, access listener and the two tracking flags to ApiCallback.
     */
    OtherServiceCallback(Presenter topLevelPresenter, ApiService outerInstance, BaseView contract, AccessListener accessListener, boolean trackResult, boolean trackEnd) {
        outerInstance.super(
                contract,
                accessListener,
                trackResult,
                trackEnd
        );
        this.presenter = topLevelPresenter;
    }

    /**
     * The view is notified first, and then the presenter runs its own handleOtherServiceError.
     */
    @Override
    public void onApiError(Throwable t) {
        if (presenter.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        presenter.contract.onErrorOtherServiceApiRequest();
        presenter.handleOtherServiceError();
    }

    @Override
    public void onApiSuccess(ApiResponse response) {
        if (presenter.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        presenter.contract.onFinishOtherServiceApiRequest();
        // The cast expects a UseOtherServiceResponse; any other ApiResponse subtype throws
        // ClassCastException here.
        UseOtherServiceResponse otherServiceResponse = (UseOtherServiceResponse) response;
        if (presenter.contract == null) {
            throw new IllegalStateException("mContractがnullになっています");
        }

        presenter.contract.updateOtherService(otherServiceResponse.getOtherServiceListItems());
    }
}
