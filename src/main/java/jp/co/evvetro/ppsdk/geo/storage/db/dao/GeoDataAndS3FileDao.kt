/*
 * Reads the link rows of the geo_data_and_s3file table, each tying a geo_id to a
 * geo_s3_file_path_id, oldest first; inserts and the raw query come from BaseDao, which stamps the
 * created column.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataAndS3FileDBEntity

/**
 * ジオ情報と設定ファイル情報のDBにアクセスするClass
 */
class GeoDataAndS3FileDao constructor(db: SQLiteDatabase) :
    BaseDao(db, "geo_data_and_s3file") {

    /**
     * 作成日時が古い順に取得します。
     *
     * @param size 最大取得件数
     * @return List　ジオIDと設定ファイルのID
     */
    fun getOldest(size: Int): ArrayList<PP3GGeoDataAndS3FileDBEntity>? {
        // Example: size 5 gives SELECT * FROM geo_data_and_s3file ORDER BY created ASC  LIMIT 5;
        // created is zero-padded UTC text, so text order matches time order.
        val selection = StringBuilder(getSelectAllQuery())
        selection.append(
            " ORDER BY created ASC "
        )
        selection.append(" LIMIT $size").append(";")
        val entityList = ArrayList<PP3GGeoDataAndS3FileDBEntity>()
        val c: Cursor = query(selection.toString())
        // use closes the cursor on every exit, the early return included; with no rows moveToFirst
        // fails and the empty list is returned.
        c.use {
            if (c.moveToFirst()) {
                val count = c.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    // Columns are looked up by name, and unlike the geo_data readers the row _id
                    // is copied too.
                    val entity = PP3GGeoDataAndS3FileDBEntity()
                    entity.id = c.getLong(c.getColumnIndex("_id"))
                    entity.created = c.getString(c.getColumnIndex("created"))
                    entity.geoS3FilePathID = c.getLong(c.getColumnIndex("geo_s3_file_path_id"))
                    entity.geoID = c.getInt(c.getColumnIndex("geo_id"))
                    entityList.add(entity)
                    c.moveToNext()
                }
            }
        }
        return entityList
    }
}
