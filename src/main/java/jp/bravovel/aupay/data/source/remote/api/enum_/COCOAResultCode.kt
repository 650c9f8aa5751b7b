/*
 * Maps COCOA response code strings to constants, and codeOf turns a raw code from a response into
 * its constant, falling back to SYSTEM_ERROR for any code not listed here.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * COCOA response Codes
 */
enum class COCOAResultCode(val code: String) {

    SUCCESS("CCA00000"),
    NO_SET_AUID("CCA10703"),
    INVALID_AUID("CCA10704"),
    NO_SET_SEQUENCE("CCA10707"),
    INVALID_SEQUENCE("CCA10708"),
    NO_SET_REQUEST_DATE("CCA10709"),
    INVALID_REQUEST_DATE("CCA10710"),
    NO_SET_VERSION("CCA10711"),
    INVALID_VERSION("CCA10712"),
    INVALID_RETRY_ONETIME_CODE("CCA39503"),
    EXPIRED_ONETIME_CODE("CCA30108"),
    INVALID_ONETIME_CODE("CCA39507"),
    INVALID_FILTERING_SERVICE_ID("CCA40006"),
    INVALID_IP("CCA40007"),
    INVALID_COMMAND("CCA40008"),
    DUPLICATE_MAIL_ADDRESS("CCA49005"),
    SYSTEM_ERROR("CCA90001");

    companion object {
        /**
         * Linear search over values(); an unknown or empty code yields SYSTEM_ERROR, the same
         * result as a real CCA90001.
         */
        fun codeOf(code: String) = values().find {
            it.code == code
        } ?: SYSTEM_ERROR
    }
}
