/*
 * Counts the rows of one listed geo table by reading all its rows, returning null if the database
 * won't open or the name is unknown.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper

// 指定したテーブルのチェックを行う
internal class TableRowCountTask(private val context: GeoDbAccessor, private val tableName: String) : DbRetryExecutor() {
  // 指定したテーブルの行数を出力
  override fun execute(): Int? {
    // The shared lock keeps the open, query and close from interleaving with other code holding
    // the same lock.
    synchronized(GeoDbAccessor.lock) {
      val helper = GeoDbHelper.opener.open(context.context)
      if (helper == null) {
        return null
      }
      try {
        val db = helper.readableDatabase
        // Only listed names become SQL; any other name returns null, and the finally still closes
        // the helper.
        val query = when (tableName) {
          "geo_data" -> "SELECT * FROM geo_data;"
          "geo_data_and_s3file" -> "SELECT * FROM geo_data_and_s3file;"
          "geo_s3file_path" -> "SELECT * FROM geo_s3file_path;"
          "geo_state" -> "SELECT * FROM geo_state;"
          "geo_tag_data" -> "SELECT * FROM geo_tag_data;"
          "geo_tag_data_and_geo_data" -> "SELECT * FROM geo_tag_data_and_geo_data;"
          "geo_tag_data_and_notice_data" -> "SELECT * FROM geo_tag_data_and_notice_data;"
          else -> return null
        }
        val cursor = db.rawQuery(query, null)
        var count = 0
        try {
          // An empty table fails moveToFirst, leaving count at 0.
          if (cursor.moveToFirst()) {
            count = cursor.count
          }
        } finally {
          cursor.close()
        }
        return count
      } finally {
        // Runs on every exit, after the cursor is closed.
        helper.close()
      }
    }
  }
}
