package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Glossom Ads Tracking Config
 */
object GlossomAdsTrackingConfig {

    // Preference Name
    const val PREF_NAME = "GlossomAdsLibrary_Tracking"

    // Preference Name - Failed
    const val FAILED_PREF_NAME = "GlossomAdsLibrary_TrackingFailed"

    // Queue Name
    const val QUEUE_NAME = "tracking"

    // Queue Name - Failed
    const val FAILED_QUEUE_NAME = "tracking_failed"

    // Handler Name
    const val HANDLER_NAME = "glossomAdsLibraryTracking"

    // Handler Name - Failed
    const val FAILED_HANDLER_NAME = "glossomAdsLibraryTrackingFailed"

    // Retry Interval
    const val RETRY_INTERVAL = 2

    // Retry Interval - Failed
    const val FAILED_RETRY_INTERVAL = 2

    // Timeout
    const val TIMEOUT = 10

    // Timeout - Failed
    const val FAILED_TIMEOUT = 20

    // Max Retry Count
    const val MAX_RETRY_COUNT = 4

    // Max Retry Count - Failed
    const val FAILED_MAX_RETRY_COUNT = 4
}
