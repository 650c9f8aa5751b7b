/*
 * Inserts one log_data row with its type, data, immediate flag and a UTC creation timestamp,
 * holding LogDbAccessor.LOCK, and returns the new row id. It closes the helper in every case.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LogDbHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * ログを登録するタスク
 */
internal class RegisterLogTask(private val accessor: LogDbAccessor,
                                private val logType: String,
                                private val immediate: Boolean,
                                private val logData: String): RetryableDbOperation() {
  override fun execute(): Any? {
    synchronized(LogDbAccessor.LOCK) {
      LogDbHelper.provider.openLogDb(accessor.context)?.let { helper ->
        try {
          val db: SQLiteDatabase = helper.writableDatabase
          val values = ContentValues()
          // With a fixed Locale.US format, timestamps of the same length sort as text in time
          // order, which the created comparison in DeleteLogBeforeTask relies on.
          val dateFormat = "yyyy/MM/dd HH:mm:ss.SSS"
          val sdf = SimpleDateFormat(dateFormat, Locale.US)
          sdf.timeZone = TimeZone.getTimeZone("UTC")
          val date = sdf.format(Date())
          values.put("log_type", logType)
          values.put("log", logData)
          values.put("immediate", immediate)
          values.put("created", date)
          // This second timestamp replaces the created value put just above.
          values.put(
            "created", if (TextUtils.isEmpty(dateFormat))
              null else SimpleDateFormat(dateFormat, Locale.US).let {
              it.timeZone = TimeZone.getTimeZone("UTC")
              it.format(Date())
            })
          // SQLiteDatabase.insert gives the new row id, or -1 when the insert fails.
          return db.insert("log_data", null, values)
        } finally {
          helper.close()
        }
      }
    }
    // Reached only when no helper could be opened.
    return -1
  }
}
