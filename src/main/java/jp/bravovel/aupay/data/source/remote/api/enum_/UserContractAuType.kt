/*
 * Holds the contract type as an Int; ERROR uses 90, apart from 0 and 1.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class UserContractAuType(val type: Int) {
    AU_NOT_CONTRACTED_OR_SINGLE_CONTRACTED(0),
    AU_CONTRACTED_AND_DUAL_CONTRACTED(1),
    ERROR(90)
}
