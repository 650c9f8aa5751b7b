/*
 * Retrofit gateway that sends a GET for recommended_comics.json, resolved against the client's
 * base URL, and emits one parsed PontaMangaResponse or an error through an RxJava Single.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PontaMangaResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface PontaMangaApi {

    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/recommended_comics.json")
    @GET("recommended_comics.json")
    io.reactivex.Single<PontaMangaResponse> fetch();
}
