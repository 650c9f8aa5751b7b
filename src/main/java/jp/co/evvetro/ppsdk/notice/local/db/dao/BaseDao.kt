/*
 * Base for table DAOs: it holds an open database and table name, runs raw queries without bind
 * arguments and builds a SELECT * prefix.
 */
package jp.co.evvetro.ppsdk.notice.local.db.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

abstract class BaseDao(
    val db: SQLiteDatabase,
    val dbTableName: String,
    ) {

    fun rawQuery(query: String): Cursor {
        return db.rawQuery(query, null)
    }

    fun selectAllQuery(): String {
        val builder = StringBuilder()
        builder.append("SELECT * FROM $dbTableName")
        return builder.toString()
    }

}
