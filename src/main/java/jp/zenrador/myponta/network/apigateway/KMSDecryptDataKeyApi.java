package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.KMSRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * KMS APIのクラス
 */
public interface KMSDecryptDataKeyApi {

    /**
     * KMSDecryptDataKey APIのメソッド
     *
     * @param request KMSRequest
     */
    @ApiCallInfo(apiName = "os_/crypt/decryptkey")
    @POST("crypt/decryptkey")
    @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
    io.reactivex.Single<KMSResponse> getApiSingle(@Body KMSRequest request);
}
