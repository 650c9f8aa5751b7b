/*
 * Declares two notification GETs that take the same hash_pid and public_uuid query parameters and
 * differ only in path and response type.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.GetImportantResponse;
import jp.zenrador.myponta.data.entity.apientity.GetInfoResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface InfoApi {
    /**
     * Returns important notifications parsed as GetImportantResponse.
     */
    @ApiCallInfo(apiName = "ap_/api/notifications/important")
    @Headers("Content-Type:application/json")
    @GET("notifications/important")
    io.reactivex.Single<GetImportantResponse> getGetImportant(
            @Query("hash_pid") String hashPid,
            @Query("public_uuid") String publicUuid
    );

    /**
     * Returns the notification list as GetInfoResponse. Neither method here declares an x-api-key
     * header.
     */
    @ApiCallInfo(apiName = "ap_/api/notifications/list")
    @Headers("Content-Type:application/json")
    @GET("notifications/list")
    io.reactivex.Single<GetInfoResponse> getGetInfo(
            @Query("hash_pid") String hashPid,
            @Query("public_uuid") String publicUuid
    );
}
