/*
 * Declares the seven charge call for a request, with forceUpdate defaulting to false, and its
 * cancel call; DefaultSevenChargeRepository implements it with an in-memory cache.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface SevenChargeRepository {
    suspend fun cancelSevenCharge()

    suspend fun sevenCharge(
        forceUpdate: Boolean = false,
        requestParameter: RequestParameter
    ): SevenChargeModel

}
