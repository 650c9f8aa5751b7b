/*
 * Inserts one notice event row while holding the accessor's shared lock. When the entity has no
 * created value, it fills in the current UTC timestamp. It returns the new row ID from
 * SQLiteDatabase.insert, or -1 when no helper could be created.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.content.ContentValues
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeEventDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class InsertNoticeEventTask(
    val accessor: NoticeEventDBAccessor,
    val entity: PP3NNoticeEventDBEntity,
): RetryingDbTask() {

    override fun execute(): Any? {
        synchronized(NoticeEventDBAccessor.LOCK) {
            val helper = NoticeEventDatabase.FACTORY.create(accessor.context) ?: return -1
            try {
                val db = helper.writableDatabase
                val values = ContentValues()

                var created = entity.created
                // A missing timestamp becomes the current time in UTC with milliseconds, in the
                // same pattern NoticeDao writes. Because the pattern is zero-padded, stored values
                // sort as text in time order.
                if (created == null) {
                    val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                    created = sdf.format(Date())
                }
                values.put("created", created)

                values.put("notice_id", entity.noticeID)

                values.put("notice_action", entity.noticeAction)

                return db.insert("notice_event", null, values)
            } finally {
                helper.close()
            }
        }
    }
}
