package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.Serializable

/**
 * Get Gacha Animation Request
 */
@Serializable
data class GetGachaAnimationRequest(
    // 支払金額
    val payAmt: String,

    // 決済金額
    val paymntAmt: String,

    // 取引日時
    val payDateTime: String,

    // 加盟店ID
    val merchantId: String
) : RequestParameter()
