/*
 * Immutable holder of optional MagiItem and Codeisyif values with a false-by-default success flag.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.Codeisyif

data class SevenChargeModel(
    val magiItem: MagiItem? = null,
    val codeisyif: Codeisyif? = null,
    val resultsSuccess: Boolean = false,
)
