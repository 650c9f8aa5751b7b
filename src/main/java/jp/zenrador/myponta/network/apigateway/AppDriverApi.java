package jp.zenrador.myponta.network.apigateway;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.AppDriverResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * AppDriverApi.
 */
public interface AppDriverApi {

    /**
     * アプリドライバー取得API.
     * @param pontaSiteId 広告枠取得用サイトID
     * @param mediaId メディア番号
     * @param sid パートナー指定要素パラメーター
     * @param from パートナー指定要素パラメーター
     * @param advertisingId アドバータイジングID
     * @param digest ダイジェスト
     * @return レスポンス
     */
    @ApiCallInfo(apiName = "appdriver_/reward_push/v2/images", ignoreErrorChecker = true)
    @Headers("Content-Type:application/json")
    @GET("{site_id}")
    Single<AppDriverResponse> fetch(@Path(value = "site_id") int pontaSiteId,
                                       @Query(value = "media_id") int mediaId,
                                       @Query(value = "identifier") String sid,
                                       @Query(value = "appfrom") String from,
                                       @Query(value = "ifa") String advertisingId,
                                       @Query(value = "digest") String digest);
}
