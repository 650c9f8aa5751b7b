/*
 * Declares a parameterless suspending inquiry that returns a Result of AutoChargeUseInquiryModel,
 * plus a suspending cancel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel

interface AutoChargeUseInquiryDataSource {
    suspend fun autoChargeUseInquiry(): Result<AutoChargeUseInquiryModel>

    suspend fun cancel()
}
