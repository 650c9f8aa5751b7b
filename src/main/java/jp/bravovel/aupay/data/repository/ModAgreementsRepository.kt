/*
 * Declares the mod agreements call, which returns a ModAgreementsModel for a request with
 * forceUpdate defaulting to false, and a suspend cancel call.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface ModAgreementsRepository {
    suspend fun cancelModAgreements()

    suspend fun modAgreements(
        forceUpdate: Boolean = false,
        requestParameter: RequestParameter
    ): ModAgreementsModel
}
