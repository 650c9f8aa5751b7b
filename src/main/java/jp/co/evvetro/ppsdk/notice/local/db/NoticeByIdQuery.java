/*
 * Fetches one PP3NNoticeDBEntity by notice ID from a readable database under
 * NoticeDbAccessor.LOCK. It returns null when NoticeDatabase.FACTORY yields no helper, and
 * otherwise whatever findByNoticeId returns.
 */
package jp.co.evvetro.ppsdk.notice.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity;
import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeDao;
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeDatabase;

public final class NoticeByIdQuery extends RetryingDbTask {
    public final NoticeDbAccessor database;
    public final int noticeId;

    public NoticeByIdQuery(NoticeDbAccessor database, int noticeId) {
        this.database = database;
        this.noticeId = noticeId;
    }

    @Override
    public final Object execute() {
        // The lock is static, so every instance waits on the same monitor, whichever accessor it
        // was built with.
        synchronized (NoticeDbAccessor.LOCK) {
            SQLiteOpenHelper helper = null;
            try {
                helper = NoticeDatabase.FACTORY.create(database.context);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                PP3NNoticeDBEntity entity = new NoticeDao(readableDatabase).findByNoticeId(noticeId);
                return entity;
            } finally {
                // The helper is closed on every exit, including when the query throws.
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
