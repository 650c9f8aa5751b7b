/*
 * Declares a suspending cancel and a parameterless suspending call that returns a Result of
 * SmartLoanInquiryModel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel

interface SmartLoanInquiryDataSource {

    suspend fun cancel()

    suspend fun smartLoanInquiry(): Result<SmartLoanInquiryModel>
}
