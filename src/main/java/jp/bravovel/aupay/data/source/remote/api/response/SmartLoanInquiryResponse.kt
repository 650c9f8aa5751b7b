/*
 * Turns a smart loan inquiry response into a SmartLoanInquiryModel. The MagiItem comes only from
 * codeisyif. resultsSuccess needs smartloanif to be present with HTTP OK and a result code equal
 * to BiscuitResultCode.SUCCESS.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.SmartLoanInquiryModel
import jp.bravovel.aupay.data.source.remote.api.enum_.BiscuitResultCode
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

data class SmartLoanInquiryResponse(
    val createDate: String = "",
    val codeisyif: Codeisyif = Codeisyif(-1, null),
    val smartloanif: Smartloanif? = null,
) {
    data class Smartloanif(
        val httpResCd: Int,
        val resultCd: String = "",
        val smartloanCntrctStatCd: String? = null,
    ) {
        fun isHttpResponseOk() = httpResCd == HttpStatusCode.OK.code
        fun isResultCodeSuccess() = resultCd == BiscuitResultCode.SUCCESS.code
    }

    private fun getMagiState(): MagiState {
        return codeisyif.magiState
    }

    private fun isHttpResponseSuccess(): Boolean {
        return codeisyif.isHttpResponseOk()
    }

    /**
     * An absent smartloanif yields false, so a response without that part never counts as
     * successful.
     */
    private fun isSmartloanifSuccess(): Boolean {
        if (smartloanif == null) return false
        return smartloanif.isHttpResponseOk() && smartloanif.isResultCodeSuccess()
    }

    /**
     * The contract status code is copied even when the checks fail, and it is null when
     * smartloanif is absent. Callers should check resultsSuccess before relying on it.
     */
    fun toModel() = SmartLoanInquiryModel(
        magiItem =
        MagiItem(
            isHttpResponseSuccess(),
            getMagiState(),
        ),
        smartloanif = SmartLoanInquiryModel.SmartLoanItem(
            smartloanCntrctStatCd = smartloanif?.smartloanCntrctStatCd
        ),
        resultsSuccess = isSmartloanifSuccess()
    )
}
