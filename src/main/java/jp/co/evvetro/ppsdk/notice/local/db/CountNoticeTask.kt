/*
 * Counts the rows of the notice table by running a full select under the lock shared with the
 * other notice tasks. It returns that count, 0 for an empty table, or null when no database helper
 * can be created.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.database.Cursor
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase

internal class CountNoticeTask(private val accessor: NoticeDbAccessor) : RetryingDbTask() {

    override fun execute(): Any? {
        synchronized(NoticeDbAccessor.LOCK) {
            val helper = NoticeDatabase.FACTORY.create(accessor.context)
                ?: return null

            var cursor: Cursor? = null
            try {
                val db = helper.readableDatabase
                val sql = StringBuilder()
                    .append("SELECT * FROM ")
                    .append("notice")
                    .append(";")
                    .toString()
                cursor = db.rawQuery(sql, null)
                // moveToFirst fails only when the result has no rows, so that case returns 0.
                if (cursor.moveToFirst()) {
                    return cursor.count
                }
                return 0
            } finally {
                try {
                    cursor?.close()
                } finally {
                    helper.close()
                }
            }
        }
    }
}
