package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.DailyMovieResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 毎日動画キャンペーンAPIのインターフェース
 */
public interface DailyMovieApi {
    /**
     * ステータスを取得する。
     *
     * @param encPid 暗号化ID
     */
    @ApiCallInfo(apiName = "dailyvideo_/api/getstatus")
    @Headers("Content-Type:application/json")
    @GET("getstatus")
    io.reactivex.Single<DailyMovieResponse> getStatus(@Query("enc_pid") String encPid);

    /**
     * スタンプをカウントする。
     *
     * @param encPid 暗号化ID
     * @param currentStamp カウントするスタンプの指定
     */
    @ApiCallInfo(apiName = "dailyvideo_/api/addstamp")
    @Headers("Content-Type:application/json")
    @GET("addstamp")
    io.reactivex.Single<DailyMovieResponse> addStamp(@Query("enc_pid") String encPid, @Query("current_stamp") int currentStamp);

}
