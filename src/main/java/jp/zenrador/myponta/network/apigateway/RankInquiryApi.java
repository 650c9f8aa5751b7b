/*
 * Declares the GET of rank-inquiry, which uses the LP API key and returns RankInquiryResponse for
 * one member.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.RankInquiryResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface RankInquiryApi {
    /**
     * hashedPid is sent as hash_pid exactly as given; nothing here hashes it.
     */
    @GET("rank-inquiry")
    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_LP_API_KEY"
    })
    @ApiCallInfo(apiName = "lp_/rank-inquiry")
    Single<RankInquiryResponse> inquiry(@Query("hash_pid") String hashedPid);
}
