/*
 * Reads up to 10000 stored location strings from the legacy location database, newest first, and
 * returns them as a list. Unlike the log tasks, it does not lock LogDbAccessor.LOCK, and it always
 * closes the helper.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LocationDbHelper

internal class GetLocationLogsTask(private val holder: LogDbContextHolder): RetryableDbOperation() {

  /**
   * Caps the query so only the most recent rows by _created are returned.
   */
  private val limit: Int = 10000

  /**
   * @see RetryableDbOperation
   */
  override fun execute(): Any? {
    val result: ArrayList<String> = arrayListOf()
    LocationDbHelper.provider.openLegacyLocationDb(holder.context)?.let { helper ->
      try {
        val db: SQLiteDatabase = helper.readableDatabase
        val sql: StringBuilder = StringBuilder()
          .append("SELECT ")
          .append("* FROM ")
          .append("location_data")
          .append(" ORDER BY _created DESC ")
          .append("LIMIT ")
          .append(limit)
          .append(";")
        val cursor: Cursor = db.rawQuery(sql.toString(), null)
        cursor.use {
          // No rows: the list is returned empty.
          if (!it.moveToFirst()) {
            return result
          }
          val count: Int = it.count
          if (count == 0) {
            return result
          }
          for (i in 0 until count) {
            // Takes only the _loc_data column of each row, keeping the newest-first order of the
            // query.
            result.add(it.getString(it.getColumnIndex("_loc_data")))
            it.moveToNext()
          }
        }
        return result
      } finally {
        // DBを閉じる
        helper.close()
      }
    }

    // When the legacy database cannot be opened, callers get an empty list, not null.
    return result
  }
}
