/*
 * Declares the profile lookup as a GET. auth_value fills the uuid path segment, which Retrofit
 * URL-encodes and rejects if null. vtkt, each entry of the map, appversion and inquirymembertype
 * become query parameters. ProfileFlag supplies the olbflg and olaflg strings.
 */
package jp.zenrador.myponta.network.apigateway;

import java.util.HashMap;

import jp.zenrador.myponta.data.entity.apientity.GetProfileResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * GetProfileAPIのクラス
 */
public interface GetProfileApi {

    /**
     * GetProfileAPIのメソッド
     *
     * @param auth_value 認証値
     * @param vtkt 認証ID
     * @param olatype OLAType
     * @param appVersion AppVersion
     * @param olbtype 照会会員種別
     */
    @ApiCallInfo(apiName = "os_/member/getprofile")
    @GET("member/getprofile/{uuid}")
    @Headers({"Content-Type:application/json", "x-api-key:YOUR_API_KEY"})
    io.reactivex.Single<GetProfileResponse> getApiSingle(
            @Path("uuid")String auth_value,
            @Query("vtkt")String vtkt,
            @QueryMap HashMap<String,String> olatype,
            @Query("appversion") String appVersion,
            @Query("inquirymembertype")String olbtype
    );

    /**
     * getprofileのOLB/A Profileフラグ
     */
    enum ProfileFlag {
        /**
         * getFlag returns the string given here, so OLB yields olbflg and OLA yields olaflg.
         */
        OLB("olbflg"),
        OLA("olaflg");

        private final String flag;

        ProfileFlag(String flag) {
            this.flag = flag;
        }

        public String getFlag(){
            return this.flag;
        }

    }

}
