/*
 * Declares the member connect-status call as a Retrofit POST with a JSON body that returns a
 * Single. ApiCallInfo is retained at runtime, so its API name and its default error-check setting
 * can be read by reflection.
 */
package jp.zenrador.myponta.network.apigateway;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.ConnectStatusRequest;
import jp.zenrador.myponta.data.entity.apientity.ConnectStatusResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * ConnectStatusApi.
 */
public interface ConnectStatusApi {

   @ApiCallInfo(apiName = "os_/member/connectstatus")
   @Headers({"Content-Type:application/json", "x-api-key:YOUR_OS_API_KEY"})
   @POST("member/connectstatus")
   Single<ConnectStatusResponse> fetch(@Body ConnectStatusRequest request);
}
