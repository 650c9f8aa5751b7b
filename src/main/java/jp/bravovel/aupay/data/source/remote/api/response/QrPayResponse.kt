/*
 * Converts a QR payment API response into a QrPayModel. Quicheif holds the payment result and
 * decides success from its HTTP status and result code, while codeisyif supplies the state for the
 * MagiItem. toModel is the only public path: it gathers the flags from the private helpers and
 * copies the payment fields.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.QrPayModel
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.source.remote.api.enum_.QuicheResultCode

data class QrPayResponse (
    val createDate: String,
    val codeisyif: Codeisyif = Codeisyif(-1, null),
    val quicheif: Quicheif? = null
) {

    data class Quicheif(
        val httpResCd: Int,
        val resultCd: String?,
        val tranId: String?,
        val voucherNo: String?,
        val payErrMsg: String?,
        val payDtime: String?,
        val merchantId: String?,
        val merchantName: String?,
        val storeId: String?,
        val storeName: String?,
        val payAmt: String?,
        val dscntAmt: String?,
        val cpnId: String?,
        val cpnErrCd: String?,
        val cpnApplyErrMsg: String?,
        val paymntAmt: String?,
        val inqTo: String?
    ) {

        fun isHttpResponseOk(): Boolean {
            return httpResCd == HttpStatusCode.OK.code
        }

        fun isResultCdSuccess(): Boolean {
            return resultCd == QuicheResultCode.QCH10000.code
        }

        /**
         * Counts as success only when both the HTTP status and the result code match.
         */
        fun isResultsSuccess(): Boolean {
            return isHttpResponseOk() && isResultCdSuccess()
        }
    }

    private fun getMagiState(): MagiState {
        return this.codeisyif.magiState
    }

    private fun isHttpResponseOk(): Boolean {
        // The comparison with true turns a missing quicheif into false rather than null.
        return this.quicheif?.isHttpResponseOk() == true
    }

    /**
     * Reads the HTTP status from codeisyif, not quicheif, unlike isHttpResponseOk above.
     */
    private fun isHttpResponseSuccess(): Boolean {
        return this.codeisyif.isHttpResponseOk()
    }

    private fun isResultCdSuccess(): Boolean {
        return this.quicheif?.isResultCdSuccess() == true
    }

    /**
     * The arguments are positional, so their order must match QrPayModel's constructor.
     */
    fun toModel(): QrPayModel {
        return QrPayModel(
            MagiItem(isHttpResponseSuccess(), getMagiState()),
            isHttpResponseOk(),
            isResultCdSuccess(),
            quicheif?.tranId,
            quicheif?.voucherNo,
            quicheif?.payErrMsg,
            quicheif?.payDtime,
            quicheif?.merchantId,
            quicheif?.merchantName,
            quicheif?.storeId,
            quicheif?.storeName,
            quicheif?.payAmt,
            quicheif?.dscntAmt,
            quicheif?.cpnId,
            quicheif?.cpnErrCd,
            quicheif?.cpnApplyErrMsg,
            quicheif?.paymntAmt,
            quicheif?.inqTo,
        )
    }
}
