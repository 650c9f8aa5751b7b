/*
 * Caches the auto-charge use inquiry model in memory and fetches it from the data source only when
 * forced or when no model is stored yet. Successful results are stored and returned, and error
 * results are thrown as their exception.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel
import jp.bravovel.aupay.data.source.AutoChargeUseInquiryDataSource

/**
 * Default AutoCharge Use Inquiry Repository
 */
class DefaultAutoChargeUseInquiryRepository(
        private val autoChargeUseInquiryDataSource: AutoChargeUseInquiryDataSource
) : AutoChargeUseInquiryRepository {
    private var cachedAutoChargeUseInquiryModel: AutoChargeUseInquiryModel? = null

    /**
     * Declared nullable by the interface, yet each branch here yields a non-null model or throws.
     */
    override suspend fun autoChargeUseInquiry(forceUpdate: Boolean): AutoChargeUseInquiryModel? {
        return if (forceUpdate) {
            fetch()
        } else {
            cachedAutoChargeUseInquiryModel ?: fetch()
        }
    }

    private suspend fun fetch(): AutoChargeUseInquiryModel {
        val result = autoChargeUseInquiryDataSource.autoChargeUseInquiry()

        if (result is Result.Success) {
            val model = result.data
            cachedAutoChargeUseInquiryModel = model
            return model
        } else if (result is Result.Error) {
            throw result.exception
        } else {
            throw IllegalStateException()
        }
    }

    /**
     * Delegates cancellation to the data source and leaves the cached model as it is.
     */
    override suspend fun cancelAutoChargeUseInquiry() {
        autoChargeUseInquiryDataSource.cancel()
    }

}
