/*
 * Declares the QR finish call for a request, with forceUpdate defaulting to false, and a separate
 * suspend call that cancels it.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface GetQrFinishRepository {
    suspend fun cancelGetQrFinish()

    suspend fun getQrFinish(
        forceUpdate: Boolean = false,
        requestParameter: RequestParameter
    ): GetQrFinishModel
}
