package jp.zenrador.myponta.network.apigateway;

import io.reactivex.Single;

import jp.zenrador.myponta.data.entity.apientity.CampaignCardFaceBannerResponse;
import jp.zenrador.myponta.data.entity.apientity.CampaignResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * CampaignApi.
 */
public interface CampaignApi {

    /**
     * APIを取得する.
     *
     * @return Single
     */
    @ApiInfo(apiName = "/assets/campaign/all.json")
    @Headers("Content-Type:application/json")
    @GET("assets/campaign/all.json")
    Single<CampaignResponse> fetch();

    /**
     * 仮会員カードフェイスバナー情報を取得する.
     *
     * @return Single
     */
    @ApiInfo(apiName = "/assets/temp-member/card-face-banner.json")
    @Headers("Content-Type:application/json")
    @GET("assets/temp-member/card-face-banner.json")
    Single<CampaignCardFaceBannerResponse> fetchTempMemberCardFaceBanner();

}
