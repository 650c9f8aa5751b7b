/*
 * Counts the rows of the location_data table as a retryable operation, holding
 * LocationDbAccessor.lock so it does not overlap the other location tasks. It returns null when no
 * helper can be opened and otherwise the row count, and it closes the cursor and helper in finally
 * even when the query throws.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LocationDbHelper

internal class CountLocationTask(
    private val locationDb: LocationDbAccessor
) : RetryableDbOperation() {
    @kotlin.jvm.Throws(Exception::class)
    override fun execute(): Any? {
        synchronized(LocationDbAccessor.lock) {
            var c: Cursor? = null
            val helper: LocationDbHelper = LocationDbHelper.provider.openLocationDb(locationDb.context) ?: return null
            try {
                val db: SQLiteDatabase = helper.readableDatabase

                val sb = StringBuilder()
                sb.append("SELECT * FROM %s".format("location_data"))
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
