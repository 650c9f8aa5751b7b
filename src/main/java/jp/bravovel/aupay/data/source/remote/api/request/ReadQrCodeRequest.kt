/*
 * Converts a QR-reading request with two required strings and one optional string, using a
 * hand-written serializer in the companion object. The descriptor assigns indices 0 to 2, which
 * both directions rely on. Deserialize records each element read in a bit mask and rejects input
 * that lacks a required one, while serialize omits the optional element when it is null.
 */
package jp.bravovel.aupay.data.source.remote.api.request

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(ReadQrCodeRequest.Companion::class)
data class ReadQrCodeRequest(
    val qrCd: String,
    val userStatusCode: String? = null,
    val getPaySdkLogicalCouponFlg: String,
) : RequestParameter() {
    companion object : KSerializer<ReadQrCodeRequest> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("jp.bravovel.aupay.data.source.remote.api.request.ReadQrCodeRequest") {
                // Index 0 is qrCd, 1 is the optional userStatusCode and 2 is
                // getPaySdkLogicalCouponFlg; the two required elements are not adjacent, so the
                // required mask below is 5 rather than 3.
                element("qrCd", String.serializer().descriptor)
                element(
                    "userStatusCode",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
                element("getPaySdkLogicalCouponFlg", String.serializer().descriptor)
            }

        @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): ReadQrCodeRequest {
            var qrCd: String? = null
            var userStatusCode: String? = null
            var getPaySdkLogicalCouponFlg: String? = null
            // Bit n is set once element n has been read
            var seen = 0
            decoder.decodeStructure(descriptor) {
                // Sequential mode supplies all three elements in order, so 7 marks bits 0 to 2 as
                // seen.
                if (decodeSequentially()) {
                    qrCd = decodeStringElement(descriptor, 0)
                    userStatusCode =
                        decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                    getPaySdkLogicalCouponFlg = decodeStringElement(descriptor, 2)
                    seen = 7
                } else {
                    // In unordered mode each branch sets its element's bit, 1, 2 or 4, and any
                    // index beyond 2 is rejected.
                    while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> {
                                qrCd = decodeStringElement(descriptor, 0)
                                seen = seen or 1
                            }
                            1 -> {
                                userStatusCode =
                                    decodeNullableSerializableElement(descriptor, 1, String.serializer(), userStatusCode)
                                seen = seen or 2
                            }
                            2 -> {
                                getPaySdkLogicalCouponFlg = decodeStringElement(descriptor, 2)
                                seen = seen or 4
                            }
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }
            }
            // Mask 5 covers qrCd and getPaySdkLogicalCouponFlg. Input with only qrCd and
            // userStatusCode gives seen = 3, and 3 and 5 = 1, which is not 5, so the flag is
            // reported missing.
            if ((seen and 5) != 5) {
                throwMissingFieldException(seen, 5, descriptor)
            }

            // The arguments are positional, so the flag goes third even though userStatusCode
            // before it has a default.
            return ReadQrCodeRequest(qrCd!!, userStatusCode, getPaySdkLogicalCouponFlg!!)
        }

        override fun serialize(encoder: Encoder, value: ReadQrCodeRequest) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(descriptor, 0, value.qrCd)
                // A null userStatusCode is left out of the output rather than written as null.
                value.userStatusCode?.let {
                    encodeStringElement(descriptor, 1, it)
                }
                encodeStringElement(descriptor, 2, value.getPaySdkLogicalCouponFlg)
            }
        }
    }
}
