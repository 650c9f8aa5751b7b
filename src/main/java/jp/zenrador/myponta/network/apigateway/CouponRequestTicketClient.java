/*
 * Issues a coupon ticket by POSTing a CouponApiRequest as JSON to coupon/ticket and returns a
 * Single of CouponRequestTicketResponse. The cancel, reserve and ticket clients share this exact
 * shape and differ only in path, apiName and response type.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestTicketResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * クーポン（発券クーポン）発券依頼（発券）Client
 * クーポンを発券するもの。
 */
public class CouponRequestTicketClient {
    private CouponRequestTicketListInterface api;

    public CouponRequestTicketClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponRequestTicketListInterface.class);
    }

    public io.reactivex.Single<CouponRequestTicketResponse> send(ApiRequest request) {
        // The cast narrows the generic ApiRequest; passing any other subtype throws
        // ClassCastException before the request is sent.
        return api.getApiSingle((CouponApiRequest) request);
    }


    interface CouponRequestTicketListInterface {
        @ApiCallInfo(apiName="os_/coupon/ticket")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("coupon/ticket")
        io.reactivex.Single<CouponRequestTicketResponse> getApiSingle(@Body CouponApiRequest request);
    }
}
