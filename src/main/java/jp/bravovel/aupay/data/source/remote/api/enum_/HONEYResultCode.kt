package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * HONEY response Codes
 */
enum class HONEYResultCode(val code: String) {

    /**
     * Only the success code is named; other codes have no constant.
     */
    SUCCESS("HNY01000")
}
