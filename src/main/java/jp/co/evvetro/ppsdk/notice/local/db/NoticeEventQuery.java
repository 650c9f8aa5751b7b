/*
 * Finds the latest notice event that matches an event ID and a key and value pair, through
 * NoticeEventDao.findLatestNotice. It runs under NoticeEventDBAccessor.LOCK rather than the notice
 * table's lock. It returns the entity, or null when NoticeEventDatabase.FACTORY yields no helper.
 */
package jp.co.evvetro.ppsdk.notice.local.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;
import jp.co.evvetro.ppsdk.notice.local.db.dao.NoticeEventDao;
import jp.co.evvetro.ppsdk.notice.local.db.helper.NoticeEventDatabase;

public final class NoticeEventQuery extends RetryingDbTask {
    public final NoticeEventDBAccessor database;
    /**
     * The ID is boxed, so a null event ID can reach the DAO unchanged.
     */
    public final Integer eventId;
    public final String key;
    public final String value;

    public NoticeEventQuery(NoticeEventDBAccessor database, Integer eventId, String key, String value) {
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
                // Each call opens its own helper and closes it in finally, so the returned entity
                // is read before the database closes.
                helper = NoticeEventDatabase.FACTORY.create(database.context);
                if (helper == null) {
                    return null;
                }
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                PP3NNoticeEventDBEntity entity = new NoticeEventDao(readableDatabase).findLatestNotice(eventId, key, value);
                return entity;
            } finally {
                if (helper != null) {
                    helper.close();
                }
            }
        }
    }
}
