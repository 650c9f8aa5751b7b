/*
 * Sends short application log messages as analytics events, routing them through the app's
 * mediator when that mediator has ad info loaded. All errors are swallowed, so logging never
 * throws back to the caller.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

import org.json.JSONArray
import org.json.JSONObject

object AdfurikunApplicationLogSender {

    @JvmStatic
    fun sendApplicationLog(log: String, appId: String? = null) {
        // Blank input sends nothing. Longer text is cut to its first 100 characters, so a
        // 150-character log is sent as characters 0 to 99.
        if (log.isBlank()) return
        try {
            val max = 100
            var message = log
            if (message.length > max) {
                message = message.substring(0, max)
            }
            val info = JSONArray()
            info.put(JSONObject().put("key", "application_log").put("value", message))
            sendEvent(info, appId)
        } catch (ignored: Exception) {
            // Ignored
        }
    }

    /**
     * Returns the tracker's result, or false if any exception occurs; a null or unknown appId
     * looks up no movie and falls through to the overload without a mediator.
     */
    internal fun sendEvent(eventInfo: JSONArray, appId: String? = null, sdkTimeMs: Long? = null): Boolean {
        try {
            val movie = AdfurikunSdk.mMovieMap[appId]
            val mediator = movie?.mMediater
            if (mediator?.mGetInfo?.adInfo != null) {
                return AdfurikunEventTracker.sendApplicationLog(mediator, null, eventInfo, appId, sdkTimeMs)
            }
            return AdfurikunEventTracker.sendApplicationLog(eventInfo, appId, sdkTimeMs)
        } catch (ignored: Exception) {
            // 何もしない
        }
        return false
    }

}
