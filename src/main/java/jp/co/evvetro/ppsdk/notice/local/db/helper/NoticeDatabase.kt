/*
 * Opens the notice database at files/ppsdk3/db/notice.ppdb. onCreate builds the notice table,
 * keyed by notice_id, and indexes on notice_id and notice_s3_file_path. Upgrades do nothing. A
 * downgrade drops the table and rebuilds it empty, so all stored notices are lost. FACTORY is the
 * shared instance that prepares the directory before the helper is made.
 */
package jp.co.evvetro.ppsdk.notice.local.db.helper

import android.database.sqlite.SQLiteDatabase

import android.content.Context

internal class NoticeDatabase(context : Context) : BaseNoticeDatabaseHelper(context, "/ppsdk3" + "/db" + "/notice.ppdb") {

    companion object {
        @JvmField val FACTORY = NoticeDatabaseFactory()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE notice ( " +
                "created TEXT NOT NULL, " +
                "notice_id INTEGER PRIMARY KEY UNIQUE NOT NULL," +
                "notice_data TEXT NOT NULL, " +
                "notice_s3_file_path TEXT NOT NULL, " +
                "last_update_time TEXT  NOT NULL  ); ")

        db.execSQL("create index NoticeIDindex on notice ( notice_id ); ")

        db.execSQL("create index NoticeS3FilePathindex on notice ( notice_s3_file_path ); ")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // do nothing
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // テーブル再作成
        db.execSQL("DROP TABLE IF EXISTS notice")
        onCreate(db)
    }
}
