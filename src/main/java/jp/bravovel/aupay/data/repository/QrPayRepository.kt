/*
 * Declares the QR pay call, which returns a QrPayModel for a request with forceUpdate defaulting
 * to false, and a suspend cancel call.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface QrPayRepository {
    suspend fun cancelQrPay()

    suspend fun qrPay(
        forceUpdate: Boolean = false,
        requestParameter: RequestParameter
    ): QrPayModel
}
