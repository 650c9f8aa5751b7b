/*
 * Keeps the last successful smart loan inquiry result in memory. smartLoanInquiry returns it
 * unless forceUpdate is set or nothing is cached; otherwise fetch queries the data source and
 * stores a success.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel
import jp.bravovel.aupay.data.source.SmartLoanInquiryDataSource

class DefaultSmartLoanInquiryRepository(private val smartLoanInquiryDataSource: SmartLoanInquiryDataSource) :
    SmartLoanInquiryRepository {

    private var cachedSmartLoanInquiryModel: SmartLoanInquiryModel? = null

    private suspend fun fetch(): SmartLoanInquiryModel {
        val result = smartLoanInquiryDataSource.smartLoanInquiry()

        if (result is Result.Success) {
            cachedSmartLoanInquiryModel = result.data
            return result.data
        }

        // The Error's exception is rethrown to the caller, and any earlier cached model stays in
        // place.
        if (result is Result.Error) throw result.exception

        throw IllegalStateException()
    }

    override suspend fun cancelSmartLoanInquiry() {
        smartLoanInquiryDataSource.cancel()
    }

    override suspend fun smartLoanInquiry(
        forceUpdate: Boolean
    ): SmartLoanInquiryModel {
        if (forceUpdate) {
            return fetch()
        }

        return cachedSmartLoanInquiryModel ?: fetch()
    }

}
