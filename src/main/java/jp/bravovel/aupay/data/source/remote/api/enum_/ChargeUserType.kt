/*
 * Three charge user kinds, each paired with its integer type code 0, 1 or 2.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class ChargeUserType(val type: Int) {
    OPEN_USER(0),
    AU_USER(1),
    UQ_USER(2)
}
