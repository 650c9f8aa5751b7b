/*
 * Maps codes "1" and "2" to MALE and FEMALE, with BLANK for an empty code.
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class UserSexType(val code: String) {
    BLANK(""),
    MALE("1"),
    FEMALE("2")
}
