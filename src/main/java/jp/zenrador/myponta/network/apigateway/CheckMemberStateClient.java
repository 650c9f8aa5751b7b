/*
 * Wraps the member state confirmation POST. The constructor creates a Retrofit proxy for the
 * nested interface from the shared getAppSdkCommonRetrofit instance, and fetchMemberState sends
 * each request through that proxy as a Single.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateRequest;
import jp.zenrador.myponta.data.entity.apientity.CheckMemberStateResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * CheckMemberStateClient.
 */
public class CheckMemberStateClient {

    interface CheckMemberStateInterface {
        @ApiCallInfo(apiName = "os_/member/confirmstate")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_OS_API_KEY"})
        @POST("member/confirmstate")
        Single<CheckMemberStateResponse> getApiSingle(@Body CheckMemberStateRequest request);
    }

    private CheckMemberStateInterface api;

    public CheckMemberStateClient(ApiEventLogger retrofitConfig) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(retrofitConfig);
        api = retrofit.create(CheckMemberStateInterface.class);
    }

    public Single<CheckMemberStateResponse> fetchMemberState(ApiRequest request) {
        // The argument is cast to CheckMemberStateRequest, so passing any other ApiRequest type
        // throws ClassCastException here, before any request is built.
        return api.getApiSingle((CheckMemberStateRequest) request);
    }
}
