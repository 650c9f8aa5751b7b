/*
 * Counts notice events that match an event ID and a key and value pair, through
 * NoticeEventDao.countNotices under NoticeEventDBAccessor.LOCK, and returns the Integer count.
 */
package jp.co.evvetro.ppsdk.notice.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeEventDao;
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeEventDatabase;

public final class NoticeIdQuery extends RetryingDbTask {
    public final NoticeEventDBAccessor database;
    public final Integer eventId;
    public final String key;
    public final String value;

    public NoticeIdQuery(NoticeEventDBAccessor database, Integer eventId, String key, String value) {
        this.database = database;
        this.eventId = eventId;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object execute() {
        synchronized (NoticeEventDBAccessor.LOCK) {
            SQLiteOpenHelper helper = null;
            try {
                helper = NoticeEventDatabase.FACTORY.create(database.context);
                if (helper == null) {
                    // Returning null here rather than zero marks a helper that could not be
                    // created, so a caller can tell a failed open from a count of 0.
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                // The boxed count is returned as it is; nothing here turns a null from the DAO
                // into 0.
                Integer count = new NoticeEventDao(readableDatabase).countNotices(eventId, key, value);
                return count;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
