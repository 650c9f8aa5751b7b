/*
 * Screen contract for cancelling a coupon request; success passes the full response, while failure
 * passes a message and the coupon code.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.CouponRequestCancelResponse;

public interface CouponRequestCancelView extends BaseView {

    // キャンセル処理の完了を通知する
    void onFinishRequestCancel(CouponRequestCancelResponse couponRequestCancelResponse);

    // キャンセル時のエラーを通知する
    void onRequestCancelError(String errorMessage, String couponCode);
}
