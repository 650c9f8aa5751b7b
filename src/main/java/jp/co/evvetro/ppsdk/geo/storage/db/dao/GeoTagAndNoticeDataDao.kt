/*
 * Reads rows of the geo_tag_data_and_notice_data table into PP3GGeoTagDataAndNoticeDataDBEntity
 * lists, either filtered by geo tag with optional notice and inside-push filters, or taking the
 * oldest by created. Both methods extend BaseDao's getSelectAllQuery() text, run it through
 * query(), and map _ID, created, geo_tag_id, notice_id, event and inside_push_id into a new entity
 * per row. The cursor is closed in finally, so it is released on every exit path.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndNoticeDataDBEntity

/**
 * PP3GGeoTagDataAndNoticeDataDBEntityのDBアクセスクラス
 *
 */
internal class GeoTagAndNoticeDataDao constructor(
    db: SQLiteDatabase
) : BaseDao(db, "geo_tag_data_and_notice_data") {

  /**
   * Each non-null optional id adds its own AND condition; for example geoTagId 4, noticeId null
   * and insidePushId 9 give " WHERE geo_tag_id = 4 AND inside_push_id = 9;".
   */
  fun queryByGeoTagId(geoTagId: Int, noticeId: Int?, insidePushId: Int?): ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>? {
    val queryBuilder = StringBuilder(getSelectAllQuery())
    queryBuilder.append(" WHERE geo_tag_id = ")
        .append(geoTagId)
    if (noticeId != null) {
      queryBuilder.append(" AND notice_id = ")
          .append(noticeId)
    }
    if (insidePushId != null) {
      queryBuilder.append(" AND inside_push_id = ")
          .append(insidePushId)
    }
    queryBuilder.append(";")

    val data = ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>()
    val cursor: Cursor = query(queryBuilder.toString())
    try {
      if (cursor.moveToFirst()) {
        val length = cursor.count
        if (length == 0) {
          return null
        }
        // With no matching rows moveToFirst fails, the loop never runs, and an empty list rather
        // than null is returned.
        for (i in 0 until length) {
          val entity = PP3GGeoTagDataAndNoticeDataDBEntity()
          entity.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
          entity.created = cursor.getString(cursor.getColumnIndex("created"))
          entity.geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
          entity.noticeID = cursor.getInt(cursor.getColumnIndex("notice_id"))
          entity.event = cursor.getString(cursor.getColumnIndex("event"))
          entity.insidePushID = cursor.getInt(cursor.getColumnIndex("inside_push_id"))

          data.add(entity)
          cursor.moveToNext()
        }
      }
    } finally {
      cursor.close()
    }

    return data
  }

  /**
   * queryOldest(2) appends " ORDER BY created ASC  LIMIT 2;" and returns up to the two
   * earliest-created rows in that order.
   */
  fun queryOldest(num: Int): ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>? {
    val queryBuilder = StringBuilder(getSelectAllQuery())
    queryBuilder.append(" ORDER BY created ASC  LIMIT ")
        .append(num)
        .append(";")

    val data = ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>()
    val cursor: Cursor = query(queryBuilder.toString())
    try {
      if (cursor.moveToFirst()) {
        val length = cursor.count
        if (length == 0) {
          return null
        }
        for (i in 0 until length) {
          val entity = PP3GGeoTagDataAndNoticeDataDBEntity()
          entity.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
          entity.created = cursor.getString(cursor.getColumnIndex("created"))
          entity.geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
          entity.noticeID = cursor.getInt(cursor.getColumnIndex("notice_id"))
          entity.event = cursor.getString(cursor.getColumnIndex("event"))
          entity.insidePushID = cursor.getInt(cursor.getColumnIndex("inside_push_id"))

          data.add(entity)
          cursor.moveToNext()
        }
      }
    } finally {
      cursor.close()
    }

    return data
  }

}
