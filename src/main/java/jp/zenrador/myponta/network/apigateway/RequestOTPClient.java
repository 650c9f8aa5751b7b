/*
 * Retrofit client for POST auth/requestotp, built on the common app SDK Retrofit configured from
 * an ApiEventLogger. The call method passes the ApiRequest straight through as the JSON body. It
 * returns the unsubscribed Single of RequestOTPResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.RequestOTPResponse;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class RequestOTPClient {

    private RequestOTPInterface api;

    public RequestOTPClient(ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        this.api = retrofit.create(RequestOTPInterface.class);
    }

    interface RequestOTPInterface {

        @POST("auth/requestotp")
        @Headers({
                "Content-Type:application/json",
                "x-api-key:YOUR_API_KEY"
        })
        @ApiCallInfo(apiName = "os_/auth/requestotp")
        Single<RequestOTPResponse> getApiSingle(@Body ApiRequest body);
    }

    public Single call(ApiRequest request) {

        // There is no cast, so unlike the sibling clients this cannot throw ClassCastException.
        return api.getApiSingle(request);
    }
}
