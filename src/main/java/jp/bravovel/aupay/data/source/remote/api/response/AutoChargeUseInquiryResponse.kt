/*
 * Maps an auto-charge use inquiry response to its model, taking the HTTP check and state from the
 * status part and the usable flag from the optional auth part.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.AutoChargeUseInquiryModel
import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

data class AutoChargeUseInquiryResponse(
    val createDate: String = "",
    val resultCd: String = "",
    val codeisyif: Codeisyif = Codeisyif(
        httpResCd = -1,
        resultCd = null
    ),
    val authif: Authif? = null
) {
    data class Authif(
        val authUsable: String? = null
    )

    private fun isHttpResponseSuccess(): Boolean {
        return codeisyif.isHttpResponseOk()
    }

    private fun getMagiState(): MagiState {
        return codeisyif.magiState
    }

    fun toModel(): AutoChargeUseInquiryModel {
        return AutoChargeUseInquiryModel(
            MagiItem(
                isHttpResponseSuccess(),
                getMagiState()
            ),
            AutoChargeUseInquiryModel.AuthItem(
                authif?.authUsable
            )
        )
    }
}
