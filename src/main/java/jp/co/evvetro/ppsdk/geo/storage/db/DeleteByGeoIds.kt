/*
 * Removes geo_state rows whose geo_id is in the given list, holding GeoDbAccessor.lock throughout.
 * It returns false if GeoDbHelper cannot open a helper; otherwise it runs one DELETE, closes the
 * helper and returns true.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper

internal class DeleteByGeoIds(
    private val holder: GeoDbAccessor,
    private val geoIds: ArrayList<Int>
) : DbRetryExecutor() {
    override fun execute(): Any {
        synchronized(GeoDbAccessor.lock) {
            val helper = GeoDbHelper.opener.open(holder.context) ?: return false
            try {
                // For ids [3, 7] this yields "3, 7", so the clause reads IN(3, 7).
                val ins = geoIds.joinToString(", ") { it.toString() }
                val sql =
                    ("DELETE FROM " + "geo_state" + " WHERE "
                            + "geo_id"
                            + " IN("
                            + ins
                            + ");")

                helper.writableDatabase.compileStatement(sql).use { statement -> statement.execute() }
            } finally {
                helper.close()
            }

            return true
        }
    }
}
