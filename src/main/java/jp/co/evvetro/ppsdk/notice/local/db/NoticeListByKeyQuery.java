/*
 * Opens a helper from NoticeDatabase.FACTORY under NoticeDbAccessor.LOCK, runs the path query on a
 * readable database and closes the helper in finally. It returns null when no helper can be
 * created.
 */
package jp.co.evvetro.ppsdk.notice.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeDao;
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase;

/**
 * Reads up to limit S3 file-path rows whose path sorts after lastPath (all paths when it is null),
 * in ascending path order, through findS3FilePathsAfter.
 */
public final class NoticeListByKeyQuery extends RetryingDbTask {
    public final NoticeDbAccessor database;
    /**
     * Passing the last path of one page here, with the same limit, reads the next page; for
     * example, with limit 50, it reads the paths after the 50th row.
     */
    public final String lastPath;
    public final int limit;

    public NoticeListByKeyQuery(NoticeDbAccessor database, String lastPath, int limit) {
        this.database = database;
        this.lastPath = lastPath;
        this.limit = limit;
    }

    @Override
    public final Object execute() {
        synchronized (NoticeDbAccessor.LOCK) {
            SQLiteOpenHelper helper = null;
            try {
                helper = NoticeDatabase.FACTORY.create(database.context);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                return new NoticeDao(readableDatabase).findS3FilePathsAfter(lastPath, limit);
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
