/*
 * Mutable record of one notice event row: its ID, the notice ID, the action string and an optional
 * creation time.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NNoticeEventDBEntity {
    var id: Long = -1
    var noticeID: Int = 0
    var noticeAction: String = ""
    var created: String? = null
}
