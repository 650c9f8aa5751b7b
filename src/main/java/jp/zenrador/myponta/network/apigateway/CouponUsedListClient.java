/*
 * Fetches the used-coupon list by POSTing a CouponApiRequest as JSON to coupon/usedlist and
 * returns the parsed CouponResponse as a Single. The constructor only passes its logger on to
 * ApiClients when it obtains the Retrofit instance.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CouponUsedListClient {
    private CouponUsedListInterface api;

    public CouponUsedListClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponUsedListInterface.class);
    }

    public io.reactivex.Single<CouponResponse> send(ApiRequest request) {
        // Callers must pass a CouponApiRequest; otherwise the downcast throws ClassCastException.
        return api.getApiSingle((CouponApiRequest)request);
    }


    interface CouponUsedListInterface {
        @ApiCallInfo(apiName="os_/coupon/usedlist")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("coupon/usedlist")
        io.reactivex.Single<CouponResponse> getApiSingle(@Body CouponApiRequest request);
    }
}
