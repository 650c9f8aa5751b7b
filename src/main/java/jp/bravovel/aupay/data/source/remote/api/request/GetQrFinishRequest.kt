/*
 * Carries a payment-result request as strings and encodes it with a hand-written serializer. Two
 * required fields, seven nullable ones and a flag defaulting to "1" are written in declaration
 * order within one structure.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Encoder

@Serializable(with = GetQrFinishRequest.Companion::class)
data class GetQrFinishRequest(
    /** 購入金額 */
    val payAmt: String,
    /** 決済日時 */
    val payDateTime: String,
    /** 加盟店ID */
    val merchantId: String? = null,
    /** 店舗ID */
    val storeId: String? = null,
    /** 加盟店名 */
    val merchantName: String? = null,
    /** 店舗名 */
    val storeName: String? = null,
    /** 取引ID */
    val tranId: String? = null,
    /** 決済金額 */
    val paymntAmt: String? = null,
    /** 伝票番号 */
    val voucherNo: String? = null,
    /** 抽選フラグ */
    val needsLotteryFlg: String = "1",
) : RequestParameter() {

    @OptIn(ExperimentalSerializationApi::class)
    @Serializer(forClass = GetQrFinishRequest::class)
    companion object : KSerializer<GetQrFinishRequest> {
        // Optional fields that are null are left out; needsLotteryFlg is always written.
        override fun serialize(encoder: Encoder, value: GetQrFinishRequest) {
            // Indices 0 to 9 follow constructor order in the descriptor, and endStructure at the
            // end must close this structure.
            val composite = encoder.beginStructure(descriptor)
            composite.encodeStringElement(descriptor, 0, value.payAmt)
            composite.encodeStringElement(descriptor, 1, value.payDateTime)
            // A null writes no key rather than a null value, so merchantId = null yields output
            // without merchantId.
            value.merchantId?.let { composite.encodeStringElement(descriptor, 2, it) }
            value.storeId?.let { composite.encodeStringElement(descriptor, 3, it) }
            value.merchantName?.let { composite.encodeStringElement(descriptor, 4, it) }
            value.storeName?.let { composite.encodeStringElement(descriptor, 5, it) }
            value.tranId?.let { composite.encodeStringElement(descriptor, 6, it) }
            value.paymntAmt?.let { composite.encodeStringElement(descriptor, 7, it) }
            value.voucherNo?.let { composite.encodeStringElement(descriptor, 8, it) }
            // Written even when it still holds the default "1".
            composite.encodeStringElement(descriptor, 9, value.needsLotteryFlg)
            composite.endStructure(descriptor)
        }
    }
}
