/*
 * Turns the parsed reply to a QR code read into a ReadQrCodeModel for paying an amount that has
 * not been entered yet. The reply holds a shaping status from Magi and optional sections from
 * Rakuten, Quiche and coupon info, each of which judges its own HTTP code and result code. toModel
 * merges these checks: the Magi part goes into a MagiItem, and the Quiche fields are copied
 * across. Coupon info is passed through unchanged, so the model can judge it later.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import java.io.Serializable

import jp.bravovel.aupay.data.model.MagiItem
import jp.bravovel.aupay.data.model.ReadQrCodeModel
import jp.bravovel.aupay.data.source.remote.api.enum_.CouponInfoResultCode
import jp.bravovel.aupay.data.source.remote.api.enum_.HttpStatusCode
import jp.bravovel.aupay.data.source.remote.api.enum_.MagiState
import jp.bravovel.aupay.data.source.remote.api.enum_.QuicheResultCode
import jp.bravovel.aupay.data.source.remote.api.enum_.RakutenAuPayResultCode

/**
 * QRコード読み取りのレスポンス
 * @property createDate リクエストレスポンス作成日時
 * @property codeisyif QR情報の整形状態
 * @property url QRコードのURL
 */
data class ReadQrCodeResponse(
    val createDate: String,
    val codeisyif: Codeisyif = Codeisyif(-1, null),
    val rakutenif: Rakutenif? = null,
    val quicheif: Quicheif? = null,
    val couponInfoif: CouponInfoIf? = null,
    val url: String?,
    val callBackUrl: String?
) {

    /** 磨きの整形状態 */
    private val magiState: MagiState
        get() = codeisyif.magiState

    /** 磨きのAPIのHttpステータスがOkか？ */
    private fun isHttpResponseSuccess(): Boolean =
        codeisyif.isHttpResponseOk()

    /** 加盟店の取引有効性確認
     * (Quicheのリザルトコード成功かつRakutenAuPayのリザルトコード成功)
     * */
    private fun isResultsSuccess(): Boolean =
        rakutenif?.isResultsSuccess() != false && quicheif?.isResultsSuccess() == true

    /**
     * Magi と Quiche、 Rakuten のレスポンスを組み合わせて、未入力金額支払いに必要な情報を作る
     * @return 未入力金額支払いに必要な情報を持ったデータのモデル
     */
    fun toModel(): ReadQrCodeModel =
        quicheif.run {
            // Inside run, this is the nullable Quicheif, so every Quiche field becomes null when
            // that section is missing. The qualified call reaches the outer check, not Quicheif's
            // own one. That outer check treats a missing Rakuten section as success but a missing
            // Quiche section as failure.
            ReadQrCodeModel(
                magiItem = MagiItem(
                    isHttpResponseSuccess(),
                    magiState
                ),
                url = url,
                rakutenif = rakutenif,
                storeName = this?.storeName,
                payAmt = this?.payAmt,
                procNo = this?.procNo,
                oneTimeCode = this?.onetmQrCd,
                resultsSuccess = this@ReadQrCodeResponse.isResultsSuccess(),
                isStaticTotalAmount = rakutenif?.isStaticAmount() == true,
                isStaticPayAmount = this?.isStaticAmount() == true,
                couponInfoif = couponInfoif,
                callBackUrl = callBackUrl
            )
        }

    /**
     * Counts as success only when httpResCd equals the OK status code and resultCd equals the
     * Rakuten success code. isStaticAmount returns true when totalAmount is null or 0 and false
     * for a value such as 500. When this section is missing, toModel sets isStaticTotalAmount to
     * false.
     */
    data class Rakutenif(
        val httpResCd: Int,
        val resultCd: String?,
        val totalAmount: Int?,
        val errorMessage: String?
    ) {
        /** APIのHttpステータスがOkか？ */
        private fun isHttpResponseOk() =
            httpResCd == HttpStatusCode.OK.code

        /** APIリザルトコードが成功か？ */
        private fun isResultCdSuccess() =
            resultCd == RakutenAuPayResultCode.SUCCESS.code

        /** 加盟店の取引有効性確認
         * (リザルトコードが成功)
         * */
        fun isResultsSuccess(): Boolean = isHttpResponseOk() && isResultCdSuccess()

        /**
         * 入力金額かどうかの判定（金額固定なら false）
         * total_amountの項目が無い場合は入力金額となる
         * total_amountの項目に0が入っている場合は入力金額となる
         */
        fun isStaticAmount(): Boolean = totalAmount.let { it == null || it == 0 }
    }

    /**
     * Follows the same two-part success check as Rakutenif, but against QuicheResultCode.QCH10000.
     * Its payAmt feeds both the model's payAmt and isStaticPayAmount, which is true when payAmt is
     * null or 0.
     */
    data class Quicheif(
        val httpResCd: Int,
        val resultCd: String?,
        val merchantId: String?,
        val merchantName: String?,
        val storeId: String?,
        val storeName: String?,
        val payAmt: Int?,
        val onetmQrCd: String?,
        val procNo: String?
    ) {
        /** APIのHttpステータスがOkか？ */
        private fun isHttpResponseOk() =
            httpResCd == HttpStatusCode.OK.code

        /** APIリザルトコードが成功か？ */
        private fun isResultCdSuccess() =
            resultCd == QuicheResultCode.QCH10000.code

        /** 加盟店の取引有効性確認
         * (リザルトコードが成功)
         * */
        fun isResultsSuccess(): Boolean = isHttpResponseOk() && isResultCdSuccess()

        /**
         * 入力金額かどうかの判定（金額固定なら false）
         * payAmtの項目が無い場合は入力金額となる
         * payAmtの項目に0が入っている場合は入力金額となる
         */
        fun isStaticAmount(): Boolean = payAmt.let { it == null || it == 0 }
    }

    /**
     * @property httpResCd HTTPレスポンスコード
     * @property resultCd リザルトコード
     * @property logicalCid 論理カードID
     * @property setCouponMsg クーポン名
     * @property setCouponMsgColor クーポン文字色
     */
    data class CouponInfoIf(
        val httpResCd: String?,
        val resultCd: String?,
        val logicalCid: String?,
        val setCouponMsg: String?,
        val setCouponMsgColor: String?
    ) : Serializable {

        /**
         * httpResCd is a String here, so it is compared with the text form of the same OK status
         * code the other sections compare as an Int.
         */
        private fun isHttpResponseOk() =
            httpResCd == HttpStatusCode.OK.code.toString()

        /**
         * A reply that reports no coupon is still accepted, so success does not depend on a coupon
         * being present.
         */
        private fun isResultCdSuccess() =
            resultCd == CouponInfoResultCode.SUCCESS.code ||
                    resultCd == CouponInfoResultCode.NO_COUPON.code

        /**
         * True only on an exact match with this fixed literal, so a null logicalCid never matches.
         */
        fun isApplyCoupon() = logicalCid == "90000000000000000000" // 固定値

        /** 加盟店の取引有効性確認
         * (クーポンのリザルトコードが成功またはクーポン無し)
         * */
        fun isResultsSuccess(): Boolean = isHttpResponseOk() && isResultCdSuccess()

    }
}
