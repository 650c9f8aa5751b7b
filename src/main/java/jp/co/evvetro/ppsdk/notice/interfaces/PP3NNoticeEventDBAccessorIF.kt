/*
 * Declares access to the notice event table. It can count events or fetch the latest one, filtered
 * by notice id, action and start date, where any filter may be null. It can also insert an event,
 * and delete events before a time or for a list of notice ids.
 */
package jp.co.evvetro.ppsdk.notice.interfaces

import java.util.ArrayList

interface PP3NNoticeEventDBAccessorIF {
    fun countNoticeEventData(
        noticeID: Int?,
        noticeAction: String?,
        startDate: String?
    ): Int?
    fun registerNoticeEventData(
        noticeEventData: PP3NNoticeEventDBEntity
    ): Long?
    fun getLastNoticeEventData(
        noticeID: Int?,
        noticeAction: String?,
        startDate: String?
    ): PP3NNoticeEventDBEntity?
    fun deleteNoticeEventDataBeforeTime(
        time: String
    ): Boolean
    fun deleteNoticeEventDataByNoticeIDList(
        noticeIDList: ArrayList<Int>
    ): Boolean
}
