/*
 * Declares one suspending call from a RequestParameter to a Result holding the raw
 * GetGachaAnimationResponse, with no cancel method.
 */
package jp.bravovel.aupay.data.source

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import jp.bravovel.aupay.data.source.remote.api.response.GetGachaAnimationResponse

interface GetGachaAnimationDataSource {
    suspend fun getGachaAnimation(requestParameter: RequestParameter): Result<GetGachaAnimationResponse>
}
