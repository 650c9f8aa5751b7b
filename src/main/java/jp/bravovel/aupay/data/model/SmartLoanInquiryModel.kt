/*
 * Holds a smart-loan inquiry result; the no-argument instance has both items null and
 * resultsSuccess false.
 */
package jp.bravovel.aupay.data.model

data class SmartLoanInquiryModel(
    val magiItem: MagiItem? = null,
    val smartloanif: SmartLoanItem? = null,
    val resultsSuccess: Boolean = false
) {
    data class SmartLoanItem(
        val smartloanCntrctStatCd: String? = null
    )
}
