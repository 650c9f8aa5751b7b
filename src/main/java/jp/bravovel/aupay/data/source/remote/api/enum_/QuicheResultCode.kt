package jp.bravovel.aupay.data.source.remote.api.enum_

/**
 * quiche(QR code or paybarcode validation system) response Codes
 */
enum class QuicheResultCode(val code: String) {
    /**
     * Names equal their codes; renaming a constant does not change its code.
     */
    QCH10000("QCH10000"),
    QCH11000("QCH11000")
}
