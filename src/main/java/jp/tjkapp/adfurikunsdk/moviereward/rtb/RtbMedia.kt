/*
 * Describes one video rendition, picked by a quality name from JSON that maps quality names to
 * rendition objects. getRtbMedia catches any parse failure, so callers always get an object, with
 * defaults where fields are missing.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONObject

internal data class RtbMedia(
    var url: String? = null,
    var delivery: String = "progressive",
    var mimeType: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var quality: String? = null
) {
    companion object {
        fun getRtbMedia(jsonString: String?, quality: String): RtbMedia {
            var value = RtbMedia()
            if (!jsonString.isNullOrBlank()) {
                try {
                    // Takes the object nested under the quality key. For example,
                    // {"high":{"url":"a","width":640}} with "high" gives url "a", width 640,
                    // height 0 and delivery "progressive". A missing key yields an all-default
                    // object.
                    with(JSONObject(jsonString!!).optJSONObject(quality) ?: JSONObject()) {
                        keys().forEach { key ->
                            when (key) {
                                "url" -> {
                                    value.url = optString(key)
                                }
                                "delivery" -> {
                                    value.delivery = optString(key, "progressive")
                                }
                                "mimetype" -> {
                                    value.mimeType = optString(key)
                                }
                                "width" -> {
                                    // optInt gives 0 for a value that is not a number, which
                                    // matches the default.
                                    value.width = optInt(key)
                                }
                                "height" -> {
                                    value.height = optInt(key)
                                }
                                "quality" -> {
                                    // This field comes from the key inside the nested object, not
                                    // from the quality argument.
                                    value.quality = optString(key)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            return value
        }
    }
}
