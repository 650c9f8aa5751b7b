/*
 * Pairs a success flag, false by default, with a required MagiItem.
 */
package jp.bravovel.aupay.data.model

data class QrUseStartModel (
    val resultsSuccess: Boolean = false,
    val magiItem: MagiItem
)
