/*
 * Opens the logger's pplogger_location.ppdb under the files directory at version 4; its create and
 * upgrade hooks are empty, so it never builds or migrates tables.
 */
package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class LoggerLocationDbHelper : BaseDbHelper {
    companion object {
        const val CONST_DB_NAME = "/db/profilepassportlogger/pplogger_location.ppdb"
        const val CONST_DB_VERSION = 4
    }

    constructor(context: Context) : super(context, CONST_DB_NAME, CONST_DB_VERSION)

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
