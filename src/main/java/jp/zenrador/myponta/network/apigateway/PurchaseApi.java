/*
 * Declares three calls on the same path, api/proof-of-purchase, told apart only by HTTP method.
 * PUT exchanges points, GET fetches measures for a campaign, and POST submits OCR data. All three
 * send the LP API key header. Each has its own ApiCallInfo name, so calls sharing the URL can
 * still be told apart.
 */
package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.PurchaseExchangePointsRequest;
import jp.zenrador.myponta.data.entity.apientity.PurchaseExchangePointsResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseMeasuresResponse;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrRequest;
import jp.zenrador.myponta.data.entity.apientity.PurchaseOcrResponse;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface PurchaseApi {

    /**
     * PUT with a PurchaseExchangePointsRequest body. It is logged as the redeem-reward-point
     * operation.
     */
    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_LP_API_KEY"
    })
    @PUT("api/proof-of-purchase")
    @ApiCallInfo(apiName = "lp_/proof-of-purchase-redeem-reward-point")
    Single<PurchaseExchangePointsResponse> exchangePoints(@Body PurchaseExchangePointsRequest body);

    /**
     * GET passing campaignId as campaign_id. It is logged as the inquiry-measure operation.
     */
    @GET("api/proof-of-purchase")
    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_LP_API_KEY"
    })
    @ApiCallInfo(apiName = "lp_/proof-of-purchase-inquiry-measure")
    Single<PurchaseMeasuresResponse> fetchMeasures(@Query("campaign_id") String campaignId);

    /**
     * POST with a PurchaseOcrRequest body. It is logged as the integrate-ocr operation.
     */
    @Headers({
            "Content-Type:application/json",
            "x-api-key:YOUR_LP_API_KEY"
    })
    @POST("api/proof-of-purchase")
    @ApiCallInfo(apiName = "lp_/proof-of-purchase-integrate-ocr")
    Single<PurchaseOcrResponse> ocr(@Body PurchaseOcrRequest body);
}
