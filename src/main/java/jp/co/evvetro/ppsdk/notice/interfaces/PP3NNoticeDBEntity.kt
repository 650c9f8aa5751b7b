/*
 * Mirrors one stored notice row; the string fields start empty and the creation time starts null.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NNoticeDBEntity {
    var noticeID: Int = 0
    var noticeData: String = ""
    var noticeS3FilePath: String = ""
    var lastUpdateTime: String= ""
    var created: String? = null
}
