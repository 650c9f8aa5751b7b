/*
 * Reads tag-and-notice data for one geo tag ID through GeoTagAndNoticeDataDao.queryByGeoTagId on a
 * readable database. It returns the DAO's result, or null when no helper opens.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagAndNoticeDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class GeoTagListQuery extends DbRetryExecutor {
    public final GeoDbAccessor database;
    public final int geoTagId;

    public GeoTagListQuery(GeoDbAccessor database, int geoTagId) {
        this.database = database;
        this.geoTagId = geoTagId;
    }

    @Override
    public final Object execute() {
        // All geo database access is serialized on the shared lock
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(database.context);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                return new GeoTagAndNoticeDataDao(readableDatabase).queryByGeoTagId(geoTagId, null, null);
            } finally {
                // This close runs after the return and after any exception, so the DAO result must
                // not need the database to stay open once execute returns.
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
