/*
 * Sends real-time-bidding tracking URLs through a single shared pair of trackers: a primary
 * tracker and a tracker for failed events. The first use of the object runs init(), which gives
 * each tracker a logging listener. Both listeners enqueue an event on the failed tracker once its
 * retries run out. sendEvents goes through a list of URLs and hands each one to the primary
 * tracker on its own. An exception from one URL is caught and logged, so it does not stop the
 * others. clearEventData empties both trackers.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.rtb.tracking

import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

object AdfurikunRTBTrackingTracker {
    private val tag = AdfurikunRTBTrackingTracker::class.java.simpleName

    private var trackingTracker = GlossomAdsRTBTrackingTracker()
    private var failedTrackingTracker = GlossomAdsFailedRTBTrackingTracker()
    /**
     * Set by init() so that listeners are given out only once; the object's init block sets it
     * before any outside call.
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

        // When the primary tracker gives up on an event, the event moves to the failed tracker's
        // queue with its retry count, parameters and compression setting.
        override fun onMaxRetryCount(url: String?, uniqueId: String?, retryCount: Int, paramString: String?, bodyCompression: Int) {
            failedTrackingTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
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
            failedTrackingTracker.enqueue(url, uniqueId, retryCount, paramString, bodyCompression)
        }
    }

    init {
        init()
    }

    /**
     * Catches any exception from a single send so that the loop in sendEvents keeps going; true
     * only means the call did not throw.
     */
    private fun trySendEvent(url: String, appId: String?): Boolean {
        return try {
            trackingTracker.sendEvent(url, appId)
            true
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "")
            false
        }
    }

    fun clearEventData() {
        trackingTracker.clearEventData()
        failedTrackingTracker.clearEventData()
    }

    fun init() {
        if (initialized) {
            return
        }

        trackingTracker.setGlossomAdsEventListener(trackerListener)
        failedTrackingTracker.setGlossomAdsEventListener(failedTrackerListener)
        initialized = true
    }

    /**
     * URLs are sent in list order, all with the same appId, and none are skipped as duplicates. An
     * empty list sends nothing. Null or blank entries are dropped later by the tracker's
     * sendEvent.
     */
    fun sendEvents(appId: String?, urls: List<String>) {
        urls.forEach {
            trySendEvent(it, appId)
        }
    }
}
