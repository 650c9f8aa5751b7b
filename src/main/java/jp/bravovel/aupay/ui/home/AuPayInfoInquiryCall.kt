package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest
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
        // Only lastName and autoWithdrawalEnable are set to true. Every other item flag is false,
        // and invalidLimitInfo is null.
        val auPayInfoInquiryRequest =
            AuPayInfoInquiryRequest(
                lastName = true.requestParameterToString(),
                firstName = false.requestParameterToString(),
                balance = false.requestParameterToString(),
                availableAddBalance = false.requestParameterToString(),
                availableWithdrawalBalance = false.requestParameterToString(),
                balanceRangeCode = false.requestParameterToString(),
                autoWithdrawalEnable = true.requestParameterToString(),
                unitedAutoChargeSet = false.requestParameterToString(),
                notYetAuPayAuthErrorCountOnThisMonth = false.requestParameterToString(),
                invalidLimitInfo = null,
                aiccMemberStatus = false.requestParameterToString(),
                chargeReserveStatus = false.requestParameterToString()
            )
        // This call passes isAccessing = false, while the agreements and auto-charge calls in this
        // package pass true.
        return viewModel.auPayInfoInquiryRepository.auPayInfoInquiry(
            isAccessing = false,
            auPayInfoInquiryRequest = auPayInfoInquiryRequest
        )
    }

}
