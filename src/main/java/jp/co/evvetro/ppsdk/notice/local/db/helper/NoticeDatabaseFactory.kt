/*
 * Creates NoticeDatabase only once its parent directory exists, creating the directory if needed.
 * It returns null when mkdirs fails. The path must match the one NoticeDatabase passes.
 */
package jp.co.evvetro.ppsdk.notice.local.db.helper

import android.content.Context

import java.io.File

internal class NoticeDatabaseFactory  {
    @Synchronized
    fun create(context: Context): NoticeDatabase? {
        context.let {
            val dbPath = context.filesDir.toString() + "/ppsdk3" + "/db" + "/notice.ppdb"
            val dbDir : File = File(dbPath).parentFile!!
            // ディレクトリが用意できない場合は null
            val dirReady = if (!dbDir.exists()) dbDir.mkdirs() else true
            return if (dirReady) NoticeDatabase(context) else null
        }
    }
}
