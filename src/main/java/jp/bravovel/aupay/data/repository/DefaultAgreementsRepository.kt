/*
 * Serves the agreements model from one in-memory cache and calls the remote data source only when
 * forced or when nothing is cached yet. A successful fetch replaces the cache. An error result is
 * rethrown as its exception and leaves any earlier cached model in place. Cancellation goes
 * straight to the data source.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.AgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

class DefaultAgreementsRepository(
    private val agreementsRemoteDataSource: AgreementsDataSource
) : AgreementsRepository {

    private var cachedAgreementsModel: AgreementsModel? = null

    override suspend fun agreements(forceUpdate: Boolean, requestParameter: RequestParameter): AgreementsModel {
        return if (forceUpdate) {
            fetch(requestParameter)
        } else {
            // The cache ignores requestParameter: after one success, a later unforced call with
            // different parameters gets the stored model without any request.
            cachedAgreementsModel ?: fetch(requestParameter)
        }
    }

    private suspend fun fetch(requestParameter: RequestParameter): AgreementsModel {
        val result = agreementsRemoteDataSource.agreements(requestParameter)

        return if (result is Result.Success) {
            val model = result.data
            cachedAgreementsModel = model
            model
        } else if (result is Result.Error) {
            throw result.exception
        } else {
            throw IllegalStateException()
        }
    }

    override suspend fun cancelAgreements() {
        agreementsRemoteDataSource.cancel()
    }
}
