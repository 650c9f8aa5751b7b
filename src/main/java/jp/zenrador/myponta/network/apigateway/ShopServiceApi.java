/*
 * Declares two GETs of shop JSON under assets/common/shop: the full list as ServiceAllResponse and
 * the pickup list as ServiceResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ServiceAllResponse;
import jp.zenrador.myponta.data.entity.apientity.ServiceResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface ShopServiceApi {

    /**
     * The full shop list has its own response type, distinct from the pickup one.
     */
    @GET("assets/common/shop/all.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/common/shop/all.json")
    Single<ServiceAllResponse> fetchAll();

    /**
     * The pickup subset is read from pickup.json.
     */
    @GET("assets/common/shop/pickup.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/common/shop/pickup.json")
    Single<ServiceResponse> fetchPickup();
}
