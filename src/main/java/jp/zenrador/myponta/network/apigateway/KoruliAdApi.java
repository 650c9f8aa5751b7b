package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.KoruliAdApiResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * こるり広告API
 */
public interface KoruliAdApi {
    /**
     * Returns an Observable, not an ApiSingle like the other endpoints. f, m and ex are passed
     * through as query parameters.
     */
    @GET("json")
    @Headers({
            "Content-Type:application/json"
    })
    @ApiCallInfo(apiName = "koruli_/json")
    Observable<KoruliAdApiResponse> fetch(
            @Query("f") String f,
            @Query("m") String m,
            @Query("ex") String ex
    );
}
