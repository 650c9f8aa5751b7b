package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * Biscuit result code.
 */
enum class BiscuitResultCode(val code: String) {

    // Key 0
    SUCCESS("0"),

    // Key 1
    AUTHORIZATION_ERROR("1"),

    // Key 2
    PARAMETER_ERROR("2"),

    // Key 3
    SYSTEM_ERROR("3"),

    // Key 6
    COCOA_MAINTENANCE("6"),

    // Key 7
    COCOA_INTERNAL_NETWORK_ERROR("7"),

    // Key 8
    DATA_NOT_ARRIVED("8"),

    // Key 9
    EVA_MAINTENANCE("9")

}
