/*
 * Declares the POST to olb/togo, which sends an OlbTogoRequest JSON body with the x-api-key header
 * and returns OlbTogoResponse. It is logged as "os_/olb/togo".
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.OlbTogoRequest;
import jp.zenrador.myponta.data.entity.apientity.OlbTogoResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OlbTogoApi {

    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_API_KEY"
    })
    @POST("olb/togo")
    @ApiCallInfo(apiName = "os_/olb/togo")
    Single<OlbTogoResponse> olbTogo(@Body OlbTogoRequest body);
}
