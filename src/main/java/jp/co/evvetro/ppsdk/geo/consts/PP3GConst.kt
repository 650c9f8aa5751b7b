/*
 * Collects the fixed keys and names the geo module shares: intent extra keys, a work input key,
 * the database file path, table names, schema version, timestamp pattern and GeoJSON area names.
 */
package jp.co.evvetro.ppsdk.geo.consts

object PP3GConst {
    // Intent Key
    const val INTENT_KEY_GEO_RESULT = "intent_key_geo_result"

    const val INTENT_KEY_GEO_EVENT_CONTINUE_FLAG = "intent_key_event_continue_flag"

    const val INTENT_KEY_INSIDE_PUSH_ID = "intent_key_inside_push_id"

    // WorkManager Key
    const val WORK_INTENT_KEY_ACTION = "intent_key_action"

    // DB Name
    const val DATABASE_NAME_GEO = "/ppsdk3/db/geo.ppdb"

    // DB Table Name
    const val DATABASE_TABLE_NAME_GEO_DATA = "geo_data"
    const val DATABASE_TABLE_NAME_GEO_S3FILE_PATH = "geo_s3file_path"
    const val DATABASE_TABLE_NAME_GEO_STATE = "geo_state"
    const val DATABASE_TABLE_NAME_GEO_TAG_DATA = "geo_tag_data"
    const val DATABASE_TABLE_NAME_GEO_TAG_DATA_AND_NOTICE_DATA = "geo_tag_data_and_notice_data"
    const val DATABASE_TABLE_NAME_GEO_TAG_DATA_AND_GEO_DATA = "geo_tag_data_and_geo_data"
    const val DATABASE_TABLE_NAME_GEO_DATA_AND_S3FILE = "geo_data_and_s3file"

    // DB Version
    const val GEO_DATABASE_VERSION = 2
    /**
     * Fixed-width, zero-padded pattern down to milliseconds, so timestamps in this form compare in
     * time order as plain text.
     */
    const val DATABASE_TIME_FORMAT = "yyyy/MM/dd HH:mm:ss.SSS"

    // GeoJson Key
    const val PP_GEO_AREA_POLYGON_NAME = "PolyGeoArea"
    /**
     * Same text as the polygon name plus a trailing underscore.
     */
    const val PP_GEO_AREA_POLYGON_PREFIX = "PolyGeoArea_"
    const val PP_GEO_AREA_LARGE_NAME = "PolyGeoAreaLarge"

}
