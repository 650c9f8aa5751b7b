/*
 * Fetches the QR use-start model, which needs no request parameter, and keeps the last successful
 * result in memory for non-forced calls.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrUseStartModel
import jp.bravovel.aupay.data.source.QrUseStartDataSource

class DefaultQrUseStartRepository(
    private val qrUseStartRemoteDataSource: QrUseStartDataSource
) : QrUseStartRepository {

    private var cachedQrUseStartModel: QrUseStartModel? = null

    /**
     * Example: the first call with forceUpdate false finds the cache null and fetches; a second
     * such call returns that same model without calling the data source.
     */
    override suspend fun qrUseStart(forceUpdate: Boolean): QrUseStartModel = when {
        forceUpdate -> fetch()
        cachedQrUseStartModel != null -> cachedQrUseStartModel!!
        else -> fetch()
    }

    override suspend fun cancelQrUseStart() {
        qrUseStartRemoteDataSource.cancel()
    }

    private suspend fun fetch(): QrUseStartModel {
        return when (val result = qrUseStartRemoteDataSource.qrUseStart()) {
            is Result.Success -> {
                cachedQrUseStartModel = result.data
                result.data
            }
            is Result.Error -> throw result.exception
            else -> throw IllegalStateException()
        }
    }
}
