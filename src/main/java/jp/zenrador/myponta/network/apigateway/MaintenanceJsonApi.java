/*
 * Declares the GET for the Android maintenance settings JSON, which is deserialized into
 * MaintenanceJsonResponse. It sends only a Content-Type header and no API key.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.MaintenanceJsonResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface MaintenanceJsonApi {

    @GET("operation/v6/setting/maintenance_android.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/operation/v6/setting/maintenance_android.json")
    Single<MaintenanceJsonResponse> getGetMaintenanceJson();
}
