/*
 * Declares two GETs of static JSON files, one under assets/save and one under assets/use. They are
 * mapped to StoreOtherServiceResponse and UseOtherServiceResponse respectively.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.StoreOtherServiceResponse;
import jp.zenrador.myponta.data.entity.apientity.UseOtherServiceResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface OtherServiceApi {

    /**
     * This is the save-side list, and the path is spelled exactly as the server serves it.
     */
    @GET("assets/save/other_servise.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/save/other_servise.json")
    Single<StoreOtherServiceResponse> getGetStoreOtherService();

    /**
     * This is the use-side counterpart, with the same file name under assets/use.
     */
    @GET("assets/use/other_servise.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/use/other_servise.json")
    Single<UseOtherServiceResponse> getGetUseOtherService();
}
