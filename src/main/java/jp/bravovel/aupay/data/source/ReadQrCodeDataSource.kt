/*
 * Declares a suspending cancel and a suspending call that maps a RequestParameter to a Result of
 * ReadQrCodeModel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface ReadQrCodeDataSource {
    suspend fun cancel()

    suspend fun readQrCode(requestParameter: RequestParameter): Result<ReadQrCodeModel>
}
