/*
 * Defines loading the auto-charge use inquiry model, which takes no request parameter, and
 * cancelling that request.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel

/**
 * AutoCharge Use Inquiry Repository Interface
 */
interface AutoChargeUseInquiryRepository {
    /**
     * The nullable return type makes callers handle null.
     */
    suspend fun autoChargeUseInquiry(forceUpdate: Boolean = false): AutoChargeUseInquiryModel?

    suspend fun cancelAutoChargeUseInquiry()
}
