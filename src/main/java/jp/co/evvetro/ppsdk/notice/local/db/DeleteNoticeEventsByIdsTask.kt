/*
 * Deletes every notice_event row whose notice_id is in the given list, using one SQL statement
 * built from the IDs and run while holding the accessor's shared lock. It returns true after the
 * statement runs, and false when no database helper could be created.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.database.sqlite.SQLiteStatement
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeEventDatabase

class DeleteNoticeEventsByIdsTask(
    val accessor: NoticeEventDBAccessor,
    val noticeIdList: ArrayList<Int>,
): RetryingDbTask() {

    override fun execute(): Any? {
        synchronized(NoticeEventDBAccessor.LOCK) {
            val helper = NoticeEventDatabase.FACTORY.create(accessor.context) ?: return false
            try {
                val db = helper.writableDatabase
                val query = StringBuilder()
                    .append("DELETE FROM notice_event")
                    .append(" WHERE notice_id IN(")
                val ids = StringBuilder()
                // IDs are joined with ", ", so [3, 7] gives "DELETE FROM notice_event WHERE
                // notice_id IN(3, 7);". The values are Ints, so they are appended without
                // escaping.
                noticeIdList.forEach { noticeID ->
                    if (0 < ids.length) {
                        ids.append(", ")
                    }
                    ids.append(noticeID)
                }
                query.append(ids)
                    .append(");")
                val statement: SQLiteStatement? = db.compileStatement(query.toString())
                try {
                    statement?.execute()
                } finally {
                    statement?.close()
                }
            } finally {
                helper.close()
            }
        }
        return true
    }
}
