/*
 * Implements the notice database interface by wrapping each call in a task and running it through
 * runWithRetry. That call returns null when both attempts fail or when the error is not retried.
 * Each method maps that null to its own failure value: null for the lists, lookup and count, -1
 * for registration, and false for deletion.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.content.Context
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBAccessorIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeS3FilePathEntity

class NoticeDbAccessor(@JvmField internal val context: Context) : PP3NNoticeDBAccessorIF {

    companion object {
        /**
         * Shared monitor that the notice tasks synchronize on, so only one of them uses the notice
         * database at a time in this process.
         */
        @JvmField internal val LOCK = Any()
    }

    override fun getNoticeDataList(noticeId: Int): ArrayList<PP3NNoticeDBEntity>? {
        val task = NoticeListQuery(this, noticeId)
        val result = task.runWithRetry()
        return result as ArrayList<PP3NNoticeDBEntity>?
    }

    override fun registerNoticeData(noticeData: PP3NNoticeDBEntity): Int? {
        val task = RegisterNoticeTask(this, noticeData)
        val result = task.runWithRetry()
        // A null or non-Int result, as after a failed retry, becomes -1, the same value the task
        // returns on failure.
        return (result as? Int) ?: -1
    }

    override fun getNoticeS3FilePathDataList(notIncludeStart: String?, limit: Int): ArrayList<PP3NNoticeS3FilePathEntity>? {
        val task = NoticeListByKeyQuery(this, notIncludeStart, limit)
        val result = task.runWithRetry()
        return result as ArrayList<PP3NNoticeS3FilePathEntity>?
    }

    override fun getNoticeDataByNoticeID(noticeId: Int): PP3NNoticeDBEntity? {
        val task = NoticeByIdQuery(this, noticeId)
        val result = task.runWithRetry()
        return result as PP3NNoticeDBEntity?
    }

    override fun countNoticeData(): Int? {
        val task = CountNoticeTask(this)
        val result = task.runWithRetry()
        return result as? Int
    }

    override fun deleteNoticeDataByNoticeS3FilePath(noticeS3FilePath: String): Boolean {
        val task = DeleteNoticeByS3PathTask(this, noticeS3FilePath)
        val result = task.runWithRetry()
        return (result as? Boolean) ?: false
    }
}
