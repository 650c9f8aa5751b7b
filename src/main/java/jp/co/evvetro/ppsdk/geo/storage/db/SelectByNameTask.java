/*
 * Loads S3 file path records through GeoS3FilePathDao.loadAfterPath while holding
 * GeoDbAccessor.lock, and closes the helper before releasing the lock.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoS3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class SelectByNameTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    /**
     * The path and limit are passed to loadAfterPath unchanged; this class does not check for
     * null, empty or non-positive values.
     */
    public final String path;
    public final int limit;

    public SelectByNameTask(GeoDbAccessor accessor, String path, int limit) {
        this.accessor = accessor;
        this.path = path;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        GeoDbAccessor accessor = this.accessor;
        String path = this.path;
        int limit = this.limit;
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(accessor.context);
                // Null signals that the database could not be opened; any list comes from the DAO.
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                ArrayList list = new GeoS3FilePathDao(readableDatabase).loadAfterPath(path, limit);
                return list;
            } finally {
                // This runs on return and on exception alike, and is still inside the lock.
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
