/*
 * Wraps the normal coupon list POST. The constructor takes a proxy for the nested interface from
 * the shared getAppSdkCommonRetrofit instance, and fetchNormalList passes the request through it
 * as a Single.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CouponAvailableNormalListClient {

    interface CouponAvailableNormalListInterface {
        /**
         * ignoreErrorChecker is true here, unlike the special list and bonus-point entry calls, so
         * this call is flagged to skip the error check.
         */
        @ApiCallInfo(apiName = "os_/coupon/normallist", ignoreErrorChecker = true)
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_OS_API_KEY"})
        @POST("coupon/normallist")
        Single<CouponResponse> getApiSingle(@Body CouponApiRequest request);
    }

    private CouponAvailableNormalListInterface api;

    public CouponAvailableNormalListClient(ApiEventLogger retrofitConfig) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(retrofitConfig);
        api = retrofit.create(CouponAvailableNormalListInterface.class);
    }

    public Single<CouponResponse> fetchNormalList(ApiRequest request) {
        // Only a CouponApiRequest works; any other ApiRequest type fails the cast with
        // ClassCastException before a call is made.
        return api.getApiSingle((CouponApiRequest) request);
    }
}
