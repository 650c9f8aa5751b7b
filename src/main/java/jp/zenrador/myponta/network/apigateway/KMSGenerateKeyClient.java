/*
 * POSTs a KMSRequest as JSON to crypt/generatekey on the common app SDK Retrofit and returns a
 * Single of KMSResponse. It uses the same request and response types as KMSDecryptDataKeyApi uses
 * for crypt/decryptkey.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class KMSGenerateKeyClient {
    private KMSGenerateDataKeyInterface api;

    public KMSGenerateKeyClient(analytics.ApiEventLogger config) {
        Retrofit retrofit = ApiClients.getAppSdkCommonRetrofit(config);
        api = retrofit.create(KMSGenerateDataKeyInterface.class);
    }

    public io.reactivex.Single<KMSResponse> send(ApiRequest request) {
        // The argument must be a KMSRequest at runtime; otherwise the cast throws
        // ClassCastException.
        return api.getApiSingle((KMSRequest) request);
    }


    interface KMSGenerateDataKeyInterface {
        @ApiCallInfo(apiName = "os_/crypt/generatekey")
        @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
        @POST("crypt/generatekey")
        io.reactivex.Single<KMSResponse> getApiSingle(@Body KMSRequest request);
    }

}
