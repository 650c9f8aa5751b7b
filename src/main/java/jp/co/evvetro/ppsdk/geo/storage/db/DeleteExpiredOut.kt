/*
 * Purges geo_state rows whose state is "out" and whose geo_left_time is earlier than the given
 * time, capped at 1000 ids per call, so one call removes at most that batch. It runs under
 * GeoDbAccessor.lock and returns false if no helper opens; otherwise it returns true after closing
 * the helper.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import android.database.DatabaseUtils
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper

internal class DeleteExpiredOut(
    private val holder: GeoDbAccessor,
    private val time: String
) : DbRetryExecutor() {
    override fun execute(): Any {
        synchronized(GeoDbAccessor.lock) {
            val helper = GeoDbHelper.opener.open(holder.context) ?: return false
            try {
                // The subquery picks the matching geo_ids with the earliest geo_left_time; with
                // 2500 expired rows, one call deletes the oldest 1000 and leaves 1500.
                val sql = ("DELETE FROM "
                        + "geo_state"
                        + " WHERE "
                        + "geo_id"
                        + " IN ( "
                        + " SELECT "
                        + "geo_id"
                        + " FROM "
                        + "geo_state"
                        + " WHERE "
                        + "geo_left_time"
                        + " < "
                        + DatabaseUtils.sqlEscapeString(time)
                        + " AND "
                        + "geo_state"
                        + " = "
                        + DatabaseUtils.sqlEscapeString("out")
                        + " ORDER BY "
                        + "geo_left_time"
                        + " LIMIT 1000"
                        + ");")

                helper.writableDatabase.compileStatement(sql).use { statement -> statement.execute() }
            } finally {
                helper.close()
            }

            return true
        }
    }
}
