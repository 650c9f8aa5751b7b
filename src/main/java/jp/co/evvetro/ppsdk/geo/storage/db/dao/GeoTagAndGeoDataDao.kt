/*
 * Reads rows of the geo_tag_data_and_geo_data table into PP3GGeoTagDataAndGeoDataDBEntity lists,
 * either filtered by geo_id (and optionally geo_tag_id) or taking the oldest by created. Each
 * method appends clauses to the text from BaseDao's getSelectAllQuery(), runs it with BaseDao's
 * query(), and copies _ID, created, geo_tag_id and geo_id from each row into a fresh entity. The
 * cursor is closed in a finally block, so it is released on every return or exception.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndGeoDataDBEntity

/**
 * PP3GGeoTagDataAndGeoDataDBEntityのDBアクセスクラス
 *
 */
internal class GeoTagAndGeoDataDao constructor(
  db: SQLiteDatabase
) : BaseDao(db, "geo_tag_data_and_geo_data") {

  /**
   * The integers are appended directly into the WHERE clause; for example geoId 5 and geoTagId 7
   * give " WHERE geo_id = 5 AND geo_tag_id = 7;", while a null geoTagId leaves only the geo_id
   * filter.
   */
  fun queryByGeoId(geoId: Int, geoTagId: Int?): ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>? {
    val queryBuilder = StringBuilder(getSelectAllQuery())
    queryBuilder.append(" WHERE geo_id = ")
        .append(geoId)
    if (geoTagId != null) {
      queryBuilder.append(" AND geo_tag_id = ")
          .append(geoTagId)
    }
    queryBuilder.append(";")

    val data = ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>()
    val cursor: Cursor = query(queryBuilder.toString())
    try {
      if (cursor.moveToFirst()) {
        val length = cursor.count
        if (length == 0) {
          return null
        }
        // Walks exactly count rows, calling moveToNext after each copy; when no row matches,
        // moveToFirst is false, the loop never runs and the empty list is returned.
        for (i in 0 until length) {
          val entity = PP3GGeoTagDataAndGeoDataDBEntity()
          entity.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
          entity.created = cursor.getString(cursor.getColumnIndex("created"))
          entity.geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
          entity.geoID = cursor.getInt(cursor.getColumnIndex("geo_id"))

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
   * num goes straight after LIMIT, so queryOldest(3) returns at most the three rows with the
   * smallest created values, in ascending order.
   */
  fun queryOldest(num: Int): ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>? {
    val queryBuilder = StringBuilder(getSelectAllQuery())
    queryBuilder.append(" ORDER BY created ASC  LIMIT ")
        .append(num)
        .append(";")

    val data = ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>()
    val cursor: Cursor = query(queryBuilder.toString())
    try {
      if (cursor.moveToFirst()) {
        val length = cursor.count
        if (length == 0) {
          return null
        }
        for (i in 0 until length) {
          val entity = PP3GGeoTagDataAndGeoDataDBEntity()
          entity.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
          entity.created = cursor.getString(cursor.getColumnIndex("created"))
          entity.geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
          entity.geoID = cursor.getInt(cursor.getColumnIndex("geo_id"))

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
