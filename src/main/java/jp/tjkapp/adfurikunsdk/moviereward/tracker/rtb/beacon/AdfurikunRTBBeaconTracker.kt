/*
 * Sends real-time-bidding beacon events through a single shared pair of trackers: a primary
 * tracker and a tracker for failed events. The first use of the object runs init(), which gives
 * each tracker its own listener. Both listeners log start, retry and finish events. When a send
 * uses up its retries, both listeners enqueue the event on the failed tracker. sendEvent forwards
 * to the primary tracker and returns false only if that call throws. clearEventData empties both
 * trackers.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.beacon

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

object AdfurikunRTBBeaconTracker {
    private val tag = AdfurikunRTBBeaconTracker::class.java.simpleName

    private var beaconTracker = GlossomAdsRTBBeaconTracker()
    private var failedBeaconTracker = GlossomAdsFailedRTBBeaconTracker()
    /**
     * Set by init() so each tracker gets its listener only once; the object's init block already
     * sets it, so later calls to init() return at once.
     */
    private var initialized = false

    private val trackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onStartEvent(url: String?, uniqueId: String?) {
            LogUtil.i("adfurikun", tag + ".mTracker: onStartEvent url= " + url)
        }

        override fun onRetryEvent(url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", tag + ".mTracker: onRetryEvent url= " + url + ", retryCount= " + retryCount)
        }

        override fun onFinishEvent(url: String?, isSuccess: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", tag + ".mTracker: onFinishEvent url= " + url + ", isSuccess= " + isSuccess)
        }

        // When the primary tracker gives up, the event moves to the failed tracker's queue with
        // its retry count, body string and compression setting, so none of that is lost.
        override fun onMaxRetryCount(url: String?, uniqueId: String?, retryCount: Int, paramString: String?, bodyCompression: Int) {
            failedBeaconTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    private val failedTrackerListener = object : GlossomAdsEventTrackerBase.GlossomAdsEventListener {
        override fun onStartEvent(url: String?, uniqueId: String?) {
            LogUtil.i("adfurikun", tag + ".mFailedTracker: onStartEvent url= " + url)
        }

        override fun onRetryEvent(url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", tag + ".mFailedTracker: onRetryEvent url= " + url + ", retryCount= " + retryCount)
        }

        override fun onFinishEvent(url: String?, isSuccess: Boolean, uniqueId: String?) {
            LogUtil.i("adfurikun", tag + ".mFailedTracker: onFinishEvent url= " + url + ", isSuccess= " + isSuccess)
        }

        // An event that also uses up its retries in the failed tracker is put back on the same
        // failed tracker's queue.
        override fun onMaxRetryCount(url: String?, uniqueId: String?, retryCount: Int, paramString: String?, bodyCompression: Int) {
            failedBeaconTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    init {
        init()
    }

    fun clearEventData() {
        beaconTracker.clearEventData()
        failedBeaconTracker.clearEventData()
    }

    /**
     * Not thread-guarded: the flag is a plain var with no lock or volatile.
     */
    fun init() {
        if (initialized) {
            return
        }

        beaconTracker.setGlossomAdsEventListener(trackerListener)
        failedBeaconTracker.setGlossomAdsEventListener(failedTrackerListener)
        initialized = true
    }

    /**
     * Returns true when the primary tracker accepts the call without throwing, not when delivery
     * succeeds; the delivery result reaches the listener as onFinishEvent's isSuccess. appId goes
     * into the tracker's uniqueId parameter.
     */
    fun sendEvent(url: String, appId: String, body: String): Boolean {
        return try {
            beaconTracker.sendEvent(url, appId, body)
            true
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "")
            false
        }
    }
}
