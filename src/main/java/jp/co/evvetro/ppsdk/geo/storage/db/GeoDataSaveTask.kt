/*
 * Replaces the stored geo-area data for one S3 file path inside a single SQLite transaction.
 * execute opens the helper, starts a transaction and deletes the rows geoDataSource holds for the
 * path. It then calls saveGeoData, which parses the JSON into local lists and maps and writes the
 * tables in a fixed order: geo_data, geo_s3file_path, geo_data_and_s3file, geo_tag_data,
 * geo_tag_data_and_geo_data and geo_tag_data_and_notice_data. The transaction is marked successful
 * only when the delete and every write report success. Otherwise endTransaction rolls everything
 * back, including the delete.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagAndGeoDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagAndNoticeDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.TimestampUtils
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the inputs for one save: the path whose rows are replaced, the JSON body to parse, and the
 * update time written into the path row.
 */
internal class GeoDataSaveTask(
        val geoDataSource: GeoDbAccessor,
        private val geoS3FilePath: String,
        private val geoJson: String,
        private val lastUpdateTime: String
    ) : DbRetryExecutor() {

    /**
     * Returns true after a commit, and also when the JSON cannot be parsed, in which case nothing
     * is committed. Returns false when the delete or any write fails, or when no helper could be
     * opened.
     */
    override fun execute(): Boolean {
        // open may return null. In that case the let block is skipped and execution falls through
        // to the final return false.
        val helper = GeoDbHelper.opener.open(geoDataSource.context)
        try {
            // The return inside this lambda leaves execute itself, so whenever a helper exists the
            // result comes from this block.
            helper?.let { helper_safe ->
                val db = helper_safe.writableDatabase
                // The delete and all writes share this transaction. Nothing persists unless
                // setTransactionSuccessful runs before endTransaction.
                db.beginTransaction()
                return try {
                    // The delete runs first so the path's rows are rebuilt from the JSON instead
                    // of being mixed with older ones. A false result skips saving, and the
                    // rollback restores the deleted rows.
                    if (geoDataSource.deleteGeoDataByS3FilePath(db, geoS3FilePath)) {
                        if (saveGeoData(db)) {
                            db.setTransactionSuccessful()
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                } catch (e: JSONException) {
                    // JSONの解析に失敗した場合はコミットせずにtrueを返す
                    true
                } finally {
                    db.endTransaction()
                }
            }
        } finally {
            // Runs after the inner finally, so the helper is closed only once the transaction has
            // ended.
            helper?.close()
        }

        // Reached only when open returned null.
        return false
    }

    /**
     * Parses first, then writes. Any failed insert returns false at once and leaves the partial
     * writes for execute to roll back. A geoJson that is not a JSON object makes the JSONObject
     * constructor throw JSONException.
     */
    private fun saveGeoData(db: SQLiteDatabase): Boolean {

        // geoIdList keeps area ids in input order, repeats included. geoDataMap keeps one entry
        // per id, holding the last area JSON seen for it. geoTagIdsMap maps each area id to the
        // tag ids listed inside that area.
        var geoIdList: ArrayList<Int> = ArrayList()
        val geoDataMap: HashMap<Int, String> = HashMap()
        val geoTagIdsMap: HashMap<Int, ArrayList<Int>> = HashMap()

        // These are filled from the top-level geoarea_tags array. A tag id enters geoTagIdList
        // even without a name, but it enters the name and notices maps only when its name is a
        // string.
        var geoTagIdList: ArrayList<Int> = ArrayList()
        val geoTagNameMap: HashMap<Int, String> = HashMap()
        val geoTagNoticesMap: HashMap<Int, JSONArray> = HashMap()

        // まず中身を解析
        val parsedJsonAll = JSONObject(geoJson)

        // A missing or non-array geoareas returns false before any write, so execute rolls back
        // the delete.
        val geoAreaArrayAll = parsedJsonAll.optJSONArray("geoareas") ?: return false

        for (i in 0 until geoAreaArrayAll.length()) {
            val geoAreaJsonObj = geoAreaArrayAll.optJSONObject(i)

            // Only values org.json holds as Int are accepted. For example, "id": "7" or 7.5 fails
            // the check, and the whole area is dropped.
            val geoId = when (val value = geoAreaJsonObj.opt("id")) {
                is Int -> value
                else -> continue
            }

            geoIdList.add(geoId)
            // The full area object, re-serialized, becomes the geo_data column value.
            geoDataMap[geoId] = geoAreaJsonObj.toString()

            // An area without a tag array still gets its geo_data row. It has no geoTagIdsMap
            // entry, however, so the relation loop skips it.
            val geoTagJsonArray = geoAreaJsonObj.optJSONArray("geoarea_tags") ?: continue

            var geoTagIdArray = ArrayList<Int>()
            for (j in 0 until geoTagJsonArray.length()) {
                val geoTagId = when (val value = geoTagJsonArray.opt(j)) {
                    is Int -> value
                    else -> continue
                }
                geoTagIdArray.add(geoTagId)
            }

            // An area whose tag array holds no Int ids maps to an empty list, which produces no
            // link rows.
            geoTagIdsMap[geoId] = geoTagIdArray
        }

        // Unlike geoareas, a missing top-level tag array is treated as empty rather than as a
        // failure.
        val geoTagJsonArrayAll = parsedJsonAll.optJSONArray("geoarea_tags") ?: JSONArray()

        for (i in 0 until geoTagJsonArrayAll.length()) {
            val geoTagJsonObject = geoTagJsonArrayAll.optJSONObject(i)

            val tagId = when (val value = geoTagJsonObject.opt("id")) {
                is Int -> value
                else -> continue
            }

            // Example: {"id":3} with no name is added here, then skipped at the name check.
            // geoTagNameMap therefore lacks 3, the tag loop skips it, and its notices are never
            // read.
            geoTagIdList.add(tagId)

            val name = when (val value = geoTagJsonObject.opt("name")) {
                is String -> value
                else -> continue
            }

            geoTagNameMap[tagId] = name

            // Tags without a notices array get no entry and are skipped in the final loop.
            val noticeJsonArray = geoTagJsonObject.optJSONArray("notices") ?: continue
            geoTagNoticesMap[tagId] = noticeJsonArray
        }

        // Iterating the map writes each distinct area id once, even if geoIdList repeats it.
        for (entry in geoDataMap) {
            val geoId = entry.key
            val geo_data = entry.value

            var geoDataDao = GeoDataDao(db)
            val queryIds = ArrayList<Int>().apply { add(geoId) }
            // Looks up the single id to choose between UPDATE and INSERT below.
            val dbGeoDataList = geoDataDao.getByGeoIds(queryIds)

            // すでに入っているならUPDATE、一切入っていないならINSERT
            if (!dbGeoDataList.isNullOrEmpty() && dbGeoDataList.size > 0) {
                val values = ContentValues().apply {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }

                    put("created", dateFormat.format(Date()))
                    put("geo_id", geoId)
                    put("geo_data", geo_data)
                }

                val whereClause = "geo_id = ?"
                val whereArgs = arrayOf<String>(geoId.toString())
                values.put("created", TimestampUtils.getUtcTimestamp())
                // The update is keyed by geo_id. db.update returns the number of rows changed.
                val rowId = db.update("geo_data", values, whereClause, whereArgs)
                if (rowId >= 0) {
                    // successfully updated
                } else {
                    return false
                }
            } else {
                val values = ContentValues().apply {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    put("created", dateFormat.format(Date()))
                    put("geo_id", geoId)
                    put("geo_data", geo_data)
                    put("created", TimestampUtils.getUtcTimestamp())
                }
                // SQLiteDatabase.insert returns -1 on error, which leads to false and no commit.
                val rowId = db.insert("geo_data", null, values)
                if (rowId >= 0) {
                    // successfully inserted
                } else {
                    return false
                }
            }
        }

        // PathDBに入れる
        val pathDao = PP3GGeoS3FilePathDBEntity()
        pathDao.geoS3FilePath = geoS3FilePath
        pathDao.lastUpdateTime = lastUpdateTime
        // The mesh value is derived from the path by geoDataSource.
        pathDao.geoMesh = geoDataSource.getMeshFromS3FilePath(geoS3FilePath)
        pathDao.updateFlag = false

        val values = ContentValues().apply {
            put("geo_s3_file_path", pathDao.geoS3FilePath)
            put("last_update_time", pathDao.lastUpdateTime)
            put("geo_mesh", pathDao.geoMesh)
            put("update_flag", if (pathDao.updateFlag) 1 else 0)
            put("created", TimestampUtils.getUtcTimestamp())
        }

        // This row id is needed by the geo_data_and_s3file rows below, so this insert must come
        // before them.
        val pathDaoRowId = db.insert("geo_s3file_path", null, values)
        if (pathDaoRowId >= 0) {
            // successfully inserted
        } else {
            return false
        }

        // Geo DataとS3FileArrayのリレーション
        for (geoId in geoIdList) {
            // One link row is inserted per entry in geoIdList, so an id repeated in the input
            // yields one row per repetition.
            val values = ContentValues().apply {
                val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                put("created", dateFormat.format(Date()))
                put("geo_s3_file_path_id", pathDaoRowId)
                put("geo_id", geoId)
                put("created", TimestampUtils.getUtcTimestamp())
            }
            val rowId = db.insert("geo_data_and_s3file", null, values)
            if (rowId >= 0) {
                // successfully inserted
            } else {
                return false
            }
        }

        // すでにジオタグが登録済みかどうかを確認、その有無でINSERT or UPDATEを判定
        for (tagId in geoTagIdList) {

            if (!geoTagNameMap.containsKey(tagId))
                continue
            val name = geoTagNameMap[tagId]

            var geoTagDataDao = GeoTagDataDao(db)
            // A null result, or a row whose created is null, counts as absent and leads to an
            // INSERT.
            var dbGeoTagData = geoTagDataDao.findByGeoTagId(tagId)

            // もし一切入っていないなら、INSERT
            if (dbGeoTagData == null || dbGeoTagData.created == null) {
                val values = ContentValues().apply {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    put("created", dateFormat.format(Date()))
                    put("geo_tag_id", tagId)
                    put("geo_tag_name", name)
                    put("created", TimestampUtils.getUtcTimestamp())
                }

                val rowId = db.insert("geo_tag_data", null, values)
                if (rowId >= 0) {
                    // successfully inserted
                } else {
                    return false
                }
            } else {
                val values = ContentValues().apply {
                    val dateFormat: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                    put("created", dateFormat.format(Date()))
                    put("geo_tag_id", tagId)
                    put("geo_tag_name", name)
                }
                val whereClause = "geo_tag_id = ?"
                val whereArgs = arrayOf<String>(tagId.toString())
                values.put("created", TimestampUtils.getUtcTimestamp())
                // An existing tag row is rewritten with the current name and a fresh created
                // stamp.
                val rowId = db.update("geo_tag_data", values, whereClause, whereArgs)
                if (rowId >= 0) {
                    // successfully updated
                } else {
                    return false
                }
            }
        }

        // いよいよGeoDataとGeoTagDataのリレーション
        for (geoId in geoIdList) {
            // Links are written after both the areas and the tags have been saved in this
            // transaction.
            if (!geoTagIdsMap.containsKey(geoId)) {
                continue
            }
            val geoAreaTagIds = geoTagIdsMap.get(geoId)

            if (geoAreaTagIds != null) {
                for (geoTagId in geoAreaTagIds) {
                    var tagsAndDataDao = GeoTagAndGeoDataDao(db)
                    // Checks the (area, tag) pair. An existing pair only has its created value
                    // refreshed, in the else branch.
                    val dbGeoTagAndGeoData = tagsAndDataDao.queryByGeoId(geoId, geoTagId)

                    // もし一切入っていないなら、INSERT
                    if (dbGeoTagAndGeoData.isNullOrEmpty() || dbGeoTagAndGeoData.size <= 0) {

                        var values = ContentValues().apply {
                            val dateFormat: DateFormat =
                                    SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                        timeZone = TimeZone.getTimeZone("UTC")
                                    }
                            put("created", dateFormat.format(Date()))
                            put("geo_tag_id", geoTagId)
                            put("geo_id", geoId)
                            put("created", TimestampUtils.getUtcTimestamp())
                        }
                        val rowId = db.insert("geo_tag_data_and_geo_data", null, values)
                        if (rowId >= 0) {
                            // successfully inserted
                        } else {
                            return false
                        }
                    } else {
                        val dateFormat: DateFormat =
                                SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                    timeZone = TimeZone.getTimeZone("UTC")
                                }
                        // Formatted in UTC with Locale.US, so the digits and separators do not
                        // depend on the device locale.
                        val createdNewStr = dateFormat.format(Date())

                        // updateLastModificationDate
                        val sql =
                                "UPDATE geo_tag_data_and_geo_data SET created = ${
                                    DatabaseUtils.sqlEscapeString(createdNewStr)
                                } WHERE " +
                                        "geo_tag_id = ${geoTagId} AND " +
                                        "geo_id = ${geoId}" + ";"

                        // The ids are Ints inlined as digits, and the timestamp is quoted through
                        // sqlEscapeString. The statement is closed in finally even when execute
                        // throws.
                        val statement = db.compileStatement(sql)
                        try {
                            // execute query
                            statement?.execute()
                        } finally {
                            // close statement
                            statement?.close()
                        }
                    }
                }
            }
        }

        //ジオタグとの通知データのリレーション
        for (tagId in geoTagIdList) {
            // Only tags that had both a string name and a notices array reach past this check.
            if (!geoTagNoticesMap.containsKey(tagId)) {
                continue
            }
            val geoTagNotices = geoTagNoticesMap.get(tagId)
            if (geoTagNotices != null) {
                // リレーション処理
                for (geoTagNoticeIndex in 0 until geoTagNotices.length()) {
                    val noticeObj = geoTagNotices.optJSONObject(geoTagNoticeIndex)
                    // Notices lacking an Int id or a string event are skipped.
                    val noticeId = noticeObj.opt("id") as? Int ?: continue
                    val event = noticeObj.opt("event") as? String ?: continue

                    // eventアクションがinsideの時のみ
                    if (event == "inside") {
                        // For "inside" events, one link row is kept per Int push id. A missing
                        // array yields no rows at all for that notice.
                        val insidePushIdsObj = noticeObj.optJSONArray("inside_push_ids") ?: JSONArray()
                        for (insidePushIndex in 0 until insidePushIdsObj.length()) {
                            val insidePush = insidePushIdsObj.opt(insidePushIndex) as? Int ?: continue
                            val tagAndNoticeDataDao = GeoTagAndNoticeDataDao(db)
                            // Existence is checked on the (tag, notice, push id) triple.
                            val dbGeoTagAndNoticeData = tagAndNoticeDataDao.queryByGeoTagId(tagId, noticeId, insidePush)
                            if (dbGeoTagAndNoticeData.isNullOrEmpty()) {
                                val values = ContentValues().apply {
                                    val dateFormat: DateFormat =
                                            SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                                timeZone = TimeZone.getTimeZone("UTC")
                                            }
                                    put("created", dateFormat.format(Date()))
                                    put("geo_tag_id", tagId)
                                    put("notice_id", noticeId)
                                    put("event", event)
                                    put("inside_push_id", insidePush)
                                    put("created", TimestampUtils.getUtcTimestamp())
                                }
                                val rowId = db.insert("geo_tag_data_and_notice_data", null, values)
                                if (rowId >= 0) {
                                    // successfully inserted
                                } else {
                                    return false
                                }
                            } else {
                                val dateFormat: DateFormat =
                                        SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                            timeZone = TimeZone.getTimeZone("UTC")
                                        }
                                val createdNewStr = dateFormat.format(Date())

                                // updateLastModificationDate
                                val sql =
                                        "UPDATE geo_tag_data_and_notice_data SET created = ${
                                            DatabaseUtils.sqlEscapeString(createdNewStr)
                                        } WHERE " +
                                                "geo_tag_id = ${tagId} AND " +
                                                "notice_id = ${noticeId} AND " +
                                                "inside_push_id = ${insidePush}" + ";"

                                // The refresh matches all three columns, so it touches only this
                                // push id's row.
                                val statement = db.compileStatement(sql)
                                try {
                                    // execute query
                                    statement?.execute()
                                } finally {
                                    // close statement
                                    statement?.close()
                                }
                            }
                        }
                    }
                    // insideじゃない時
                    else {
                        // Other events are looked up with null in place of a push id.
                        var tagAndNoticeDataDao = GeoTagAndNoticeDataDao(db)
                        val dbGeoTagAndNoticeData = tagAndNoticeDataDao.queryByGeoTagId(tagId, noticeId, null)

                        // もし一切入っていないなら、INSERT
                        if (dbGeoTagAndNoticeData.isNullOrEmpty()) {
                            val values = ContentValues().apply {
                                val dateFormat: DateFormat =
                                        SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                            timeZone = TimeZone.getTimeZone("UTC")
                                        }
                                put("created", dateFormat.format(Date()))
                                put("geo_tag_id", tagId)
                                put("notice_id", noticeId)
                                put("event", event)
                                // Putting a null Int stores SQL NULL in inside_push_id.
                                put("inside_push_id", null as Int?)
                                put("created", TimestampUtils.getUtcTimestamp())
                            }
                            val rowId = db.insert("geo_tag_data_and_notice_data", null, values)
                            if (rowId >= 0) {
                                // successfully inserted
                            } else {
                                return false
                            }
                        } else {
                            val dateFormat: DateFormat =
                                    SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US).apply {
                                        timeZone = TimeZone.getTimeZone("UTC")
                                    }
                            val createdNewStr = dateFormat.format(Date())

                            // updateLastModificationDate
                            val sql =
                                    "UPDATE geo_tag_data_and_notice_data SET created = ${
                                        DatabaseUtils.sqlEscapeString(createdNewStr)
                                    } WHERE " +
                                            "geo_tag_id = ${tagId} AND " +
                                            "notice_id = ${noticeId}" + ";"

                            // The WHERE clause uses only the tag and notice ids. It therefore
                            // refreshes every row for that pair, including rows that carry push
                            // ids.
                            val statement = db.compileStatement(sql)
                            try {
                                // execute query
                                statement?.execute()
                            } finally {
                                // close statement
                                statement?.close()
                            }
                        }
                    }
                }
            }
        }

        // Reached only after every step has succeeded. execute then marks the transaction
        // successful.
        return true
    }
}
