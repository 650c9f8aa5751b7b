/*
 * Holds request fields with fixed defaults for serialization, while the transient agreement list
 * is sent separately as numbered key-value pairs built by mapToUpdateAgreements.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ModAgreementsRequest(
    val idIdentifierKubun: String = "0",
    val channelCode: String = "C0022",
    val companyCode: String = "0001",
    @Transient
    val kiyakuCodeNum: String = "0",
    val agreementMethodCode: String = "MA001",
    @Transient
    val updateAgreements: List<UpdateAgreement> = emptyList(),
) : RequestParameter() {

    fun mapToUpdateAgreements(): Map<String, String> {
        // The count is stored as a string, and keys are 1-based: two agreements give kiyakuCodeNum
        // "2" plus kiyakuCode1 and kiyakuCode2, while an empty list gives only kiyakuCodeNum "0".
        return mutableMapOf("kiyakuCodeNum" to updateAgreements.size.toString()).apply {
            updateAgreements.forEachIndexed { index, updateAgreement ->
                val num = index + 1
                put("kiyakuCode$num", updateAgreement.kiyakuCode)
                put("kiyakuNumCode$num", updateAgreement.kiyakuNumCode)
                put("agreementStatus$num", updateAgreement.agreementStatus)
            }
        }
    }
}
