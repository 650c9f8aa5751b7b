/*
 * Declares a GET to notifications/id, keyed by the hash_pid and public_uuid query parameters, and
 * parses the reply into GetInfoIdListResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.GetInfoIdListResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface InfoIdListApi {
    @ApiCallInfo(apiName = "ap_/api/notifications/id")
    @Headers("Content-Type:application/json")
    @GET("notifications/id")
    io.reactivex.Single<GetInfoIdListResponse> getGetInfoIdList(
            @Query("hash_pid") String hashPid,
            @Query("public_uuid") String publicUuid
    );
}
