/*
 * Reads and writes rows of the geo_state table, each carrying a geo_id, a state string and several
 * time strings, through the query, insert and update helpers of BaseDao. The load methods build
 * SQL text, walk the cursor and copy the same eight columns into PP3GGeoStateDBEntity objects,
 * closing the cursor in finally. loadByGeoTagId also reads geo_data and geo_tag_data_and_geo_data
 * to pick the geos linked to a tag. The two write methods stamp created with the current UTC time.
 * They return the entity's own geoID on success, or null otherwise.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity

internal class GeoStateDao(db: SQLiteDatabase): BaseDao(db,
    "geo_state"
) {
    /**
     * Load from oldest.
     *
     * @param loadSize size
     * @return geo state db entity list
     */
    fun loadOldest(loadSize: Int): ArrayList<PP3GGeoStateDBEntity>? {

        // Results are ordered oldest first by the created text. For rows written by this class,
        // created is formatted as yyyy/MM/dd HH:mm:ss.SSS in UTC with zero padding, so string
        // order equals time order. updateState resets created, so an updated row moves to the end.
        var sql = getSelectAllQuery()

        val strBuffer = StringBuilder()

        strBuffer.append(" ORDER BY ")
        strBuffer.append("created")
        strBuffer.append(" ASC")
        strBuffer.append(" LIMIT ")
        strBuffer.append(loadSize)
        strBuffer.append(";")

        sql = StringBuilder(sql).append(strBuffer).toString()

        var result: ArrayList<PP3GGeoStateDBEntity>? = ArrayList()
        val cursor = query(sql)
        try {
            // With no rows, moveToFirst returns false and the empty list stays the result.
            if (cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    result = null
                } else {
                    for (ii in 0 until count) {
                        val temp = PP3GGeoStateDBEntity()
                        temp.created = (cursor.getString(cursor.getColumnIndex("created")))
                        temp.geoID = (cursor.getInt(cursor.getColumnIndex("geo_id")))
                        temp.geoState = (cursor.getString(cursor.getColumnIndex("geo_state")))
                        temp.geoAtTime = (cursor.getString(cursor.getColumnIndex("geo_at_time")))
                        temp.geoLeftTime = (cursor.getString(cursor.getColumnIndex("geo_left_time")))
                        temp.geoInsideTime = (cursor.getString(cursor.getColumnIndex("geo_inside_time")))
                        temp.geoRegistTime = (cursor.getString(cursor.getColumnIndex("geo_regist_time")))
                        temp.geoRemoveTime = (cursor.getString(cursor.getColumnIndex("geo_remove_time")))

                        result?.add(temp)
                        cursor.moveToNext()
                    }
                }
            }
        } finally {
            cursor.close()
        }

        return result
    }

    /**
     * Load with geoTagID.
     *
     * @param geoTagID geoTagID
     * @return geo state data list
     */
    fun loadByGeoTagId(geoTagID: Int): ArrayList<PP3GGeoStateDBEntity>? {
        // Rows come from geo_data, so created and geo_id hold geo_data's values. The LEFT JOIN
        // keeps a geo that has no geo_state row, and that geo's state and time columns then read
        // as null. A geo with several geo_state rows appears once per row.
        var sql = "SELECT GD." +
                "created" + ", GD." + "geo_id" +
                ", GS." + "geo_state" +
                ", GS." + "geo_at_time" +
                ", GS." + "geo_left_time" +
                ", GS." + "geo_inside_time" +
                ", GS." + "geo_regist_time" +
                ", GS." + "geo_remove_time" +
                " FROM " + "geo_data" + " AS GD" +
                " LEFT JOIN " + "geo_state" + " AS GS " +
                "ON GD." + "geo_id" + " = GS." + "geo_id" + " "

        val strBuffer = StringBuilder()

        // EXISTS keeps only geos linked to geoTagID in geo_tag_data_and_geo_data, and a geo linked
        // more than once still appears only once. geoTagID is an Int, so it is written into the
        // SQL unquoted.
        strBuffer.append("WHERE EXISTS ")
        strBuffer.append("( "
                + " SELECT * "
                + " FROM " + "geo_tag_data_and_geo_data" + " AS TG"
                + " WHERE GD." + "geo_id" + " = TG." + "geo_id"
                + " AND TG." + "geo_tag_id" + " = " + geoTagID
                + ")")
        strBuffer.append(";")

        sql += strBuffer.toString()

        var result: ArrayList<PP3GGeoStateDBEntity>? = ArrayList()
        val cursor = query(sql)
        try {
            if (cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    result = null
                } else {
                    for (ii in 0 until count) {
                        val temp = PP3GGeoStateDBEntity()
                        temp.created = (cursor.getString(cursor.getColumnIndex("created")))
                        temp.geoID = (cursor.getInt(cursor.getColumnIndex("geo_id")))
                        temp.geoState = (cursor.getString(cursor.getColumnIndex("geo_state")))
                        temp.geoAtTime = (cursor.getString(cursor.getColumnIndex("geo_at_time")))
                        temp.geoLeftTime = (cursor.getString(cursor.getColumnIndex("geo_left_time")))
                        temp.geoInsideTime = (cursor.getString(cursor.getColumnIndex("geo_inside_time")))
                        temp.geoRegistTime = (cursor.getString(cursor.getColumnIndex("geo_regist_time")))
                        temp.geoRemoveTime = (cursor.getString(cursor.getColumnIndex("geo_remove_time")))

                        result?.add(temp)
                        cursor.moveToNext()
                    }
                }
            }
        } finally {
            cursor.close()
        }

        return result
    }

    /**
     * Load from geoIDList.
     *
     * @param geoIDList geoIDList
     * @return geo state db entity list
     */
    fun loadByGeoIds(geoIDList: ArrayList<Int?>): ArrayList<PP3GGeoStateDBEntity>? {

        // Builds WHERE geo_id IN(...) from the ids, so [3, 7] gives IN(3, 7). The ids are integers
        // and go in unquoted.
        var sql = getSelectAllQuery()

        val strBuffer = StringBuilder()
        val strIDList = StringBuilder()

        strBuffer.append(" WHERE ")
        strBuffer.append("geo_id")
        strBuffer.append(" IN(")
        for (logID in geoIDList) {
            if (strIDList.isNotEmpty()) {
                strIDList.append(", ")
            }
            // A null element in geoIDList throws NullPointerException here, before any query runs.
            strIDList.append(logID!!)
        }

        strBuffer.append(strIDList)
        strBuffer.append(");")

        sql = StringBuilder(sql).append(strBuffer).toString()

        val result: ArrayList<PP3GGeoStateDBEntity> = ArrayList()
        val cursor = query(sql)
        try {
            // With no matching rows the empty list is returned. Row order follows SQLite, since no
            // ORDER BY is given.
            if (cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    return null
                }
                for (ii in 0 until count) {
                    val temp = PP3GGeoStateDBEntity()
                    temp.created = (cursor.getString(cursor.getColumnIndex("created")))
                    temp.geoID = (cursor.getInt(cursor.getColumnIndex("geo_id")))
                    temp.geoState = (cursor.getString(cursor.getColumnIndex("geo_state")))
                    temp.geoAtTime = (cursor.getString(cursor.getColumnIndex("geo_at_time")))
                    temp.geoLeftTime = (cursor.getString(cursor.getColumnIndex("geo_left_time")))
                    temp.geoInsideTime = (cursor.getString(cursor.getColumnIndex("geo_inside_time")))
                    temp.geoRegistTime = (cursor.getString(cursor.getColumnIndex("geo_regist_time")))
                    temp.geoRemoveTime = (cursor.getString(cursor.getColumnIndex("geo_remove_time")))

                    result.add(temp)
                    cursor.moveToNext()
                }
            }
        } finally {
            cursor.close()
        }

        return result
    }

    /**
     * update GeoState.
     * @return geo ID
     */
    fun updateState(geoStateData: PP3GGeoStateDBEntity): Int? {
        // Every column, created included, is rewritten for each row whose geo_id matches, so
        // created becomes the time of the last update.
        val value = ContentValues().apply {
            // Locale.US keeps the digits and separators fixed whatever the device locale. UTC
            // keeps all stamps in one zone, so they compare correctly as text. The time part reads
            // like 14:05:09.007, with milliseconds zero-padded to three digits.
            val sdf = SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss.SSS", Locale.US
            )
            sdf.timeZone = TimeZone.getTimeZone("UTC")


            put("created", sdf.format(Date()))
            put("geo_id", geoStateData.geoID)
            put("geo_state", geoStateData.geoState)
            put("geo_at_time", geoStateData.geoAtTime)
            put("geo_left_time", geoStateData.geoLeftTime)
            put("geo_inside_time", geoStateData.geoInsideTime)
            put("geo_regist_time", geoStateData.geoRegistTime)
            put("geo_remove_time", geoStateData.geoRemoveTime)
        }

        // The geo_id is passed as a bound argument rather than concatenated. Any update result of
        // 0 or more counts as success and returns the input geoID, while -1 or lower gives null.
        if (-1 < update(value, "geo_id" + " = ?"
                , arrayOf(geoStateData.geoID.toString()))) {
            return geoStateData.geoID
        }

        return null
    }

    /**
     * insert GeoState.
     *
     * @return geo ID
     */
    fun insertState(geoStateData: PP3GGeoStateDBEntity): Int? {
        // Uses the same column set and UTC timestamp as updateState, so both writes leave created
        // in one sortable format.
        val value = ContentValues().apply {
            val sdf = SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss.SSS", Locale.US
            )

            sdf.timeZone = TimeZone.getTimeZone("UTC")

            put("created", sdf.format(Date()))
            put("geo_id", geoStateData.geoID)
            put("geo_state", geoStateData.geoState)
            put("geo_at_time", geoStateData.geoAtTime)
            put("geo_left_time", geoStateData.geoLeftTime)
            put("geo_inside_time", geoStateData.geoInsideTime)
            put("geo_regist_time", geoStateData.geoRegistTime)
            put("geo_remove_time", geoStateData.geoRemoveTime)
        }

        // The returned value is the geoID from the entity, not the value insert returns. A result
        // of -1 or lower gives null.
        if (-1 < insert(value)) {
            return geoStateData.geoID
        }

        return null
    }
}
