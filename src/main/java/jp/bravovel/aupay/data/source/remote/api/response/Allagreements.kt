/*
 * Holds the agreement list along with the HTTP code for its lookup, and answers whether any
 * required term still lacks acceptance. Both shouldShow methods run the same check, each against a
 * different code list from PpmCodeConstants: one for au users and one for open or UQ users.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.source.remote.api.enum_.AgreementType
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.PpmCodeConstants

data class Allagreements(
    val httpResCd: Int,
    val auid: String,
    val idIdentifierKubun: String,
    val companyCode: String,
    val channelCode: String,
    val agreement: List<Agreement>
) {

    private fun isExistsNotAgreementTerms(checkTermsList: List<String>): Boolean {
        for (item in checkTermsList) {
            val terms = agreement.find {
                it.kiyakuCode == item
            }
            // A term missing from the list counts the same as one not marked ACCEPTED. For
            // example, if code A is accepted and code B is absent, checking [A, B] returns true at
            // B.
            if (terms == null || terms.validAgreementFlag != AgreementType.ACCEPTED.status) {
                return true
            }
        }
        // Reached only when every listed term is accepted. An empty check list also gives false.
        return false
    }

    fun isHttpResponseOk(): Boolean {
        return httpResCd == HttpStatusCode.OK.code
    }

    fun shouldShowAgreementForAuUser(): Boolean {
        return isExistsNotAgreementTerms(PpmCodeConstants.auUserTerms)
    }

    fun shouldShowAgreementForOpenUserOrUqUser(): Boolean {
        return isExistsNotAgreementTerms(PpmCodeConstants.openUserOrUqUserTerms)
    }
}
