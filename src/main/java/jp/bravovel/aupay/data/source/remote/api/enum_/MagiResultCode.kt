package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * Enum that holds the possible result codes of MAGI
 */
enum class MagiResultCode(val code: String) {
    SUCCESS("0"),
    AUTHORIZATION_ERROR("1"),
    PARAMETER_ERROR("2"),
    SYSTEM_ERROR("3"),
    /**
     * Codes skip 4, 5 and 7; 8 is an operation lock.
     */
    MAINTENANCE("6"),
    OPERATION_LOCK("8"),
    EVA_MAINTENANCE("9")
}
