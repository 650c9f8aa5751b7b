/*
 * Names user types by the string codes "1" to "3", with UNDEFINED held as "-1".
 */
package jp.bravovel.aupay.data.source.remote.api.enum_

enum class UserType(val type: String) {
    OPEN_USER("1"),
    AU_USER("2"),
    UQ_USER("3"),
    UNDEFINED("-1")
}
