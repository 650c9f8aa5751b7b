/*
 * Holds the fixed strings and numbers that the RTB parsers use: the JSON keys read from the ad
 * response, the resource-type and media-quality values compared against parsed fields, and version
 * labels.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

class RtbConstants {
    companion object {
        const val DIGEST_VER              = "1.0.0"

        const val RTB_PLAYER_VERSION      = "1.0.0"
        
        const val DELIVERY_TYPE_PROGRESSIVE = "progressive"
        
        /**
         * RtbEndCard.isValid compares resourceType only with RESOURCE_TYPE_STATIC, so end cards of
         * the HTML or IFrame types count as valid without any downloaded file.
         */
        const val RESOURCE_TYPE_STATIC    = "StaticResource"
        const val RESOURCE_TYPE_HTML      = "HTMLResource"
        const val RESOURCE_TYPE_IFRAME    = "IFrameResource"
        
        /**
         * MEDIA_QUALITY_HIGH is the default quality that RtbContent.getRtbContent passes on to
         * RtbVideo.getRtbVideo when the caller gives none.
         */
        const val MEDIA_QUALITY_HIGH      = "high"
        const val MEDIA_QUALITY_MID       = "mid"
        const val MEDIA_QUALITY_LOW       = "low"
        
        const val M_TYPE_VIDEO            = 2
        
        /**
         * The keys below must match the JSON object keys exactly. If the response spells a key
         * differently, the matching field keeps its default.
         */
        const val API_KEY_M_TYPE          = "mtype"
        const val API_KEY_VIDEO           = "video"
        const val API_KEY_DURATION        = "duration"
        const val API_KEY_SKIP_OFFSET     = "skipoffset"
        const val API_KEY_MEDIA           = "media"
        const val API_KEY_QUALITY         = "quality"
        const val API_KEY_MIME_TYPE       = "mimetype"
        const val API_KEY_URL             = "url"
        const val API_KEY_HEIGHT          = "height"
        const val API_KEY_WIDTH           = "width"
        const val API_KEY_END_CARD        = "endcard"
        const val API_KEY_RESOURCE_TYPE   = "resource_type"
        const val API_KEY_RESOURCE        = "resource"
        const val API_KEY_IMG_URL         = "img_url"
        const val API_KEY_CLICK           = "click"
        const val API_KEY_TRACKING        = "tracking"
        const val API_KEY_IMPRESSION      = "impression"
        const val API_KEY_BEACON          = "beacon"
        /**
         * This has the same text as API_KEY_IMPRESSION, but getRtbContent reads it only inside the
         * beacon object, so the two keys sit at different nesting levels.
         */
        const val API_KEY_BEACON_IMPRESSION = "impression"
        const val API_KEY_BEACON_FINISH   = "finish"
        const val API_KEY_PLAYED_POINTS   = "played_points"
        const val API_KEY_PROGRESS        = "progress"
        const val API_KEY_CLICK_THROUGH   = "click_through"
        const val API_KEY_LOADED          = "loaded"
        const val API_KEY_DELIVERY        = "delivery"
        const val API_KEY_COMPLETE        = "complete"
        const val API_KEY_SKIP            = "skip"
        const val API_KEY_PAUSE           = "pause"
        const val API_KEY_RESUME          = "resume"
        const val API_KEY_MUTE            = "mute"
        const val API_KEY_UN_MUTE         = "unmute"
        const val API_KEY_CLOSE           = "close"
        const val API_KEY_EXPIRED_AT      = "expired_at"
        /**
         * getRtbContent reads the opt-out data from ext.optout, which is two levels down.
         */
        const val API_KEY_EXT             = "ext"
        const val API_KEY_OPT_OUT         = "optout"
    }
}
