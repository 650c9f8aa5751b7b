/*
 * Declares loading of the gacha animation response for a request, with forceUpdate defaulting to
 * false; callers must handle a null result.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import jp.bravovel.aupay.data.source.remote.api.response.GetGachaAnimationResponse

interface GetGachaAnimationRepository {
    suspend fun getGachaAnimation(
        forceUpdate: Boolean = false,
        requestParameter: RequestParameter
    ): GetGachaAnimationResponse?
}
