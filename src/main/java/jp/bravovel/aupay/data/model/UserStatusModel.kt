/*
 * Holds user status fields as strings that default to empty, so a default instance reports
 * resultsSuccess false.
 */
package jp.bravovel.aupay.data.model

data class UserStatusModel(
    val resultsSuccess: Boolean = false,
    val resultCd: String? = "",
    val userNameKanjiLast: String = "",
    val userNameKanjiFirst: String = "",
    val userNameKanaLast: String = "",
    val userNameKanaFirst: String = "",
    val selfConfrmTelno: String = "",
    val userZipCode: String = "",
    val userAddress: String = "",
    val userSex: String = "",
    val userBirthDay: String = "",
    val csPwdStatus: String = ""
)
