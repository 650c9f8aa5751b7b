package jp.co.evvetro.ppsdk.notice.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeDao;
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase;

/**
 * Reads notices matching key and type. Both go to getNoticeByKey unchanged, including a null key.
 */
public final class NoticeListByKeyQuery extends RetryingDbTask {
    public final NoticeDbAccessor database;
    public final String key;
    public final int type;

    public NoticeListByKeyQuery(NoticeDbAccessor database, String key, int type) {
        this.database = database;
        this.key = key;
        this.type = type;
    }

    @Override
    public final Object execute() {
        synchronized (NoticeDbAccessor.LOCK) {
            SQLiteOpenHelper helper = null;
            try {
                helper = NoticeDatabase.FACTORY.create(database.context);
                // Returns null when no helper is available.
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                return new NoticeDao(readableDatabase).findS3FilePathsAfter(key, type);
            } finally {
                // The helper is closed in finally, even when the DAO throws.
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
