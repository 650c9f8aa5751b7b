/*
 * Serves the QR finish result from a remote data source and keeps the last successful model in
 * memory. getQrFinish chooses between the cache and fetch. fetch calls the data source and unwraps
 * its Result. cancelGetQrFinish only forwards a cancel to that source.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.source.GetQrFinishDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

class DefaultGetQrFinishRepository(
    private val getQrFinishRemoteDataSource: GetQrFinishDataSource
) : GetQrFinishRepository {

    /**
     * Only a successful fetch sets this field, and nothing clears it, not even cancel.
     */
    private var cachedGetQrFinishModel: GetQrFinishModel? = null

    override suspend fun getQrFinish(
        forceUpdate: Boolean,
        requestParameter: RequestParameter
    ): GetQrFinishModel = when {
        forceUpdate -> fetch(requestParameter)
        // With forceUpdate false, a second call returns this model without any request.
        cachedGetQrFinishModel != null -> cachedGetQrFinishModel!!
        else -> fetch(requestParameter)
    }

    override suspend fun cancelGetQrFinish() {
        getQrFinishRemoteDataSource.cancel()
    }

    private suspend fun fetch(requestParameter: RequestParameter): GetQrFinishModel {
        return when (val result = getQrFinishRemoteDataSource.getQrFinish(requestParameter)) {
            is Result.Success -> {
                cachedGetQrFinishModel = result.data
                result.data
            }
            is Result.Error -> throw result.exception
            else -> throw IllegalStateException()
        }
    }
}
