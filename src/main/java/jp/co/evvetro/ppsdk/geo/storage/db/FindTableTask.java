/*
 * Reads the oldest rows of one named table by choosing, from the table name, the matching DAO and
 * its oldest-rows method, and passing count through. Unlike the Select tasks, it does not hold
 * GeoDbAccessor.lock. The result is whatever that DAO method returns, or null if the database
 * cannot be opened or the name is not one of the seven handled here.
 */
package jp.co.evvetro.ppsdk.geo.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataAndS3FileDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoS3FilePathDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoStateDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagAndGeoDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagAndNoticeDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.dao.GeoTagDataDao;
import jp.co.evvetro.ppsdk.geo.storage.db.helper.GeoDbHelper;

public final class FindTableTask extends DbRetryExecutor {
    public final GeoDbAccessor accessor;
    public final String tableName;
    public final int count;

    public FindTableTask(GeoDbAccessor accessor, String tableName, int count) {
        this.accessor = accessor;
        this.tableName = tableName;
        this.count = count;
    }

    @Override
    public final Object execute() {
        SQLiteOpenHelper helper = null;
        try {
            helper = GeoDbHelper.opener.open(this.accessor.context);
            if (helper == null) {
                return null;
            }
            SQLiteDatabase readableDatabase = helper.getReadableDatabase();
            String str = this.tableName;
            // Each case constant is String.hashCode of the name the case then checks with equals;
            // the equals check stops a different string with the same hash from matching.
            switch (str.hashCode()) {
                case -1704794531:
                    if (str.equals("geo_tag_data")) {
                        // The DAO method names differ (queryOldest, loadOldest, getOldest).
                        // Renaming a table requires changing both its string and its hash
                        // constant, or the case can never match.
                        return new GeoTagDataDao(readableDatabase).queryOldest(this.count);
                    }
                    // A hash match whose equals check fails breaks out of the switch and reaches
                    // the null return.
                    break;
                case -932477190:
                    if (str.equals("geo_s3file_path")) {
                        return new GeoS3FilePathDao(readableDatabase).loadOldest(this.count);
                    }
                    break;
                case 722272715:
                    if (str.equals("geo_data_and_s3file")) {
                        return new GeoDataAndS3FileDao(readableDatabase).getOldest(this.count);
                    }
                    break;
                case 763316327:
                    if (str.equals("geo_tag_data_and_notice_data")) {
                        return new GeoTagAndNoticeDataDao(readableDatabase).queryOldest(this.count);
                    }
                    break;
                case 1004156451:
                    if (str.equals("geo_state")) {
                        return new GeoStateDao(readableDatabase).loadOldest(this.count);
                    }
                    break;
                case 1814061026:
                    if (str.equals("geo_tag_data_and_geo_data")) {
                        return new GeoTagAndGeoDataDao(readableDatabase).queryOldest(this.count);
                    }
                    break;
                case 1833042904:
                    if (str.equals("geo_data")) {
                        return new GeoDataDao(readableDatabase).getOldest(this.count);
                    }
                    break;
            }
            // Any name not handled above ends here with null.
            return null;
        } finally {
            // The helper is closed even when a DAO call throws.
            if (helper != null) {
                helper.close();
            }
        }
    }
}
