/*
 * Immutable user info: a status code, a creation time and optional string arrays for work, home,
 * other and member group IDs.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NUserInfoEntity(
    val statusCode: Int,
    val createTime: Long,
    val work: Array<String>?,
    val home: Array<String>?,
    val other: Array<String>?,
    val memberGroupId:Array<String>?
)
