/*
 * Defines how callers load the auPay info inquiry model, served from a cache unless forced, and
 * cancel the pending request.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

/**
 * auPayInfo Inquiry Repository Interface
 */
interface AuPayInfoInquiryRepository {
    /**
     * Unlike agreements, the request parameter has no default and must be supplied.
     */
    suspend fun auPayInfoInquiry(forceUpdate: Boolean = false, requestParameter: RequestParameter): AuPayInfoInquiryModel

    suspend fun cancelAuPayInfoInquiry()
}
