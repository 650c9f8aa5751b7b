/*
 * Declares a GET of data/json/initial-survey-campaign.json, deserialized into
 * PontaResearchInitialCampaignJsonResponse and tagged with ApiInfo.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchInitialCampaignJsonResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface PontaResearchJsonApi {

    @GET("data/json/initial-survey-campaign.json")
    @Headers("Content-Type:application/json")
    @ApiInfo(apiName = "/data/json/initial-survey-campaign.json")
    Single<PontaResearchInitialCampaignJsonResponse> getInitialCampaignJson();
}
