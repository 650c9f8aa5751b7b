/*
 * Deletes the geo data tied to one S3 file path inside a single write transaction and reports the
 * outcome as a Boolean.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class DeleteTableTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final String s3FilePath;

    public DeleteTableTask(GeoDbAccessor accessor, String s3FilePath) {
        this.accessor = accessor;
        this.s3FilePath = s3FilePath;
    }

    @Override
    public final Object execute() {
        SQLiteOpenHelper helper = null;
        try {
            helper = GeoDbHelper.opener.open(this.accessor.context);
            // A null helper means the database could not be opened, so FALSE is returned with
            // nothing to close.
            if (helper == null) {
                return Boolean.FALSE;
            }
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            writableDatabase.beginTransaction();
            try {
                // When this returns false, setTransactionSuccessful is skipped, so the
                // endTransaction in the finally block rolls back any partial delete.
                if (!this.accessor.deleteGeoDataByS3FilePath(writableDatabase, this.s3FilePath)) {
                    return Boolean.FALSE;
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
            return Boolean.TRUE;
        } finally {
            // This runs on every exit, including the early FALSE return and exceptions, so an
            // opened helper is closed once.
            if (helper != null) {
                helper.close();
            }
        }
    }
}
