package jp.zenrador.myponta.network.apigateway;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.AdSpotIdsResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * AdSpotIdsApi.
 */
public interface AdSpotIdsApi {

    /**
     * APIを取得する.
     *
     * @param hashPid1 hashPid
     * @return Single
     */
    @ApiCallInfo(apiName = "ap_/api/ad_spot_ids/list")
    @Headers("Content-Type:application/json")
    @GET("api/ad_spot_ids/list")
    Single<AdSpotIdsResponse> fetch(@Query(value = "hash_pid") String hashPid1);
}
