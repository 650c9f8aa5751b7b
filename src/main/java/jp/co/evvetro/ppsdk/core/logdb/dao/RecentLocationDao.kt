/*
 * Reads the newest rows of tn_location and converts them to PP3CLocationDBEntity objects tagged
 * with source vl. Only position, horizontal accuracy and time are filled.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao

import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity
import kotlin.math.roundToLong

internal class RecentLocationDao(db: SQLiteDatabase) : SqlTableDao(db, "tn_location") {
    /**
     * Returns rows newest-first by created. An empty table yields an empty list, never null.
     */
    fun getRecent(limit: Int): ArrayList<PP3CLocationDBEntity> {
        val sql = StringBuilder(selectAllSql()).apply {
            append(" ORDER BY created DESC")
            append(" LIMIT ")
            append(limit)
            append(";")
        }

        val res = ArrayList<PP3CLocationDBEntity>()
        rawQuery2(sql.toString()).use {
            if (it.moveToFirst()) {
                for (i in 0 until it.count) {
                    val data = PP3CLocationDBEntity()
                    data.source = "vl"
                    // Coordinates are rounded to 7 decimal places, accuracy to 2
                    val lat = it.getDouble(it.getColumnIndex("latitude"))
                    // Example: 35.12345678 × 10^7 = 351234567.8, which rounds to 351234568 and
                    // divides back to 35.1234568.
                    data.lat = (lat * 10000000).roundToLong() / 10000000.0
                    val lon = it.getDouble(it.getColumnIndex("longitude"))
                    data.lon = (lon * 10000000).roundToLong() / 10000000.0
                    val hor_ac = it.getDouble(it.getColumnIndex("accuracy")).toFloat()
                    // Example: an accuracy of 12.347 becomes 1234.7, rounds to 1235 and ends as
                    // 12.35.
                    data.horAc = (hor_ac * 100).roundToLong() / 100.0f
                    data.locationTime = it.getLong(it.getColumnIndex("created"))
                    res.add(data)
                    it.moveToNext()
                }
            }
        }

        return res
    }
}
