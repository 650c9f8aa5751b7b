/*
 * Retrofit client for POST idmanage/publishbulkpid, built on the common app SDK Retrofit
 * configured from an ApiEventLogger. The call method casts the ApiRequest to GetPIDRequest and
 * sends it as the JSON body. It returns the unsubscribed Single of GetPIDResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.GetPIDRequest;
import jp.zenrador.myponta.data.entity.apientity.GetPIDResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class PublishBulkPIDClient {

    private PublishBulkPIDInterface api;

    public PublishBulkPIDClient(ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        this.api = retrofit.create(PublishBulkPIDInterface.class);
    }

    interface PublishBulkPIDInterface {

        /**
         * The call carries the x-api-key header and is logged as "os_/idmanage/publishbulkpid".
         */
        @POST("idmanage/publishbulkpid")
        @Headers({
                "Content-Type:application/json",
                "x-api-key:YOUR_API_KEY"
        })
        @ApiCallInfo(apiName = "os_/idmanage/publishbulkpid")
        Single<GetPIDResponse> getApiSingle(@Body GetPIDRequest body);
    }

    public Single call(ApiRequest request) {
        // The cast throws ClassCastException for any request that is not a GetPIDRequest.
        return api.getApiSingle((GetPIDRequest) request);
    }
}
