/*
 * Holds the outcome of one QR-code payment as an immutable value. Both success flags default to
 * false and every detail field defaults to null, so an instance built from magiItem alone reads as
 * unsuccessful and empty.
 */
package jp.bravovel.aupay.data.model

/**
 * Amounts and the payment time are kept as strings, unparsed; copy() can fill fields later.
 */
data class QrPayModel(
    val magiItem: MagiItem,
    // QRコード支払レスポンス正常
    val isResultHttpResCdSuccess: Boolean = false,
    // QRコード支払処理後成功判断
    val isResultResultCdSuccess: Boolean = false,
    // トランザクションID
    val tranId: String? = null,
    // 伝票番号
    val voucherNo: String? = null,
    // 支払エラーメッセージ
    val payErrMsg: String? = null,
    // 支払日時
    val payDtime: String? = null,
    // 加盟店ID
    val merchantId: String? = null,
    // 加盟店店名
    val merchantName: String? = null,
    // 加盟店店舗ID
    val storeId: String? = null,
    // 加盟店店舗名
    val storeName: String? = null,
    // 決済金額
    val payAmt: String? = null,
    // 割引金額
    val dscntAmt: String? = null,
    // クーポンID
    val cpnId: String? = null,
    // クーポンエラーコード
    val cpnErrCd: String? = null,
    // クーポン適用エラーメッセージ
    val cpnApplyErrMsg: String? = null,
    // 支払金額
    val paymntAmt: String? = null,
    val inqTo: String? = null,
)
