/*
 * Wraps the auPay info inquiry data source with an in-memory copy of the last successful model.
 * Unforced calls return that model if it is present. Forced calls and cache misses go to the data
 * source, whose error results surface as thrown exceptions. Cancellation is passed on unchanged.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.source.AuPayInfoInquiryDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

/**
 * Default auPayInfo Inquiry Repository
 */
class DefaultAuPayInfoInquiryRepository(
    private val auPayInfoInquiryRemoteDataSource: AuPayInfoInquiryDataSource
) : AuPayInfoInquiryRepository {

    /**
     * Null until the first successful fetch and never cleared here, so it survives failed forced
     * refreshes.
     */
    private var cachedAuPayInfoInquiryModel: AuPayInfoInquiryModel? = null

    override suspend fun auPayInfoInquiry(forceUpdate: Boolean, requestParameter: RequestParameter): AuPayInfoInquiryModel {
        return if (forceUpdate) {
            fetch(requestParameter)
        } else {
            // The cached model is returned whatever requestParameter is passed.
            cachedAuPayInfoInquiryModel ?: fetch(requestParameter)
        }
    }

    private suspend fun fetch(requestParameter: RequestParameter): AuPayInfoInquiryModel {
        val result = auPayInfoInquiryRemoteDataSource.auPayInfoInquiry(requestParameter)

        if (result is Result.Success) {
            val model = result.data
            cachedAuPayInfoInquiryModel = model
            return model
        } else if (result is Result.Error) {
            throw result.exception
        } else {
            // Reached only for a Result that is neither Success nor Error.
            throw IllegalStateException()
        }
    }

    override suspend fun cancelAuPayInfoInquiry() {
        auPayInfoInquiryRemoteDataSource.cancel()
    }
}
