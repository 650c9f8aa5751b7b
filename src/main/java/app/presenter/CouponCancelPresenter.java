/*
 * Sends a coupon-cancel request built from a coupon list item and routes the reply to the view.
 * requestCancel passes the caller's ApiMethod both to ApiService and to every error report, so one
 * presenter serves whichever cancel endpoint the caller picks. The observer's onSubscribe starts
 * the progress indicator. onSuccess splits on messageStatus, and onError hands transport failures
 * to the base class's reportError.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;

import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestCancelResponse;

import app.api.ApiService;
import app.callback.CouponRequestCancelView;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.PushIntentRouter;
import app.util.ViewUtils;

import io.reactivex.SingleObserver;

import app.listener.AccessListener;

public class CouponCancelPresenter extends BasePresenter {
    private CouponRequestCancelView view;
    private Context context;
    private AccessListener progressView;

    public CouponCancelPresenter(Context context, CouponRequestCancelView view, AccessListener progressView) {
        this.context = context;
        this.view = view;
        this.progressView = progressView;
    }

    /**
     * couponItem must be non-null, since its requestNo, dealId and couponCode are read before any
     * request is made.
     */
    public void requestCancel(String relayUrl, final CouponListItem couponItem, ApiService.ApiMethod apiMethod) {

        CouponApiRequest request = new CouponApiRequest(
                relayUrl,
                couponItem.requestNo,
                couponItem.dealId,
                couponItem.couponCode);

        ApiService.getInstance().requestInBackground(apiMethod, request, new SingleObserver<CouponRequestCancelResponse>() {
            @Override
            public void onSuccess(CouponRequestCancelResponse data) {
                handleResponse(data);
            }

            private void handleResponse(CouponRequestCancelResponse response) {
                // Only the exact status "00" takes the success path; a null, empty or any other
                // status is handled as an error reply.
                if (!TextUtils.isEmpty(response.messageStatus) && response.messageStatus.equals("00")) {
                    ViewUtils.updatePoint(context, response.availablePointSign, response.availablePoint);
                    view.onFinishRequestCancel(response);
                } else {
                    PushIntentRouter.reportApiError(response.getErrorCode(), response.messageStatus, response.errorMessage, apiMethod);
                    // A non-blank server message is shown together with the status; without one,
                    // the error code is mapped to a ResultCode instead.
                    if (!AppUtils.isBlank(response.errorMessage)) {
                        view.onRequestCancelError(response.messageStatus, response.errorMessage);
                    } else {
                        // When the server gave neither a message nor an error code, the code is
                        // set to "0" on the response itself, so buildError always receives a
                        // value.
                        if (AppUtils.isBlank(response.getErrorCode())) {
                            response.setErrorCode("0");
                        }
                        ErrorCodeMapper.ResultCode resultCode = buildError(getModelClass(), apiMethod, response.getErrorCode());
                        view.onError(resultCode);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                reportError(apiMethod, view);
            }

            @Override
            public void onSubscribe(Disposable d) {
                progressView.onStartAccess(true);
            }
        });
    }
}
