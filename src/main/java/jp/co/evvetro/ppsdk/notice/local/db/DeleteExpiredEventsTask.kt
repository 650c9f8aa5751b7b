/*
 * Deletes every notice_event row whose created text sorts before the given cutoff, while holding
 * the event accessor's lock. The compiled statement is closed before the helper. It returns false
 * when no helper can be created and true once the delete has run; thrown errors pass to
 * runWithRetry.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.database.DatabaseUtils
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeEventDatabase

internal class DeleteExpiredEventsTask(
    private val accessor: NoticeEventDBAccessor,
    private val cutoffTime: String
) : RetryingDbTask() {

    override fun execute(): Any? {
        synchronized(NoticeEventDBAccessor.LOCK) {
            val helper = NoticeEventDatabase.FACTORY.create(accessor.context)
                ?: return false

            try {
                val db = helper.writableDatabase
                // The comparison is on text, so cutoffTime must use the same fixed-width format as
                // created for string order to match time order. sqlEscapeString quotes the value.
                val sql = StringBuilder()
                    .append("DELETE FROM ")
                    .append("notice_event")
                    .append(" WHERE ")
                    .append("created")
                    .append(" < ")
                    .append(DatabaseUtils.sqlEscapeString(cutoffTime))
                    .append(";")
                    .toString()
                val callable = db.compileStatement(sql)
                try {
                    callable?.execute()
                } finally {
                    callable?.close()
                }
            } finally {
                helper.close()
            }
        }
        return true
    }
}
