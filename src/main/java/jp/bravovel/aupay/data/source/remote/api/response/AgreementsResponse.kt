/*
 * Turns the agreements response into an AgreementsModel. toModel copies each agreement entry field
 * by field into an AgreementModel and derives three things: results success from the HTTP code in
 * allagreements, magi success and state from codeisyif, and whether agreements should be shown,
 * chosen by the stored user type. When allagreements is null, the results flag is false, the id
 * fields and the list are null, and the agreement is shown.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.AgreementModel
import jp.bravovel.aupay.data.model.AgreementsModel
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.source.remote.api.enum_.UserType
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent

data class AgreementsResponse(
    val createDate: String,
    val codeisyif: Codeisyif = Codeisyif(-1, null),
    val allagreements: Allagreements?
) {
    private val magiState: MagiState
        get() = codeisyif.magiState

    private val magiHttpResponseSuccess: Boolean
        get() = codeisyif.isHttpResponseOk()

    private val resultsSuccess: Boolean
        get() = allagreements?.isHttpResponseOk() ?: false

    /**
     * Reads the user type on each call, so the answer follows whatever type is stored when toModel
     * runs.
     */
    private fun shouldShowAgreement(): Boolean {
        // Every user that is not an au user is checked against the open/UQ user terms
        return when (AuPayInfoInquiryComponent().loadUserType() == UserType.AU_USER.type) {
            // A null allagreements gives null, and null != false is true, so missing data counts
            // as needing display.
            true -> allagreements?.shouldShowAgreementForAuUser() != false
            false -> allagreements?.shouldShowAgreementForOpenUserOrUqUser() != false
        }
    }

    /**
     * The list is copied into a new mutable list, so the model owns its own list.
     */
    fun toModel(): AgreementsModel {
        return AgreementsModel(
            resultsSuccess = resultsSuccess,
            magiItem = MagiItem(
                isHttpResponseSuccess = magiHttpResponseSuccess,
                magiState = magiState
            ),
            auid = allagreements?.auid,
            idIdentifierKubun = allagreements?.idIdentifierKubun,
            companyCode = allagreements?.companyCode,
            channelCode = allagreements?.channelCode,
            agreements = allagreements?.agreement?.map {
                AgreementModel(
                    kiyakuCode = it.kiyakuCode,
                    kiyakuName = it.kiyakuName,
                    kiyakuLatestNumCode = it.kiyakuLatestNumCode,
                    kiyakuLatestNumName = it.kiyakuLatestNumName,
                    optOutKahiFlag = it.optOutKahiFlag,
                    agreementStartDate = it.agreementStartDate,
                    agreementChannelName = it.agreementChannelName,
                    validAgreementFlag = it.validAgreementFlag
                )
            }?.toMutableList(),
            shouldShowAgreement = shouldShowAgreement()
        )
    }
}
