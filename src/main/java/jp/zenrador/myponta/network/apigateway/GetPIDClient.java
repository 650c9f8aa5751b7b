/*
 * POSTs a GetPIDRequest as JSON to auth/getpid and returns a Single of GetPIDResponse. It uses the
 * basic app SDK Retrofit, takes no logger, and its method carries no ApiCallInfo.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.GetPIDRequest;
import jp.zenrador.myponta.data.entity.apientity.GetPIDResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * GetPIDクライアント
 */
public class GetPIDClient {

    interface GetPIDInterface {
        @POST("auth/getpid")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        io.reactivex.Single<GetPIDResponse> getApiSingle(@Body GetPIDRequest request);
    }

    private GetPIDInterface api;

    public GetPIDClient() {
        Retrofit retrofit = ApiClients.getAppSdkBasicRetrofit();
        api = retrofit.create(GetPIDInterface.class);
    }

    public io.reactivex.Single<GetPIDResponse> send(ApiRequest request) {
        // A request that is not a GetPIDRequest throws ClassCastException here.
        return api.getApiSingle((GetPIDRequest)request);
    }
}
