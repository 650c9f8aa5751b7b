/*
 * Builds GeoDbHelper instances only after the database directory exists, since SQLite cannot
 * create a file inside a missing directory.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.helper

import android.content.Context
import java.io.File

/**
 * GeoDbHelperを生成するためのクラス。
 *
 */
class GeoDbHelperOpener {
    /**
     * GeoDbHelperを生成する。
     *
     * @param context コンテキスト。
     * @return　GeoDbHelper。
     */
    @Synchronized
    fun open(
        context: Context
    ):GeoDbHelper? {
        // Must match the path in GeoDbBaseHelper, because only this path's parent directory is
        // created here.
        val dbPath = context.filesDir.toString() + "/ppsdk3/db/geo.ppdb"
        val dir = File(dbPath).parentFile!!

        // DBの格納ディレクトリが無ければ作成する
        var isDataBaseCreated = true
        if (!(dir.exists())) {
            isDataBaseCreated = dir.mkdirs()
        }
        // Null means mkdirs failed, and callers must handle it.
        return if (isDataBaseCreated) {
            GeoDbHelper(context)
        } else {
            null
        }
    }
}
