/*
 * Implements the geo database accessor interface over SQLite. Most interface methods create a task
 * object bound to this accessor with their arguments, call executeWithRetry, and cast its untyped
 * result to the declared return type. The Boolean and Int methods turn a null or wrongly typed
 * result into false or -1. deleteGeoDataByS3FilePath runs a cascading delete on a database handle
 * the caller supplies: it removes an S3 file path row and its links to geo data, then removes geo
 * data and geo tag rows that no remaining link references. A companion lock shared by all
 * instances serializes registration and deletion by S3 path.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDBAccessorIF
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataAndS3FileDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndNoticeDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataAndGeoDataDBEntity
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoS3FilePathDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagAndGeoDataDao

/**
 * Holds the Android context that is passed, through this accessor, to each task it builds; the
 * accessor itself keeps no other state.
 */
class GeoDbAccessor(
    @JvmField val context: Context
): PP3GGeoDBAccessorIF {

    companion object {
        /**
         * Lives in the companion, so every instance shares it; in this class only
         * registerGeoDBData and deleteGeoDBDataByGeoS3FilePath synchronize on it.
         */
        @JvmField
        val lock: Any = Any()

        /**
         * Compiles the statement, executes it, and closes it through use even when execute throws.
         */
        private fun executeDelete(db: SQLiteDatabase, sql: String) {
            db.compileStatement(sql).use {
                it.execute()
            }
        }
    }

    /**
     * Returns false only when no row matches the path, and then deletes nothing; otherwise it
     * returns true after the cascade. Link rows are read before they are deleted, and reference
     * counts are taken after, so each delete must keep its place in this order.
     */
    fun deleteGeoDataByS3FilePath(
        db: SQLiteDatabase,
        geoS3FilePath: String
    ): Boolean {
        val s3FilePathDao = GeoS3FilePathDao(db)

        // A null lookup ends the method here, before any delete runs.
        val dbEntity = s3FilePathDao.findByGeoS3FilePath(geoS3FilePath) ?: return false

        //ID of geo S3 file path
        val s3FilePathID = dbEntity.id

        //delete geo s3 file path table
        executeDelete(db, "DELETE FROM geo_s3file_path " +
                "WHERE geo_s3_file_path = ${DatabaseUtils.sqlEscapeString(geoS3FilePath)};")

        // Captures the link rows for this path while they still exist; only their geoID is used
        // afterwards.
        val geoDataAndS3FileDBEntityList: ArrayList<PP3GGeoDataAndS3FileDBEntity> = ArrayList()

        //Geo data and Geo S3 file relation table
        db.rawQuery(
            "SELECT * " +
                    "FROM geo_data_and_s3file " +
                    "WHERE geo_s3_file_path_id = $s3FilePathID;",
            null
        ).use { cursor ->
            //move cursor to first
            if (!cursor.moveToFirst()) {
                //no rows
                return@use
            }

            val count: Int = cursor.count
            if (count == 0) return false //error

            // Reads exactly count rows, advancing the cursor after each and resolving columns by
            // name.
            for (i in 0 until count) {
                val geoDataAndS3FileDBEntity = PP3GGeoDataAndS3FileDBEntity()
                geoDataAndS3FileDBEntity.id = cursor.getLong(cursor.getColumnIndex(
                    "_id"
                ))
                geoDataAndS3FileDBEntity.created = cursor.getString(cursor.getColumnIndex(
                    "created"
                ))
                geoDataAndS3FileDBEntity.geoS3FilePathID = cursor.getLong(
                    cursor.getColumnIndex(
                        "geo_s3_file_path_id"
                    ))
                geoDataAndS3FileDBEntity.geoID = cursor.getInt(cursor.getColumnIndex(
                    "geo_id"
                ))
                geoDataAndS3FileDBEntityList.add(geoDataAndS3FileDBEntity)

                //Move next
                cursor.moveToNext()
            }
        }

        // Geo IDs that were linked to the removed path; an ID repeats if several link rows carry
        // it.
        val geoIDList: ArrayList<Int> = ArrayList()
        geoDataAndS3FileDBEntityList.forEach {
            geoIDList.add(it.geoID)
        }

        // The single-element list renders as "IN(id)".
        val list = ArrayList<Long>()
        list.add(s3FilePathID)

        // Links for this path are removed first, so the next query sees only links held by other
        // paths.
        executeDelete(db, "DELETE FROM geo_data_and_s3file " +
                "WHERE geo_s3_file_path_id IN(${list.joinToString(", ")});")

        //get Geo ID in geo_data_and_s3file table
        val geoIDMap: HashMap<Int, Int> = HashMap()

        // Counts the remaining link rows per candidate geo ID. For example, if geo 7 was linked to
        // paths A and B, then after A's links are deleted one row remains, so the map holds 7→1
        // and geo 7 is kept.
        db.rawQuery(
            "SELECT geo_id " +
                    "FROM geo_data_and_s3file " +
                    "WHERE geo_id " +
                    "IN(${geoIDList.joinToString(", ")});",
            null
        ).use { cursor ->
            //move cursor to first
            if (!cursor.moveToFirst()) {
                //no rows
                return@use
            }

            val count: Int = cursor.count

            for (i in 0 until count) {
                val geoID: Int = cursor.getInt(cursor.getColumnIndex("geo_id"))

                val value: Int? = geoIDMap[geoID]
                if (value != null) {
                    geoIDMap[geoID] = value.plus(1)
                } else {
                    geoIDMap[geoID] = 1
                }

                //Move next
                cursor.moveToNext()
            }
        }

        //Geo data
        //GeoID no longer referenced in geo_data_and_s3file.
        val deleteGeoIDList: List<Int> = geoIDList.filter {
            // A geo ID missing from the map is no longer linked to any S3 path, so it is deleted.
            geoIDMap[it] == null
        }

        // Without orphaned geo IDs, the geo data and tag tables are left untouched.
        if (deleteGeoIDList.isNotEmpty()) {
            executeDelete(db,
                "DELETE FROM geo_data " +
                        "WHERE geo_id " +
                        "IN(${deleteGeoIDList.joinToString(", ")});"
            )

            //geo tag data
            val geoTagIDList: ArrayList<Int> = ArrayList()
            // Tag IDs must be gathered before the geo-tag relation rows are deleted below; a null
            // result from queryByGeoId adds nothing.
            deleteGeoIDList.forEach {
                //Get Geo tag data
                val geoTags: ArrayList<PP3GGeoTagDataAndGeoDataDBEntity>? =
                    GeoTagAndGeoDataDao(db).queryByGeoId(it, null)
                geoTags?.forEach { entity: PP3GGeoTagDataAndGeoDataDBEntity ->
                    geoTagIDList.add(entity.geoTagID)
                }
            }

            //delete geo tag data and geo data relation table
            executeDelete(db,
                "DELETE FROM geo_tag_data_and_geo_data " +
                        "WHERE geo_id " +
                        "IN(${deleteGeoIDList.joinToString(", ")});"
            )

            //Geo tag data
            val geoTagIDMap: HashMap<Int, Int> = HashMap()
            // Counts the tag references that survive the relation delete. For example, if tag 3
            // was tied to deleted geo 7 and to kept geo 9, the map holds 3→1 and tag 3 stays.
            db.rawQuery(
                "SELECT geo_tag_id " +
                        "FROM geo_tag_data_and_geo_data " +
                        "WHERE geo_tag_id " +
                        "IN(${geoTagIDList.joinToString(", ")});",
                null
            ).use { cursor ->
                //move cursor to first
                if (!cursor.moveToFirst()) {
                    //no rows
                    return@use
                }

                val count: Int = cursor.count
                for (i in 0 until count) {
                    val geoTagID: Int = cursor.getInt(cursor.getColumnIndex("geo_tag_id"))

                    val value: Int? = geoTagIDMap[geoTagID]
                    if (value != null) {
                        geoTagIDMap[geoTagID] = value.plus(1)
                    } else {
                        geoTagIDMap[geoTagID] = 1
                    }

                    //Move next
                    cursor.moveToNext()
                }
            }

            //Geo tag IDs no longer referenced in geo_tag_data_and_geo_data
            val deleteGeoTagIDList: List<Int> = geoTagIDList.filter {
                // Tags that no remaining geo row references.
                geoTagIDMap[it] == null
            }

            // Orphaned tags lose both their own rows and their links to notice data.
            if (deleteGeoTagIDList.isNotEmpty()) {
                //Delete geo tag data
                executeDelete(db,
                    "DELETE FROM geo_tag_data " +
                            "WHERE geo_tag_id " +
                            "IN(${deleteGeoTagIDList.joinToString(", ")});"
                )

                //Delete geo tag data and notice data relation table
                executeDelete(db,
                    "DELETE FROM geo_tag_data_and_notice_data " +
                            "WHERE geo_tag_id " +
                            "IN(${deleteGeoTagIDList.joinToString(", ")});"
                )
            }
        }

        return true
    }

    /**
     * Splits on "/" and returns the fifth segment: "b/geo/x/y/5339/f.json" gives "5339". With a
     * leading slash, "/a/b/c/d" gives "d", because the first segment is empty. Four or fewer
     * segments give "".
     */
    fun getMeshFromS3FilePath(path: String): String {
        val split: List<String> = path.split("/")

        if (split.size > 4) {
            return split[4]
        } else {
            //unexpected s3 file path format
            return ""
        }
    }

    /**
     * Unlike the Boolean methods, this uses a plain cast, so a non-null result that is not an Int
     * throws ClassCastException instead of becoming null.
     */
    override fun countGeoDBData(tableName: String): Int? {
        //Count data saved at SQLite
        val task = TableRowCountTask(this, tableName)
        return task.executeWithRetry() as Int?
    }

    override fun deleteGeoDBDataByGeoS3FilePath(geoS3FilePath: String): Boolean {
        // Holding the shared lock keeps this deletion from interleaving with registerGeoDBData on
        // any instance.
        synchronized(lock) {
            //delete geo data in table by S3 geo file path.
            val task = DeleteTableTask(this, geoS3FilePath)
            // A null or non-Boolean task result is reported as false.
            return task.executeWithRetry() as? Boolean ?: false
        }
    }

    override fun deleteGeoStateDataBeforeTime(time: String): Boolean {
        //delete data before entered time in geo state table
        val task = DeleteCreatedBefore(this, time)
        return task.executeWithRetry() as? Boolean ?: false
    }

    override fun deleteGeoStateDataByGeoIDList(geoIDList: ArrayList<Int>): Boolean {
        //delete User state data by Geo ID List
        val task = DeleteByGeoIds(this, geoIDList)
        return task.executeWithRetry() as? Boolean ?: false
    }

    override fun deleteGeoStateDataUnnecessaryOutState(time: String): Boolean{
        //delete out state data before entered time
        val task = DeleteExpiredOut(this, time)
        return task.executeWithRetry() as? Boolean ?: false
    }

    /**
     * The task's result is returned uncast; callers must know its type from tableName.
     */
    override fun getGeoDataList(meshCount: Int, tableName: String): Any? {
        //Get Geo data
        val task = FindTableTask(this, tableName, meshCount)
        return task.executeWithRetry()
    }

    override fun getGeoDataListByGeoIDList(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoDataDBEntity>? {
        val task = SelectIdsTask(this, geoIDList)
        // The generic cast is unchecked: element types are not verified here, so a mismatch
        // surfaces only when an element is used.
        return task.executeWithRetry() as ArrayList<PP3GGeoDataDBEntity>?
    }

    override fun getGeoDataListByInsidePushId(insidePushDBEntityId: Int): ArrayList<PP3GGeoDataDBEntity>? {
        //Get geo data by inside push ID
        val task = SelectByIdTask(this, insidePushDBEntityId)
        return task.executeWithRetry() as ArrayList<PP3GGeoDataDBEntity>?
    }

    override fun getGeoDataListByMeshList(
        meshList: ArrayList<String>,
        limit: Int?,
        offset: Int?
    ): ArrayList<PP3GGeoDataDBEntity>? {
        // The task takes offset before limit, the reverse of this method's parameter order.
        val task = SelectWithLimitTask(this, meshList, offset, limit)
        return task.executeWithRetry() as ArrayList<PP3GGeoDataDBEntity>?
    }

    override fun getGeoS3FilePathDataList(
        latCAndLonC: String?,
        meshCount: Int
    ): ArrayList<PP3GGeoS3FilePathDBEntity>? {
        //Get geo_s3_file_path table data
        val task = SelectByNameTask(this, latCAndLonC, meshCount)
        return task.executeWithRetry() as ArrayList<PP3GGeoS3FilePathDBEntity>?
    }

    override fun getGeoStateDataListByGeoIDList(geoIDList: ArrayList<Int>): ArrayList<PP3GGeoStateDBEntity>? {
        //Get Geo State data by Geo ID List
        val task = SelectIdListTask(this, geoIDList)
        return task.executeWithRetry() as ArrayList<PP3GGeoStateDBEntity>?
    }

    override fun getGeoStateListByGeoTagId(geoTagId: Int): ArrayList<PP3GGeoStateDBEntity>? {
        //Getting state from geo_tag_id
        val task = SelectStateByIdTask(this, geoTagId)
        return task.executeWithRetry() as ArrayList<PP3GGeoStateDBEntity>?
    }

    override fun getGeoTagDataAndNoticeDataListByGeoTagId(geoTagDataDBEntityId: Int): ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>? {
        //Get GeoTagDataAndNoticeData table data using GeoTagDataDBEntity Id.
        val task = GeoTagListQuery(this, geoTagDataDBEntityId)
        // An unchecked generic cast, as with the other list getters.
        return task.executeWithRetry() as ArrayList<PP3GGeoTagDataAndNoticeDataDBEntity>?
    }

    override fun getGeoTagDataListByGeoTagId(geoTagID: Int): PP3GGeoTagDataDBEntity? {
        val task = GeoTagQuery(this, geoTagID)
        return task.executeWithRetry() as PP3GGeoTagDataDBEntity?
    }

    override fun getS3FilePathListByMeshList(
        meshList: ArrayList<String>,
        startS3FilePath: Boolean
    ): ArrayList<PP3GGeoS3FilePathDBEntity>? {
        //Get S3 file path from mesh list
        val task = GeoTagBatchQuery(this, meshList, startS3FilePath)
        // startS3FilePath is passed through unchanged; how it narrows the lookup is decided inside
        // the task.
        return task.executeWithRetry() as ArrayList<PP3GGeoS3FilePathDBEntity>?
    }

    override fun registerGeoDBData(
        geoListData: String,
        s3GeoFilePath: String,
        lastUpdateTime: String
    ): Boolean {
        synchronized(lock) {
            // The task receives the path before the geo list data, unlike this method's parameter
            // order; the lock serializes this with deletion by S3 path.
            val task = GeoDataSaveTask(this, s3GeoFilePath, geoListData, lastUpdateTime)
            return task.executeWithRetry() as? Boolean ?: false
        }
    }

    override fun registerGeoStateData(geoStateData: PP3GGeoStateDBEntity): Int {
        //Save geo state data
        val task = GeoStateSaver(this, geoStateData)
        // -1 marks a null or non-Int task result.
        return task.executeWithRetry() as? Int ?: -1
    }

    override fun registerOrUpdateGeoS3FilePath(entity: PP3GGeoS3FilePathDBEntity): Boolean {
        // The mesh is derived only when the entity has none. This mutates the caller's entity, and
        // a path with too few segments leaves the mesh as "".
        if (entity.geoMesh.isEmpty()) {
            //When S3 file path is entered, extract and register mesh from S3 file path.
            val mesh: String = getMeshFromS3FilePath(entity.geoS3FilePath)
            entity.geoMesh = mesh
        }
        val task = UpsertS3FilePath(this, entity)
        // The entity is saved with whatever mesh it now holds, including "" when none could be
        // derived.
        return task.executeWithRetry() as? Boolean ?: false
    }
}
