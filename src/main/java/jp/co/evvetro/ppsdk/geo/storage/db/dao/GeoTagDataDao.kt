/*
 * Reads rows of the geo_tag_data table into PP3GGeoTagDataDBEntity objects: either a list of the
 * oldest rows by created, or a single entity for one geo_tag_id. Both methods extend BaseDao's
 * getSelectAllQuery() text, run it with query(), copy created, geo_tag_id and geo_tag_name, and
 * close the cursor in finally.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity

/**
 * DBのアクセスクラス
 *
 */
internal class GeoTagDataDao constructor(
    db: SQLiteDatabase
) : BaseDao(db, "geo_tag_data") {

  /**
   * Unlike the other DAOs here, no _ID is read, so each returned entity carries only created,
   * geo_tag_id and geo_tag_name; num caps the length of the list.
   */
  fun queryOldest(num: Int): ArrayList<PP3GGeoTagDataDBEntity>? {
    val queryBuilder = StringBuilder(getSelectAllQuery())
    queryBuilder.append(" ORDER BY created ASC  LIMIT ")
        .append(num)
        .append(";")

    val data = ArrayList<PP3GGeoTagDataDBEntity>()
    val cursor: Cursor = query(queryBuilder.toString())
    try {
      if (cursor.moveToFirst()) {
        val length = cursor.count
        if (length == 0) {
          return null
        }
        for (i in 0 until length) {
          val geotag = PP3GGeoTagDataDBEntity()

          geotag.created = cursor.getString(cursor.getColumnIndex("created"))
          geotag.geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
          geotag.geoTagName = cursor.getString(cursor.getColumnIndex("geo_tag_name"))

          data.add(geotag)
          cursor.moveToNext()
        }
      }
    } finally {
      cursor.close()
    }

    return data
  }

  fun findByGeoTagId(geotagId: Int): PP3GGeoTagDataDBEntity? {
    val queryBuilder = StringBuilder(getSelectAllQuery())
    queryBuilder.append(" WHERE geo_tag_id = ")
        .append(geotagId)
        .append(";")

    // The entity is created before the query runs, so when no row matches, moveToFirst is false
    // and this blank entity is returned instead of null.
    val data = PP3GGeoTagDataDBEntity()
    val cursor: Cursor = query(queryBuilder.toString())
    try {
      if (cursor.moveToFirst()) {
        val length = cursor.count
        if (length == 0) {
          return null
        }
        // Every matching row overwrites the same entity, so the last row wins
        for (i in 0 until length) {
          data.created = cursor.getString(cursor.getColumnIndex("created"))
          data.geoTagID = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))
          data.geoTagName = cursor.getString(cursor.getColumnIndex("geo_tag_name"))

          cursor.moveToNext()
        }
      }
    } finally {
      cursor.close()
    }

    return data
  }
}
