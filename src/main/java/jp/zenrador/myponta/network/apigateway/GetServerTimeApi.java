/*
 * Declares a parameterless GET to util/getservertime that sends JSON and x-api-key headers and
 * parses the reply into GetServerTimeResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.GetServerTimeResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * サーバータイム取得API
 */
public interface GetServerTimeApi {

    @ApiCallInfo(apiName = "os_/util/getservertime")
    @GET("util/getservertime")
    @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
    io.reactivex.Single<GetServerTimeResponse> getServerTime();

}
