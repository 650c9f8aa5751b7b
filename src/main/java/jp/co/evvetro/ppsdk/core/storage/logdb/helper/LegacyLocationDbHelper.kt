/*
 * Opens the ppsdk2 location database under the app's files directory at version 4. onCreate and
 * onUpgrade are empty, so this helper never builds or changes the schema of that file.
 */
package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase

class LegacyLocationDbHelper : BaseDbHelper {
    companion object {
        const val CONST_DB_NAME = "/ppsdk2/db/location.ppdb"
        const val CONST_DB_VERSION = 4
    }

    constructor(context: Context) : super(context, CONST_DB_NAME, CONST_DB_VERSION)

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
