/*
 * Loads a page of geo data rows that match a list of mesh entries, through
 * GeoDataDao.getByMeshList, while holding GeoDbAccessor.lock. The limit and offset are boxed
 * Integers, so either may be null.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class SelectWithLimitTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final ArrayList meshList;
    public final Integer limit;
    public final Integer offset;

    public SelectWithLimitTask(GeoDbAccessor accessor, ArrayList meshList, Integer limit, Integer offset) {
        this.accessor = accessor;
        this.meshList = meshList;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public final Object execute() {
        GeoDbAccessor accessor = this.accessor;
        ArrayList meshList = this.meshList;
        Integer limit = this.limit;
        Integer offset = this.offset;
        synchronized (GeoDbAccessor.lock) {
            SQLiteOpenHelper helper = null;
            try {
                helper = GeoDbHelper.opener.open(accessor.context);
                if (helper == null) {
                    // Null signals that the database could not be opened; this check comes before
                    // the empty-input check below.
                    return null;
                }
                // An empty mesh list, or a limit of zero or less, returns an empty list without a
                // query; for example limit 0 with offset 10 gives []. A null limit passes this
                // check and reaches the DAO as null, and a null meshList throws here.
                if (meshList.size() == 0 || (limit != null && limit.intValue() <= 0)) {
                    return new ArrayList();
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                // The DAO takes the offset before the limit, the reverse of the constructor's
                // order, so keep them in this order when changing the call.
                ArrayList list = new GeoDataDao(readableDatabase).getByMeshList(meshList, offset, limit);
                return list;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
