/*
 * Declares a GET of assets/shortcut/settings.json, deserialized into ShortcutResponse, with only a
 * Content-Type header.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ShortcutResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ShortcutApi {

    @GET("assets/shortcut/settings.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/shortcut/settings.json")
    Single<ShortcutResponse> fetch();
}
