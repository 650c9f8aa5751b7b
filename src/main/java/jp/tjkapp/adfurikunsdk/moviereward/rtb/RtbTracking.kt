/*
 * Turns a JSON object of ad tracking URLs into an RtbTracking holder. There is one parser for the
 * video and one for the end card. Both walk the root keys and fill only the fields whose keys they
 * know, using parseStringList for each URL array. A null, blank or non-JSON input gives an object
 * with every field null.
 */
package jp.tjkapp.adfurikunsdk.moviereward.rtb

import org.json.JSONArray
import org.json.JSONObject

/**
 * A null list means the key was missing or its array was empty, while an empty list means the
 * array held only blank entries.
 */
data class RtbTracking (
    var click: List<String>? = null,
    var mute: List<String>? = null,
    var unMute: List<String>? = null,
    var pause: List<String>? = null,
    var resume: List<String>? = null,
    var skip: List<String>? = null,
    var loaded: List<String>? = null,
    var start: List<String>? = null,
    var playedPoints: List<PlayedPoint>? = null,
    var complete: List<String>? = null,
    var progress: String? = null,
    var close: List<String>? = null,
    var creativeView: List<String>? = null
) {
    companion object {
        /**
         * Keeps the non-blank entries in order, so ["a", " "] gives ["a"] and [" "] gives an empty
         * list rather than null.
         */
        private fun parseStringList(array: JSONArray?): List<String>? {
            try {
                array ?: return null

                if (array.length() > 0) {
                    val list = mutableListOf<String>()
                    for (i in 0 until array.length()) {
                        val url = array.optString(i)
                        if (url.isNotBlank()) {
                            list.add(url)
                        }
                    }
                    return list
                }
            } catch (ex: Exception) {
            }
            return null
        }

        /**
         * The "impression" key fills start, not creativeView, and unknown keys are ignored; a key
         * whose value is not an array leaves its field null.
         */
        fun getRtbTrackingVideo(jsonString: String?): RtbTracking {
            val tracking = RtbTracking()
            try {
                if (jsonString.isNullOrBlank()) {
                    return tracking
                }
                val root = JSONObject(jsonString)
                for (keyString in root.keys()) {
                    when (keyString) {
                        "impression" -> tracking.start = parseStringList(root.optJSONArray(keyString))
                        "click" -> tracking.click = parseStringList(root.optJSONArray(keyString))
                        "mute" -> tracking.mute = parseStringList(root.optJSONArray(keyString))
                        "unmute" -> tracking.unMute = parseStringList(root.optJSONArray(keyString))
                        "pause" -> tracking.pause = parseStringList(root.optJSONArray(keyString))
                        "resume" -> tracking.resume = parseStringList(root.optJSONArray(keyString))
                        "skip" -> tracking.skip = parseStringList(root.optJSONArray(keyString))
                        "loaded" -> tracking.loaded = parseStringList(root.optJSONArray(keyString))
                        "complete" -> tracking.complete = parseStringList(root.optJSONArray(keyString))
                        "close" -> tracking.close = parseStringList(root.optJSONArray(keyString))
                        "played_points" -> {
                            root.optJSONArray(keyString)?.let { array ->
                                val list = mutableListOf<PlayedPoint>()
                                for (idx in 0 until array.length()) {
                                    // getJSONObject throws when an entry is not an object. The
                                    // outer catch then ends the whole key loop, so playedPoints
                                    // stays unset, keys not yet visited are skipped, and fields
                                    // set earlier keep their values.
                                    val obj = array.getJSONObject(idx)
                                    val eventName = obj.optString("event_name")
                                    // A missing sec reads as 0 and a missing event_name as an
                                    // empty string.
                                    val sec = obj.optInt("sec")
                                    val urls = parseStringList(obj.optJSONArray("urls"))
                                    list.add(PlayedPoint(eventName, sec, urls))
                                }
                                tracking.playedPoints = list
                            }
                        }
                        "progress" -> tracking.progress = root.optString(keyString)
                    }
                }
            } catch (ex: Exception) {
            }
            return tracking
        }

        /**
         * Only click and impression are read here, and impression goes to creativeView, so an
         * end-card object never has start set.
         */
        fun getRtbTrackingEndCard(jsonString: String?): RtbTracking {
            val tracking = RtbTracking()
            try {
                if (jsonString.isNullOrBlank()) {
                    return tracking
                }
                val root = JSONObject(jsonString)
                for (keyString in root.keys()) {
                    when (keyString) {
                        "click" -> tracking.click = parseStringList(root.optJSONArray(keyString))
                        "impression" -> tracking.creativeView = parseStringList(root.optJSONArray(keyString))
                    }
                }
            } catch (ex: Exception) {
            }
            return tracking
        }
    }
}
