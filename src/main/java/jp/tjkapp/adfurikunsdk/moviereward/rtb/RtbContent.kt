/*
 * Turns an ad response JSON string into an RtbContent by walking its top-level keys once and
 * filling the matching fields. Beacon URLs are read in place. The video, end card and opt-out
 * sections are turned back into strings and handed to the RtbVideo, RtbEndCard and RtbExtOptOut
 * parsers. The quality chosen by the caller flows down to the video parser.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONObject

data class RtbContent(
    var beaconImpression: String? = null,
    var beaconFinish: String? = null,
    var mType: String? = null,
    var video: RtbVideo? = null,
    var endCard: RtbEndCard? = null,
    var optOut: RtbExtOptOut? = null,
    var expiredAt: Int = 0
) {

    companion object {
        fun getRtbContent(
            jsonString: String?,
            quality: String = RtbConstants.MEDIA_QUALITY_HIGH
        ): RtbContent? {
            try {
                // Null, empty or whitespace-only input returns null before any parsing starts.
                if (jsonString.isNullOrBlank()) return null
                val rtbContent = RtbContent()
                val jsonObject = JSONObject(jsonString)
                // Keys that match no branch are skipped, so unknown fields in the response are
                // ignored.
                for (key in jsonObject.keys()) {
                    when (key) {
                        RtbConstants.API_KEY_BEACON -> {
                            jsonObject.optJSONObject(key)?.let {
                                if (it.has(RtbConstants.API_KEY_BEACON_IMPRESSION)) {
                                    // The has() check keeps the field null when the beacon object
                                    // lacks the key, instead of storing the empty string that
                                    // optString gives for a missing key.
                                    rtbContent.beaconImpression = it.optString(RtbConstants.API_KEY_BEACON_IMPRESSION)
                                }
                                if (it.has(RtbConstants.API_KEY_BEACON_FINISH)) {
                                    rtbContent.beaconFinish = it.optString(RtbConstants.API_KEY_BEACON_FINISH)
                                }
                            }
                        }

                        RtbConstants.API_KEY_M_TYPE -> rtbContent.mType = jsonObject.optString(key)
                        // optInt gives 0 when the value is missing or not numeric, so expiredAt
                        // then stays at its default of 0.
                        RtbConstants.API_KEY_EXPIRED_AT -> rtbContent.expiredAt = jsonObject.optInt(key)
                        RtbConstants.API_KEY_VIDEO -> rtbContent.video =
                            RtbVideo.getRtbVideo(jsonObject.optJSONObject(key)?.toString(), quality)

                        RtbConstants.API_KEY_END_CARD -> rtbContent.endCard =
                            RtbEndCard.getRtbEndCard(jsonObject.optJSONObject(key)?.toString())

                        RtbConstants.API_KEY_EXT -> rtbContent.optOut =
                            RtbExtOptOut.getRtbExtOptOut(jsonObject.optJSONObject(key)?.optJSONObject(RtbConstants.API_KEY_OPT_OUT)?.toString())
                    }
                }
                return rtbContent
            } catch (_: Exception) {
                return null
            }
        }
    }
}
