/*
 * Obtains the public UUID by POSTing the request as JSON to idmanage/getpublicuuid on the common
 * app SDK Retrofit, and returns a Single of PublicUuidResponse.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.PublicUuidResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 公開UUID取得Client
 */
public class GetPublicUuidClient {
    private GetPublicUuidInterface api;

    public GetPublicUuidClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(GetPublicUuidInterface.class);
    }

    public io.reactivex.Single<PublicUuidResponse> send(ApiRequest request) {
        // Unlike the coupon clients there is no cast here, so any ApiRequest is passed straight
        // through as the body.
        return api.getApiSingle(request);
    }

    interface GetPublicUuidInterface {
        @ApiCallInfo(apiName = "os_/idmanage/getpublicuuid")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("idmanage/getpublicuuid")
        io.reactivex.Single<PublicUuidResponse> getApiSingle(@Body ApiRequest request);
    }
}
