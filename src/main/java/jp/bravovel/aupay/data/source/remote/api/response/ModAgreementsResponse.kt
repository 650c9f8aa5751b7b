/*
 * Maps an agreements update response to its model, where success means the agreements part
 * answered OK or Created, and the HTTP check and state come from the status part.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.ModAgreementsModel
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

/**
 * Response of the agreements update.
 */
data class ModAgreementsResponse(
    val codeisyif: Codeisyif,
    val createDate: String?,
    val modagreements: Modagreements?
) {
    private fun isHttpResponseSuccess(): Boolean {
        return codeisyif.isHttpResponseOk()
    }

    // Succeeds when the agreements part answered with OK or Created.
    private fun isResultsSuccess(): Boolean {
        // let runs on a null receiver too, so the null check inside is what makes a missing
        // agreements part a failure.
        return modagreements.let {
            it != null && (it.isHttpResponseOk() || it.isHttpResponseCreated())
        }
    }

    private fun getMagiState(): MagiState {
        return codeisyif.magiState
    }

    fun toModel(): ModAgreementsModel {
        return ModAgreementsModel(
            isResultsSuccess(),
            MagiItem(
                isHttpResponseSuccess(),
                getMagiState()
            )
        )
    }
}
