/*
 * Cancels a coupon ticket application by POSTing a CouponApiRequest as JSON to coupon/cancel, and
 * returns the result as a CouponRequestCancelResponse in a Single. The logger is only handed to
 * ApiClients to obtain the Retrofit instance, and the client keeps no other state.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestCancelResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * クーポン（発券クーポン）発券依頼（キャンセル）Client
 * クーポンの発券申請をキャンセルするもの。
 */
public class CouponRequestCancelClient {
    private CouponRequestCancelInterface api;

    public CouponRequestCancelClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponRequestCancelInterface.class);
    }

    public io.reactivex.Single<CouponRequestCancelResponse> send(ApiRequest request) {
        // Only a CouponApiRequest is accepted; any other ApiRequest subtype fails the cast with
        // ClassCastException.
        return api.getApiSingle((CouponApiRequest) request);
    }


    interface CouponRequestCancelInterface {
        @ApiCallInfo(apiName="os_/coupon/cancel")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("coupon/cancel")
        io.reactivex.Single<CouponRequestCancelResponse> getApiSingle(@Body CouponApiRequest request);
    }
}
