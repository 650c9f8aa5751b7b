/*
 * Defines the current location database at ppsdk3/db/location.ppdb, schema version 4. onCreate
 * builds the full location_data table and an index on created. onUpgrade brings older files to the
 * same columns step by step. A file at a higher version is dropped and rebuilt. The companion
 * holds the shared LocationDbProvider, which makes sure the directory exists before constructing
 * this helper.
 */
package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.provider.BaseColumns

/**
 * ロケーション情報 データベースヘルパ
 */
class LocationDbHelper : BaseDbHelper {
    companion object {
        const val CONST_DB_NAME = "/ppsdk3/db/location.ppdb"
        const val CONST_DB_VERSION = 4

        /**
         * Exposed as a static field for Java callers; this one provider instance is the lock its
         * synchronized open methods share.
         */
        @JvmField
        val provider = LocationDbProvider()
    }

    constructor(context: Context) : super(context, CONST_DB_NAME, CONST_DB_VERSION)

    /**
     * Runs only when the file has no schema yet and builds version 4 directly, so it must list
     * every column the upgrade steps add; a new column belongs both here and in a new onUpgrade
     * block.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // テーブル作成
        val sql = ("CREATE TABLE location_data ( "
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "// 0 : ID
                + "created TEXT NOT NULL, "                                // 1 : データ作成時間
                + "lat REAL NOT NULL, "                                    // 2 : 緯度
                + "lon REAL NOT NULL, "                                    // 3 : 経度
                + "hor_ac REAL NOT NULL, "                                 // 4 : 精度
                + "course REAL NOT NULL, "                                 // 5 : 方向
                + "course_ac REAL, "                                       // 6 : 方向の精度
                + "alt REAL NOT NULL, "                                    // 7 : 高度
                + "alt_ac REAL, "                                          // 8 : 高度の精度
                + "spd REAL NOT NULL, "                                    // 9 : 速度
                + "spd_ac REAL, "                                          // 10 : 速度の精度
                + "location_time TEXT NOT NULL, "                          // 11 : ロケーションを取得した時間
                + "coarse INTEGER, "                                       // 12 : coarseの位置権限
                + "fine INTEGER, "                                         // 13 : fineの位置権限
                + "mock INTEGER NOT NULL DEFAULT '0', "                    // 14 : モックフラグ
                + "wifi_bssid TEXT, "                                      // 15 : WIFIのbssid
                + "wifi_level INTEGER, "                                   // 16 : WIFIのlevel
                + "wifi_ssid TEXT, "                                       // 17 : WIFIのssid
                + "wifi_time TEXT, "                                       // 18 : WIFIの取得時間
                + "wifi_frequency INTEGER, "                               // 19 : WIFIの周波数
                + "wifi_supplicant_state TEXT, "                           // 20 : WIFIのサプリカントステート
                + "source TEXT NOT NULL, "                                 // 21 : Acquisition source
                + "bp_avg INTEGER, "                                       // 22 : Average Barometric Pressure
                + "bp_variance REAL, "                                     // 23 : Barometric Pressure Variance
                + "bp_cnt INTEGER, "                                       // 24 : Barometric Pressure Count
                + "bp_min INTEGER, "                                       // 25 : Barometric Pressure Min
                + "bp_max INTEGER, "                                       // 26 : Barometric Pressure Max
                + "bp_time TEXT "                                          // 27 : Acquisition Time
                + "); ")
        db.execSQL(sql)

        // Create Index
        val index = "create index createdindex on location_data ( created ); "
        // The index name createdindex is scoped to this database, so the log database's index of
        // the same name does not clash.
        db.execSQL(index)
    }

    /**
     * Each block runs when oldVersion is at or below its source version, so the steps chain: from
     * 1 to 4 all three blocks run, from 2 the last two, from 3 only the barometric block. ALTER
     * TABLE appends columns at the end, so the positions numbered in onCreate hold only for
     * freshly created files.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // バージョン1⇒バージョン2以上へのアップグレード
        if ((1 == oldVersion) && (2 <= newVersion)) {
            // SQLite rejects adding a NOT NULL column without a non-null default, so existing rows
            // get source 'location'.
            db.execSQL("ALTER TABLE location_data ADD COLUMN source TEXT NOT NULL DEFAULT 'location';")
            // Existing rows get coarse and fine set to 1, whereas a freshly created table gives
            // these columns no default.
            db.execSQL("ALTER TABLE location_data ADD COLUMN coarse INTEGER DEFAULT '1';")
            db.execSQL("ALTER TABLE location_data ADD COLUMN fine INTEGER DEFAULT '1';")
        }
        // バージョン2⇒バージョン3以上へのアップグレード
        if ((2 >= oldVersion) && (3 <= newVersion)) {
            db.execSQL("ALTER TABLE location_data ADD COLUMN course_ac REAL;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN alt_ac REAL;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN spd_ac REAL;")
            // mock needs its default of 0 for the same NOT NULL reason, matching the fresh schema.
            db.execSQL("ALTER TABLE location_data ADD COLUMN mock INTEGER NOT NULL DEFAULT '0';")
        }
        // バージョン3⇒バージョン4以上へのアップグレード
        if ((3 >= oldVersion) && (4 <= newVersion)) {
            // The barometric columns are nullable with no default, so existing rows hold null in
            // all six.
            db.execSQL("ALTER TABLE location_data ADD COLUMN bp_avg INTEGER;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN bp_variance REAL;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN bp_cnt INTEGER;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN bp_min INTEGER;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN bp_max INTEGER;")
            db.execSQL("ALTER TABLE location_data ADD COLUMN bp_time TEXT;")
        }
    }

    /**
     * Without this override SQLiteOpenHelper throws when the version decreases; here the table is
     * dropped and rebuilt instead, so every stored location row is lost.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS location_data")
        onCreate(db)
    }
}
