/*
 * Fetches a URL supplied by the caller; wrapping the result in Response delivers non-2xx statuses
 * instead of raising errors.
 */
package jp.zenrador.myponta.network.apigateway;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface DownloadFileApi {
    @ApiInfo
    @GET
    io.reactivex.Single<Response<ResponseBody>> download(@Url String url);
}
