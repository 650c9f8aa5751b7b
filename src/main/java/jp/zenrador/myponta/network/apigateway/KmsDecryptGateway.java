/*
 * Sends a KMS data-key decrypt request through KMSDecryptDataKeyApi, which is built once per
 * gateway on the common client.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ApiEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.entity.apientity.KMSRequest;

import io.reactivex.Single;

public class KmsDecryptGateway {
    private KMSDecryptDataKeyApi api;

    public KmsDecryptGateway(ApiEventLogger apiEventLogger) {
        api = ApiClients.getAppSdkCommonRetrofit(apiEventLogger).create(KMSDecryptDataKeyApi.class);
    }

    public Single request(ApiRequest request) {
        // Only a KMSRequest is accepted; any other ApiRequest throws ClassCastException.
        return api.getApiSingle((KMSRequest)request);
    }
}
