/*
 * Runs findOldestNotices on a readable database opened through NoticeDatabase.FACTORY and closes
 * the helper in finally. It returns null when no helper can be created.
 */
package jp.co.evvetro.ppsdk.notice.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeDao;
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase;

/**
 * Reads up to noticeId of the oldest notices under NoticeDbAccessor.LOCK; noticeId holds the
 * row limit of PP3NNoticeDBAccessorIF.getNoticeDataList, not a notice ID.
 */
public final class NoticeListQuery extends RetryingDbTask {
    public final NoticeDbAccessor database;
    /**
     * Despite its name, this value is used only as the argument to findOldestNotices.
     */
    public final int noticeId;

    public NoticeListQuery(NoticeDbAccessor database, int noticeId) {
        this.database = database;
        this.noticeId = noticeId;
    }

    @Override
    public final Object execute() {
        // Sharing NoticeDbAccessor.LOCK with the other notice queries keeps this read from
        // overlapping their helper opens and closes.
        synchronized (NoticeDbAccessor.LOCK) {
            SQLiteOpenHelper helper = null;
            try {
                helper = NoticeDatabase.FACTORY.create(database.context);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                return new NoticeDao(readableDatabase).findOldestNotices(noticeId);
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
