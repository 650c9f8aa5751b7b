/*
 * Declares a suspending cancel and a suspending call that maps a RequestParameter to a Result of
 * GetQrFinishModel.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter

interface GetQrFinishDataSource {
    suspend fun cancel()

    suspend fun getQrFinish(requestParameter: RequestParameter): Result<GetQrFinishModel>
}
