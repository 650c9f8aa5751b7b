/*
 * Declares a parameterless suspending call that yields a Result of QrUseStartModel, plus cancel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrUseStartModel

interface QrUseStartDataSource {
    suspend fun cancel()

    suspend fun qrUseStart(): Result<QrUseStartModel>
}
