package jp.zenrador.myponta.network.apigateway;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.AppUserRequest;
import jp.zenrador.myponta.data.entity.apientity.AppUserResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

/**
 * AppUserApi.
 */
public interface AppUserApi {

    /**
     * APIを取得する.
     *
     * @param appUserRequest appUserRequest
     * @return Single
     */
    @ApiCallInfo(apiName = "lp_/app-user")
    @Headers({"Content-Type:application/json", "x-api-key:YOUR_LP_API_KEY"})
    @PUT("app-user")
    Single<AppUserResponse> regist(@Body AppUserRequest appUserRequest);
}
