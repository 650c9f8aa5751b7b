/*
 * Declares a GET of app_use/json/use_affiliate_item_list.json. It reuses PontaPlayResponse, the
 * same type PontaPlayApi returns.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PontaPlayResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface PontaPlayUseApi {

    @GET("app_use/json/use_affiliate_item_list.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/app_use/json/use_affiliate_item_list.json")
    Single<PontaPlayResponse> fetch();
}
