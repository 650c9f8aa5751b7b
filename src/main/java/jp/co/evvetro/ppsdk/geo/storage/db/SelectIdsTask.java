/*
 * Loads geo data rows for a list of geo ids through GeoDataDao.getByGeoIds while holding
 * GeoDbAccessor.lock, and closes the helper before releasing the lock.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class SelectIdsTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final ArrayList geoIds;

    public SelectIdsTask(GeoDbAccessor accessor, ArrayList geoIds) {
        this.accessor = accessor;
        this.geoIds = geoIds;
    }

    @Override
    public final Object execute() {
        GeoDbAccessor accessor = this.accessor;
        ArrayList geoIds = this.geoIds;
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(accessor.context);
                if (helper == null) {
                    return null;
                }
                // The open is checked before this test, so an empty id list gives an empty list
                // only if the database opened; if the open failed, the result is null even for
                // empty input. A null list throws NullPointerException here.
                if (geoIds.size() == 0) {
                    // Empty input skips getReadableDatabase and the query, but the helper is still
                    // closed in the finally block.
                    return new ArrayList();
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                ArrayList list = new GeoDataDao(readableDatabase).getByGeoIds(geoIds);
                return list;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
