/*
 * Declares five GET endpoints under api/ponta-research. Each takes one opaque "param" query string
 * and returns its own response type. None sends an x-api-key header. Each is recorded under its
 * path with a "research_" prefix.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PontaResearchAnswerResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchAppResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchMemberInfoResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchNewArrivalResponse;
import jp.zenrador.myponta.data.entity.apientity.PontaResearchSurveyResponse;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface PontaResearchApi {

    /**
     * app-home yields PontaResearchMemberInfoResponse.
     */
    @GET("api/ponta-research/app-home")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "research_/api/ponta-research/app-home")
    Single<PontaResearchMemberInfoResponse> getGetPontaResearchMemberInfo(@Query("param") String param);

    /**
     * new-arrival yields PontaResearchNewArrivalResponse. It takes the same single param as the
     * other four.
     */
    @GET("api/ponta-research/new-arrival")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "research_/api/ponta-research/new-arrival")
    Single<PontaResearchNewArrivalResponse> getGetPontaResearchNewArrival(@Query("param") String param);

    /**
     * survey yields PontaResearchSurveyResponse.
     */
    @GET("api/ponta-research/survey")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "research_/api/ponta-research/survey")
    Single<PontaResearchSurveyResponse> getGetPontaResearchSurvey(@Query("param") String param);

    /**
     * app yields PontaResearchAppResponse. Its path differs from app-home only by the suffix.
     */
    @GET("api/ponta-research/app")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "research_/api/ponta-research/app")
    Single<PontaResearchAppResponse> getGetPontaResearchApp(@Query("param") String param);

    /**
     * answer yields PontaResearchAnswerResponse. Like the other four, a null param drops the query
     * entirely.
     */
    @GET("api/ponta-research/answer")
    @Headers("Content-Type:application/json")
    @ApiCallInfo(apiName = "research_/api/ponta-research/answer")
    Single<PontaResearchAnswerResponse> getGetPontaResearchAnswer(@Query("param") String param);

}
