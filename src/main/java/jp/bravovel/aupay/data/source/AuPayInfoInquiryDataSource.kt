/*
 * Declares a suspending inquiry call that maps a RequestParameter to a Result of
 * AuPayInfoInquiryModel, alongside a suspending cancel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface AuPayInfoInquiryDataSource {
    suspend fun auPayInfoInquiry(requestParameter: RequestParameter): Result<AuPayInfoInquiryModel>

    suspend fun cancel()
}
