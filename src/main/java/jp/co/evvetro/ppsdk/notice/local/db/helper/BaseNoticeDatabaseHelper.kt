/*
 * SQLiteOpenHelper base that joins the app's files directory with the given name, using schema
 * version 1.
 */
package jp.co.evvetro.ppsdk.notice.local.db.helper

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

internal abstract class BaseNoticeDatabaseHelper( context: Context, dbName : String) : SQLiteOpenHelper(
        context,
        context.filesDir.toString() + dbName,
        null,
        /* DB バージョン */1) {
    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
