/*
 * Declares a GET of assets/save/play.json, deserialized into PontaPlayResponse, with no API key
 * header.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PontaPlayResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface PontaPlayApi {

    @GET("assets/save/play.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/save/play.json")
    Single<PontaPlayResponse> fetch();
}
