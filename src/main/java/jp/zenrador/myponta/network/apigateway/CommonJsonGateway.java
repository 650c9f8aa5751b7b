/*
 * Fetches the common settings JSON through a CommonJsonApi service that ApiClients builds once per
 * gateway from the config logger and settings repository; the fetch comes back as an untyped
 * Single.
 */
package jp.zenrador.myponta.network.apigateway;

import analytics.ConfigEventLogger;

import jp.zenrador.myponta.data.entity.apientity.ApiRequest;
import jp.zenrador.myponta.data.repository.OpeSettingRepository;

import io.reactivex.Single;

public class CommonJsonGateway {
    private CommonJsonApi api;

    public CommonJsonGateway(ConfigEventLogger reporter, OpeSettingRepository opeSettingRepository) {
        api = ApiClients.getAppSdkGsonRetrofit(reporter, opeSettingRepository).create(CommonJsonApi.class);
    }

    public Single commonJson(ApiRequest request) {
        return api.getGetCommonJson();
    }
}
