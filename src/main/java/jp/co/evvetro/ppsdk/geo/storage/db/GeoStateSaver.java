/*
 * Writes one geo state row under GeoDbAccessor.lock, inserting it when a lookup by its geo ID
 * finds nothing and updating it otherwise. execute opens a helper from the accessor's context,
 * runs the lookup and the write on one writable database, and closes the helper in finally on
 * every path. It returns the DAO's Integer result, or -1 when no helper opens or the DAO gives
 * null, so those two failures look the same to a caller.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class GeoStateSaver extends DbRetryExecutor {
    public final GeoDbAccessor database;
    public final PP3GGeoStateDBEntity geoState;

    public GeoStateSaver(GeoDbAccessor database, PP3GGeoStateDBEntity geoState) {
        this.database = database;
        this.geoState = geoState;
    }

    @Override
    public final Object execute() {
        // Holding the lock across both the lookup and the write keeps other tasks on this lock
        // from inserting the same geo ID in between.
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(database.context);
                if (helper == null) {
                    return -1;
                }
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ArrayList<Integer> geoIds = new ArrayList<>();
                geoIds.add(geoState.getGeoID());
                ArrayList existing = new GeoStateDao(writableDatabase).loadByGeoIds(geoIds);
                // Insert when no state is stored for this geo ID yet, otherwise update it
                Integer result;
                if (existing == null || existing.isEmpty()) {
                    result = new GeoStateDao(writableDatabase).insertState(geoState);
                } else {
                    result = new GeoStateDao(writableDatabase).updateState(geoState);
                }
                if (result == null) {
                    return -1;
                }
                return result;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
