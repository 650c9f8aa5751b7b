/*
 * Declares the parameterless QR use start call, with forceUpdate defaulting to false, and its
 * cancel call.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.QrUseStartModel

interface QrUseStartRepository {
    suspend fun cancelQrUseStart()

    suspend fun qrUseStart(forceUpdate: Boolean = false): QrUseStartModel
}
