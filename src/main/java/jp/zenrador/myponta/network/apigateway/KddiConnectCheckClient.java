/*
 * Retrofit client for GET member/kddi/checkpid, built on the common app SDK Retrofit configured
 * from an ApiEventLogger. The call method casts the incoming ApiRequest to KddiConnectCheckRequest
 * and sends its uuid and vtkt as query parameters. The resulting Single is returned unsubscribed,
 * so the caller decides when the request runs.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckRequest;
import jp.zenrador.myponta.data.entity.apientity.KddiConnectCheckResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 連携チェック
 */
public class KddiConnectCheckClient {

    private KddiConnectCheckInterface api;

    public KddiConnectCheckClient(ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        this.api = retrofit.create(KddiConnectCheckInterface.class);
    }

    interface KddiConnectCheckInterface {

        /**
         * The call takes the same uuid and vtkt query pair as auth/kddi/complete but returns
         * KddiConnectCheckResponse. It is logged as "os_/member/kddi/checkpid".
         */
        @GET("member/kddi/checkpid")
        @Headers({
                "Content-Type:application/json",
                "x-api-key:YOUR_API_KEY"
        })
        @ApiCallInfo(apiName = "os_/member/kddi/checkpid")
        Single<KddiConnectCheckResponse> getApiSingle(
                @Query("uuid") String uuid,
                @Query("vtkt") String vtkt
        );
    }

    public Single call(ApiRequest request) {
        // A request of any other type throws ClassCastException here.
        KddiConnectCheckRequest castRequest = (KddiConnectCheckRequest) request;

        return api.getApiSingle(castRequest.getUuid(), castRequest.getVtkt());
    }
}
