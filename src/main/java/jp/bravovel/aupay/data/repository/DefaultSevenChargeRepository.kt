/*
 * Serves the seven charge result from the remote data source and keeps the last successful model
 * in memory. sevenCharge reuses that model unless forceUpdate is set or nothing is cached yet;
 * otherwise fetch calls the data source and stores the result.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.SevenChargeDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

class DefaultSevenChargeRepository(private val sevenChargeRemoteDataSource: SevenChargeDataSource) :
    SevenChargeRepository {
    private var cachedSevenChargeModel: SevenChargeModel? = null

    private suspend fun fetch(requestParameter: RequestParameter): SevenChargeModel {
        val result = sevenChargeRemoteDataSource.sevenCharge(requestParameter)

        if (result is Result.Success) {
            cachedSevenChargeModel = result.data
            return result.data
        }

        if (result is Result.Error) throw result.exception

        // Reached only when the result is neither Success nor Error; no failure path touches the
        // cache.
        throw IllegalStateException()
    }

    override suspend fun cancelSevenCharge() {
        sevenChargeRemoteDataSource.cancel()
    }

    override suspend fun sevenCharge(
        forceUpdate: Boolean,
        requestParameter: RequestParameter
    ): SevenChargeModel {
        if (forceUpdate) {
            return fetch(requestParameter)
        }

        // The cached model is returned whatever requestParameter holds, so a call with a different
        // request still gets the earlier response.
        cachedSevenChargeModel?.let { return it }

        return fetch(requestParameter)
    }

}
