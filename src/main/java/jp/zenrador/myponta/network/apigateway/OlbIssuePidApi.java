/*
 * Declares the POST to olb/issuepid, returning OlbIssuePidResponse. The body parameter is typed as
 * the base ApiRequest, so callers may pass any request subtype without a cast.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.OlbIssuePidResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface OlbIssuePidApi {

    /**
     * The placeholder key header is sent alongside Content-Type. The call is recorded as
     * "os_/olb/issuepid".
     */
    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_API_KEY"
    })
    @POST("olb/issuepid")
    @ApiCallInfo(apiName = "os_/olb/issuepid")
    Single<OlbIssuePidResponse> olbIssuePid(@Body ApiRequest body);
}
