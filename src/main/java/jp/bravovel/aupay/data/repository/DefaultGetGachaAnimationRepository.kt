/*
 * Keeps the last gacha animation response in memory and asks the data source for a new one when
 * forced or when nothing is cached. Any non-Success result becomes null instead of an exception,
 * so callers see failure only as a null return.
 */
package jp.bravovel.aupay.data.repository

import jp.bravovel.aupay.data.Result
import jp.bravovel.aupay.data.source.GetGachaAnimationDataSource
import jp.bravovel.aupay.data.source.remote.api.request.RequestParameter
import jp.bravovel.aupay.data.source.remote.api.response.GetGachaAnimationResponse

class DefaultGetGachaAnimationRepository(
    private val getGachaAnimationDataSource: GetGachaAnimationDataSource
) : GetGachaAnimationRepository {

    private var cachedGachaAnimationResponse: GetGachaAnimationResponse? = null

    override suspend fun getGachaAnimation(
        forceUpdate: Boolean,
        requestParameter: RequestParameter
    ): GetGachaAnimationResponse? {
        return if (forceUpdate) {
            fetch(requestParameter)
        } else {
            // While no fetch has succeeded, every unforced call fetches again.
            cachedGachaAnimationResponse ?: fetch(requestParameter)
        }
    }

    /**
     * Retrieve from Remote
     *
     * If failed, null will be returned.
     */
    private suspend fun fetch(requestParameter: RequestParameter): GetGachaAnimationResponse? {
        val result = getGachaAnimationDataSource.getGachaAnimation(requestParameter)

        return if (result is Result.Success) {
            val response = result.data
            cachedGachaAnimationResponse = response
            response
        } else {
            null
        }
    }

}
