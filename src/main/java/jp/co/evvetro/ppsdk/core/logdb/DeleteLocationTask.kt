/*
 * Deletes the location_data rows whose _id is in the given list with a single compiled DELETE
 * statement, under LocationDbAccessor.lock. It returns false when no helper can be opened and true
 * once the statement has run; exceptions from compiling or executing propagate to runWithRetry
 * after the statement and helper are closed.
 */
package jp.co.evvetro.ppsdk.core.logdb

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement

import jp.co.evvetro.ppsdk.core.storage.logdb.helper.LocationDbHelper

internal class DeleteLocationTask(
    private val locationDb: LocationDbAccessor,
    private val idList: ArrayList<Long>
) : RetryableDbOperation() {
    @kotlin.jvm.Throws(Exception::class)
    override fun execute(): Any? {
        synchronized(LocationDbAccessor.lock) {
            val helper: LocationDbHelper = LocationDbHelper.provider.openLocationDb(locationDb.context) ?: return false
            try {
                val db: SQLiteDatabase = helper.getWritableDatabase()

                var c: SQLiteStatement? = null
                try {
                    // sqlを構築する
                    val sb2 = StringBuilder()
                    sb2.append("DELETE FROM %s".format("location_data"))
                    val sb3 = StringBuilder()
                    sb2.append(" WHERE _id IN(")
                    for (l: Long in idList) {
                        // Separators go only between ids, so a list of 3 and 7 builds DELETE FROM
                        // location_data WHERE _id IN(3, 7);.
                        if (sb3.isNotEmpty()) {
                            sb3.append(", ")
                        }
                        sb3.append("$l")
                    }
                    sb2.append(sb3).append(");")
                    val sql = sb2.toString()
                    c = db.compileStatement(sql)
                    c?.execute()
                } finally {
                    c?.close()
                }
            } finally {
                helper.close()
            }
        }
        return true
    }
}
