/*
 * Declares the settings contract for the SDK. It covers per-feature start flags, version strings,
 * resource mesh values, last-update timestamps, Firebase configuration and values read from
 * manifest meta-data. The companion object fixes the key strings that implementations store these
 * values under. Because those strings name stored entries, renaming one would orphan values saved
 * under the old key.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.content.pm.PackageManager

interface PP3CAppSettingAccessorIF {

    /**
     * Each feature has its own start flag, and the SDK as a whole has a separate ppsdkStart flag.
     */
    var beaconStart: Boolean
    var geoStart: Boolean
    var noticeStart: Boolean
    var beaconVer: String?
    var geoVer: String?
    var noticeVer: String?
    var beaconResourceMesh: Int
    var geoResourceMesh: Int
    /**
     * Update times are Long values, one per resource kind plus remote config.
     */
    var wifiUpdateTime: Long
    var geoResourceUpdateTime: Long
    var beaconResourceUpdateTime: Long
    var noticeResourceUpdateTime: Long
    var remoteconfigUpdateTime: Long
    /**
     * The annotation makes the getter declare NameNotFoundException to Java callers, which must
     * catch it.
     */
    @get:Throws(PackageManager.NameNotFoundException::class)
    var noticeLabel: String
    @get:Throws(PackageManager.NameNotFoundException::class)
    var noticeIcon: Int
    @get:Throws(PackageManager.NameNotFoundException::class)
    var appAuthKey: String
    /**
     * buildType, serverEnv and ppmVer are read-only, unlike every other setting here.
     */
    val buildType: String
    val serverEnv: String
    var firebaseApplicationID: String?
    var firebaseProjectID: String?
    var firebaseSdkApiKey: String?
    var firebaseSenderID: String?
    var adidVer: String?
    var debugVer: String?
    var ppsdkStart: Boolean
    val ppmVer: String

    companion object {
        const val PREF_KEY_BEACON_VER = "beaconVer"
        const val PREF_KEY_GEO_VER = "geoVer"
        const val PREF_KEY_NOTICE_VER = "noticeVer"
        const val PREF_KEY_ADID_VER = "adidVer"
        const val PREF_KEY_DEBUG_VER = "debugVer"
        const val PREF_KEY_GEO_START = "isGeoStart"
        const val PREF_KEY_BEACON_START = "isBeaconStart"
        const val PREF_KEY_NOTICE_START = "isNoticeStart"
        const val PREF_KEY_BEACON_RESOURCE_MESH = "beaconResourceMesh"
        const val PREF_KEY_GEO_RESOURCE_MESH = "geoResourceMesh"
        const val PREF_KEY_UPDATE_TIME_WIFI_RESOURCE = "wifiUpdateTime"
        const val PREF_KEY_UPDATE_TIME_GEO_RESOURCE = "geoResourceUpdateTime"
        /**
         * This key string differs from its property name, beaconResourceUpdateTime.
         */
        const val PREF_KEY_UPDATE_TIME_BEACON_RESOURCE = "beaconUpdateTime"
        const val PREF_KEY_UPDATE_TIME_NOTICE_RESOURCE = "noticeResourceUpdateTime"
        const val PREF_KEY_UPDATE_TIME_REMOTE_CONFIG = "remoteconfigUpdateTime"
        const val PREF_KEY_SDK_START = "isSdkStart"
        const val PREF_KEY_FIREBASE_APPLICATION_ID = "firebaseApplicationID"
        const val PREF_KEY_FIREBASE_PROJECT_ID = "firebaseProjectID"
        const val PREF_KEY_FIREBASE_SDK_API_KEY = "firebaseSdkApiKey"
        const val PREF_KEY_FIREBASE_SENDER_ID = "firebaseSenderID"
        /**
         * These names are matched against application meta-data entries, not stored settings.
         */
        const val META_DATA_PPSDK_APP_ID = "ppsdk3_app_auth_key"
        const val META_DATA_PPSDK_NOTICE_LABEL = "ppsdk3_notice_label"
        const val META_DATA_PPSDK_NOTICE_ICON = "ppsdk3_notice_icon"
        const val META_DATA_PPSDK_NOBACKGROUND_FLAG = "ppsdk3_nobackground_flag"
        const val META_DATA_SAVE_REQUEST_HISTORY_FLAG = "save_request_history_flag"
    }
}
