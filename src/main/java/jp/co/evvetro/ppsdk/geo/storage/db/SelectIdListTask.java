/*
 * Loads geo state rows for a list of geo ids through GeoStateDao.loadByGeoIds while holding
 * GeoDbAccessor.lock, and closes the helper before releasing the lock.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class SelectIdListTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final ArrayList geoIds;

    public SelectIdListTask(GeoDbAccessor accessor, ArrayList geoIds) {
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
                // Null signals that the database could not be opened.
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                // The id list goes to the DAO with no check for emptiness, unlike SelectIdsTask,
                // so what an empty list yields is up to loadByGeoIds.
                ArrayList list = new GeoStateDao(readableDatabase).loadByGeoIds(geoIds);
                return list;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
