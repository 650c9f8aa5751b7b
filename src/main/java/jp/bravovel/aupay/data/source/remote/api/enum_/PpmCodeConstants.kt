/*
 * Holds PPM terms codes and builds the code lists for two user groups; the two lists differ only
 * in whether the prepaid terms code is included.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * PPM code
 */
enum class PpmCodeConstants(val ppmCode: String) {
    KIYAKU_CODE_AU_ID("Y004A"),
    KIYAKU_CODE_POINT_PROGRAM("Y005A"),
    KIYAKU_CODE_AU_WALLET("A011A"),
    KIYAKU_CODE_AU_PAY_PRIVACY_POLICY("A023A"),
    KIYAKU_CODE_QR("A014A"),
    KIYAKU_CODE_PREPAID("A015A");

    companion object{
        /**
         * Getter builds a fresh list of five codes on each access, leaving out the prepaid code.
         */
        val auUserTerms
            get() = listOf(
                KIYAKU_CODE_AU_ID.ppmCode,
                KIYAKU_CODE_POINT_PROGRAM.ppmCode,
                KIYAKU_CODE_AU_WALLET.ppmCode,
                KIYAKU_CODE_AU_PAY_PRIVACY_POLICY.ppmCode,
                KIYAKU_CODE_QR.ppmCode
            )

        /**
         * Same five codes as auUserTerms in the same order, plus the prepaid code, giving six.
         */
        val openUserOrUqUserTerms
            get() = listOf(
                KIYAKU_CODE_AU_ID.ppmCode,
                KIYAKU_CODE_POINT_PROGRAM.ppmCode,
                KIYAKU_CODE_AU_WALLET.ppmCode,
                KIYAKU_CODE_AU_PAY_PRIVACY_POLICY.ppmCode,
                KIYAKU_CODE_QR.ppmCode,
                KIYAKU_CODE_PREPAID.ppmCode
            )
    }
}
