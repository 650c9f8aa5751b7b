/*
 * Base class for the DAOs: holds the database and table name, builds SELECT * text and runs raw
 * queries without bind arguments.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal abstract class SqlTableDao(val db: SQLiteDatabase, val tableName: String) {

    fun rawQuery2(query: String): Cursor = db.rawQuery(query, null)

    fun selectAllSql() = "SELECT * FROM $tableName"
}
