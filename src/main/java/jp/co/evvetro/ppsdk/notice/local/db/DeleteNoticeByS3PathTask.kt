/*
 * Removes the notice rows whose S3 file path equals the given string, under the notice lock shared
 * with the other notice tasks. It returns false only when no helper can be created; a thrown error
 * goes to runWithRetry, which then yields null.
 */
package jp.co.evvetro.ppsdk.notice.local.db

import android.database.DatabaseUtils
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase

internal class DeleteNoticeByS3PathTask(
    private val accessor: NoticeDbAccessor,
    private val s3FilePath: String
) : RetryingDbTask() {

    override fun execute(): Any? {
        synchronized(NoticeDbAccessor.LOCK) {
            val helper = NoticeDatabase.FACTORY.create(accessor.context)
                ?: return false

            try {
                val db = helper.writableDatabase
                val sql = StringBuilder()
                    .append("DELETE FROM ")
                    .append("notice")
                    .append(" WHERE ")
                    .append("notice_s3_file_path")
                    .append(" = ")
                    .append(DatabaseUtils.sqlEscapeString(s3FilePath))
                    .append(";")
                    .toString()
                val callable = db.compileStatement(sql)
                try {
                    callable?.execute()
                } finally {
                    callable?.close()
                }

                // True means the statement ran, not that a row matched: a path with no rows still
                // returns true.
                return true
            } finally {
                helper.close()
            }
        }
    }
}
