/*
 * Fetches two other-service documents, the store one and the use one, through OtherServiceApi,
 * which is built once per gateway on the ACMS client with the config logger; each comes back as an
 * untyped Single.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;

import io.reactivex.Single;

public class OtherServiceGateway {
    private OtherServiceApi api;

    public OtherServiceGateway(ConfigEventLogger reporter) {
        api = ApiClients.getAcmsRetrofit(reporter).create(OtherServiceApi.class);
    }

    public Single storeOtherService(ApiRequest request) {
        return api.getGetStoreOtherService();
    }

    public Single useOtherService(ApiRequest request) {
        return api.getGetUseOtherService();
    }
}
