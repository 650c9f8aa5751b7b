/*
 * Fetches the maintenance JSON through MaintenanceJsonApi, which is built once per gateway on the
 * error client with the config logger; the result is an untyped Single.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;

import io.reactivex.Single;

public class MaintenanceGateway {

    private MaintenanceJsonApi api;

    public MaintenanceGateway(ConfigEventLogger reporter) {
        api = ApiClients.getAppSdkErrorRetrofit(reporter).create(MaintenanceJsonApi.class);
    }

    public Single request(ApiRequest request) {
        return api.getGetMaintenanceJson();
    }
}
