package jp.tjkapp.adfurikunsdk.moviereward

/**
 * Glossom Ads Response
 */
data class GlossomAdsResponse(
    // Success
    var isSuccess: Boolean = false,
    // Timeout
    var isTimeout: Boolean = false,
    // Response Data
    var data: String? = null,
    // Request URL
    var requestUrl: String? = null,
    // File Path
    var filePath: String? = null,
    // Zone Id
    var zoneId: String? = null,
    // Ad Id
    var adId: String? = null,
    // Content Size
    var contentSize: Int = 0,
    // Downloaded Size
    var downloadedSize: Int = 0,
    // Elapsed Time
    var elapsedTime: Float = 0.0F,
    // Speed
    var speed: Float = 0.0F,
    // Response Code
    var responseCode: Int = 0,
    // Error Message
    var errorMessage: String = ""
)
