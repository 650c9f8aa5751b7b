/*
 * Screen contract for coupon ticket and reserve requests, each with its own success and error
 * callback; successes carry the coupon item, plus the response for tickets, and errors carry a
 * message and the coupon code.
 */
package app.callback;

import jp.zenrador.myponta.data.entity.apientity.CouponListItem;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestTicketResponse;

public interface CouponReserveView extends BaseView {

    // 発券リクエストの完了を通知する
    void onFinishRequestTicket(CouponRequestTicketResponse response, CouponListItem couponListItem);

    // 発券リクエストのエラーを通知する
    void onRequestTicketError(String errMsg, String couponCode);

    // 予約リクエストの完了を通知する
    void onFinishRequestReserve(CouponListItem couponListItem);

    // 予約リクエストのエラーを通知する
    void onRequestReserveError(String errMsg, String couponCode);
}
