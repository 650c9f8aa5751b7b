/*
 * Reads rows of the geo_s3file_path table and maps each one into a PP3GGeoS3FilePathDBEntity.
 * Every method appends its own WHERE, ORDER BY or LIMIT text to the select query from BaseDao and
 * runs it through query. It then copies the columns _id, created, geo_s3_file_path,
 * last_update_time, geo_mesh and update_flag into entities and closes the cursor in a finally
 * block. String values are quoted with DatabaseUtils.sqlEscapeString before they go into the SQL
 * text. The class keeps no fields of its own.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity

internal class GeoS3FilePathDao(db: SQLiteDatabase): BaseDao(db, "geo_s3file_path") {
    /**
     * Load from oldest.
     *
     * @param loadSize size
     * @return geo s3 file path db entity list
     */
    fun loadOldest(loadSize: Int): ArrayList<PP3GGeoS3FilePathDBEntity>? {

        // The tail is appended to the base select, so the result holds at most loadSize rows,
        // oldest created first. created is compared as text, so this order matches time only when
        // the stored strings are fixed-width and zero-padded.
        var sql = getSelectAllQuery()

        val strBuffer = StringBuilder()

        strBuffer.append(" ORDER BY ")
        strBuffer.append("created")
        strBuffer.append(" ASC ")
        strBuffer.append(" LIMIT ")
        // In SQLite a negative LIMIT removes the bound, so a negative loadSize returns every row.
        strBuffer.append(loadSize)
        strBuffer.append(";")

        sql = StringBuilder(sql).append(strBuffer).toString()

        var result: ArrayList<PP3GGeoS3FilePathDBEntity>? = ArrayList()
        val cursor = query(sql)
        try {
            // On an empty result moveToFirst returns false, so the caller receives the empty list
            // created above, not null.
            if (cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    result = null
                } else {
                    for (ii in 0 until count) {
                        val temp = PP3GGeoS3FilePathDBEntity()
                        temp.id = (cursor.getLong(cursor.getColumnIndex("_id")))
                        temp.created = (cursor.getString(cursor.getColumnIndex("created")))
                        temp.geoS3FilePath = (cursor.getString(cursor.getColumnIndex("geo_s3_file_path")))
                        temp.lastUpdateTime = (cursor.getString(cursor.getColumnIndex("last_update_time")))
                        temp.geoMesh = (cursor.getString(cursor.getColumnIndex("geo_mesh")))

                        // update_flag is stored as an integer and only 1 maps to true, so a stored
                        // 0 or 2 both read as false.
                        val flagInt = cursor.getInt(cursor.getColumnIndex("update_flag"))
                        temp.updateFlag = (flagInt == 1)

                        result?.add(temp)
                        cursor.moveToNext()
                    }
                }
            }
        } finally {
            cursor.close()
        }

        return result
    }

    /**
     * Load entries whose path sorts after the given path.
     *
     * @param filePath filePath
     * @param loadSize size
     * @return geo s3 file path db entity list
     */
    fun loadAfterPath(filePath: String?, loadSize: Int): ArrayList<PP3GGeoS3FilePathDBEntity>? {

        // Pages through rows in path order: pass the last geo_s3_file_path of the previous page to
        // get the next page. For example, stored paths a, b, c, d with filePath b and loadSize 2
        // return c and d.
        var sql = getSelectAllQuery()

        val strBuffer = StringBuilder()

        strBuffer.append(" WHERE ")
        strBuffer.append("geo_s3_file_path")
        strBuffer.append(" > ")

        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so a
        // path such as it's becomes 'it''s'. A null filePath is replaced by an empty string first.
        strBuffer.append(DatabaseUtils.sqlEscapeString(filePath ?: ""))

        strBuffer.append(" ORDER BY ")
        strBuffer.append("geo_s3_file_path")
        strBuffer.append(" ASC ")
        strBuffer.append(" LIMIT ")
        strBuffer.append(loadSize)
        strBuffer.append(";")

        sql = StringBuilder(sql).append(strBuffer).toString()

        var result: ArrayList<PP3GGeoS3FilePathDBEntity>? = ArrayList()
        val cursor = query(sql)
        try {
            if (cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    result = null
                } else {
                    for (ii in 0 until count) {
                        val temp = PP3GGeoS3FilePathDBEntity()
                        temp.id = (cursor.getLong(cursor.getColumnIndex("_id")))
                        temp.created = (cursor.getString(cursor.getColumnIndex("created")))
                        temp.geoS3FilePath = (cursor.getString(cursor.getColumnIndex("geo_s3_file_path")))
                        temp.lastUpdateTime = (cursor.getString(cursor.getColumnIndex("last_update_time")))
                        temp.geoMesh = (cursor.getString(cursor.getColumnIndex("geo_mesh")))

                        val flagInt = cursor.getInt(cursor.getColumnIndex("update_flag"))
                        temp.updateFlag = (flagInt == 1)

                        result?.add(temp)
                        cursor.moveToNext()
                    }
                }
            }
        } finally {
            cursor.close()
        }

        return result
    }

    /**
     * Load from meshList.
     *
     * @param meshList meshList
     * @param updateFlag updateFlag
     * @return geo s3 file path db entity list
     */
    fun loadByMeshList(meshList: ArrayList<String>, updateFlag: Int): ArrayList<PP3GGeoS3FilePathDBEntity> {

        // Selects rows whose update_flag equals the given integer and whose geo_mesh is one of
        // meshList. For example, meshList [m1, m2] with updateFlag 1 builds WHERE update_flag = 1
        // AND geo_mesh IN('m1', 'm2'). No ORDER BY is added, so the row order is whatever SQLite
        // returns.
        var sql = getSelectAllQuery()

        val strBuffer = StringBuilder()
        val strIDList = StringBuilder()

        strBuffer.append(" WHERE ")
        strBuffer.append("update_flag")
        strBuffer.append(" = ")
        strBuffer.append(updateFlag)

        strBuffer.append(" AND ")
        strBuffer.append("geo_mesh")
        strBuffer.append(" IN(")
        for (mesh in meshList) {
            if (strIDList.isNotEmpty()) {
                strIDList.append(", ")
            }
            strIDList.append(DatabaseUtils.sqlEscapeString(mesh))
        }

        strBuffer.append(strIDList)
        strBuffer.append(");")

        sql = StringBuilder(sql).append(strBuffer).toString()

        val result: ArrayList<PP3GGeoS3FilePathDBEntity> = ArrayList()
        val cursor = query(sql)
        try {
            // The do-while reads the first row and then moves on until moveToNext returns false.
            // With no rows the returned list is empty, never null.
            if (cursor.moveToFirst()) {
                do {
                    val temp = PP3GGeoS3FilePathDBEntity()
                    temp.id = (cursor.getLong(cursor.getColumnIndex("_id")))
                    temp.created = (cursor.getString(cursor.getColumnIndex("created")))
                    temp.geoS3FilePath = (cursor.getString(cursor.getColumnIndex("geo_s3_file_path")))
                    temp.lastUpdateTime = (cursor.getString(cursor.getColumnIndex("last_update_time")))
                    temp.geoMesh = (cursor.getString(cursor.getColumnIndex("geo_mesh")))

                    val flagInt = cursor.getInt(cursor.getColumnIndex("update_flag"))
                    temp.updateFlag = (flagInt == 1)

                    result.add(temp)

                } while (cursor.moveToNext())
            }
        } finally {
            cursor.close()
        }

        return result
    }

    /**
     * find by geoS3FilePath.
     *
     * @param geoS3FilePath geoS3FilePath
     * @return geo s3 file path db entity
     */
    fun findByGeoS3FilePath(geoS3FilePath:String): PP3GGeoS3FilePathDBEntity? {
        // Looks up rows whose path equals geoS3FilePath exactly, with the same quoting as
        // loadAfterPath.
        var sql = getSelectAllQuery()

        val strBuffer = StringBuilder()

        strBuffer.append(" WHERE ")
        strBuffer.append("geo_s3_file_path")
        strBuffer.append(" = ")
        strBuffer.append(DatabaseUtils.sqlEscapeString(geoS3FilePath))
        strBuffer.append(";")

        sql = StringBuilder(sql).append(strBuffer).toString()

        // The entity is created before the query runs. If no row matches, moveToFirst returns
        // false and this untouched entity is returned rather than null.
        var result: PP3GGeoS3FilePathDBEntity? = PP3GGeoS3FilePathDBEntity()
        val cursor = query(sql)
        try {
            if (cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    result = null
                } else {
                    // Every matching row writes into the same entity, so when several rows share
                    // the path, the values of the last row read are the ones returned.
                    for (ii in 0 until count) {
                        result?.id = (cursor.getLong(cursor.getColumnIndex("_id")))
                        result?.created = (cursor.getString(cursor.getColumnIndex("created")))
                        result?.geoS3FilePath = (cursor.getString(cursor.getColumnIndex("geo_s3_file_path")))
                        result?.lastUpdateTime = (cursor.getString(cursor.getColumnIndex("last_update_time")))
                        result?.geoMesh = (cursor.getString(cursor.getColumnIndex("geo_mesh")))

                        val flagInt = cursor.getInt(cursor.getColumnIndex("update_flag"))
                        result?.updateFlag = (flagInt == 1)

                        cursor.moveToNext()
                    }
                }
            }
        } finally {
            cursor.close()
        }

        return result
    }
}
