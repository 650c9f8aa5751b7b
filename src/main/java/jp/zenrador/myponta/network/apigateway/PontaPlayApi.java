package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PontaPlayResponse;

import reactive.ApiSingle;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface PontaPlayApi {

    /**
     * Shares PontaPlayResponse with PontaPlayUseApi, so both files must parse into one shape.
     */
    @GET("assets/save/play.json")
    @Headers("Content-Type:application/json")
    @ApiJson(apiName = "/assets/save/play.json")
    ApiSingle<PontaPlayResponse> fetch();
}
