/*
 * Loads geo data rows for one inside push id through GeoDataDao, holding GeoDbAccessor.lock for
 * the whole open, query and close sequence so it cannot overlap other tasks that lock on it.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class SelectByIdTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final int insidePushId;

    public SelectByIdTask(GeoDbAccessor accessor, int insidePushId) {
        this.accessor = accessor;
        this.insidePushId = insidePushId;
    }

    @Override
    public final Object execute() {
        GeoDbAccessor accessor = this.accessor;
        int insidePushId = this.insidePushId;
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(accessor.context);
                // Null here, rather than a list, signals that the database could not be opened.
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                ArrayList list = new GeoDataDao(readableDatabase).getByInsidePushId(insidePushId);
                return list;
            } finally {
                // Closing inside the synchronized block releases the helper before the lock is
                // released.
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
