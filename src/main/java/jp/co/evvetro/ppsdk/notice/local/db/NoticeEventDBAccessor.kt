/*
 * Implements the notice event storage interface by wrapping each call in a task object. Each task
 * runs through runWithRetry, and its untyped result is cast back to the interface's return type.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.content.Context
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBAccessorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity

class NoticeEventDBAccessor(@JvmField val context: Context) : PP3NNoticeEventDBAccessorIF {

    companion object {
        /**
         * DeleteNoticeEventsByIdsTask and InsertNoticeEventTask both synchronize on this monitor,
         * so their steps of opening the helper, writing and closing never interleave with each
         * other.
         */
        @JvmField
        val LOCK = Any()
    }

    override fun countNoticeEventData(
        noticeID: Int?,
        noticeAction: String?,
        lastUpdateTimeNoticeID: String?
    ): Int? {
        return NoticeIdQuery(
            this,
            noticeID,
            noticeAction,
            lastUpdateTimeNoticeID
        ).runWithRetry() as? Int
    }

    override fun deleteNoticeEventDataBeforeTime(time: String): Boolean {
        // A result that is null or not a Boolean is reported as false.
        return DeleteExpiredEventsTask(this, time).runWithRetry() as? Boolean ?: false
    }

    override fun deleteNoticeEventDataByNoticeIDList(noticeIDList: ArrayList<Int>): Boolean {
        return DeleteNoticeEventsByIdsTask(this, noticeIDList).runWithRetry() as? Boolean ?: false
    }

    override fun getLastNoticeEventData(
        noticeID: Int?,
        noticeAction: String?,
        lastUpdateTimeNoticeID: String?
    ): PP3NNoticeEventDBEntity? {
        return NoticeEventQuery(
            this,
            noticeID,
            noticeAction,
            lastUpdateTimeNoticeID
        ).runWithRetry() as? PP3NNoticeEventDBEntity
    }

    override fun registerNoticeEventData(noticeEventData: PP3NNoticeEventDBEntity): Long? {
        return InsertNoticeEventTask(
            this,
            noticeEventData
        ).runWithRetry() as? Long ?: -1
    }
}
