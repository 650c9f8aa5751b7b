/*
 * Shared constants for the QR payment screens: a parameter key for settlement info, an error mode,
 * screen error codes, activity request codes and a reading-mode value.
 */
package jp.bravovel.aupay.ui.home

internal object QrCodeDefinitionConstants {
    const val QUICHE_SETTLEMENT_INFO_PARAM_ID = "QrSettlementInfo"

    const val APPLIED_LOGICAL_COUPON_ID = "90000000000000000000"

    const val MODE_ERROR = "1"

    const val ERROR_QR_PUBLIC = 1
    const val ERROR_QR_NOT_PERMISSION_CAMERA = 10
    const val ERROR_QR_READ = 11
    const val ERROR_QR_READ_SEVEN_QR_INVALID_IN_LAWSON = 12
    const val ERROR_QR_READ_QR_INVALID = 13
    const val ERROR_QR_READ_SEVEN_QR_INVALID_IN_SEVEN = 14

    const val REQUEST_CODE_QR_AGREEMENT = 1002

    const val REQUEST_CODE_QR_PAT_FINISH = 1005

    const val READING_CODE_OR_SHOW_DUMMY = 0
}
