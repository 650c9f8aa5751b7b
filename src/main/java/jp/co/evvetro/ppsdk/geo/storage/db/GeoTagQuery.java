/*
 * Looks up the single PP3GGeoTagDataDBEntity for a geo tag ID under GeoDbAccessor.lock and returns
 * it, or null when no helper opens. A null from the DAO is returned as it is, which is the same
 * value a failed open gives.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoTagDataDBEntity;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class GeoTagQuery extends DbRetryExecutor {
    public final GeoDbAccessor database;
    public final int geoTagId;

    public GeoTagQuery(GeoDbAccessor database, int geoTagId) {
        this.database = database;
        this.geoTagId = geoTagId;
    }

    @Override
    public final Object execute() {
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                // A new helper is opened and closed on each call, and nothing is cached between
                // executions.
                helper = GeoDbHelper.opener.open(database.context);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                PP3GGeoTagDataDBEntity entity = new GeoTagDataDao(readableDatabase).findByGeoTagId(geoTagId);
                return entity;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
