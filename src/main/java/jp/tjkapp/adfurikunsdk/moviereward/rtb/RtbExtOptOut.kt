/*
 * Holds an opt-out image URL and link parsed from JSON, plus the local file the image was
 * downloaded to. Callers attach the file through setDlImagePath and check isValid before using the
 * image.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import java.io.File
import org.json.JSONObject

internal data class RtbExtOptOut(
    var imgUrl: String? = null,
    var url: String? = null
) {
    var dlImagePath : File? = null

    fun setDlImagePath(path: File?, contentUrl: String) {
        imgUrl?.let {
            // This is a substring match, so the path is kept only when contentUrl appears within
            // imgUrl. A null imgUrl never matches.
            if (it.contains(contentUrl)) {
                dlImagePath = path
            }
        }
    }

    fun isValid(): Boolean {
        // True only when a path is set and it names an existing regular file.
        return dlImagePath?.isFile ?: false
    }

    companion object {
        fun getRtbExtOptOut(jsonString: String?): RtbExtOptOut {
            var value = RtbExtOptOut()
            // Null, blank or malformed JSON leaves both fields null, and unknown keys are ignored.
            if (!jsonString.isNullOrBlank()) {
                try {
                    with(JSONObject(jsonString!!)) {
                        keys().forEach { key ->
                            when (key) {
                                "img_url" -> {
                                    value.imgUrl = optString(key)
                                }
                                "url" -> {
                                    value.url = optString(key)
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
