/*
 * Pairs whether the HTTP response succeeded with the MagiState it yielded.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

data class MagiItem(
    val isHttpResponseSuccess: Boolean,
    val magiState: MagiState
)
