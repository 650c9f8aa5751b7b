/*
 * Deletes every geo_state row whose created value compares less than the given time string, as a
 * DbRetryExecutor step under GeoDbAccessor.lock. It returns false when no helper can be opened,
 * and otherwise returns true after the DELETE runs and the helper is closed.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import android.database.DatabaseUtils
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper

internal class DeleteCreatedBefore(
    private val holder: GeoDbAccessor,
    private val time: String
) : DbRetryExecutor() {
    override fun execute(): Any {

        synchronized(GeoDbAccessor.lock) {
            val helper = GeoDbHelper.opener.open(holder.context) ?: return false
            try {
                //（2）削除処理を実行
                val sql = ("DELETE FROM "
                        + "geo_state"
                        + " WHERE created < "
                        + DatabaseUtils.sqlEscapeString(time)
                        + ";"
                        )

                // The time is quoted by sqlEscapeString, so created is compared with a text
                // literal.
                helper.writableDatabase.compileStatement(sql).use { statement -> statement.execute() }
            } finally {
                //(3)DBのクローズ
                helper.close()
            }

            return true
        }

    }
}
