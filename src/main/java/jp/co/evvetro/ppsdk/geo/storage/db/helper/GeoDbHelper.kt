/*
 * Defines the geo database schema and how it reacts to version changes, on top of the base
 * helper's path and version 2. SQLiteOpenHelper calls onCreate for a file with no schema,
 * onUpgrade when the stored version is lower and onDowngrade when it is higher. The downgrade path
 * drops the tables and then reuses onCreate, so both methods must name the same seven tables. A
 * shared GeoDbHelperOpener is exposed so callers can have the storage directory prepared before a
 * helper is built.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase

/**
 * geo.ppdbのヘルパークラス
 */
class GeoDbHelper(context: Context) : GeoDbBaseHelper(context) {
    companion object {
        @JvmField
        val opener = GeoDbHelperOpener()
    }

    /**
     * Runs only on a file with no schema and builds the version-2 layout directly, update_flag
     * included, so onUpgrade is not needed afterwards.
     */
    override fun onCreate(db: SQLiteDatabase) {
        var sql: String
        sql = "CREATE TABLE geo_data ( created TEXT NOT NULL, geo_id INTEGER PRIMARY KEY UNIQUE NOT NULL, geo_data TEXT NOT NULL  ); "
        db.execSQL(sql)
        sql = "CREATE TABLE geo_s3file_path ( _id INTEGER PRIMARY KEY AUTOINCREMENT, created TEXT NOT NULL, geo_s3_file_path TEXT NOT NULL, last_update_time TEXT NOT NULL, geo_mesh TEXT NOT NULL, update_flag INTEGER NOT NULL ); "
        db.execSQL(sql)
        sql = "CREATE TABLE geo_data_and_s3file ( _id INTEGER PRIMARY KEY AUTOINCREMENT, created TEXT NOT NULL, geo_s3_file_path_id TEXT NOT NULL, geo_id TEXT NOT NULL  ); "
        db.execSQL(sql)
        sql = "CREATE TABLE geo_tag_data ( created TEXT NOT NULL, geo_tag_id INTEGER PRIMARY KEY UNIQUE NOT NULL, geo_tag_name TEXT NOT NULL  ); "
        db.execSQL(sql)
        sql = "CREATE TABLE geo_tag_data_and_geo_data ( _id INTEGER PRIMARY KEY AUTOINCREMENT, created TEXT NOT NULL, geo_tag_id INTEGER NOT NULL, geo_id INTEGER NOT NULL  ); "
        db.execSQL(sql)
        // inside_push_id is the only id column here that allows NULL.
        sql = "CREATE TABLE geo_tag_data_and_notice_data ( _id INTEGER PRIMARY KEY AUTOINCREMENT, created TEXT NOT NULL, geo_tag_id INTEGER NOT NULL, notice_id INTEGER NOT NULL, event TEXT NOT NULL, inside_push_id INTEGER ); "
        db.execSQL(sql)
        sql = "CREATE TABLE geo_state ( created TEXT NOT NULL, geo_id INTEGER PRIMARY KEY NOT NULL,geo_state TEXT, geo_at_time TEXT, geo_left_time TEXT, geo_inside_time TEXT, geo_regist_time TEXT, geo_remove_time TEXT  ); "
        db.execSQL(sql)

        // Indexes can only be created after their tables exist; DROP TABLE in onDowngrade removes
        // them along with their tables, so onCreate can recreate them without name clashes.
        sql = "create index geoIDindex on geo_data ( geo_id ); "
        db.execSQL(sql)
        sql = "create index geoS3FilePathindex on geo_s3file_path ( geo_s3_file_path ); "
        db.execSQL(sql)
        sql = "create index geoMeshindex on geo_s3file_path ( geo_mesh ); "
        db.execSQL(sql)
        sql = "create index geoS3FilePathIDindex on geo_data_and_s3file ( geo_s3_file_path_id ); "
        db.execSQL(sql)
        sql = "create index geoDataAndS3FileGeoIDindex on geo_data_and_s3file ( geo_id ); "
        db.execSQL(sql)
        sql = "create index geoTagDataGeoTagIDindex on geo_tag_data ( geo_tag_id ); "
        db.execSQL(sql)
        sql = "create index geoTagDataAndGeoDataGeoTagIDindex on geo_tag_data_and_geo_data ( geo_tag_id ); "
        db.execSQL(sql)
        sql = "create index geoTagDataAndGeoDataTagIDindex on geo_tag_data_and_geo_data ( geo_id ); "
        db.execSQL(sql)
        sql = "create index geoTagDataAndNoticeDataGeoTagIDindex on geo_tag_data_and_notice_data ( geo_tag_id ); "
        db.execSQL(sql)
        sql = "create index geoTagDataAndNoticeDataInsidePushIDindex on geo_tag_data_and_notice_data ( inside_push_id ); "
        db.execSQL(sql)
        sql = "create index geoStateCreatedindex on geo_state ( created ); "
        db.execSQL(sql)
        sql = "create index geoStateGeoIDindex on geo_state ( geo_id ); "
        db.execSQL(sql)
    }

    /**
     * Data is not migrated: every table is discarded and the version-2 schema is rebuilt empty.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVer: Int, newVer: Int) {
        var sql: String
        sql = "DROP TABLE IF EXISTS geo_data"
        db.execSQL(sql)
        sql = "DROP TABLE IF EXISTS geo_s3file_path"
        db.execSQL(sql)
        sql = "DROP TABLE IF EXISTS geo_data_and_s3file"
        db.execSQL(sql)
        sql = "DROP TABLE IF EXISTS geo_tag_data"
        db.execSQL(sql)
        sql = "DROP TABLE IF EXISTS geo_tag_data_and_geo_data"
        db.execSQL(sql)
        sql = "DROP TABLE IF EXISTS geo_tag_data_and_notice_data"
        db.execSQL(sql)
        sql = "DROP TABLE IF EXISTS geo_state"
        db.execSQL(sql)
        // テーブルを再構築
        onCreate(db)
    }

    /**
     * Only the step from 1 to 2 is handled, for example oldVer 1 and newVer 2 adds update_flag.
     * DEFAULT 0 is needed because SQLite only adds a NOT NULL column to a table that may already
     * hold rows when a default is given. Any other pair leaves the schema unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVer: Int, newVer: Int) {
        if (oldVer == 1 && newVer == 2) {
            val sql = "ALTER TABLE geo_s3file_path ADD update_flag INTEGER NOT NULL DEFAULT 0"
            db.execSQL(sql)
        }
    }
}
