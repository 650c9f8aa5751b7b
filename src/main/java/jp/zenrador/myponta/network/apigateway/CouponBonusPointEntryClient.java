/*
 * Client for the bonus-point coupon entry POST. Its proxy comes from the shared
 * getAppSdkCommonRetrofit instance, and fetchBonusPointEntry sends the request through the proxy
 * and returns the response as a Single.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponBonusPointResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * クーポンのエントリーを行うクライアントクラス.
 */
public class CouponBonusPointEntryClient {

    interface CouponBonusPointEntryInterface {
        /**
         * Keeps the default error check, like the special list call.
         */
        @ApiCallInfo(apiName = "os_/bpcoupon/entry")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_OS_API_KEY"})
        @POST("bpcoupon/entry")
        Single<CouponBonusPointResponse> getApiSingle(@Body CouponApiRequest request);
    }

    private CouponBonusPointEntryInterface api;

    public CouponBonusPointEntryClient(ApiEventLogger retrofitConfig) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(retrofitConfig);
        api = retrofit.create(CouponBonusPointEntryInterface.class);
    }

    public Single<CouponBonusPointResponse> fetchBonusPointEntry(ApiRequest request) {
        // Shares the CouponApiRequest body type with the coupon list calls; any other ApiRequest
        // type fails this cast with ClassCastException.
        return api.getApiSingle((CouponApiRequest) request);
    }
}
