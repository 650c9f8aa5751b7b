/*
 * Converts a payment request with two required strings and four optional strings to and from any
 * kotlinx.serialization format, using a hand-written serializer in the companion object. The
 * descriptor fixes each element's name and index, 0 to 5, and both serialize and deserialize refer
 * to elements by those indices, so all three must stay in step. Decoding collects values into
 * locals, records each element read in a bit mask, checks that the two required ones arrived, and
 * then builds the data class.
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

/**
 * Naming the companion here makes it the serializer for this class in place of a plugin-generated
 * one.
 */
@Serializable(QrPayRequest.Companion::class)
data class QrPayRequest(
    val procNo: String,
    val onetmQrCd: String,
    val payAmt: String? = null,
    val userStatusCode: String? = null,
    val toyotaId: String? = null,
    val logicalCid: String? = null,
) : RequestParameter() {

    companion object : KSerializer<QrPayRequest> {
        /**
         * Elements are declared in constructor order, and each one's position is the index used
         * below, so procNo is 0 and logicalCid is 5.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("jp.bravovel.aupay.data.source.remote.api.request.QrPayRequest") {
                element("procNo", String.serializer().descriptor)
                element("onetmQrCd", String.serializer().descriptor)
                // The four optional elements match the constructor parameters that default to
                // null, so they may be absent from the input.
                element(
                    "payAmt",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
                element(
                    "userStatusCode",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
                element(
                    "toyotaId",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
                element(
                    "logicalCid",
                    String.serializer().nullable.descriptor,
                    isOptional = true
                )
            }

        @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
        override fun deserialize(decoder: Decoder): QrPayRequest {
            // Locals start as null and are filled as elements arrive; the required pair is checked
            // through the seen mask, not by testing for null.
            var procNo: String? = null
            var onetmQrCd: String? = null
            var payAmt: String? = null
            var userStatusCode: String? = null
            var toyotaId: String? = null
            var logicalCid: String? = null
            // Bit n is set once element n has been read
            var seen = 0
            decoder.decodeStructure(descriptor) {
                // In sequential mode the decoder delivers every element in descriptor order, so
                // all six are read directly and 0x3F marks all six bits as seen.
                if (decodeSequentially()) {
                    procNo = decodeStringElement(descriptor, 0)
                    onetmQrCd = decodeStringElement(descriptor, 1)
                    payAmt = decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
                    userStatusCode =
                        decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
                    toyotaId = decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
                    logicalCid = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                    seen = 0x3F
                } else {
                    // Otherwise elements may arrive in any order or not at all; each branch reads
                    // one element and sets bit 1 shl index, and DECODE_DONE ends the loop.
                    while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break
                            0 -> {
                                procNo = decodeStringElement(descriptor, 0)
                                seen = seen or 1
                            }
                            1 -> {
                                onetmQrCd = decodeStringElement(descriptor, 1)
                                seen = seen or 2
                            }
                            2 -> {
                                // The value held so far is passed as the previous value, where the
                                // sequential branch passes null.
                                payAmt = decodeNullableSerializableElement(descriptor, 2, String.serializer(), payAmt)
                                seen = seen or 4
                            }
                            3 -> {
                                userStatusCode =
                                    decodeNullableSerializableElement(descriptor, 3, String.serializer(), userStatusCode)
                                seen = seen or 8
                            }
                            4 -> {
                                toyotaId = decodeNullableSerializableElement(descriptor, 4, String.serializer(), toyotaId)
                                seen = seen or 0x10
                            }
                            5 -> {
                                logicalCid =
                                    decodeNullableSerializableElement(descriptor, 5, String.serializer(), logicalCid)
                                seen = seen or 0x20
                            }
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }
            }
            // Mask 3 covers bits 0 and 1, procNo and onetmQrCd. For input holding only procNo and
            // payAmt, seen is 1 or 4 = 5, and 5 and 3 = 1, which is not 3, so the exception
            // reports onetmQrCd as missing.
            if ((seen and 3) != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }

            // Both required bits are set only right after a non-null string is assigned, so the !!
            // operators cannot throw once the mask check passes.
            return QrPayRequest(
                procNo!!,
                onetmQrCd!!,
                payAmt,
                userStatusCode,
                toyotaId,
                logicalCid,
            )
        }

        /**
         * Required elements are always written, but each optional one is skipped when null, so the
         * key is left out rather than written as null, and decoding that output restores the null
         * default.
         */
        override fun serialize(encoder: Encoder, value: QrPayRequest) {
            encoder.encodeStructure(descriptor) {
                encodeStringElement(
                    descriptor,
                    0,
                    value.procNo
                )
                encodeStringElement(descriptor, 1, value.onetmQrCd)
                value.payAmt?.let {
                    encodeStringElement(descriptor, 2, it)
                }
                value.userStatusCode?.let {
                    encodeStringElement(descriptor, 3, it)
                }
                value.toyotaId?.let {
                    encodeStringElement(descriptor, 4, it)
                }
                value.logicalCid?.let {
                    encodeStringElement(descriptor, 5, it)
                }
            }
        }
    }
}
