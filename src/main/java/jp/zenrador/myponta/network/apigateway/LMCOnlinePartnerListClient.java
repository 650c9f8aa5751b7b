/*
 * Fetches the static JSON operation/v6/coupon/online_partner_list.json as an LMCOnlinePartnerList.
 * The Retrofit used here is the app SDK one built from a ConfigEventLogger. The call method takes
 * no input from its argument.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.LMCOnlinePartnerList;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public class LMCOnlinePartnerListClient {

    private LMCOnlinePartnerListInterface api;

    /**
     * Uses the app SDK Retrofit built from ConfigEventLogger, not the common one built from
     * ApiEventLogger, and sends no x-api-key header.
     */
    public LMCOnlinePartnerListClient(ConfigEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkRetrofit(config);
        this.api = retrofit.create(LMCOnlinePartnerListInterface.class);
    }

    interface LMCOnlinePartnerListInterface {

        /**
         * The relative path is resolved against the base URL of getAppSdkRetrofit. The endpoint is
         * tagged with ApiInfo instead of ApiCallInfo.
         */
        @GET("operation/v6/coupon/online_partner_list.json")
        @Headers({
                "Content-Type:application/json"
        })
        @ApiInfo(apiName = "/operation/v6/coupon/online_partner_list.json")
        Single<LMCOnlinePartnerList> getApiSingle();
    }

    /**
     * The request argument is never read, so null works as well as any ApiRequest.
     */
    public Single call(ApiRequest request) {

        return api.getApiSingle();
    }
}
