/*
 * Base coupon-screen contract: an API outcome arrives either as an error message or as the called
 * method together with its coupon list.
 */
package app.callback;

import java.util.List;

import app.api.ApiService;
import jp.zenrador.myponta.data.entity.apientity.CouponListItem;

public interface CouponApiView extends BaseView {

    // エラーを通知する
    void onError(String errorMessage);

    // クーポンAPIの完了を通知する
    void onFinishCouponApi(ApiService.ApiMethod method, List<CouponListItem> couponList);
}
