/*
 * Defines the ppsdk3 log database at version 1. onCreate builds log_data with type, log text,
 * immediate and created columns, plus indexes on immediate and created. The companion's shared
 * LogDbProvider prepares the directory before constructing this helper.
 */
package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

class LogDbHelper : BaseDbHelper {

    companion object {
        const val CONST_DB_NAME = "/ppsdk3/db/log.ppdb"
        const val CONST_DB_VERSION = 1
        @JvmField
        val provider = LogDbProvider()
    }

    constructor(context: Context) : super(context, CONST_DB_NAME, CONST_DB_VERSION)

    override fun onCreate(db: SQLiteDatabase) {
        // テーブル作成
        var sql = "CREATE TABLE log_data ( " +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +   // 0 : ID
                "log_type TEXT NOT NULL, " +           // 1 : ログタイプ
                "log TEXT NOT NULL, " +                // 2 : ログ情報
                "immediate TEXT NOT NULL, " +          // 3 : 即時
                "created TEXT NOT NULL " +             // 4 : 作成時間
                "); "
        db.execSQL(sql)

        // Create Index
        var index = "create index immediateindex on log_data ( immediate ); "
        // Separate single-column indexes on immediate and created, so a query on either column
        // need not scan the whole table.
        db.execSQL(index)
        index = "create index createdindex on log_data ( created ); "
        db.execSQL(index)
    }

    /**
     * Empty because version 1 is the only version so far; raising CONST_DB_VERSION needs matching
     * migration steps here, or existing files keep the old schema.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Replaces SQLiteOpenHelper's default throw on a version decrease by dropping and recreating
     * log_data, so every stored log row is lost.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS log_data")
        onCreate(db)
    }
}
