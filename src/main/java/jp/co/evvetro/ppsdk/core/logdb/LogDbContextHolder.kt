/*
 * Holds the Context that GetLocationLogsTask uses to open the legacy location database.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.content.Context

/**
 * DBの操作のためContextを保持する
 */
internal class LogDbContextHolder {

  /**
   * 【参照保持】Context
   */
  val context: Context

  constructor(context: Context) { this.context = context }
}
