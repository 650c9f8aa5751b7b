/*
 * Wraps a MagiItem together with a result-success flag that defaults to false.
 */
package jp.bravovel.aupay.data.model

data class ModAgreementsModel(
    val resultsSuccess: Boolean = false,
    val magiItem: MagiItem
)
