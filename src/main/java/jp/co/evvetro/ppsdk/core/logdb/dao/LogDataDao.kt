/*
 * Queries the log_data table and turns each row into a PP3CLogDBEntity. The SELECT gets a WHERE
 * clause built only from the filters that are passed as non-null. Results come newest-first by
 * created. Passing offsetId restricts the result to rows whose _id is lower than that value.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity

internal class LogDataDao(db: SQLiteDatabase) : SqlTableDao(db, "log_data") {

    fun queryLogs(
        logType: String?,
        immediate: Boolean?,
        offsetId: Long?,
        limit: Int
    ): ArrayList<PP3CLogDBEntity>? {

        val sql = StringBuilder(selectAllSql()).apply {

            // Each clause appends AND only when a later clause will follow, so the text never ends
            // in a dangling AND. Example: logType a, offsetId 50 and immediate true give WHERE
            // log_type = 'a' AND _id < 50 AND immediate = 1.
            if (logType != null || offsetId != null || immediate != null) {
                //何かしらのwhere句が含まれている場合のみここから条件を連ねていく

                append(" WHERE ")

                if (logType != null) {
                    append("log_type = ")
                    // The query has no bind arguments, so sqlEscapeString wraps the value in
                    // single quotes and doubles any quotes inside it.
                    append(DatabaseUtils.sqlEscapeString(logType))
                    if (offsetId != null || immediate != null) {
                        append(" AND ")
                    }
                }

                if (offsetId != null) {
                    append("_id < ")
                    append(offsetId)
                    if (immediate != null) {
                        append(" AND ")
                    }
                }

                if (immediate != null) {
                    append("immediate = ")
                    if (immediate) {
                        append(1)
                    } else {
                        append(0)
                    }
                }
            }

            append(" ORDER BY created desc")
            append(" LIMIT ")
            append(limit)
            append(";")
        }

        val res = ArrayList<PP3CLogDBEntity>()
        rawQuery2(sql.toString()).use {
            if (it.moveToFirst()) {
                val count = it.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    val id = it.getLong(it.getColumnIndex("_id"))
                    val type = it.getString(it.getColumnIndex("log_type"))
                    val log = it.getString(it.getColumnIndex("log"))
                    // Only a stored 1 counts as true, which matches the 1 or 0 that the immediate
                    // filter compares against.
                    val immediate = it.getInt(it.getColumnIndex("immediate")) == 1
                    val created = it.getString(it.getColumnIndex("created"))

                    val data = PP3CLogDBEntity(id, type, log, immediate, created)

                    res.add(data)
                    it.moveToNext()
                }
            }
        }

        return res
    }
}
