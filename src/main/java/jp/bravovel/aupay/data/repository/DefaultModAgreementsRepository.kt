/*
 * Returns the agreements-change model, either fetched remotely or reused from the last success
 * held in memory; failures reach the caller as exceptions.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.ModAgreementsDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

class DefaultModAgreementsRepository(
    private val modAgreementsRemoteDataSource: ModAgreementsDataSource
) : ModAgreementsRepository {

    private var cachedModAgreementsModel: ModAgreementsModel? = null

    override suspend fun modAgreements(
        forceUpdate: Boolean,
        requestParameter: RequestParameter
    ): ModAgreementsModel = when {
        forceUpdate -> fetch(requestParameter)
        // The cache ignores requestParameter, so a non-forced call with other parameters still
        // gets the model from the first successful call.
        cachedModAgreementsModel != null -> cachedModAgreementsModel!!
        else -> fetch(requestParameter)
    }

    override suspend fun cancelModAgreements() {
        modAgreementsRemoteDataSource.cancel()
    }

    private suspend fun fetch(requestParameter: RequestParameter): ModAgreementsModel {
        // A Result.Error rethrows its exception and leaves any earlier cached model in place; any
        // other Result variant raises IllegalStateException.
        return when (val result = modAgreementsRemoteDataSource.modAgreements(requestParameter)) {
            is Result.Success -> {
                cachedModAgreementsModel = result.data
                result.data
            }
            is Result.Error -> throw result.exception
            else -> throw IllegalStateException()
        }
    }
}
