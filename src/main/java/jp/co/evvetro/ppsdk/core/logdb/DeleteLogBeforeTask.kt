/*
 * Deletes every log_data row whose created text sorts before the given time, holding
 * LogDbAccessor.LOCK so it never overlaps other tasks that lock it; returns true once the
 * statement has run, and false when no helper can be opened.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LogDbHelper

/**
 * ログを作成日時以前の削除するタスク
 */
internal class DeleteLogBeforeTask(private val accessor: LogDbAccessor, private val time: String): RetryableDbOperation() {
  override fun execute(): Any? {
    synchronized(LogDbAccessor.LOCK) {
      LogDbHelper.provider.openLogDb(accessor.context)?.let { helper ->
        try {
          val db: SQLiteDatabase = helper.writableDatabase
          val sql: StringBuilder = StringBuilder()
            .append("DELETE FROM ")
            .append("log_data")
            .append(" WHERE created < ${DatabaseUtils.sqlEscapeString(time)}")
            .append(";")
          val statement: SQLiteStatement? = db.compileStatement(sql.toString())
          try {
            statement?.execute()
          } finally {
            statement?.close()
          }
          // True means the delete ran, even if no rows matched.
          return true
        } finally {
          helper.close()
        }
      }
    }
    return false
  }
}
