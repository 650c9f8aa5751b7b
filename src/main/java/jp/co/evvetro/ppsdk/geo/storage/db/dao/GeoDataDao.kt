/*
 * Reads rows of the geo_data table into PP3GGeoDataDBEntity objects, choosing them by age, by a
 * list of geo IDs, by mesh keys reached through geo_data_and_s3file and geo_s3file_path, or by an
 * inside push ID reached through the geo tag link tables. Each method builds a complete SQL
 * string, runs it through BaseDao.query and copies created, geo_id and geo_data from every row,
 * closing the cursor with use. A query that matches no row yields an empty list.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity

/**
 * ジオ情報のDBにアクセスするClass
 */
class GeoDataDao(db: SQLiteDatabase) : BaseDao(db, "geo_data") {

    /**
     * 作成日時が古い順に取得します。
     *
     * @param size 最大取得件数
     * @return List　ジオ情報
     */
    fun getOldest(size: Int): ArrayList<PP3GGeoDataDBEntity>? {
        // Example: size 10 gives SELECT * FROM geo_data ORDER BY created ASC  LIMIT 10; BaseDao
        // writes created on both insert and update, so rows are ordered by their last write.
        val selection = StringBuilder(getSelectAllQuery())
        selection.append(
            " ORDER BY created ASC "
        )
        selection.append(" LIMIT $size").append(";")
        val entityList = ArrayList<PP3GGeoDataDBEntity>()
        val c = query(selection.toString())
        c.use {
            if (c.moveToFirst()) {
                val count = c.count
                if (count == 0) {
                    return null
                }
                // The loop reads exactly count rows, advancing the cursor after each one; _id is
                // not read, so these entities carry no row ID.
                for (i in 0 until count) {
                    val entity = PP3GGeoDataDBEntity()
                    entity.created = c.getString(c.getColumnIndex("created"))
                    entity.geoID = c.getInt(c.getColumnIndex("geo_id"))
                    entity.geoData = c.getString(c.getColumnIndex("geo_data"))
                    entityList.add(entity)
                    c.moveToNext()
                }
            }
        }
        return entityList
    }

    /**
     * 指定したGeo IDに一致するジオ情報を取得します。
     * Geo IDが複数指定された場合、いずれかのGeo IDに一致するジオ情報が取得されます。
     *
     * @param geoIDList　ジオID群
     * @return List　ジオ情報
     */
    @Suppress("SameParameterValue")
    fun getByGeoIds(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoDataDBEntity>? {
        val selection = StringBuilder(getSelectAllQuery())
        // IDs are joined in a separate builder so commas go only between items: [3, 7] gives
        // SELECT * FROM geo_data WHERE geo_id IN(3, 7);.
        val geoIdSql = StringBuilder()
        selection.append(" WHERE ")
        selection.append("geo_id")
        selection.append(" IN(")
        for (geoId in geoIDList) {
            if (geoIdSql.isNotEmpty()) {
                geoIdSql.append(", ")
            }
            geoIdSql.append(geoId)
        }
        selection.append(geoIdSql)
        selection.append(");")
        val entityList = ArrayList<PP3GGeoDataDBEntity>()
        val c = query(selection.toString())
        c.use {
            if (c.moveToFirst()) {
                val count = c.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    val entity = PP3GGeoDataDBEntity()
                    entity.created = c.getString(c.getColumnIndex("created"))
                    entity.geoID = c.getInt(c.getColumnIndex("geo_id"))
                    entity.geoData = c.getString(c.getColumnIndex("geo_data"))
                    entityList.add(entity)
                    c.moveToNext()
                }
            }
        }
        return entityList
    }


    /**
     * 指定したMeshキーに一致するジオ情報を取得します。
     * Meshキーが複数指定された場合、いずれかのMeshキーに一致するジオ情報が取得されます。
     * SQLインジェクションの脆弱性対応
     *
     * @param meshList　Meshキー群
     * @param minGeoId 指定時はこれより大きいGeo IDのみ取得
     * @param maxCount 指定時の最大取得件数
     * @return　ジオ情報
     */
    @Suppress("SameParameterValue")
    fun getByMeshList(
        meshList: ArrayList<String>,
        minGeoId: Int?,
        maxCount: Int?
    ): ArrayList<PP3GGeoDataDBEntity>? {
        // Keeps a geo_data row when some geo_data_and_s3file row with the same geo_id points, via
        // geo_s3_file_path_id, to a geo_s3file_path row whose geo_mesh is in the list; EXISTS
        // returns each geo_data row once even if several links match.
        val selection = StringBuilder(
            "SELECT GD.* FROM geo_data AS GD " +
                    "WHERE EXISTS (" +
                    "  SELECT *" +
                    "  FROM geo_data_and_s3file" +
                    " WHERE GD.geo_id = geo_data_and_s3file.geo_id AND EXISTS (" +
                    "  SELECT *" +
                    "  FROM geo_s3file_path AS GP" +
                    " WHERE GP._id = geo_data_and_s3file.geo_s3_file_path_id AND " +
                    "GP.geo_mesh IN("
        )
        val meshSql = StringBuilder()
        for (mesh in meshList) {
            if (meshSql.isNotEmpty()) {
                meshSql.append(", ")
            }
            // sqlEscapeString wraps each key in single quotes and doubles any inner single quote,
            // so [A, B] becomes 'A', 'B' in the IN list.
            meshSql.append(DatabaseUtils.sqlEscapeString(mesh))
        }
        selection.append(meshSql)
        // The three parentheses close the IN list and both EXISTS subqueries, so the minGeoId
        // filter below applies to the outer geo_data row.
        selection.append(")))")
        if (minGeoId != null) {
            selection.append(" AND GD.geo_id > ").append(minGeoId)
        }
        // Sorting by geo_id together with the strict greater-than filter lets a caller fetch the
        // next batch by passing the largest geo_id it already holds; with maxCount 50 each call
        // returns at most 50 rows.
        selection.append(" ORDER BY ")
        selection.append(" GD.geo_id ASC ")
        if (maxCount != null) {
            selection.append(" LIMIT ").append(maxCount)
        }
        selection.append(";")
        val entityList = ArrayList<PP3GGeoDataDBEntity>()
        val c = query(selection.toString())
        c.use {
            if (c.moveToFirst()) {
                val count = c.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    val entity = PP3GGeoDataDBEntity()
                    entity.created = c.getString(c.getColumnIndex("created"))
                    entity.geoID = c.getInt(c.getColumnIndex("geo_id"))
                    entity.geoData = c.getString(c.getColumnIndex("geo_data"))
                    entityList.add(entity)
                    c.moveToNext()
                }
            }
        }
        return entityList
    }


    /**
     * 指定したinside push IDが設定された通知データをもつ、ジオ情報を取得します。
     *
     * @param noticeId inside push ID
     * @return　ジオ情報
     */
    fun getByInsidePushId(noticeId: Int): ArrayList<PP3GGeoDataDBEntity>? {
        // Keeps a geo_data row when a geo_tag_data_and_geo_data row links its geo_id to a
        // geo_tag_id that has a geo_tag_data_and_notice_data row with the given inside_push_id;
        // noticeId is an Int, so it goes into the SQL as plain digits.
        val selection = StringBuilder(
            "SELECT GD.* FROM geo_data AS GD " +
                    "WHERE EXISTS (" +
                    "  SELECT *" +
                    "  FROM geo_tag_data_and_geo_data" +
                    " WHERE GD.geo_id = geo_tag_data_and_geo_data.geo_id AND EXISTS (" +
                    "  SELECT *" +
                    "  FROM geo_tag_data_and_notice_data AS TN" +
                    " WHERE geo_tag_data_and_geo_data.geo_tag_id = TN.geo_tag_id AND " +
                    "TN.inside_push_id = $noticeId"
        )
        // Closes both EXISTS subqueries and ends the statement.
        selection.append("));")
        val entityList = ArrayList<PP3GGeoDataDBEntity>()
        val c = query(selection.toString())
        c.use {
            if (c.moveToFirst()) {
                val count = c.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    val entity = PP3GGeoDataDBEntity()
                    entity.created = c.getString(c.getColumnIndex("created"))
                    entity.geoID = c.getInt(c.getColumnIndex("geo_id"))
                    entity.geoData = c.getString(c.getColumnIndex("geo_data"))
                    entityList.add(entity)
                    c.moveToNext()
                }
            }
        }
        return entityList
    }
}
