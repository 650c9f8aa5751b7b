/*
 * Requests coupon details by POSTing a CouponApiRequest as JSON to coupon/detail and returns the
 * CouponResponse as a Single. The Retrofit proxy is created once per client and reused by every
 * send.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * クーポン詳細Client
 */
public class CouponDetailClient {
    private CouponDetailInterface api;

    public CouponDetailClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponDetailInterface.class);
    }

    public io.reactivex.Single<CouponResponse> send(ApiRequest request) {
        return api.getApiSingle((CouponApiRequest)request);
    }


    interface CouponDetailInterface {
        /**
         * The path has no leading slash, so Retrofit resolves it relative to the path of the base
         * URL.
         */
        @ApiCallInfo(apiName="os_/coupon/detail")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("coupon/detail")
        io.reactivex.Single<CouponResponse> getApiSingle(@Body CouponApiRequest request);
    }
}
