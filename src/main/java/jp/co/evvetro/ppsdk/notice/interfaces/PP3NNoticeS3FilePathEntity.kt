/*
 * Mutable holder that pairs a notice file path with its last update time, both kept as strings.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

class PP3NNoticeS3FilePathEntity {
    var noticeS3FilePath:String =""
    var lastUpdateTime:String =""
}
