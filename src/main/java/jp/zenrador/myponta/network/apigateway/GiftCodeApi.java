package jp.zenrador.myponta.network.apigateway;

import jp.zenrador.myponta.data.entity.apientity.GiftCodeInquiryRequest;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeInquiryResponse;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseRequest;
import jp.zenrador.myponta.data.entity.apientity.GiftCodeUseResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;

/**
 * ギフトコードに関するAPIです。
 */
public interface GiftCodeApi {
    /**
     * ギフトコードの有効性を問い合わせます。
     * @param request GiftCodeInquiryRequest
     */
    @ApiCallInfo(apiName = "ap_/gift-code-inquiry")
    @PUT("gift-code-inquiry")
    @Headers({"Content-Type:application/json", "x-api-key:YOUR_GIFT_CODE_API_KEY"})
    io.reactivex.Single<GiftCodeInquiryResponse> inquiry(
            @Body GiftCodeInquiryRequest request
    );

    /**
     * ギフトコードの使用を送信します。
     * @param request GiftCodeUseRequest
     */
    @ApiCallInfo(apiName = "ap_/gift-code-used")
    @PATCH("gift-code-used")
    @Headers({"Content-Type:application/json", "x-api-key:YOUR_GIFT_CODE_API_KEY"})
    io.reactivex.Single<GiftCodeUseResponse> use(
            @Body GiftCodeUseRequest request
    );
}
