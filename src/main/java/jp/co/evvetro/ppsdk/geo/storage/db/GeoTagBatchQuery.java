/*
 * Loads S3 file-path rows for a list of geo tags through GeoS3FilePathDao.loadByMeshList under
 * GeoDbAccessor.lock, and closes the helper in finally. It returns null when no helper opens, an
 * empty list for an empty tag list, and otherwise whatever the DAO returns.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoS3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class GeoTagBatchQuery extends DbRetryExecutor {
    public final GeoDbAccessor database;
    public final ArrayList<String> geoTags;
    public final boolean includeDetails;

    public GeoTagBatchQuery(GeoDbAccessor database, ArrayList<String> geoTags, boolean includeDetails) {
        this.database = database;
        this.geoTags = geoTags;
        this.includeDetails = includeDetails;
    }

    @Override
    public final Object execute() {
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(database.context);
                if (helper == null) {
                    // Null here, unlike the empty list below, lets callers tell a database that
                    // would not open from a request with no tags.
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                if (geoTags.size() != 0) {
                    // includeDetails reaches the DAO as an int flag: 1 for true, 0 for false.
                    return new GeoS3FilePathDao(readableDatabase).loadByMeshList(geoTags, includeDetails ? 1 : 0);
                }
                // Nothing to look up for an empty ID list
                return new ArrayList<>();
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
