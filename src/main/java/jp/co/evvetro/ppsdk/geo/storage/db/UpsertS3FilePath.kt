/*
 * Writes a PP3GGeoS3FilePathDBEntity into the geo_s3file_path table under GeoDbAccessor.lock,
 * keyed by its geo_s3_file_path. GeoS3FilePathDao first looks the path up. A found row with a
 * non-null created is updated in place, a found row with a null created leads to an insert, and no
 * found row makes the call return false without writing. Both write paths stamp created with the
 * current UTC timestamp, and the helper is closed in finally before any return.
 */
package jp.co.evvetro.ppsdk.geo.storage.db

import android.content.ContentValues
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoS3FilePathDBEntity
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoS3FilePathDao
import jp.co.evvetro.ppsdk.geo.storage.db.dao.TimestampUtils
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper

internal class UpsertS3FilePath(
    private val holder: GeoDbAccessor,
    private val entity: PP3GGeoS3FilePathDBEntity
) : DbRetryExecutor() {
    override fun execute(): Any? {
        synchronized(GeoDbAccessor.lock) {
            val helper = GeoDbHelper.opener.open(holder.context) ?: return false
            try {
                val filePathDao = GeoS3FilePathDao(helper.writableDatabase)
                // The return inside let exits execute directly with the write's result; only a
                // null lookup falls through to the final false.
                filePathDao.findByGeoS3FilePath(entity.geoS3FilePath)?.let { s3FilePath ->
                    return if (s3FilePath.created != null) {
                        //update
                        val values = ContentValues().apply {
                            put("geo_s3_file_path",entity.geoS3FilePath)
                            put("last_update_time",entity.lastUpdateTime)
                            put("geo_mesh",entity.geoMesh)
                            // The boolean flag is stored as 1 or 0.
                            put("update_flag",if(entity.updateFlag) 1 else 0)
                        }
                        val columns = arrayOf("geo_s3_file_path")
                        values.put("created", TimestampUtils.getUtcTimestamp())
                        helper.writableDatabase.update(
                            "geo_s3file_path",
                            values,
                            columns[0] + " = ? ",
                            arrayOf(entity.geoS3FilePath)
                        ) != -1

                    } else {
                        // insert
                        val values = ContentValues().apply {
                            put("geo_s3_file_path",entity.geoS3FilePath)
                            put("last_update_time",entity.lastUpdateTime)
                            put("geo_mesh",entity.geoMesh)
                            put("update_flag",if(entity.updateFlag) 1 else 0)
                            put("created", TimestampUtils.getUtcTimestamp())
                        }
                        // insert yields the new row id, or -1 on failure, so a true result means
                        // the row was written.
                        helper.writableDatabase.insert(
                            "geo_s3file_path",
                            null,
                            values
                        ) != -1L
                    }
                }


            } finally {
                helper.close()
            }

            return false
        }
    }
}
