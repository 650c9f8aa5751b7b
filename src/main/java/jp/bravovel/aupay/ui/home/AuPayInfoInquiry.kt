/*
 * Builds an info inquiry request from the fragment's request definition and fetches the result
 * through the view model's repository. The caller's force-update flag is passed to the repository
 * unchanged, and the result is returned as is.
 */
package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
import jp.bravovel.aupay.util.extension.requestParameterToString

internal suspend fun  inquireAuPayInfo(
    viewModel: AuPayViewModel,
    forceUpdateFlg: Boolean,
    requestDefinition: AuPayFragment.RequestDefinition
): AuPayInfoInquiryModel {
    val repository = viewModel.auPayInfoInquiryRepository

    // Each flag goes through requestParameterToString before it is set on the request, while
    // secHash and toyotaId are copied across as they stand.
    val request = AuPayInfoInquiryRequest(
        getUserFlg = requestDefinition.getUserFlg.requestParameterToString(),
        getCampaignFlg = requestDefinition.getCampaignFlg.requestParameterToString(),
        getStaticFlg = requestDefinition.getStaticFlg.requestParameterToString(),
        getAppControlFlg = requestDefinition.getAppControlFlg.requestParameterToString(),
        getQrCodeFlg = requestDefinition.getQrCodeFlg.requestParameterToString(),
        secHash = requestDefinition.secHash,
        getPointFlg = requestDefinition.getPointFlg.requestParameterToString(),
        getCreditFlg = requestDefinition.getCreditFlg.requestParameterToString(),
        getJbankFlg = requestDefinition.getJbankFlg.requestParameterToString(),
        toyotaId = requestDefinition.toyotaId,
        getPaySdkLogicalCouponFlg = requestDefinition.getPaySdkLogicalCouponFlg.requestParameterToString(),
        getGachaBannerFlg = requestDefinition.getGachaBannerFlg.requestParameterToString()
    )
    // The !! throws a NullPointerException when the repository returns null, so callers get either
    // a non-null model or an exception.
    val event = repository.auPayInfoInquiry(forceUpdateFlg, request)!!
    return event
}
