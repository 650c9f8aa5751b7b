/*
 * Counts the rows of the log_data table while holding LogDbAccessor.LOCK, returning null when no
 * log database helper can be opened. An empty table gives 0 because count is read only after
 * moveToFirst succeeds; the cursor and helper are closed in finally, and exceptions pass to
 * runWithRetry.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LogDbHelper

internal class CountLogTask(private val logDb: LogDbAccessor) : RetryableDbOperation() {

    @Throws(Exception::class)
    override fun execute(): Any? {
        synchronized(LogDbAccessor.LOCK) {
            var c: Cursor? = null
            val helper: LogDbHelper = LogDbHelper.provider.openLogDb(logDb.context) ?: return null
            try {
                val db: SQLiteDatabase = helper.readableDatabase

                val sb = StringBuilder()
                sb.append("SELECT * FROM %s".format("log_data"))
                sb.append(";")
                val sql = sb.toString()
                c = db.rawQuery(sql, null)

                var cnt = 0
                if (c.moveToFirst()) {
                    cnt = c.count
                }
                return cnt
            } finally {
                c?.close()
                helper.close()
            }
        }
    }
}
