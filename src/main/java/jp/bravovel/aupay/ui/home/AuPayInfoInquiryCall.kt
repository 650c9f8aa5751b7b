/*
 * Runs the au PAY info inquiry as a suspending callable object: invoke builds an
 * AuPayInfoInquiryRequest and hands it to the repository held by AuPayViewModel. Each flag is a
 * Boolean passed through requestParameterToString before it goes into the request. secHash is
 * fetched from ConcealmentComponent on every call, and toyotaId is always sent as null.
 */
package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.util.component.ConcealmentComponent
import jp.bravovel.aupay.util.extension.requestParameterToString

/**
 * au PAY情報照会実行.
 */
class AuPayInfoInquiryCall(
    private val viewModel: AuPayViewModel
) {

    /**
     * au PAY情報照会実行.
     *
     * @return au PAY情報照会結果.
     */
    suspend operator fun invoke(): AuPayInfoInquiryModel {
        // Asks for the items the caller shows again: user (balance), points, coupons and gacha
        // banner. Every other item flag is false.
        val auPayInfoInquiryRequest =
            AuPayInfoInquiryRequest(
                getUserFlg = true.requestParameterToString(),
                getCampaignFlg = false.requestParameterToString(),
                getStaticFlg = false.requestParameterToString(),
                getAppControlFlg = false.requestParameterToString(),
                getQrCodeFlg = false.requestParameterToString(),
                secHash = ConcealmentComponent.getConcealment(),
                getPointFlg = true.requestParameterToString(),
                getCreditFlg = false.requestParameterToString(),
                getJbankFlg = false.requestParameterToString(),
                toyotaId = null,
                getPaySdkLogicalCouponFlg = true.requestParameterToString(),
                getGachaBannerFlg = true.requestParameterToString()
            )
        // The agreements and auto-charge calls pass forceUpdate = true, but this one passes false.
        // The !! turns a null repository result into a NullPointerException, which is thrown to
        // whoever called invoke.
        return viewModel.auPayInfoInquiryRepository.auPayInfoInquiry(
            forceUpdate = false,
            requestParameter = auPayInfoInquiryRequest
        )!!

    }

}
