/*
 * Fetches the ticketed-coupon list: send POSTs a CouponApiRequest as JSON to coupon/ticketedlist
 * and returns a Single of CouponResponse. The Retrofit proxy is built once in the constructor from
 * the common app SDK Retrofit.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CouponResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class CouponTicketedClient {
    private CouponTicketedListInterface api;

    public CouponTicketedClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(CouponTicketedListInterface.class);
    }

    public io.reactivex.Single<CouponResponse> send(ApiRequest request) {
        // An argument that is not a CouponApiRequest fails this cast with ClassCastException.
        return api.getApiSingle((CouponApiRequest)request);
    }


    interface CouponTicketedListInterface {
        /**
         * apiName labels this endpoint in ApiCallInfo-based logging.
         */
        @ApiCallInfo(apiName="os_/coupon/ticketedlist")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("coupon/ticketedlist")
        io.reactivex.Single<CouponResponse> getApiSingle(@Body CouponApiRequest request);
    }
}
