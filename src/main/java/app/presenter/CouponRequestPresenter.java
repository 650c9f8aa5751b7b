/*
 * Requests coupon reservation and coupon ticket issue for a coupon list item, then reports the
 * outcome to a CouponReserveView. Each method builds a CouponApiRequest from the PID and the
 * item's fields and sends it through ApiService with its own fixed ApiMethod. On a "00" status it
 * writes the server's values back into the same item object before passing that item to the view,
 * so the caller's item reflects the new state. Error replies are reported through PushIntentRouter
 * and then shown either as the server's message or as a mapped error code.
 */
package app.presenter;

import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.text.TextUtils;

import app.api.ApiService;
import app.callback.CouponReserveView;
import app.util.AppUtils;
import app.util.ErrorCodeMapper;
import app.util.PushIntentRouter;
import app.util.ViewUtils;

import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestReserveResponse;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestTicketResponse;
import jp.zenrador.myponta.presentation.fragment.CouponTabFragment;

import io.reactivex.SingleObserver;

import app.listener.AccessListener;

public class CouponRequestPresenter extends BasePresenter {
    private CouponReserveView view;
    private Context context;
    private AccessListener progressView;

    /**
     * With this constructor context stays null; the three-argument constructor delegates here and
     * then sets it.
     */
    public CouponRequestPresenter(CouponReserveView view, AccessListener progressView) {
        this.view = view;
        this.progressView = progressView;
    }

    public CouponRequestPresenter(Context context, CouponReserveView view, AccessListener progressView) {
        this(view, progressView);
        this.context = context;
    }

    /**
     * On success the item moves to the DETAIL_TICKET screen type with request status "01", and the
     * returned point values go to ViewUtils.updatePoint.
     */
    public void requestReserve(String pid, final CouponListItem item) {

        CouponApiRequest request = new CouponApiRequest(
                pid,
                item.requestNo,
                item.dealId,
                item.couponCode,
                item.ticketMethod);

        ApiService.getInstance().requestInBackground(ApiService.ApiMethod.REQUEST_RESERVE_COUPON, request, new SingleObserver<CouponRequestReserveResponse>() {

            @Override
            public void onSuccess(CouponRequestReserveResponse data) {
                handleResponse(data);
            }

            private void handleResponse(CouponRequestReserveResponse responseBody) {
                if (!AppUtils.isBlank(responseBody.messageStatus) && responseBody.messageStatus.equals("00")) {
                    // The item is updated in place: requestNo, dealId and reserveLimitAt are
                    // replaced by the server's values, so a later requestTicket on the same item
                    // sends the new requestNo and dealId.
                    item.requestNo = responseBody.requestNo;
                    item.dealId = responseBody.dealId;
                    item.reserveLimitAt = responseBody.reserveLimitAt;
                    item.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_TICKET;
                    item.requestStatus = "01";

                    ViewUtils.updatePoint(context, responseBody.availablePointSign, responseBody.availablePoint);

                    view.onFinishRequestReserve(item);
                } else {
                    String errorCode = responseBody.getErrorCode();
                    String messageStatus = responseBody.messageStatus;
                    String errorMessage = responseBody.errorMessage;
                    ApiService.ApiMethod apiMethod = ApiService.ApiMethod.REQUEST_RESERVE_COUPON;
                    PushIntentRouter.reportApiError(errorCode, messageStatus, errorMessage, apiMethod);
                    // A non-empty server message is shown with the status; otherwise the error
                    // code is turned into a mapped ResultCode.
                    if (!TextUtils.isEmpty(responseBody.errorMessage)) {
                        view.onRequestReserveError(responseBody.messageStatus, responseBody.errorMessage);
                    } else {
                        // A blank error code is replaced by "0" on the response itself, so
                        // buildError always gets a value.
                        if (AppUtils.isBlank(responseBody.getErrorCode())) {
                            responseBody.setErrorCode("0");
                        }
                        ErrorCodeMapper.ResultCode resultCode = buildError(getModelClass(), apiMethod, responseBody.getErrorCode());
                        view.onError(resultCode);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                reportError(ApiService.ApiMethod.REQUEST_RESERVE_COUPON, view);
            }

            @Override
            public void onSubscribe(Disposable d) {
                progressView.onStartAccess(true);
            }
        });
    }

    /**
     * The request carries the item's current requestNo and dealId, which requestReserve overwrites
     * on success.
     */
    public void requestTicket(String pid, final CouponListItem item) {

        CouponApiRequest request = new CouponApiRequest(
                pid,
                item.requestNo,
                item.dealId,
                item.couponCode,
                item.ticketMethod);


        ApiService.getInstance().requestInBackground(ApiService.ApiMethod.REQUEST_TICKET_COUPON, request, new SingleObserver<CouponRequestTicketResponse>() {

            @Override
            public void onSuccess(CouponRequestTicketResponse data) {
                handleResponse(data);
            }

            private void handleResponse(CouponRequestTicketResponse responseBody) {
                // Success writes requestNo, dealId, the ticket limit and both barcode numbers back
                // into the item and sets request status "04".
                if (!AppUtils.isBlank(responseBody.messageStatus) && responseBody.messageStatus.equals("00")) {
                    item.requestNo = responseBody.requestNo;
                    item.dealId = responseBody.dealId;
                    item.requestStatus = "04";
                    item.ticketLimitAt = responseBody.ticketLimitDate;
                    item.barcodeNo = responseBody.barcodeNo;
                    item.barcodeNo2 = responseBody.barcodeNo2;

                    // Points are refreshed only for items whose screen type was
                    // DETAIL_TICKET_SPECIAL. This check must run before the screen type is
                    // overwritten below, or it would test the new DETAIL_BARCODE value instead.
                    if (CouponTabFragment.CouponScreenType.DETAIL_TICKET_SPECIAL.equals(item.couponScreenType)) {
                        ViewUtils.updatePoint(context, responseBody.availablePointSign, responseBody.availablePoint);
                    }


                    item.couponScreenType = CouponTabFragment.CouponScreenType.DETAIL_BARCODE;

                    view.onFinishRequestTicket(responseBody, item);
                } else {
                    String errorCode = responseBody.getErrorCode();
                    String messageStatus = responseBody.messageStatus;
                    String errorMessage = responseBody.errorMessage;
                    ApiService.ApiMethod apiMethod = ApiService.ApiMethod.REQUEST_TICKET_COUPON;
                    PushIntentRouter.reportApiError(errorCode, messageStatus, errorMessage, apiMethod);
                    // The error routing matches the reservation path: the server message comes
                    // first, then the error code, which is set to "0" when blank.
                    if (!TextUtils.isEmpty(responseBody.errorMessage)) {
                        view.onRequestTicketError(responseBody.messageStatus, responseBody.errorMessage);
                    } else {
                        if (AppUtils.isBlank(responseBody.getErrorCode())) {
                            responseBody.setErrorCode("0");
                        }
                        ErrorCodeMapper.ResultCode resultCode = buildError(getModelClass(), apiMethod, responseBody.getErrorCode());
                        view.onError(resultCode);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures go to the base class's reportError with the ticket ApiMethod,
                // so they are reported separately from error replies.
                reportError(ApiService.ApiMethod.REQUEST_TICKET_COUPON, view);
            }

            @Override
            public void onSubscribe(Disposable d) {
                progressView.onStartAccess(true);
            }
        });
    }
}
