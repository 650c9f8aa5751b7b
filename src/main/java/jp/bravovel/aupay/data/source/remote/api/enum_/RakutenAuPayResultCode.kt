/*
 * Gives a name to each two-character result code, kept as a String so leading zeros such as "00"
 * stay intact.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class RakutenAuPayResultCode(val code: String) {
    SUCCESS("10"),
    INVALID_QR_CODE("21"),
    ALREADY_PROGRESSED_QR_CODE("31"),
    EXPIRED_QR_CODE("32"),
    NOT_EXIST_MERCHANT("41"),
    ALREADY_CANCELED_MERCHANT("42"),
    NOT_ABLE_TO_USE_AU_PAY("43"),
    INVALID_AMOUNT("52"),
    /**
     * Declaration order does not follow code order: "00" comes after "52", so an entry's ordinal
     * says nothing about its code.
     */
    INVALID_PARAMETER("00"),
    MAINTENANCE("90"),
    INTERNAL_ERROR("99")
}
