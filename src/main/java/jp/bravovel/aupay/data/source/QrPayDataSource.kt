/*
 * Declares a suspending cancel and a suspending call from a RequestParameter to a Result of
 * QrPayModel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface QrPayDataSource {
    suspend fun cancel()

    suspend fun qrPay(requestParameter: RequestParameter): Result<QrPayModel>
}
