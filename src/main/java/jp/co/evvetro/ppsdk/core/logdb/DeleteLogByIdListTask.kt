/*
 * Deletes the log_data rows whose _id is in the given list with one DELETE statement, holding
 * LogDbAccessor.LOCK; returns true once the statement has run, and false when the helper cannot be
 * opened.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LogDbHelper

/**
 * 指定したlogのIDリストを指定して削除するタスク
 */
internal class DeleteLogByIdListTask(private val accessor: LogDbAccessor, private val idList: ArrayList<Long>): RetryableDbOperation() {
  override fun execute(): Any? {
    synchronized(LogDbAccessor.LOCK) {
      LogDbHelper.provider.openLogDb(accessor.context)?.let { helper ->
        try {
          val db: SQLiteDatabase = helper.writableDatabase
          val sql: StringBuilder = StringBuilder()
            .append("DELETE FROM ")
            .append("log_data")
            .append(" WHERE _id IN(")
          // Joins the ids with ", ", so [3, 7] becomes "_id IN(3, 7)"; the ids are Long values, so
          // they are written into the SQL directly.
          val idArray = StringBuilder()
          for (id in idList) {
            if (idArray.isNotEmpty()) {
              idArray.append(", ")
            }
            idArray.append(id)
          }
          sql.append(idArray)
            .append(");")
          val statement: SQLiteStatement? = db.compileStatement(sql.toString())
          try {
            statement?.execute()
          } finally {
            statement?.close()
          }
          // True even when none of the ids matched a row.
          return true
        } finally {
          helper.close()
        }
      }
    }
    return false
  }
}
