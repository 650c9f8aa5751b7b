/*
 * Declares a suspending cancel and a suspending call that maps a RequestParameter to a Result of
 * ModAgreementsModel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface ModAgreementsDataSource {
    suspend fun cancel()

    suspend fun modAgreements(requestParameter: RequestParameter): Result<ModAgreementsModel>
}
