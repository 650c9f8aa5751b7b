/*
 * Submits a coupon reservation request: send POSTs the CouponApiRequest as JSON to coupon/reserve
 * and returns a Single of CouponRequestReserveResponse. The proxy built in the constructor is the
 * client's only state, so one instance can serve repeated sends.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponRequestReserveResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * クーポン予約依頼Client
 */
public class CouponRequestReserveClient {
    private CouponRequestReserveInterface api;

    public CouponRequestReserveClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponRequestReserveInterface.class);
    }

    public io.reactivex.Single<CouponRequestReserveResponse> send(ApiRequest request) {
        return api.getApiSingle((CouponApiRequest) request);
    }


    interface CouponRequestReserveInterface {
        /**
         * apiName is the label that ErrorHandlingCallAdapterFactory reads from ApiCallInfo when it
         * logs this call's outcome.
         */
        @ApiCallInfo(apiName="os_/coupon/reserve")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("coupon/reserve")
        io.reactivex.Single<CouponRequestReserveResponse> getApiSingle(@Body CouponApiRequest request);
    }
}
