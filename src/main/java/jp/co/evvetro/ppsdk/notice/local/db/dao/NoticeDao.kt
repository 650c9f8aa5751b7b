/*
 * Reads and updates rows of the notice table through SQL text built on BaseDao's SELECT prefix.
 * Each cursor row becomes either a notice entity or a file path entity. Lookups close their cursor
 * in finally blocks, and updateNotice rewrites a row's columns, keyed by notice_id.
 */
package jp.co.evvetro.ppsdk.notice.local.db.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeS3FilePathEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class NoticeDao(
    db: SQLiteDatabase,
    ): BaseDao(db, "notice") {

    /**
     * noticeIDに一致するデータを取得
     * 存在しない場合はnullを返す
     */
    fun findByNoticeId(noticeId: Int): PP3NNoticeDBEntity? {
        // The ID is an Int, so it is appended directly, giving "SELECT * FROM notice WHERE
        // notice_id = 5;".
        val builder = StringBuilder(selectAllQuery()).append(" WHERE notice_id = ").append(noticeId).append(";")

        var cursor: Cursor? = null
        return try {
            cursor = rawQuery(builder.toString())
            var dbEntity: PP3NNoticeDBEntity? = null
            if(cursor.moveToFirst()) {
                val count = cursor.count
                if (count == 0) {
                    return null
                }
                // Each row replaces dbEntity, so when several rows match, the last one read is
                // returned. When none match, moveToFirst fails and null is returned.
                for (i in 0 until count) {
                    dbEntity = PP3NNoticeDBEntity()
                    dbEntity.created = cursor.getString(cursor.getColumnIndex("created"))
                    dbEntity.noticeID = cursor.getInt(cursor.getColumnIndex("notice_id"))
                    dbEntity.noticeData = cursor.getString(cursor.getColumnIndex("notice_data"))
                    dbEntity.noticeS3FilePath = cursor.getString(cursor.getColumnIndex("notice_s3_file_path"))
                    dbEntity.lastUpdateTime = cursor.getString(cursor.getColumnIndex("last_update_time"))
                    cursor.moveToNext()
                }
            }
            dbEntity
        } finally {
            cursor?.close()
        }
    }

    /**
     * 指定したファイルパスより後のファイルパスをlimit件取得
     */
    fun findS3FilePathsAfter(lastUpdateTimeNoticeS3FilePath: String?, limit: Int): ArrayList<PP3NNoticeS3FilePathEntity>? {
        val dbEntityList = ArrayList<PP3NNoticeS3FilePathEntity>()

        val builder = StringBuilder(selectAllQuery()).append(" ")
        builder.append("WHERE notice_s3_file_path > ");
        // sqlEscapeString quotes the value and doubles any quotes inside it, so a'b becomes
        // 'a''b'. A null start compares against '', which returns every row with a non-empty path.
        // Rows whose path is NULL never match.
        if (lastUpdateTimeNoticeS3FilePath != null) {
            builder.append(DatabaseUtils.sqlEscapeString(lastUpdateTimeNoticeS3FilePath))
        } else {
            builder.append("''")
        }
        // Ascending path order with LIMIT makes the results pageable: passing the last path of one
        // page as the next start returns the following limit rows.
        builder.append(" ").append("ORDER BY notice_s3_file_path ASC ")
                .append(" LIMIT ").append(limit)
                .append(";")
        val cursor = rawQuery(builder.toString())
        try {
            if(cursor.moveToFirst()){
                val count = cursor.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    val dbEntity = PP3NNoticeS3FilePathEntity()
                    dbEntity.noticeS3FilePath = cursor.getString(cursor.getColumnIndex("notice_s3_file_path"))
                    dbEntity.lastUpdateTime = cursor.getString(cursor.getColumnIndex("last_update_time"))
                    dbEntityList.add(dbEntity)
                    cursor.moveToNext()
                }
            }
        } finally{
            cursor.close()
        }
        // When no rows are found, the list is returned empty rather than null.
        return dbEntityList
    }

    /**
     * 既存データを更新
     */
    fun updateNotice(noticeData: PP3NNoticeDBEntity): Int? {
        // Every column, including notice_id, is overwritten from the entity. The created value is
        // reset to the current UTC time rather than kept.
        val values = ContentValues()

        var sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        values.put("created", sdf.format(Date()))

        values.put("notice_id", noticeData.noticeID)

        values.put("notice_data", noticeData.noticeData)

        values.put("notice_s3_file_path", noticeData.noticeS3FilePath)

        values.put("last_update_time", noticeData.lastUpdateTime)

        val whereArgs: Array<String> = arrayOf(noticeData.noticeID.toString())

        var created: String? = null
        "yyyy/MM/dd HH:mm:ss.SSS".also { pattern ->
            if (!TextUtils.isEmpty(pattern)) {
                val sdf = SimpleDateFormat(pattern, Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                created = sdf.format(Date())
            }
        }

        // This created value replaces the one put earlier; both are the current UTC time in the
        // same pattern.
        values.put("created", created)

        // update returns the number of rows changed, which is never below 0. So the notice ID
        // comes back even when no row had that notice_id.
        return if (-1 < db.update(
                dbTableName,
                values,
                "notice_id = ?",
                whereArgs
            )
        ) noticeData.noticeID else null
    }

    /**
     * 古いデータをlimit件取得
     */
    fun findOldestNotices(limit: Int): ArrayList<PP3NNoticeDBEntity>? {
        val dbEntityList = ArrayList<PP3NNoticeDBEntity>()

        val builder = StringBuilder(selectAllQuery()).append(" ")
        // Rows come oldest first by the created text, which sorts in time order because the
        // timestamp pattern is zero-padded from year down to milliseconds.
        builder.append("ORDER BY created ASC ")
            .append(" LIMIT ").append(limit)
            .append(";")
        val cursor = rawQuery(builder.toString())
        try {
            if(cursor.moveToFirst()){
                val count = cursor.count
                if (count == 0) {
                    return null
                }
                for (i in 0 until count) {
                    val dbEntity = PP3NNoticeDBEntity()
                    dbEntity.created = cursor.getString(cursor.getColumnIndex("created"))
                    dbEntity.noticeID = cursor.getInt(cursor.getColumnIndex("notice_id"))
                    dbEntity.noticeData = cursor.getString(cursor.getColumnIndex("notice_data"))
                    dbEntity.noticeS3FilePath = cursor.getString(cursor.getColumnIndex("notice_s3_file_path"))
                    dbEntity.lastUpdateTime = cursor.getString(cursor.getColumnIndex("last_update_time"))
                    dbEntityList.add(dbEntity)
                    cursor.moveToNext()
                }
            }
        } finally{
            cursor.close()
        }
        // The list holds up to limit entities, oldest first, and is empty when the table has no
        // rows.
        return dbEntityList
    }

}
