/*
 * Reads and writes rows of the location_data table, mapping each row to and from a
 * PP3CLocationDBEntity. getOldest builds its SELECT from the base class helpers and walks the
 * cursor. It copies the fixed columns directly, and the nullable accuracy, Wi-Fi and bp columns
 * only when they hold a value. insert and update fill a ContentValues with the same set of columns
 * and stamp created with the current UTC time, so an updated row also moves in creation order.
 * Every call goes through the SQLiteDatabase given to the constructor, and no transaction is
 * opened here.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class LocationDataDao(db: SQLiteDatabase) : SqlTableDao(db, "location_data") {
    /**
     * Returns up to limit rows ordered by created ascending, so the earliest written rows come
     * first. created holds zero-padded UTC text from year down to milliseconds, which makes string
     * order match time order. limit is spliced into the SQL as a number: in SQLite a limit of 0
     * yields no rows and a negative value removes the bound. An empty table gives an empty list,
     * because moveToFirst fails and the loop is skipped.
     */
    fun getOldest(limit: Int): ArrayList<PP3CLocationDBEntity>? {
        val sql = StringBuilder(selectAllSql()).apply {
            append(" ORDER BY created ASC")
            append(" LIMIT ")
            append(limit)
            append(";")
        }

        val res = ArrayList<PP3CLocationDBEntity>()
        // use closes the cursor when the block ends, including when a column read throws.
        rawQuery2(sql.toString()).use {
            if (it.moveToFirst()) {
                val count = it.count
                if (count == 0) {
                    return null
                }

                // Each pass ends with moveToNext, so the loop visits each of the count rows once,
                // starting from the row that moveToFirst selected.
                for (i in 0 until count) {
                    val data = PP3CLocationDBEntity()
                    data.id = it.getLong(it.getColumnIndex("_id"))
                    data.created = it.getString(it.getColumnIndex("created"))
                    data.source = it.getString(it.getColumnIndex("source"))
                    data.lat = it.getDouble(it.getColumnIndex("lat"))
                    data.lon = it.getDouble(it.getColumnIndex("lon"))
                    data.horAc = it.getFloat(it.getColumnIndex("hor_ac"))
                    data.course = it.getFloat(it.getColumnIndex("course"))
                    data.alt = it.getDouble(it.getColumnIndex("alt"))
                    data.spd = it.getFloat(it.getColumnIndex("spd"))
                    data.locationTime = it.getLong(it.getColumnIndex("location_time"))
                    // ContentValues stores Kotlin booleans as 1 or 0, so any positive stored value
                    // reads back as true.
                    data.coarse = it.getInt(it.getColumnIndex("coarse")) > 0
                    data.fine = it.getInt(it.getColumnIndex("fine")) > 0
                    data.mock = it.getInt(it.getColumnIndex("mock")) > 0
                    // Nullable columns are read only when they are set. A NULL leaves the field at
                    // the value a fresh PP3CLocationDBEntity starts with, rather than taking
                    // whatever the cursor getter returns for NULL.
                    if (!it.isNull(it.getColumnIndex("course_ac"))) {
                        data.courseAc = it.getFloat(it.getColumnIndex("course_ac"))
                    }
                    if (!it.isNull(it.getColumnIndex("alt_ac"))) {
                        data.altAc = it.getFloat(it.getColumnIndex("alt_ac"))
                    }
                    if (!it.isNull(it.getColumnIndex("spd_ac"))) {
                        data.spdAc = it.getFloat(it.getColumnIndex("spd_ac"))
                    }
                    if (!it.isNull(it.getColumnIndex("wifi_bssid"))) {
                        data.bssid = it.getString(it.getColumnIndex("wifi_bssid"))
                    }
                    if (!it.isNull(it.getColumnIndex("wifi_level"))) {
                        data.level = it.getInt(it.getColumnIndex("wifi_level"))
                    }
                    if (!it.isNull(it.getColumnIndex("wifi_ssid"))) {
                        data.ssid = it.getString(it.getColumnIndex("wifi_ssid"))
                    }
                    if (!it.isNull(it.getColumnIndex("wifi_time"))) {
                        data.wifiTime = it.getLong(it.getColumnIndex("wifi_time"))
                    }
                    if (!it.isNull(it.getColumnIndex("wifi_frequency"))) {
                        data.frequency = it.getInt(it.getColumnIndex("wifi_frequency"))
                    }
                    if (!it.isNull(it.getColumnIndex("wifi_supplicant_state"))) {
                        data.supplicantState =
                            it.getString(it.getColumnIndex("wifi_supplicant_state"))
                    }
                    if (!it.isNull(it.getColumnIndex("bp_avg"))) {
                        data.bpAve = it.getInt(it.getColumnIndex("bp_avg"))
                    }
                    if (!it.isNull(it.getColumnIndex("bp_variance"))) {
                        data.bpVar = it.getDouble(it.getColumnIndex("bp_variance"))
                    }
                    if (!it.isNull(it.getColumnIndex("bp_cnt"))) {
                        data.bpCnt = it.getInt(it.getColumnIndex("bp_cnt"))
                    }
                    if (!it.isNull(it.getColumnIndex("bp_min"))) {
                        data.bpMin = it.getInt(it.getColumnIndex("bp_min"))
                    }
                    if (!it.isNull(it.getColumnIndex("bp_max"))) {
                        data.bpMax = it.getInt(it.getColumnIndex("bp_max"))
                    }
                    if (!it.isNull(it.getColumnIndex("bp_time"))) {
                        data.bpTime = it.getLong(it.getColumnIndex("bp_time"))
                    }
                    res.add(data)
                    it.moveToNext()
                }
            }
        }

        return res
    }

    /**
     * Adds a row from the entity's fields and returns the new row id from SQLiteDatabase.insert,
     * which is -1 when the insert fails. _id is not put, so SQLite assigns it, and the entity's
     * own id and created values are not used.
     */
    fun insert(locationData: PP3CLocationDBEntity): Long {

        val values = ContentValues()

        // The formatter is pinned to UTC and Locale.US, so the stored text does not depend on the
        // device's time zone or locale.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        values.put("created", sdf.format(Date()))
        values.put("lat", locationData.lat)
        values.put("lon", locationData.lon)
        values.put("hor_ac", locationData.horAc)
        values.put("course", locationData.course)
        values.put("alt", locationData.alt)
        values.put("spd", locationData.spd)
        values.put("location_time", locationData.locationTime)
        values.put("coarse", locationData.coarse)
        values.put("fine", locationData.fine)

        // If any of these fields is null, ContentValues stores SQL NULL for it, and getOldest
        // skips that column when reading.
        values.put("wifi_bssid", locationData.bssid)
        values.put("wifi_level", locationData.level)
        values.put("wifi_ssid", locationData.ssid)
        values.put("wifi_time", locationData.wifiTime)
        values.put("wifi_frequency", locationData.frequency)
        values.put("wifi_supplicant_state", locationData.supplicantState)
        values.put("source", locationData.source)

        values.put("course_ac", locationData.courseAc)
        values.put("alt_ac", locationData.altAc)
        values.put("spd_ac", locationData.spdAc)
        values.put("mock", locationData.mock)

        values.put("bp_avg", locationData.bpAve)
        values.put("bp_variance", locationData.bpVar)
        values.put("bp_cnt", locationData.bpCnt)
        values.put("bp_min", locationData.bpMin)
        values.put("bp_max", locationData.bpMax)
        values.put("bp_time", locationData.bpTime)

        // created is set a second time here with a new formatter using the same pattern.
        // ContentValues keeps the last value put for a key, so this timestamp is the one written.
        val created = if (TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS")) {
            null
        } else {
            val sdf2 = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
            sdf2.timeZone = TimeZone.getTimeZone("UTC")
            sdf2.format(Date())
        }
        values.put("created", created)

        return db.insert(tableName, null, values)
    }

    /**
     * Overwrites every listed column of the row whose _id equals id and returns the number of rows
     * changed, which is 0 when no row matches. created is reset to now, so an updated row sorts as
     * the newest in getOldest.
     */
    fun update(id: Long, locationData: PP3CLocationDBEntity): Long {

        val values = ContentValues()

        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        values.put("created", sdf.format(Date()))

        values.put("lat", locationData.lat)
        values.put("lon", locationData.lon)
        values.put("hor_ac", locationData.horAc)
        values.put("course", locationData.course)
        values.put("alt", locationData.alt)
        values.put("spd", locationData.spd)
        values.put("location_time", locationData.locationTime)
        values.put("coarse", locationData.coarse)
        values.put("fine", locationData.fine)

        values.put("wifi_bssid", locationData.bssid)
        values.put("wifi_level", locationData.level)
        values.put("wifi_ssid", locationData.ssid)
        values.put("wifi_time", locationData.wifiTime)
        values.put("wifi_frequency", locationData.frequency)
        values.put("wifi_supplicant_state", locationData.supplicantState)
        values.put("source", locationData.source)

        values.put("course_ac", locationData.courseAc)
        values.put("alt_ac", locationData.altAc)
        values.put("spd_ac", locationData.spdAc)
        values.put("mock", locationData.mock)

        values.put("bp_avg", locationData.bpAve)
        values.put("bp_variance", locationData.bpVar)
        values.put("bp_cnt", locationData.bpCnt)
        values.put("bp_min", locationData.bpMin)
        values.put("bp_max", locationData.bpMax)
        values.put("bp_time", locationData.bpTime)

        // id is passed as a bound argument for the _id = ? clause instead of being spliced into
        // the SQL.
        val whereArgs = arrayOf(id.toString())

        val created = if (TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS")) {
            null
        } else {
            val sdf2 = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
            sdf2.timeZone = TimeZone.getTimeZone("UTC")
            sdf2.format(Date())
        }
        values.put("created", created)

        return db.update(
            tableName,
            values,
            "_id = ?",
            whereArgs
        ).toLong()
    }
}
