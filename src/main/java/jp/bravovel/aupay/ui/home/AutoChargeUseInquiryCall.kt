package jp.bravovel.aupay.ui.home

import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel

/**
 * オートチャージ利用照会実行.
 */
class AutoChargeUseInquiryCall(
    private val viewModel: AuPayViewModel
) {
    /**
     * オートチャージ利用照会実行.
     *
     * @return オートチャージ利用照会結果.
     */
    suspend operator fun invoke(): AutoChargeUseInquiryModel =
        viewModel.autoChargeUseInquiryRepository.autoChargeUseInquiry(
            forceUpdate = true
        )!!

}
