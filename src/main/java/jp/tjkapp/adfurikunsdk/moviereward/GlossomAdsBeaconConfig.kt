/*
 * Holds fixed names and retry settings for beacon sending, in a main set and a failed set that has
 * its own queue, handler and preference names.
 */
package jp.tjkapp.adfurikunsdk.moviereward

object GlossomAdsBeaconConfig {
    const val QUEUE_NAME = "beacon"
    const val HANDLER_NAME = "glossomAdsLibraryBeacon"

    const val FAILED_QUEUE_NAME = "beacon_failed"
    const val FAILED_HANDLER_NAME = "glossomAdsLibraryBeaconFailed"
    const val FAILED_PREF_NAME = "GlossomAdsLibrary_BeaconFailed"
    /**
     * The failed set allows twice the main TIMEOUT, while its retry count and interval match the
     * main set.
     */
    const val FAILED_TIMEOUT = 20
    const val FAILED_MAX_RETRY_COUNT = 4
    const val FAILED_RETRY_INTERVAL = 2

    const val PREF_NAME = "GlossomAdsLibrary_Beacon"
    const val TIMEOUT = 10
    const val MAX_RETRY_COUNT = 4
    const val RETRY_INTERVAL = 2
}
