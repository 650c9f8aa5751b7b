/*
 * Declares a suspending cancel and a suspending call that maps a RequestParameter to a Result of
 * SevenChargeModel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface SevenChargeDataSource {
    suspend fun cancel()

    suspend fun sevenCharge(requestParameter: RequestParameter): Result<SevenChargeModel>
}
