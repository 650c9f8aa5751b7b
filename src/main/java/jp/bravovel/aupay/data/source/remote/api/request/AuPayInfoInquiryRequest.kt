/*
 * Defines the request body for an information inquiry call, which is a set of twelve optional
 * string fields, together with a hand-written kotlinx.serialization serializer held in its
 * companion object. The companion's descriptor fixes each field's element name and index.
 * deserialize reads elements by those indices and records which ones arrived in a bit mask, and
 * serialize writes them back under the same indices. Encoding skips null fields, so every element
 * is optional in both directions and a null property never appears in the output.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The annotation routes all serialization of this class through the companion below instead of a
 * generated serializer, so adding, renaming or reordering a property needs matching edits to the
 * descriptor, deserialize and serialize.
 */
@Serializable(with = AuPayInfoInquiryRequest.Companion::class)
data class AuPayInfoInquiryRequest(
    /**
     *ユーザ情報取得要否フラグ
     */
    val getUserFlg: String? = null,
    /**
     *キャンペーン情報取得要否フラグ
     */
    val getCampaignFlg: String? = null,
    /**
     *固定表示情報取得要否フラグ
     */
    val getStaticFlg: String? = null,
    /**
     *アプリコントロール情報取得要否フラグ
     */
    val getAppControlFlg: String? = null,
    /**
     *QRコード情報取得要否フラグ
     */
    val getQrCodeFlg: String? = null,

    val secHash: String? = null,
    /**
     * ポイント残高情報を取得するか
     */
    val getPointFlg: String? = null,
    /**
     * クレジット情報を取得するか
     */
    val getCreditFlg: String? = null,
    /**
     * Jバンク情報を取得するか
     */
    val getJbankFlg: String? = null,
    /**
     * TOYOTA ID
     */
    val toyotaId: String? = null,

    /**
     * PaySDK利用画面でのクーポン表示要否
     */
    val getPaySdkLogicalCouponFlg: String? = null,
    /**
     * ガチャバナー情報取得要否フラグ
     */
    val getGachaBannerFlg: String? = null,
) : RequestParameter() {
    /**
     * The companion object is itself the KSerializer named by the annotation above, so it holds no
     * state beyond the descriptor and can be shared by every encode and decode.
     */
    companion object : KSerializer<AuPayInfoInquiryRequest> {
        /**
         * Element order here defines the indices 0 to 11 that deserialize and serialize pass by
         * number, and bit n of the decode mask belongs to index n. The serial name is the fully
         * qualified class name.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("jp.bravovel.aupay.data.source.remote.api.request.AuPayInfoInquiryRequest") {
                // isOptional = true on every element lets decoders accept input in which any of
                // the twelve keys is missing, which matches serialize leaving out null values.
                element("getUserFlg", String.serializer().descriptor, isOptional = true)
                element("getCampaignFlg", String.serializer().descriptor, isOptional = true)
                element("getStaticFlg", String.serializer().descriptor, isOptional = true)
                element("getAppControlFlg", String.serializer().descriptor, isOptional = true)
                element("getQrCodeFlg", String.serializer().descriptor, isOptional = true)
                element("secHash", String.serializer().descriptor, isOptional = true)
                element("getPointFlg", String.serializer().descriptor, isOptional = true)
                element("getCreditFlg", String.serializer().descriptor, isOptional = true)
                element("getJbankFlg", String.serializer().descriptor, isOptional = true)
                element("toyotaId", String.serializer().descriptor, isOptional = true)
                element("getPaySdkLogicalCouponFlg",String.serializer().descriptor, isOptional = true)
                element("getGachaBannerFlg", String.serializer().descriptor, isOptional = true)
            }

        /**
         * Builds an instance from any decoder. An element that is missing from the input and one
         * that is present as an explicit null both end up null in the result.
         */
        override fun deserialize(decoder: Decoder): AuPayInfoInquiryRequest {
            return decoder.decodeStructure(descriptor) {
                // Bit n is set once element n has been read. For example, reading getQrCodeFlg at
                // index 4 sets 0b10000, which is 16, and a full read gives 0b111111111111, which
                // is 4095.
                var bitMask = 0
                var getUserFlg: String? = null
                var getCampaignFlg: String? = null
                var getStaticFlg: String? = null
                var getAppControlFlg: String? = null
                var getQrCodeFlg: String? = null
                var secHash: String? = null
                var getPointFlg: String? = null
                var getCreditFlg: String? = null
                var getJbankFlg: String? = null
                var toyotaId: String? = null
                var getPaySdkLogicalCouponFlg: String? = null
                var getGachaBannerFlg: String? = null

                // Sequential mode is offered only by decoders that promise every element in
                // descriptor order, so all twelve are read by fixed index with no key lookup, and
                // the mask is set to all ones afterwards.
                if (this.decodeSequentially()) {
                    getUserFlg = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                    getCampaignFlg = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                    getStaticFlg = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                    getAppControlFlg = decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                    getQrCodeFlg = decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
                    secHash = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                    getPointFlg = decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
                    getCreditFlg = decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
                    getJbankFlg = decodeNullableSerializableElement(descriptor, 8, String.serializer(), null)
                    toyotaId = decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)
                    getPaySdkLogicalCouponFlg = decodeNullableSerializableElement(descriptor, 10, String.serializer(), null)
                    getGachaBannerFlg = decodeNullableSerializableElement(descriptor, 11, String.serializer(), null)
                    // all twelve elements are present
                    bitMask = 0b111111111111

                } else {
                    // Otherwise the decoder reports element indices in whatever order the input
                    // holds them, and DECODE_DONE ends the loop.
                    while (true) {
                        // An index outside 0 to 11 reaches the else branch and aborts the whole
                        // decode with a SerializationException naming that index.
                        when (val index = this.decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> {
                                // The current variable is passed as previousValue, and the result
                                // is assigned back to the same variable, so a key that appears
                                // twice leaves the last value read.
                                getUserFlg = decodeNullableSerializableElement(descriptor, 0, String.serializer(), getUserFlg)
                                bitMask = bitMask or 0b1
                            }
                            1 -> {
                                getCampaignFlg = decodeNullableSerializableElement(descriptor, 1, String.serializer(), getCampaignFlg)
                                bitMask = bitMask or 0b10
                            }
                            2 -> {
                                getStaticFlg = decodeNullableSerializableElement(descriptor, 2, String.serializer(), getStaticFlg)
                                bitMask = bitMask or 0b100
                            }
                            3 -> {
                                getAppControlFlg = decodeNullableSerializableElement(descriptor, 3, String.serializer(), getAppControlFlg)
                                bitMask = bitMask or 0b1000
                            }
                            4 -> {
                                getQrCodeFlg = decodeNullableSerializableElement(descriptor, 4, String.serializer(), getQrCodeFlg)
                                bitMask = bitMask or 0b10000
                            }

                            // Indices 5 to 11 follow the same pattern, each setting bit 1 shl
                            // index. For example, index 9 sets 0b1000000000, which is 512.
                            5 -> {
                                secHash = decodeNullableSerializableElement(descriptor, 5, String.serializer(), secHash)
                                bitMask = bitMask or 0b100000

                            }
                            6 -> {
                                getPointFlg = decodeNullableSerializableElement(descriptor, 6, String.serializer(), getPointFlg)
                                bitMask = bitMask or 0b1000000

                            }
                            7 -> {
                                getCreditFlg = decodeNullableSerializableElement(descriptor, 7, String.serializer(), getCreditFlg)
                                bitMask = bitMask or 0b10000000

                            }
                            8 -> {
                                getJbankFlg = decodeNullableSerializableElement(descriptor, 8, String.serializer(), getJbankFlg)
                                bitMask = bitMask or 0b100000000

                            }
                            9 -> {
                                toyotaId = decodeNullableSerializableElement(descriptor, 9, String.serializer(), toyotaId)
                                bitMask = bitMask or 0b1000000000

                            }
                            // getPaySdkLogicalCouponFlg takes bit 10, 0b10000000000, and the mask
                            // check below uses the same literal, so the two must change together.
                            10 -> {
                                getPaySdkLogicalCouponFlg =
                                    decodeNullableSerializableElement(descriptor, 10, String.serializer(), getPaySdkLogicalCouponFlg)
                                bitMask = bitMask or 0b10000000000
                            }
                            11 -> {
                                getGachaBannerFlg = decodeNullableSerializableElement(descriptor, 11, String.serializer(), getGachaBannerFlg)
                                bitMask = bitMask or 0b100000000000

                            }

                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }
                // Each field keeps its decoded value only when its bit is set. With mask 0b10001,
                // getUserFlg and getQrCodeFlg keep what was read and the other ten come out null.
                AuPayInfoInquiryRequest(
                    getUserFlg = if ((bitMask and 0b00000000001) == 0) null else getUserFlg,
                    getCampaignFlg = if ((bitMask and 0b00000000010) == 0) null else getCampaignFlg,
                    getStaticFlg = if ((bitMask and 0b00000000100) == 0) null else getStaticFlg,
                    getAppControlFlg = if ((bitMask and 0b00000001000) == 0) null else getAppControlFlg,
                    getQrCodeFlg = if ((bitMask and 0b00000010000) == 0) null else getQrCodeFlg,
                    secHash = if ((bitMask and 0b00000100000) == 0) null else secHash,
                    getPointFlg = if ((bitMask and 0b00001000000) == 0) null else getPointFlg,
                    getCreditFlg = if ((bitMask and 0b00010000000) == 0) null else getCreditFlg,
                    getJbankFlg = if ((bitMask and 0b00100000000) == 0) null else getJbankFlg,
                    toyotaId = if ((bitMask and 0b01000000000) == 0) null else toyotaId,
                    getPaySdkLogicalCouponFlg = if ((bitMask and 0b10000000000) == 0) null else getPaySdkLogicalCouponFlg,
                    getGachaBannerFlg = if ((bitMask and 0b100000000000) == 0) null else getGachaBannerFlg
                )
            }
        }

        /**
         * Writes only non-null properties, each as a string element under its descriptor index. An
         * instance with just toyotaId set encodes to a structure holding that single element, and
         * decoding that output gives back an equal instance.
         */
        override fun serialize(encoder: Encoder, value: AuPayInfoInquiryRequest) {
            encoder.encodeStructure(descriptor) {
                // Elements are written in index order 0 to 11. A null property is skipped, not
                // written as null, so the encoded form cannot tell a null field from one never
                // set.
                value.getUserFlg?.let { encodeStringElement(descriptor, 0, it) }
                value.getCampaignFlg?.let { encodeStringElement(descriptor, 1, it) }
                value.getStaticFlg?.let { encodeStringElement(descriptor, 2, it) }
                value.getAppControlFlg?.let { encodeStringElement(descriptor, 3, it) }
                value.getQrCodeFlg?.let { encodeStringElement(descriptor, 4, it) }
                value.secHash?.let { encodeStringElement(descriptor, 5, it) }
                value.getPointFlg?.let { encodeStringElement(descriptor, 6, it) }
                value.getCreditFlg?.let { encodeStringElement(descriptor, 7, it) }
                value.getJbankFlg?.let { encodeStringElement(descriptor, 8, it) }
                // toyotaId goes out under index 9, and the two entries after it under 10 and 11,
                // matching the positions their names hold in the descriptor.
                value.toyotaId?.let {
                    encodeStringElement(descriptor, 9, it)
                }
                value.getPaySdkLogicalCouponFlg?.let {
                    encodeStringElement(descriptor, 10, it)
                }
                value.getGachaBannerFlg?.let {
                    encodeStringElement(descriptor, 11, it)
                }
            }
        }
    }
}
