/*
 * Turns a charge response into a SevenChargeModel. The response holds a Codeisyif part and two
 * optional sub-results. The MagiItem's HTTP flag and state come only from codeisyif. The two
 * sub-results feed only resultsSuccess. So the model can show a good HTTP status while
 * resultsSuccess is false, or the other way round.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.SevenChargeModel
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState

data class SevenChargeResponse(
    val createDate: String,
    val codeisyif: Codeisyif = Codeisyif(-1, null),
    val tradingreserveif: Tradingreserveif? = null,
    val sendqrinfoif: Sendqrinfoif? = null,
) {
    data class Tradingreserveif(
        val httpResCd: Int,
        val result_code: String = "",
        val result_code_detail: String = "",
        val reserve_id: String = "",
    ) {
        fun isHttpResponseOk() = httpResCd == HttpStatusCode.OK.code
        fun isResultCodeSuccess() = result_code == AWTResultCode.SUCCESS.code
    }

    data class Sendqrinfoif(
        val httpResCd: Int,
        val result_code: String = "",
        val result_code_detail: String = "",
    ) {
        fun isHttpResponseOk() = httpResCd == HttpStatusCode.OK.code
        fun isResultCodeSuccess() = result_code == AWTResultCode.SUCCESS.code
    }

    private fun getMagiState(): MagiState {
        return codeisyif.magiState
    }

    private fun isHttpResponseSuccess(): Boolean {
        return codeisyif.isHttpResponseOk()
    }

    /**
     * A missing sub-result counts as failure, not as skipped. Both the HTTP check and the
     * result-code check must pass.
     */
    private fun isSendqrinfoifSuccess(sendqrinfoif: Sendqrinfoif?): Boolean {
        if (sendqrinfoif == null) return false
        return sendqrinfoif.isHttpResponseOk() && sendqrinfoif.isResultCodeSuccess()
    }

    private fun isTradingreserveifSuccess(tradingreserveif: Tradingreserveif?): Boolean {
        if (tradingreserveif == null) return false
        return tradingreserveif.isHttpResponseOk() && tradingreserveif.isResultCodeSuccess()
    }

    /**
     * Succeeds only when both trading-reserve and send-QR sub-results are present and each has
     * HTTP OK and AWTResultCode.SUCCESS. Because of &&, the send-QR check is not run once the
     * trading-reserve check fails.
     */
    fun isResultsSuccess() =
        this.isTradingreserveifSuccess(tradingreserveif) &&
                this.isSendqrinfoifSuccess(sendqrinfoif)

    /**
     * codeisyif is passed on by position as it stands, alongside the MagiItem derived from it.
     */
    fun toModel() = SevenChargeModel(
        magiItem =
        MagiItem(
            isHttpResponseSuccess(),
            getMagiState(),
        ),
        codeisyif,
        resultsSuccess = isResultsSuccess()
    )
}
