/*
 * Maps a QR-use-start API response into a QrUseStartModel. toModel pairs the Quicheif result check
 * with the HTTP status and MagiState read from codeisyif. The nested Quicheif counts as a success
 * only when both its "get" step and its optional "set" step pass.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.QrUseStartModel
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.source.remote.api.enum_.QuicheResultCode

data class QrUseStartResponse(
  val createDate: String,
  val codeisyif: Codeisyif = Codeisyif(-1, null),
  val quicheif: Quicheif? = null,
  val pjkoif: Pjkoif? = null
) {
  private fun getMagiState(): MagiState {
    return codeisyif.magiState
  }

  private fun isHttpResponseSuccess(): Boolean {
    return codeisyif.isHttpResponseOk()
  }

  private fun isResultsSuccess(): Boolean {
    // A null quicheif yields false.
    return quicheif?.isQuicheResultSuccess() ?: false
  }

  fun toModel(): QrUseStartModel {
    return QrUseStartModel(isResultsSuccess(), MagiItem(isHttpResponseSuccess(), getMagiState()))
  }

  data class Quicheif(
    val getHttpResCd: Int,
    val setHttpResCd: Int? = null,
    val getResultCd: String? = null,
    val setResultCd: String? = null
  ) {
    private fun isGetHttpResponseOk(): Boolean {
      return getHttpResCd == HttpStatusCode.OK.code
    }

    private fun isGetResultCdSuccess(): Boolean {
      // The get step accepts either QCH10000 or QCH11000, while the set step accepts only
      // QCH10000.
      return getResultCd == QuicheResultCode.QCH10000.code || getResultCd == QuicheResultCode.QCH11000.code
    }

    private fun isSetHttpResponseOk(): Boolean {
      return HttpStatusCode.OK.code.let { setHttpResCd == it }
    }

    private fun isSetResultCdSuccess(): Boolean {
      return setResultCd == QuicheResultCode.QCH10000.code
    }

    // A missing "set" step (no status and no result code) counts as success.
    private fun isSetResultSuccess(): Boolean {
      // If only one of the two fields is null, the first branch fails and that null field fails
      // its check in the second branch, so the set step fails.
      return (setHttpResCd == null && setResultCd == null) || (isSetHttpResponseOk() && isSetResultCdSuccess())
    }

    fun isQuicheResultSuccess(): Boolean {
      // All three checks must hold, and && stops at the first one that fails.
      return isGetHttpResponseOk() && isGetResultCdSuccess() && isSetResultSuccess()
    }
  }
}
