/*
 * Implements the log database interface by running one retryable task per call and turning its
 * untyped result into the return type. Each task reaches the database through the context held
 * here.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.content.Context
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity

/**
 * logDBへのアクセスを行う
 */
internal class LogDbAccessor: PP3CLogDBAccessorIF {

  constructor(context: Context) {
    this.context = context
  }

  override fun registerLog(logType: String, logData: String, immediate: Boolean): Long {
    // RegisterLogTask returns an Int -1 when no helper opens; that is not a Long, so the cast
    // gives null and the caller still gets -1L.
    return RegisterLogTask(this, logType, immediate, logData).runWithRetry() as? Long ?: -1L
  }

  override fun getLogList(immediate: Boolean?, fromId: Long?, limit: Int): ArrayList<PP3CLogDBEntity>? {
    return GetLogListTask(immediate, fromId, limit, this).runWithRetry() as ArrayList<PP3CLogDBEntity>?
  }

  override fun existLogType(logType: String): Boolean {
    val logList = ExistLogTypeTask(this, logType).runWithRetry() as ArrayList<PP3CLogDBEntity>?
    val log = logList?.let {
      if (it.size > 0) {
        logList[0].log
      } else {
        null
      }
    }
    // The answer depends only on whether the task returned at least one row.
    return (logList != null) && (logList.size > 0)
  }

  override fun deleteLogListByIDList(idList: ArrayList<Long>): Boolean {
    return DeleteLogByIdListTask(this, idList).runWithRetry() as? Boolean ?: false
  }

  override fun deleteLogListBeforeTime(time: String): Boolean {
    return DeleteLogBeforeTask(this, time).runWithRetry() as? Boolean ?: false
  }

  override fun countLogData(): Int? {
    // Null whenever the task result is not an Int.
    return CountLogTask(this).runWithRetry() as? Int
  }

  /**
   * 【参照保持】Context
   */
  val context: Context

  companion object {
    /**
     * Shared monitor that the register and delete tasks synchronize on.
     */
    @JvmField
    val LOCK = Object()
  }
}
