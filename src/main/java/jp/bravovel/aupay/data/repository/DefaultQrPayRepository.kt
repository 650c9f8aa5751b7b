/*
 * Wraps the QR payment call in a repository that caches the last successful QrPayModel for each
 * instance and turns failed Results into thrown exceptions.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.QrPayDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

class DefaultQrPayRepository(
    private val qrPayRemoteDataSource: QrPayDataSource
) : QrPayRepository {

    private var cachedQrPayModel: QrPayModel? = null

    override suspend fun qrPay(
        forceUpdate: Boolean,
        requestParameter: RequestParameter
    ): QrPayModel = when {
        // When forceUpdate is true, the call always goes to the data source, and a success then
        // overwrites the cache.
        forceUpdate -> fetch(requestParameter)
        cachedQrPayModel != null -> cachedQrPayModel!!
        else -> fetch(requestParameter)
    }

    override suspend fun cancelQrPay() {
        // Only forwards the cancel; the cached model survives, and later non-forced calls still
        // return it.
        qrPayRemoteDataSource.cancel()
    }

    private suspend fun fetch(requestParameter: RequestParameter): QrPayModel {
        return when (val result = qrPayRemoteDataSource.qrPay(requestParameter)) {
            is Result.Success -> {
                cachedQrPayModel = result.data
                result.data
            }
            is Result.Error -> throw result.exception
            else -> throw IllegalStateException()
        }
    }
}
