/*
 * Holds one QR settlement's result fields in a Serializable data class, so it can go through Java
 * serialization.
 */
package jp.bravovel.aupay.data.model

import java.io.Serializable

/**
 * Only auId and payId are non-null, defaulting to empty strings; every other field defaults to
 * null, and amounts such as payAmt stay strings.
 */
data class QrSettlementInfoModel(
    val auId: String = "",
    val payId: String = "", // 決済番号
    val paySerNo: String? = null, // QR取引ID
    val payErrMsg: String? = null,
    val procDtime: String? = null,
    val procType: String? = null,
    val procTypeName: String? = null,
    val payWay: String? = null,
    val voucherNo: String? = null, // 伝票番号
    val merchantId: String? = null, // 加盟店ID
    val merchantName: String? = null, // 加盟店名
    val storeId: String? = null, // 店ID
    val storeName: String? = null, // 店舗名
    val payAmt: String? = null,
    val dscntAmt: String? = null,
    val cpnId: String? = null,
    val cpnErrCd: String? =null,
    val cpnApplyErrMsg: String? = null,
    val paymntAmt: String? = null,
    val inqTo: String? = null,
    val tranId: String? = null,
):Serializable
