/*
 * Fetches ads with a GET to json on the ad Retrofit, passes the request's fields as query
 * parameters, and returns a Single of KoruliAdApiResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdApiRequest;
import jp.zenrador.myponta.data.entity.apientity.KoruliAdApiResponse;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * コルリ広告取得Client
 */
public class GetKoruliAdClient {
    private GetKoruliAdInterface api;

    public GetKoruliAdClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAdRetrofit(config);
        api = retrofit.create(GetKoruliAdInterface.class);
    }

    public io.reactivex.Single<KoruliAdApiResponse> send(ApiRequest request) {
        KoruliAdApiRequest realRequest = (KoruliAdApiRequest)request;
        // frameId, adCount and hashPid become the f, m and ex query parameters, and Retrofit omits
        // any of them whose value is null. A request that is not a KoruliAdApiRequest fails the
        // cast.
        return api.getApiSingle(realRequest.frameId, realRequest.adCount, realRequest.hashPid);
    }

    interface GetKoruliAdInterface {
        @ApiCallInfo(apiName="koruli_/json")
        @GET("json")
        @Headers("Content-Type:application/json")
        io.reactivex.Single<KoruliAdApiResponse> getApiSingle(@Query("f") String frameId, @Query("m") String adCount, @Query("ex") String hashPid);

    }
}
