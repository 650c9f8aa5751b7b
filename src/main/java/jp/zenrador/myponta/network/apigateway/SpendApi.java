/*
 * Declares a GET of assets/use/spend.json, deserialized into BenefitResponse, with no API key
 * header.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.BenefitResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface SpendApi {

    @GET("assets/use/spend.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/assets/use/spend.json")
    Single<BenefitResponse> fetch();
}
