/*
 * Retrofit client for POST auth/start, built on the common app SDK Retrofit configured from an
 * ApiEventLogger. The call method casts the ApiRequest to StartLoginRequest and sends it as the
 * JSON body. It returns the unsubscribed Single of StartLoginResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.StartLoginRequest;
import jp.zenrador.myponta.data.entity.apientity.StartLoginResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class StartLoginClient {

    private StartLoginInterface api;

    public StartLoginClient(ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        this.api = retrofit.create(StartLoginInterface.class);
    }

    interface StartLoginInterface {

        /**
         * The call is sent with the x-api-key header and is logged as "os_/auth/start".
         */
        @POST("auth/start")
        @Headers({
                "Content-Type:application/json",
                "x-api-key:YOUR_API_KEY"
        })
        @ApiCallInfo(apiName = "os_/auth/start")
        Single<StartLoginResponse> getApiSingle(@Body StartLoginRequest body);
    }

    public Single call(ApiRequest request) {

        // Any request that is not a StartLoginRequest throws ClassCastException here.
        return api.getApiSingle((StartLoginRequest) request);
    }
}
