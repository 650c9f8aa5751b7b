package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

/**
 * DBヘルパー基本クラス
 *
 * @param context コンテキスト
 * @param dbName  DB名
 * @param version DBバージョン
 */
abstract class BaseDbHelper(context: Context,
                            dbName: String,
                            version: Int)
    : SQLiteOpenHelper(context, context.filesDir.toString() + dbName, null, version) {
    /**
     * Subclass names start with "/" because the name is appended directly to filesDir, e.g.
     * filesDir + "/ppsdk3/db/location.ppdb".
     */
    companion object {
        const val NO_FLAGS = 0
    }
}
