/*
 * Opens the event database at files/ppsdk3/db/noticeEvent.ppdb. onCreate builds notice_event with
 * an autoincrement _id and indexes on created and notice_id, which back the queries of
 * NoticeEventDao. Upgrades do nothing. A downgrade drops the table and rebuilds it empty,
 * discarding all recorded events.
 */
package jp.co.evvetro.ppsdk.notice.local.db.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase

internal class NoticeEventDatabase(context: Context) : BaseNoticeDatabaseHelper(context,  "/ppsdk3" + "/db" + "/noticeEvent.ppdb") {

    companion object {
        @JvmField val FACTORY : NoticeEventDatabaseFactory = NoticeEventDatabaseFactory()
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE notice_event ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "created TEXT NOT NULL, " +
                "notice_id INTEGER NOT NULL," +
                "notice_action TEXT NOT NULL  ); ")

        db.execSQL("create index createdindex on notice_event ( created ); ")

        db.execSQL("create index NoticeIDindex on notice_event ( notice_id ); ")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // do nothing
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // テーブル再作成
        db.execSQL("DROP TABLE IF EXISTS notice_event")
        onCreate(db)
    }
}
