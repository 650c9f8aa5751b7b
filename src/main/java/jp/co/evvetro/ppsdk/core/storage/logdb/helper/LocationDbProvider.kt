/*
 * Hands out helpers for three location database files, each method synchronized on the provider
 * instance. For the current ppsdk3 file it first creates the parent directory, because SQLite
 * cannot open a file whose directory is missing. The ppsdk2 and logger files are opened only if
 * they already exist as regular files, so those methods return null rather than create empty
 * databases.
 */
package jp.co.evvetro.ppsdk.core.storage.logdb.helper

import android.content.Context
import java.io.File

/**
 * ロケーションデータベースプロバイダ
 */
class LocationDbProvider {
    @Synchronized
    fun openLocationDb(context: Context): LocationDbHelper? {
        // This literal path must stay equal to filesDir plus LocationDbHelper.CONST_DB_NAME, or
        // the directory made here is not the one the helper opens.
        val dbFile = File(context.filesDir.toString() + "/ppsdk3/db/location.ppdb")

        val parentDir = dbFile.parentFile!!
        val success = if (!parentDir.exists()) {
            // ディレクトリが存在しない場合は作成
            parentDir.mkdirs()
        } else true

        return if (success) LocationDbHelper(context) else null
    }

    @Synchronized
    fun openLegacyLocationDb(context: Context): LegacyLocationDbHelper? {
        val dbFile = File(context.filesDir.toString() + "/ppsdk2/db/location.ppdb")

        return if ((dbFile.exists() && dbFile.isFile)) LegacyLocationDbHelper(context) else null
    }

    // logger由来のlocationDB
    @Synchronized
    fun openLoggerLocationDb(context: Context): LoggerLocationDbHelper? {
        val dbFile = File(context.filesDir.toString() + "/db/profilepassportlogger/pplogger_location.ppdb")

        return if ((dbFile.exists() && dbFile.isFile)) LoggerLocationDbHelper(context) else null
    }
}
