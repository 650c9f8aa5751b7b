/*
 * Immutable holder of QR-read data whose fields all have defaults (mostly null, payAmt 0, flags
 * false), so callers can build one with only the values they have.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.ReadQrCodeResponse

data class ReadQrCodeModel(
    val magiItem: MagiItem? = null,
    val url: String? = null,
    val rakutenif: ReadQrCodeResponse.Rakutenif? = null,
    val storeName: String? = null,
    val payAmt: Int? = 0,
    val procNo: String? = null,
    val oneTimeCode: String? = null,
    val resultsSuccess: Boolean = false,
    val isStaticTotalAmount: Boolean = false,
    val isStaticPayAmount: Boolean = false,
    val couponInfoif: ReadQrCodeResponse.CouponInfoIf? = null,
    val callBackUrl: String? = null
)
