/*
 * Fetches the affiliate item list as a static JSON file with a GET on the Retrofit from
 * getBonusparkRetrofit, and parses it into AffiliateList. Unlike the coupon clients, it takes a
 * ConfigEventLogger and sends no body or parameters.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;

import jp.zenrador.myponta.data.entity.apientity.AffiliateList;
import jp.zenrador.myponta.data.entity.apientity.ApiRequest;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public class GetAffiliateClient {
    private GetAffiliateInterface api;

    public GetAffiliateClient(ConfigEventLogger config) {
        Retrofit retrofit = ApiClients.getBonusparkRetrofit(config);
        api = retrofit.create(GetAffiliateInterface.class);
    }

    public io.reactivex.Single<AffiliateList> send(ApiRequest request) {
        return api.getApiSingle();
    }

    interface GetAffiliateInterface {
        /**
         * This method is marked with ApiInfo, which the ApiCallInfo lookup in
         * ErrorHandlingCallAdapterFactory does not match.
         */
        @ApiInfo(apiName="/json/affiliate_item_list_v6.json")
        @Headers("Content-Type:application/json")
        @GET("json/affiliate_item_list_v6.json")
        io.reactivex.Single<AffiliateList> getApiSingle();
    }
}
