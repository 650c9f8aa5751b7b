/*
 * Declares the POST to idmanage/publishuuid, which sends a PublishUUIDRequest as the JSON body
 * with the x-api-key header. It returns PublishUUIDResponse and is logged as
 * "os_/idmanage/publishuuid".
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PublishUUIDRequest;
import jp.zenrador.myponta.data.entity.apientity.PublishUUIDResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PublishUUIDApi {

    @POST("idmanage/publishuuid")
    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_API_KEY"
    })
    @ApiCallInfo(apiName = "os_/idmanage/publishuuid")
    Single<PublishUUIDResponse> getApiSingle(@Body PublishUUIDRequest body);
}
