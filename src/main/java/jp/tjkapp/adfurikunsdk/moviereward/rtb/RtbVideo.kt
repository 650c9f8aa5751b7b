/*
 * Holds one video ad parsed from JSON together with the local file it was downloaded to.
 * getRtbVideo hands the media object and quality string to RtbMedia and the tracking object to
 * RtbTracking. setDlVideoPath then links a downloaded file, and isValid checks that it exists.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File
import org.json.JSONObject

data class RtbVideo (
    var skipOffset: Int = 0,
    var clickThrough: String? = null,
    var duration: Int = 0,
    var tracking: RtbTracking? = null,
    var media: RtbMedia? = null
)

{
    /**
     * Declared in the body, so it is left out of the data class equals, hashCode and copy, and it
     * stays null until setDlVideoPath matches.
     */
    var dlVideoPath: File? = null

    // Only stores the path when the media URL contains the given content URL
    fun setDlVideoPath(path: File?, contentUrl: String) {
        media?.let {
            if (it.url?.contains(contentUrl) == true) {
                dlVideoPath = path
            }
        }
    }

    fun isValid(): Boolean {
        // False when no path was stored or the path is not an existing regular file.
        return dlVideoPath?.isFile ?: false
    }

    companion object {
        fun getRtbVideo(jsonString: String?, quality: String): RtbVideo {
            val video = RtbVideo()
            try {
                if (jsonString.isNullOrBlank()) {
                    return video
                }
                val root = JSONObject(jsonString)
                for (keyString in root.keys()) {
                    when (keyString) {
                        "media" -> {
                            video.media = RtbMedia.getRtbMedia(root.optJSONObject(keyString)?.toString(), quality)
                        }
                        "duration" -> video.duration = root.optInt(keyString)
                        "skipoffset" -> video.skipOffset = root.optInt(keyString)
                        "click_through" -> video.clickThrough = root.optString(keyString)
                        "tracking" -> video.tracking = RtbTracking.getRtbTrackingVideo(root.optJSONObject(keyString)?.toString())
                    }
                }
            } catch (ex: Exception) {
            }
            return video
        }
    }
}
