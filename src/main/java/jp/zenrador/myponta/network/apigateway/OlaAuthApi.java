/*
 * Declares the POST to auth/ola, which sends an OlaAuthRequest as the JSON body and returns
 * OlaAuthResponse. It carries the x-api-key header and is logged as "os_/auth/ola".
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.OlaAuthRequest;
import jp.zenrador.myponta.data.entity.apientity.OlaAuthResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OlaAuthApi {

    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_API_KEY"
    })
    @POST("auth/ola")
    @ApiCallInfo(apiName = "os_/auth/ola")
    Single<OlaAuthResponse> olaAuth(@Body OlaAuthRequest body);
}
