/*
 * Sends a JSON POST to bpcoupon/list through the common app SDK Retrofit and returns the parsed
 * CouponBonusPointResponse as a Single. The constructor builds the Retrofit proxy once, and send
 * only narrows the request type and delegates to it.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CouponBonusPointListClient {
    private CouponBonusPointListInterface api;

    public CouponBonusPointListClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponBonusPointListInterface.class);
    }

    /**
     * The request must be a CouponApiRequest at runtime, or the cast throws ClassCastException
     * before any call is built.
     */
    public io.reactivex.Single<CouponBonusPointResponse> send(ApiRequest request) {
        return api.getApiSingle((CouponApiRequest)request);
    }


    interface CouponBonusPointListInterface {
        @ApiCallInfo(apiName="os_/bpcoupon/list")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("bpcoupon/list")
        io.reactivex.Single<CouponBonusPointResponse> getApiSingle(@Body CouponApiRequest request);
    }

}
