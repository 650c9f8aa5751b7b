/*
 * Creates the ppsdk3/db directory if missing, then builds a LogDbHelper, returning null when
 * mkdirs fails; the literal path must match LogDbHelper.CONST_DB_NAME.
 */
package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import java.io.File

/**
 * ログデータベースプロバイダ
 */
class LogDbProvider {
    @Synchronized
    fun openLogDb(context: Context): LogDbHelper? {
        val dbFile = File(context.filesDir.toString() + "/ppsdk3/db/log.ppdb")

        val parentDir = dbFile.parentFile!!
        val success = if (!parentDir.exists()) {
            // ディレクトリが存在しない場合は作成
            parentDir.mkdirs()
        } else true

        return if (success) LogDbHelper(context) else null
    }
}
