/*
 * Fixes the SQLite file path under the app's files directory and schema version 2 for every
 * subclass.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.helper

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

/**
 * GeoDbHelperの基底クラス。
 */
abstract class GeoDbBaseHelper(context: Context) : SQLiteOpenHelper(
    context,
    context.filesDir.toString() + "/ppsdk3/db/geo.ppdb", null, 2
) {
    companion object {
        @JvmField
        val FLAG = 0
    }
}
