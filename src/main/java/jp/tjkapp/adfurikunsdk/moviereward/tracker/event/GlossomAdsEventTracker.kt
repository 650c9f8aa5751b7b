/*
 * Sends events with POST, allows up to four retries with a 2-second base interval, and keeps a
 * second file-backed queue of discarded events. addDiscardedEvent stores each event's info string
 * in that queue. sendDiscardedEvent later drains the queue and passes each entry's
 * "application_log" array to AdfurikunApplicationLogSender. trimDiscardedQueue keeps the queue
 * within the base class's count and file-size limits. It runs after each add and once when the
 * queue finishes restoring from its file. All queue work runs on the base class's handler.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker.event

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunApplicationLogSender
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.tracker.GlossomAdsEventTrackerBase

import org.json.JSONObject

/**
 * グロッサムイベントの送信を管理する
 */
class GlossomAdsEventTracker: GlossomAdsEventTrackerBase(
    trackerType = GlossomAdsEventTrackerBase.TrackerType.EVENT,
    prefName = "GlossomAdsLibrary_Event",
    queueName = "event",
    eventHandlerName = "glossomAdsLibraryEvent",
    timeout = 10,
    retryInterval = 2,
    maxRetryCount = 4,
    httpMethod = GlossomAdsLoader.HttpMethod.POST) {

    private val eventParams: MutableMap<Any?, Any?> = HashMap()
    private val discardedEventQueueName = "discarded_event"
    private val discardedEventQueue: GlossomAdsFileBasedQueue?

    init {
        // The restore callback trims the queue as soon as its saved contents have loaded, so a
        // file that grew too large is cut down at startup.
        discardedEventQueue = GlossomAdsFileBasedQueue.getInstance(discardedEventQueueName, AdfurikunSdk.appContext, handler,
            object: GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {
                override fun onComplete() {
                    trimDiscardedQueue()
                }
            }
        )
    }

    /**
     * @param jsonObject JSON形式のパラメータを指定する
     */
    fun sendEvent(url: String?, jsonObject: JSONObject?) {
        // Serializes the JSON and passes it to the string-parameter sendEvent; a null object
        // becomes null parameters.
        sendEvent(url, jsonObject?.toString())
    }

    /**
     * @param jsonObject JSON形式のパラメータを指定する
     */
    fun sendEvent(url: String?, jsonObject: JSONObject?, uniqueId: String? = null, bodyCompression: Int = 0) {
        // Same as the overload above, but also passes on the unique id and the body-compression
        // flag.
        sendEvent(url, jsonObject?.toString(), uniqueId, bodyCompression)
    }

    override fun clearEventData() {
        super.clearEventData()

        // Clearing event data also empties the discarded queue, and any error while doing so is
        // ignored.
        try {
            // 破棄イベントのキューも削除
            discardedEventQueue?.clear()
        } catch (e: Exception) {
        }
    }

    fun addDiscardedEvent(eventInfo: String) {
        handler?.post {
            try {
                discardedEventQueue?.let {
                    val map = HashMap<String?, String?>()
                    // Stores the raw info string under the same "pramString" key the failed-event
                    // queue uses for request bodies.
                    map["pramString"] = eventInfo
                    it.add(JSONObject(map as Map<*, *>))

                    // キューの件数を処理
                    trimDiscardedQueue()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The lock covers only the posting; the draining runs later on the handler thread.
     */
    @Synchronized
    fun sendDiscardedEvent() {
        handler?.post {
            try {
                if (discardedEventQueue?.let { it.size() > 0 } == true) {
                    // Each entry is removed by poll before it is parsed, so an entry that fails is
                    // not put back.
                    while (true) {
                        val jObject = discardedEventQueue?.poll() ?: break;
                        val info = jObject.optString("pramString", "")
                        // If an entry is not valid JSON, this throws and the catch ends the drain,
                        // leaving later entries in the queue.
                        val jSONObject = JSONObject(info);

                        jSONObject.toString().let { prawString ->
                            if (prawString.isNotBlank()) {
                                val id = jSONObject.optString("id", "")
                                // A missing timestamp falls back to the time the entry is sent.
                                val sdkTimeMs = jSONObject.optLong("sdk_time_ms", System.currentTimeMillis())
                                jSONObject.optJSONArray("application_log")?.run {
                                    AdfurikunApplicationLogSender.sendEvent(this, id, sdkTimeMs)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun trimDiscardedQueue() {
        try {
            if (discardedEventQueue?.let { isQueueOverLimit(it) || isFileTooLarge(it)} == true) {
                // A percentage of zero or less clears the whole queue.
                if (remainQueuePercentage <= 0) {
                    // 除去する割合が0のときはすべて削除
                    discardedEventQueue?.clear()
                    return
                }

                // 現在キューに保持されているメッセージのうち、一定以上をドロップ
                discardedEventQueue?.run {
                    val targetCount = this.size()
                    // Example: 50 entries at 30 percent gives removeCount 15 and remainCount 35.
                    val removeCount = (remainQueuePercentage * targetCount / 100f).toInt()
                    val remainCount = targetCount - removeCount
                    if (remainCount > 0 && removeCount > 0) {
                        // 残すべき件数をみて取り出し
                        val jsonObjectList = ArrayList<JSONObject?>()
                        // The first remainCount entries polled are kept and the rest are discarded
                        // by the clear below.
                        for (i in 0 until remainCount) {
                            val jSONObject = this.poll() ?: continue;
                            jsonObjectList.add(jSONObject)
                        }

                        // Clearing and adding the kept entries back rewrites the queue with only
                        // the entries that remain.
                        this.clear()

                        for (jObject in jsonObjectList) {
                            jObject?.let {
                                this.add(it)
                            }
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }
}
