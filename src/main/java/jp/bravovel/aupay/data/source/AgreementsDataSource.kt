/*
 * Declares a suspending agreements call that turns a RequestParameter into a Result of
 * AgreementsModel, plus a suspending cancel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface AgreementsDataSource {
    suspend fun agreements(requestParameter: RequestParameter): Result<AgreementsModel>

    suspend fun cancel()
}
