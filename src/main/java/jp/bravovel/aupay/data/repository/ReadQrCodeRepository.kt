/*
 * Declares reading a QR code for a request, which returns a ReadQrCodeModel with forceUpdate
 * defaulting to false, and a suspend cancel call.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface ReadQrCodeRepository {
    suspend fun cancelReadQrCode()

    suspend fun readQrCode(
        forceUpdate: Boolean = false,
        requestParameter: RequestParameter
    ): ReadQrCodeModel
}
