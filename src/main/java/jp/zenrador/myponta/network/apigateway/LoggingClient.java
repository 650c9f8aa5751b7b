/*
 * POSTs a LoggingRequest as the JSON body to logging/action, using the basic app SDK Retrofit,
 * which takes no logger. The result is a raw ResponseBody, so the reply is not mapped to an
 * entity.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.LoggingRequest;

import okhttp3.ResponseBody;

import io.reactivex.Single;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoggingClient {

    private LoggingInterface api;

    public LoggingClient(){
        Retrofit retrofit = ApiClients.getAppSdkBasicRetrofit();

        this.api = retrofit.create(LoggingInterface.class);
    }

    interface LoggingInterface {

        /**
         * This is the only client here whose method carries neither ApiCallInfo nor ApiInfo.
         */
        @POST("logging/action")
        @Headers({
                "Content-Type:application/json",
                "x-api-key:YOUR_API_KEY"
        })
        Single<ResponseBody> getApiSingle(@Body LoggingRequest body);
    }

    public Single call(ApiRequest request) {
        // A non-LoggingRequest argument throws ClassCastException here.
        LoggingRequest castRequest = (LoggingRequest) request;

        return api.getApiSingle(castRequest);
    }
}
