/*
 * Loads geo state rows for one geo tag id through GeoStateDao.loadByGeoTagId, holding
 * GeoDbAccessor.lock for the open, query and close sequence.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class SelectStateByIdTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final int geoTagId;

    public SelectStateByIdTask(GeoDbAccessor accessor, int geoTagId) {
        this.accessor = accessor;
        this.geoTagId = geoTagId;
    }

    @Override
    public final Object execute() {
        GeoDbAccessor accessor = this.accessor;
        int geoTagId = this.geoTagId;
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(accessor.context);
                // Null signals that the database could not be opened, as distinct from whatever
                // the DAO returns.
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                ArrayList list = new GeoStateDao(readableDatabase).loadByGeoTagId(geoTagId);
                return list;
            } finally {
                // The helper is closed on every exit, before the lock is released.
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
