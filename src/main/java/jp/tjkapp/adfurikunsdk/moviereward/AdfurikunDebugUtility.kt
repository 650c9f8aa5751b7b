/*
 * Debug hooks for the host app: clearing caches and frequency records, forcing event sending, and
 * storing per-app ad network connection statuses. Each action is announced through a severe error
 * event. State lives in internal flags and a map that other code in the package reads. When a
 * notice cannot go out yet, because the latest mediator has no ad info or the app has no severe
 * event URL, the matching flag ending in Severe is set instead of sending. forceStop resets all of
 * it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object AdfurikunDebugUtility {
    internal var isForceSendEvent = false
    internal var isForceSendEventSevere = false
    internal var isAdNetworkInformationSevere = false
    /**
     * Maps an app ID to a map of ad network name to integer status; this is a plain HashMap.
     */
    internal val adNetworkInfoMap = HashMap<String, HashMap<String, Int>>()

    @JvmStatic
    fun clearAdNetworkInformation(appId: String) {
        if (appId.isNullOrBlank()) {
            return
        }
        adNetworkInfoMap.remove(appId)
        // Clearing an app's info also clears the force-send notice flag, whichever app set it.
        isForceSendEventSevere = false
    }

    @JvmStatic
    fun forceSendEvent() {
        isForceSendEvent = true
        val mediator = AdfurikunEventTracker.mLatestMediator
        val getInfo = mediator?.mGetInfo
        val adInfo = getInfo?.adInfo
        // The notice is sent only when the latest mediator already has ad info; otherwise the flag
        // records that it was not sent.
        if (adInfo != null) {
            isForceSendEventSevere = false
            AdfurikunEventTracker.sendSevereError(mediator, "force send event is on.")
        } else {
            isForceSendEventSevere = true
        }
    }

    @JvmStatic
    fun forceStop() {
        isForceSendEvent = false
        isForceSendEventSevere = false
        isAdNetworkInformationSevere = false
        adNetworkInfoMap.clear()
    }

    @JvmStatic
    fun removeAllCaches() {
        FileUtil.clearCacheData()
        AdfurikunEventTracker.sendSevereError(null, "removeAllCaches called")
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun resetFrequency() {
        FileUtil.removePlaybackFrequencyInfo()
        FileUtil.removeInHouseAdLastImpDate()
        // The payload is a one-element array: {"key":"message","value":"frequency is reset"}.
        val frequencyMessage = JSONArray()
        frequencyMessage.put(JSONObject()
            .put("key", "message")
            .put("value", "frequency is reset")
        )
        AdfurikunEventTracker.sendSevereError(mJsonLog = frequencyMessage)
    }

    @JvmStatic
    fun setAdNetworkInformation(appId: String, adNetworkInformation: HashMap<String, Int>) {
        if (appId.isNullOrBlank() || adNetworkInformation.isNullOrEmpty()) {
            return
        }
        adNetworkInfoMap.put(appId, adNetworkInformation)
        // A blank severe event URL means the notice can't be sent now, so only the flag is set;
        // the map is stored either way.
        if (FileUtil.getSevereEventUrl(appId).isBlank()) {
            isAdNetworkInformationSevere = true
        } else {
            isAdNetworkInformationSevere = false
            AdfurikunEventTracker.sendSevereError(null, "adnetwork information is set.")
        }
    }

    @JvmStatic
    fun setAdNetworkInformationToPlugin(appId: String, adNetworkInformation: HashMap<String, String>) {
        try {
            if (appId.isNullOrBlank() || adNetworkInformation.isNullOrEmpty()) {
                return
            }
            val newAdNetworkInformation = HashMap<String, Int>()
            for ((adNetworkName, connectStatus) in adNetworkInformation) {
                // Statuses arrive as strings, so "1" becomes 1. A non-numeric value throws, the
                // catch swallows it, and nothing from that call is stored.
                newAdNetworkInformation.put(adNetworkName, connectStatus.toInt())
            }
            setAdNetworkInformation(appId, newAdNetworkInformation)
        } catch (e: Exception) {
            // pass
        }
    }
}
