/*
 * Reads rows from the notice_event table with raw SQL built from optional filters. Both methods
 * assemble the same WHERE clause: each non-null argument adds one condition, joined with AND,
 * string values escaped by DatabaseUtils.sqlEscapeString and the notice ID appended as a number.
 * countNotices gives the number of matching rows, and findLatestNotice gives the matching row with
 * the greatest created value. Each method closes its cursor in a finally block, even when reading
 * fails.
 */
package jp.co.evvetro.ppsdk.notice.local.db.dao

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity

internal class NoticeEventDao(db: SQLiteDatabase) : BaseDao(db, "notice_event") {

    /**
     * Counts the matching rows from the cursor size, so the result is 0 when nothing matches and
     * never null despite the Int? type.
     */
    fun countNotices(noticeID: Int?, noticeAction: String?, timestamp: String?): Int? {
        var count = 0
        val sb = StringBuilder(selectAllQuery())
        // WHERE is added only when at least one filter is given. For example, noticeID=5,
        // noticeAction=null and timestamp="T" build "notice_id = 5 AND created >= 'T'".
        if (noticeID != null || noticeAction != null || timestamp != null) {
            sb.append(" WHERE ")
            if (noticeID != null) {
                sb.append("notice_id")
                sb.append(" = ")
                sb.append(noticeID)
                if (noticeAction != null || timestamp != null) {
                    sb.append(" AND ")
                }
            }
            if (noticeAction != null) {
                sb.append("notice_action")
                sb.append(" = ")
                sb.append(DatabaseUtils.sqlEscapeString(noticeAction))
                if (timestamp != null) {
                    sb.append(" AND ")
                }
            }
            if (timestamp != null) {
                sb.append("created")
                // created is TEXT, so >= compares strings, and the timestamp must use the same
                // sortable format as the stored values.
                sb.append(" >= ")
                sb.append(DatabaseUtils.sqlEscapeString(timestamp))
            }
        }
        sb.append(";")

        val c = rawQuery(sb.toString())
        try {
            if (c.moveToFirst()) {
                // The count is read only after moveToFirst succeeds, so an empty result leaves 0.
                count = c.count
            }
        } finally {
            c.close()
        }

        return count
    }

    /**
     * Applies the same filters, sorts by created descending and keeps one row, returning null when
     * nothing matches.
     */
    fun findLatestNotice(noticeID: Int?, noticeAction: String?, timestamp: String?) : PP3NNoticeEventDBEntity? {
        var entity : PP3NNoticeEventDBEntity? = null
        val sb = StringBuilder(selectAllQuery())
        if (noticeID != null || noticeAction != null || timestamp != null) {
            sb.append(" WHERE ")
            if (noticeID != null) {
                sb.append("notice_id")
                sb.append(" = ")
                sb.append(noticeID)
                if (noticeAction != null || timestamp != null) {
                    sb.append(" AND ")
                }
            }
            if (noticeAction != null) {
                sb.append("notice_action")
                sb.append(" = ")
                sb.append(DatabaseUtils.sqlEscapeString(noticeAction))
                if (timestamp != null) {
                    sb.append(" AND ")
                }
            }
            if (timestamp != null) {
                sb.append("created")
                sb.append(" >= ")
                sb.append(DatabaseUtils.sqlEscapeString(timestamp))
            }
        }
        sb.append(" ORDER BY created DESC ")
        sb.append(" LIMIT 1")
        sb.append(";")

        val c = rawQuery(sb.toString())
        try {
            if (c.moveToFirst()) {
                val count = c.count
                if (count != 0) {
                    // Because of LIMIT 1 this loop runs at most once, and entity holds the single
                    // row read.
                    for (i in 0 until count) {
                        val n = PP3NNoticeEventDBEntity()
                        n.id = c.getLong(c.getColumnIndex("_id"))
                        n.created = c.getString(c.getColumnIndex("created"))
                        n.noticeID = c.getInt(c.getColumnIndex("notice_id"))
                        n.noticeAction = c.getString(c.getColumnIndex("notice_action"))
                        c.moveToNext()
                        entity = n
                    }
                }
            }
        } finally {
            c.close()
        }

        return entity
    }

}
