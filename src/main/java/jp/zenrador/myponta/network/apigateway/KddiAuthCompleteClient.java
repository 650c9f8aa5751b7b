/*
 * Retrofit client for GET auth/kddi/complete, built on the common app SDK Retrofit configured from
 * an ApiEventLogger. The call method narrows a generic ApiRequest to KddiAuthCompleteRequest and
 * sends its uuid and vtkt as query parameters. It returns the Retrofit Single, which performs the
 * request only when subscribed.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.KddiAuthCompleteRequest;
import jp.zenrador.myponta.data.entity.apientity.KddiAuthCompleteResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class KddiAuthCompleteClient {

    private KddiAuthCompleteInterface api;

    public KddiAuthCompleteClient(ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        // The interface proxy is created once per client, and every call reuses it.
        this.api = retrofit.create(KddiAuthCompleteInterface.class);
    }

    interface KddiAuthCompleteInterface {

        /**
         * The headers are fixed for every call. ApiCallInfo names this call
         * "os_/auth/kddi/complete", separately from the URL path.
         */
        @GET("auth/kddi/complete")
        @Headers({
                "Content-Type:application/json",
                "x-api-key:YOUR_API_KEY"
        })
        @ApiCallInfo(apiName = "os_/auth/kddi/complete")
        Single<KddiAuthCompleteResponse> getApiSingle(
                @Query("uuid") String uuid,
                @Query("vtkt") String vtkt
        );
    }

    public Single call(ApiRequest request) {
        // Passing any other ApiRequest subtype fails here with a ClassCastException before any
        // request is made.
        KddiAuthCompleteRequest castRequest = (KddiAuthCompleteRequest) request;

        // Retrofit drops a @Query parameter whose value is null, so a missing uuid or vtkt is
        // simply not sent.
        return api.getApiSingle(castRequest.getUuid(), castRequest.getVtkt());
    }
}
