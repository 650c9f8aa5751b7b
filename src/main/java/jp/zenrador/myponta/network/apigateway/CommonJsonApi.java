package jp.zenrador.myponta.network.apigateway;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.CommonJsonResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * CommonJsonApi.
 */
public interface CommonJsonApi {

    /**
     * 運用マスタデータ取得API.
     * @return 運用マスタのレスポンス
     */
    @ApiInfo(apiName = "/operation/v6/setting/common.json")
    @Headers("Content-Type:application/json")
    @GET("operation/v6/setting/common.json")
    Single<CommonJsonResponse> getGetCommonJson();
}
