/*
 * Client for the special coupon list POST. It creates its proxy from the shared
 * getAppSdkCommonRetrofit instance, and fetchSpecialList forwards each request through the proxy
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

/**
 * クーポン利用可能一覧取得のクライアントクラス.
 */
public class CouponAvailableSpecialListClient {

    interface CouponAvailableSpecialListInterface {
        /**
         * Leaves ignoreErrorChecker at its default of false, so the error check stays on for this
         * call.
         */
        @ApiCallInfo(apiName = "os_/coupon/speciallist")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_OS_API_KEY"})
        @POST("coupon/speciallist")
        Single<CouponResponse> getApiSingle(@Body CouponApiRequest request);
    }

    private CouponAvailableSpecialListInterface api;

    public CouponAvailableSpecialListClient(ApiEventLogger retrofitConfig) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(retrofitConfig);
        api = retrofit.create(CouponAvailableSpecialListInterface.class);
    }

    public Single<CouponResponse> fetchSpecialList(ApiRequest request) {
        // The cast accepts only CouponApiRequest; any other ApiRequest type throws
        // ClassCastException before a call is made.
        return api.getApiSingle((CouponApiRequest) request);
    }
}
