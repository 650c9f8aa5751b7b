/*
 * Declares two POSTs with JSON bodies and no API key header: one registers user state and one
 * deletes the user. The logged names add "ap_/api/" in front of the bare request paths.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.UserDeleteRequest;
import jp.zenrador.myponta.data.entity.apientity.UserDeleteResponse;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterRequest;
import jp.zenrador.myponta.data.entity.apientity.UserStateRegisterResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserStateRegisterApi {

    /**
     * Sends a UserStateRegisterRequest to "home" and returns UserStateRegisterResponse.
     */
    @POST("home")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "ap_/api/home")
    Single<UserStateRegisterResponse> registerUserState(@Body UserStateRegisterRequest body);

    /**
     * Sends a UserDeleteRequest to "delete_user" and returns UserDeleteResponse.
     */
    @POST("delete_user")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "ap_/api/delete_user")
    Single<UserDeleteResponse> delete(@Body UserDeleteRequest body);
}
