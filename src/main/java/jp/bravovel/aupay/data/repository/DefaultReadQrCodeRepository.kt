/*
 * Reads a QR code through the remote data source and returns the result as a plain
 * ReadQrCodeModel, reusing the last success unless the caller forces a refresh.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.ReadQrCodeDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

class DefaultReadQrCodeRepository(
    private val readQrCodeRemoteDataSource: ReadQrCodeDataSource
) : ReadQrCodeRepository {

    /**
     * Holds only the last successful result; it stays null until the first fetch succeeds.
     */
    private var cachedReadQrCodeModel: ReadQrCodeModel? = null

    override suspend fun readQrCode(
        forceUpdate: Boolean,
        requestParameter: RequestParameter
    ): ReadQrCodeModel = when {
        forceUpdate -> fetch(requestParameter)
        cachedReadQrCodeModel != null -> cachedReadQrCodeModel!!
        else -> fetch(requestParameter)
    }

    override suspend fun cancelReadQrCode() {
        readQrCodeRemoteDataSource.cancel()
    }

    private suspend fun fetch(requestParameter: RequestParameter): ReadQrCodeModel {
        // A success is cached before it is returned; an error is rethrown with the cache
        // untouched, and any other variant becomes IllegalStateException.
        return when (val result = readQrCodeRemoteDataSource.readQrCode(requestParameter)) {
            is Result.Success -> {
                cachedReadQrCodeModel = result.data
                result.data
            }
            is Result.Error -> throw result.exception
            else -> throw IllegalStateException()
        }
    }
}
