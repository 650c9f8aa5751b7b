/*
 * Inserts or updates one notice inside a transaction, holding the notice lock for the whole step.
 * An existing row with the same notice ID is updated through NoticeDao; otherwise a new row is
 * inserted with a UTC creation stamp. The work commits only when a notice ID is obtained, and the
 * method returns that ID or -1.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.content.ContentValues
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeDao
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class RegisterNoticeTask(
    private val accessor: NoticeDbAccessor,
    private val entity: PP3NNoticeDBEntity
) : RetryingDbTask() {

    override fun execute(): Any? {
        synchronized(NoticeDbAccessor.LOCK) {
            val helper = NoticeDatabase.FACTORY.create(accessor.context)
                ?: return -1

            try {
                val db = helper.writableDatabase

                db.beginTransaction()

                try {
                    var noticeId: Int? = null
                    if (NoticeDao(db).findByNoticeId(entity.noticeID) != null) {
                        noticeId = NoticeDao(db).updateNotice(entity)
                    } else {
                        val values = ContentValues()
                        // The zero-padded, fixed-width UTC format makes the stored text sort in
                        // time order.
                        val dateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
                        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                        values.put("created", dateFormat.format(Date()))
                        values.put("notice_id", entity.noticeID)
                        values.put("notice_data", entity.noticeData)
                        values.put("notice_s3_file_path", entity.noticeS3FilePath)
                        values.put("last_update_time", entity.lastUpdateTime)

                        val rowId = db.insert("notice", null, values)
                        // insert returns -1 on failure. A row ID of 0 or more, such as 5, sets
                        // noticeId to the entity's ID and lets the transaction commit.
                        if (-1 < rowId) {
                            noticeId = entity.noticeID
                        }
                    }
                    // Without setTransactionSuccessful, endTransaction below rolls back, so a null
                    // ID from updateNotice or a failed insert leaves the table unchanged.
                    if (null != noticeId) {
                        db.setTransactionSuccessful()
                    }
                    return noticeId ?: -1
                } finally {
                    db.endTransaction()
                }
            } finally {
                helper.close()
            }
        }
    }
}
