/*
 * Adds a zero version constant to the BaseColumns _ID and _COUNT names.
 */
package jp.co.evvetro.ppsdk.geo.storage.db.dao;

import android.provider.BaseColumns;

public interface GeoTagColumns extends BaseColumns {
    public static final int CURRENT_VERSION = 0;
}
