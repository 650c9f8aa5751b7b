/*
 * Defines how callers load the agreements model, served from a cache unless forced, and cancel the
 * pending request.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.source.remote.api.request.AgreementsRequest
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

/**
 * Agreements Repository Interface
 */
interface AgreementsRepository {
    /**
     * With no arguments, a cached model is reused and a new AgreementsRequest is built.
     */
    suspend fun agreements(forceUpdate: Boolean = false, requestParameter: RequestParameter = AgreementsRequest()): AgreementsModel

    suspend fun cancelAgreements()
}
