/*
 * Queues outgoing tracking requests in a file-backed queue and sends them one at a time on a
 * dedicated handler thread, retrying failures with a growing delay. sendEvent posts enqueueEvent
 * to the handler, which stores the request as JSON and calls sendNextEvent; that peeks the queue
 * head into currentEvent and starts a GlossomAdsDataLoader whose shared finish listener either
 * finishes the event or schedules retryTask. The state field gates sending: RUNNING while a send
 * or retry is pending, PAUSE to hold it. When the queue grows past its limits, trimQueue moves
 * part of it into timestamped backup queues, which pollNextEvent drains back into the main queue
 * once that is empty.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker

import android.os.Handler
import android.os.HandlerThread
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import jp.tjkapp.adfurikunsdk.moviereward.AdInfoEvent
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsDataLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsFileBasedQueue
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsHandlerUtils
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsResponse
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * イベントトラッカー基底クラス
 *
 * 以下、３つのイベントトラッカーをまとめる基底クラス
 * ・クライアントイベントトラッカー
 * ・RTBデータトラッカー
 * ・RTBビーコントラッカー
 */
abstract class GlossomAdsEventTrackerBase {

    /**
     * RUNNING makes sendNextEvent return early; PAUSE is only set through setState and both blocks
     * sending and stops finishCurrentEvent from posting the next send.
     */
    protected enum class TrackerStat {
        IDLE,
        RUNNING,
        PAUSE
    }

    /**
     * Only EVENT changes behaviour in this class: getEventId and attachStatistics act only for it.
     */
    enum class TrackerType {
        EVENT,
        BEACON,
        TRACKING
    }

    /**
     * イベントの送信状態を通知するリスナー
     */
    interface GlossomAdsEventListener {
        fun onStartEvent(url: String?, uniqueId: String?)
        fun onFinishEvent(url: String?, isSuccess: Boolean, uniqueId: String?)
        fun onRetryEvent(url: String?, retryCount: Int, responseCode: Int, isTimeout: Boolean, uniqueId: String?)
        /**
         * Called from scheduleRetry once retries are exhausted, before the event is removed from
         * the queue, so the receiver still gets its URL, params and compression.
         */
        fun onMaxRetryCount(url: String?, uniqueId: String?, retryCount: Int, paramString: String?, bodyCompression: Int)
    }

    /**
     * Base for the "runtime" statistic, which is whole seconds since this tracker was built.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Set when a send starts with a non-blank URL; sendNextEvent uses it to hold back a resend of
     * the same event until timeout seconds have passed, and resetState zeroes it.
     */
    private var lastStartTime = 0L
    /**
     * lastEventId and lastEventType are set on success, reported once in the next EVENT payload
     * and then cleared.
     */
    private var lastEventId = ""
    private var lastEventType = ""
    /**
     * Counts successful sends with a non-blank URL; never reset in this class.
     */
    private var incrementCount = 0
    /**
     * Counts events that reached maxRetryCount; subclasses can read or overwrite it.
     */
    private var failedEventCount = 0
    private var lastFailedEventId = ""
    private var lastFailedEventType = ""
    private var lastErrorReason = ""
    /**
     * Start of the current request; lastLatency holds its duration in seconds, e.g. 1500 ms gives
     * 1.5.
     */
    private var sendStartTime = 0L
    private var lastLatency = 0F

    /**
     * Read once: the file limit is compared as KB against this value times 1024, the queueing size
     * is an item count, and the percentage decides how trimQueue splits an oversized queue.
     */
    private val eventMaxFileSize = FileUtil.getEventMaxFileSize()
    private val eventMaxQueueingSize = FileUtil.getEventMaxQueueingSize()
    private val remainQueuePercentage = FileUtil.getRemainQueuePercentage()

    private var qName = ""
    /**
     * Prefix for backup queue names; createBackupQueue appends the current time in milliseconds.
     */
    private var qBackupName = ""
    private var mQueue: GlossomAdsFileBasedQueue? = null
    /**
     * Overflow queues in FIFO order; pollNextEvent drains the oldest first.
     */
    private val mQueueBackup: java.util.Queue<GlossomAdsFileBasedQueue>?

    private var trackerType = TrackerType.EVENT
    private var prefName = ""
    private val maxRetryCount: Int
    private val handlerThreadName: String?
    private val httpMethod: GlossomAdsLoader.HttpMethod
    private var retryInterval = 0
    private var timeout = 0
    private var handler: Handler? = null
    /**
     * The event being sent, peeked rather than polled, so it stays in mQueue until
     * clearCurrentEvent removes it; its retry count is written into this object.
     */
    private var currentEvent: JSONObject? = null
    private var state = TrackerStat.IDLE
    /**
     * Counts restore callbacks from the main and backup queues; see onQueueRestored.
     */
    private var restoredQueueCount = 0
    private val sendTask: Runnable
    private val retryTask: Runnable
    private var listener: GlossomAdsEventListener? = null
    private var loaderFinishListener: GlossomAdsLoader.OnLoaderFinishListener? = null

    /**
     * Backup file names are listed before any queue is created, so the backups restored here are
     * only those left on disk from earlier use.
     */
    constructor(trackerType: TrackerType,
                prefName: String,
                queueName: String,
                eventHandlerName: String,
                timeout: Int,
                retryInterval: Int,
                maxRetryCount: Int,
                httpMethod: GlossomAdsLoader.HttpMethod) {
        // 送信タイプ
        this.trackerType = trackerType

        // プリファレンス名
        this.prefName = prefName

        // キュー名
        this.qName = queueName
        // For example queueName "event" gives backup names starting with "event_backup_".
        this.qBackupName = "${queueName}_backup_"

        // ハンドラのスレッド名
        this.handlerThreadName = eventHandlerName

        // 送信タイムアウト秒数
        this.timeout = timeout

        // 送信リトライインターバル秒数
        this.retryInterval = retryInterval

        // 送信リトライ回数
        this.maxRetryCount = maxRetryCount

        // HTTPメソッド
        this.httpMethod = httpMethod

        // バックアップキューを復元
        this.mQueueBackup = ConcurrentLinkedQueue()
        // Names are matched on the backup prefix and the ".q" suffix.
        val restoredFileNames = FileUtil.findMatchingFileNames(AdfurikunSdk.getAppContext(), qBackupName, ".q")

        // The main queue and each restored backup report completion through onQueueRestored, which
        // runs prepareQueue once all of them have.
        mQueue = GlossomAdsFileBasedQueue.getInstance(
                queueName,
                AdfurikunSdk.getAppContext(),
                getHandler(),
                object : GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {

                    override fun onComplete() {
                        onQueueRestored()
                    }
                })

        for (name in restoredFileNames) {
            mQueueBackup.add(GlossomAdsFileBasedQueue.getInstance(
                    name,
                    AdfurikunSdk.getAppContext(),
                    getHandler(),
                    object : GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {

                        override fun onComplete() {
                            onQueueRestored()
                        }
                    }))
        }

        // The tasks are built last; they are posted by name so removeCallbacks can drop pending
        // copies.
        sendTask = Runnable { runSend() }
        retryTask = Runnable { runRetry() }
    }

    /**
     * Its restore listener does nothing, because new backup queues are not counted by
     * onQueueRestored.
     */
    private fun createBackupQueue(): GlossomAdsFileBasedQueue? {
        val backupQueueName = qBackupName + System.currentTimeMillis()

        return GlossomAdsFileBasedQueue.getInstance(
                backupQueueName,
                AdfurikunSdk.getAppContext(),
                getHandler(),
                object : GlossomAdsFileBasedQueue.OnQueueRestoreCompleteListener {

                    override fun onComplete() {
                        // ignore
                    }
                })
    }

    /**
     * Sends currentEvent; a blank URL cannot be sent, so the event is reported as failed and
     * dropped without retry.
     */
    private fun startSend() {
        if (!getUrl().isNullOrBlank()) {
            lastStartTime = System.currentTimeMillis()
        }
        listener?.onStartEvent(getUrl(), getUniqueId())
        val url = getUrl()
        if (!url.isNullOrBlank()) {
            if (AdfurikunSdk.getAppContext() != null) {
                if (!getUrl().isNullOrBlank()) sendStartTime = System.currentTimeMillis()
                // POST sends the stored params with statistics attached as the body; GET sends no
                // body.
                val loader = if (GlossomAdsLoader.HttpMethod.POST == httpMethod) {
                    GlossomAdsDataLoader(
                            getHandler(),
                            getLoaderFinishListener(),
                            url,
                            httpMethod,
                            attachStatistics(getPramString()),
                            15000,
                            15000,
                            getBodyCompression()
                    )
                } else {
                    GlossomAdsDataLoader(
                            getHandler(),
                            getLoaderFinishListener(),
                            url,
                            httpMethod,
                            15000,
                            15000,
                            getBodyCompression()
                    )
                }

                // If load() reports false the event is kept: the loader is cancelled, state
                // returns to IDLE and sendTask is reposted after 1000 ms. Because lastStartTime
                // was just set and currentEvent is unchanged, that rerun is usually held again by
                // sendNextEvent for timeout seconds, e.g. 30 s when timeout is 30.
                val ret = loader.load()
                if (!ret) {
                    listener?.let {
                        val decoded = GlossomAdsUtils.decode(url)

                        if (!decoded.isNullOrBlank())
                            it.onFinishEvent(decoded, false, getUniqueId())
                        else
                            LogUtil.v("adfurikun", "send finish event failed. decoded url is null")
                    }
                    loader.cancel()
                    state = TrackerStat.IDLE
                    getHandler()?.removeCallbacks(sendTask)
                    GlossomAdsHandlerUtils.postDelayed(getHandler(), sendTask, 1000L)
                }
            }
        } else {
            listener?.onFinishEvent("", false, getUniqueId())
            finishCurrentEvent()
        }
    }

    /**
     * Only EVENT trackers have an id: it is read from the "id" field of the stored param JSON;
     * other types, blank params or invalid JSON give "".
     */
    private fun getEventId(): String {
        var id = ""
        try {
            if (trackerType == TrackerType.EVENT) {
                val params = getPramString() ?: ""
                if (params.isNotBlank()) {
                    val jsonObj = JSONObject(params)
                    id = jsonObj.optString("id", "")
                }
            }
        } catch (e: JSONException) {
            // do nothing
        }
        return id
    }

    /**
     * One listener is created lazily and reused for every loader; a null response counts as a
     * failure with a blank URL.
     */
    private fun getLoaderFinishListener(): GlossomAdsLoader.OnLoaderFinishListener? {
        if (loaderFinishListener == null) {
            loaderFinishListener = object : GlossomAdsLoader.OnLoaderFinishListener {
                override fun finishLoad(response: GlossomAdsResponse?) {
                    val requestUrl = response?.requestUrl ?: ""
                    val responseCode = response?.responseCode ?: 0
                    val isTimeout = response?.isTimeout ?: false
                    val isSuccess = response?.isSuccess ?: false

                    if (!requestUrl.isBlank()) {
                        lastLatency = (System.currentTimeMillis() - sendStartTime) / 1000F
                    }

                    // A failure with a URL records the error for the next statistics, saves the
                    // response code and timeout flag in preferences so retryEvent can report them,
                    // and schedules a retry.
                    if (isTimeout || !isSuccess) {
                        val reason = response?.errorMessage ?: ""
                        LogUtil.v("adfurikun", "failed to send event url = ${GlossomAdsUtils.decode(requestUrl)}, reason = $reason")
                        if (!requestUrl.isBlank()) {
                            lastErrorReason = reason
                            lastFailedEventId = getEventId()
                            lastFailedEventType = requestUrl

                            // リトライ時に通知するため、レスポンスコードとタイムアウト情報を保存
                            GlossomAdsPreferencesUtil.setInt(
                                AdfurikunSdk.getAppContext(),
                                prefName,
                                "response_code",
                                responseCode
                            )
                            GlossomAdsPreferencesUtil.setBoolean(
                                AdfurikunSdk.getAppContext(),
                                prefName,
                                "is_timeout",
                                isTimeout
                            )

                            scheduleRetry()
                        } else {
                            listener?.let {
                                val decoded = GlossomAdsUtils.decode(requestUrl)
                                if (!decoded.isNullOrBlank())
                                    it.onFinishEvent(decoded, false, getUniqueId())
                                else
                                    LogUtil.v("adfurikun", "send finish event failed. decoded url is null")
                            }
                            finishCurrentEvent()
                        }
                    } else {
                        // Success: counters are updated only when the URL is known, then the event
                        // is removed and the next send posted.
                        if (requestUrl.isNotBlank()) {
                            incrementCount++
                            lastEventId = getEventId()
                            lastEventType = requestUrl
                        }
                        listener?.let {
                            val decoded = GlossomAdsUtils.decode(requestUrl)
                            if (!decoded.isNullOrBlank())
                                it.onFinishEvent(decoded, true, getUniqueId())
                            else
                                LogUtil.v("adfurikun", "send finish event failed. decoded url is null")
                        }

                        LogUtil.v("adfurikun", "send event url = ${GlossomAdsUtils.decode(requestUrl)}")
                        finishCurrentEvent()
                    }
                }
            }
        }
        return loaderFinishListener
    }

    private fun getSendTask(): Runnable {
        return sendTask
    }

    private fun isSendBlocked(): Boolean {
        // ポーズ中か、ネットワーク未接続かを示すフラグを返却
        return state == TrackerStat.PAUSE || !GlossomAdsUtils.isConnected(AdfurikunSdk.getAppContext())
    }

    /**
     * Fires prepareQueue once the main queue plus every backup has reported, e.g. on the third
     * callback when two backup files were found.
     */
    private fun onQueueRestored() {
        restoredQueueCount++
        if (restoredQueueCount == (mQueueBackup!!.size + 1)) prepareQueue()
    }

    /**
     * Removes the peeked object from the file queue, then forgets it.
     */
    private fun clearCurrentEvent() {
        currentEvent?.let { mQueue?.remove(it) }
        currentEvent = null
    }

    /**
     * Reports the retry with the response code and timeout flag saved by the failed attempt
     * (defaults -1 and false), then sends currentEvent again.
     */
    private fun retryEvent() {
        if (isSendBlocked()) {
            return
        }

        val retryCount = getRetryCount()
        val responseCode = GlossomAdsPreferencesUtil.getInt(
            AdfurikunSdk.getAppContext(),
            prefName,
            "response_code",
            -1
        )
        val isTimeout =
            GlossomAdsPreferencesUtil.getBoolean(AdfurikunSdk.getAppContext(), prefName, "is_timeout", false)

        listener?.let {
            val decoded = GlossomAdsUtils.decode(getUrl())

            if (!decoded.isNullOrBlank())
                it.onRetryEvent(decoded, retryCount, responseCode, isTimeout, getUniqueId())
            else
                LogUtil.v("adfurikun", "retry event failed. decoded url is null")
        }
        LogUtil.v("adfurikun", "retry event request (url = ${GlossomAdsUtils.decode(getUrl())}, count = $retryCount)")

        startSend()
    }

    /**
     * For EVENT trackers, adds event_send_time in epoch seconds, then status and statistics to the
     * "event" object. The last-* fields are cleared after being written, so each value is reported
     * once. On missing "event" or invalid JSON the string is returned unchanged.
     */
    private fun attachStatistics(paramString: String?): String? {
        var params = paramString
        try {
            if (trackerType == TrackerType.EVENT && !params.isNullOrBlank()) {
                val jsonObj = JSONObject(params)
                jsonObj.put("event_send_time", System.currentTimeMillis() / 1000)
                val eventObject = jsonObj.optJSONObject("event")
                if (eventObject != null) {
                    addAppInitInfo(eventObject)
                    val statusObj = JSONObject().apply {
                        put("last_error_reason", lastErrorReason)
                        put("retry_count", getRetryCount())
                    }
                    eventObject.put("status", statusObj)

                    val statisticsObj = JSONObject().apply {
                        // Whole seconds, e.g. 125400 ms since construction gives 125.
                        put("runtime", ((System.currentTimeMillis() - startTime) / 1000F).toInt())
                        put("increment_count", incrementCount)
                        put("failed_event_count", failedEventCount)
                        put("last_failed_event_id", lastFailedEventId)
                        put("last_failed_event_type", lastFailedEventType)
                        put("last_latency", lastLatency)
                        put("last_event_id", lastEventId)
                        put("last_event_type", lastEventType)
                        put("queuing_event_count", if (mQueue != null) mQueue!!.size() else 0)
                    }
                    eventObject.put("statistics", statisticsObj)

                    lastFailedEventId = ""
                    lastFailedEventType = ""
                    lastEventId = ""
                    lastEventType = ""
                    lastErrorReason = ""

                    params = jsonObj.toString()
                }
            }
        } catch (e: JSONException) {
            // do nothing
        }

        return params
    }

    private fun resetState() {
        lastStartTime = 0
        state = TrackerStat.IDLE
    }

    private fun runRetry() {
        retryEvent()
    }

    /**
     * Runs on the handler thread. Params are stored only for POST; compression is stored as a
     * string. Errors while queueing are swallowed, but sendNextEvent still runs so existing events
     * keep moving.
     */
    private fun enqueueEvent(url: String?, uniqueId: String?, pramString: String?, bodyCompression: Int) {
        try {
            mQueue?.let {
                val eventMap: MutableMap<String, String> = mutableMapOf()
                eventMap[KEY_URL] = url ?: ""

                if (!uniqueId.isNullOrBlank())
                    eventMap[KEY_UNIQUE_ID] = uniqueId
                if (GlossomAdsLoader.HttpMethod.POST == httpMethod && !pramString.isNullOrBlank())
                    eventMap[KEY_PRAM_STRING] = pramString
                eventMap[KEY_BODY_COMPRESSION] = bodyCompression.toString()

                it.add(JSONObject(eventMap))
                trimQueue(it)
            }
        } catch (ex: Exception) {
            // do nothing
        }

        sendNextEvent()
    }

    /**
     * Public entry point; posting to the handler keeps queue changes and sending on one thread.
     */
    fun sendEvent(url: String?, params: String?, uniqueId: String? = null, bodyCompression: Int = 0) {
        getHandler()?.post { enqueueEvent(url, uniqueId, params, bodyCompression) }
    }

    /**
     * Compares with currentEvent's URL, and for POST also its params; false when either side is
     * null.
     */
    private fun isSameAsCurrent(jsonObject: JSONObject?): Boolean {
        if (jsonObject == null || currentEvent == null) return false

        val isSameUrl = jsonObject.optString(KEY_URL, "") == getUrl()
        return if (GlossomAdsLoader.HttpMethod.POST == httpMethod) {
            isSameUrl && jsonObject.optString(KEY_PRAM_STRING, "") == getPramString()
        } else {
            isSameUrl
        }
    }

    /**
     * Only APP_INIT events with an "ext" object get six key/value entries appended to
     * ext.information, creating that array when absent.
     */
    private fun addAppInitInfo(jsonObj: JSONObject?): JSONObject? {
        // アプリ初期化時のみイベント情報を添付する
        if (jsonObj?.optString("type") != AdInfoEvent.EventType.APP_INIT.key) {
            return jsonObj
        }
        val extObj = jsonObj.optJSONObject("ext")
        if (extObj != null) {
            val infoArray = extObj.optJSONArray("information") ?: JSONArray()
            infoArray.put(JSONObject()
                    .put("key", "event_file_count")
                    .put("value", GlossomAdsUtils.getEventFileCount("event").toString()))
            infoArray.put(JSONObject()
                    .put("key", "event_failed_file_count")
                    .put("value", GlossomAdsUtils.getEventFileCount("event_failed").toString()))
            infoArray.put(JSONObject()
                    .put("key", "rtb_beacon_file_count")
                    .put("value", GlossomAdsUtils.getEventFileCount("beacon").toString()))
            infoArray.put(JSONObject()
                    .put("key", "rtb_beacon_failed_file_count")
                    .put("value", GlossomAdsUtils.getEventFileCount("beacon_failed").toString()))
            infoArray.put(JSONObject()
                    .put("key", "rtb_tracking_data_file_count")
                    .put("value", GlossomAdsUtils.getEventFileCount("tracking").toString()))
            infoArray.put(JSONObject()
                    .put("key", "rtb_tracking_data_failed_file_count")
                    .put("value", GlossomAdsUtils.getEventFileCount("tracking_failed").toString()))

            extObj.put("information", infoArray)
        }
        return jsonObj
    }

    /**
     * Clears each backup's stored items before dropping the queues from the list.
     */
    private fun clearBackupQueues() {
        for (queue in mQueueBackup!!) {
                queue.clear()
        }
        mQueueBackup.clear()
    }
    private fun runSend() {
        sendNextEvent()
    }

    private fun clearQueue() {
        mQueue?.clear()
    }

    protected fun clearAllQueues() {
        try {
            clearQueue()
            clearBackupQueues()
        } catch (ex: Exception) {
            // do nothing
        }
    }

    /**
     * Stored as a string under KEY_RETRY_COUNT in currentEvent, where getRetryCount reads it back.
     */
    protected open fun incrementRetryCount() {
        val count = getRetryCount() + 1
        currentEvent?.put(KEY_RETRY_COUNT, count.toString())
    }

    /**
     * Blank or non-numeric values, or no current event, give 0.
     */
    protected fun getBodyCompression(): Int {
        var bodyCompression = 0
        try {
            val compression = currentEvent?.optString(KEY_BODY_COMPRESSION, "0") ?: "0"

            if (compression.isBlank()) return 0

            bodyCompression = compression.toInt()
        } catch (ex: Exception) {
            // do nothing
        }
        return bodyCompression
    }

    /**
     * The handler thread is started on first use, including from the constructor, and reused for
     * all posts.
     */
    protected fun getHandler(): Handler? {
        if (handler == null) {
            val handlerThread = HandlerThread(handlerThreadName)
            handlerThread.start()
            handler = Handler(handlerThread.looper)
        }
        return handler
    }

    /**
     * Returns null with no current event and "" when the key is absent; getUrl and getUniqueId
     * behave the same way.
     */
    protected fun getPramString(): String? {
        return currentEvent?.optString(KEY_PRAM_STRING, "")
    }

    protected fun getUrl(): String? {
        return currentEvent?.optString(KEY_URL, "")
    }

    protected fun getFailedEventCount(): Int {
        return failedEventCount
    }

    protected fun getHttpMethod(): GlossomAdsLoader.HttpMethod {
        return httpMethod
    }

    protected fun getListener(): GlossomAdsEventListener? {
        return listener
    }

    protected fun getMaxRetryCount(): Int {
        return maxRetryCount
    }

    protected fun getPrefName(): String {
        return prefName
    }

    protected fun getQueue(): GlossomAdsFileBasedQueue? {
        return mQueue
    }

    protected fun getRemainQueuePercentage(): Int {
        return remainQueuePercentage
    }

    protected fun getRetryInterval(): Int {
        return retryInterval
    }

    protected fun getRetryTask(): Runnable {
        return retryTask
    }

    /**
     * Returns currentEvent if set; otherwise peeks the main queue. Only when that is empty is the
     * oldest backup polled, all its items appended to the main queue and its storage cleared, then
     * the head peeked again. One backup is drained per call and nothing is removed from the main
     * queue.
     */
    @Synchronized
    protected open fun pollNextEvent(): JSONObject? {
        var event = currentEvent
        if (event == null) {
            event = mQueue?.let { if (it.size() > 0) it.peek() else null }
            if (event == null && mQueueBackup!!.isNotEmpty()) {
                val backupQueue = mQueueBackup.poll()
                backupQueue?.forEach {
                    mQueue?.add(it)
                }
                backupQueue?.clear()

                mQueue?.let {
                    if (it.size() > 0) event = it.peek()
                }
            }
        }
        return event
    }

    protected fun getRetryCount(): Int {
        // Absent key or no current event counts as 0.
        val count = currentEvent?.optString(KEY_RETRY_COUNT, "0") ?: "0"
        return count.toInt()
    }

    protected fun getRetryRunnable(): Runnable {
        return retryTask
    }

    open fun clearEventData() {
        try {
            clearAllQueues()
        } catch (ex: Exception) {
            // do nothing
        }
    }

    protected fun getUniqueId(): String? {
        return currentEvent?.optString(KEY_UNIQUE_ID, "")
    }

    /**
     * Removes the event and resets the saved response code and timeout flag. Unless paused,
     * returns to IDLE and posts sendTask, first removing any pending copy so only one runs.
     */
    protected open fun finishCurrentEvent() {
        clearCurrentEvent()

        // 保持しているErrorCode、Timeout情報を削除
        GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.getAppContext(), prefName, "response_code", -1)
        GlossomAdsPreferencesUtil.setBoolean(AdfurikunSdk.getAppContext(), prefName, "is_timeout", false)

        if (state == TrackerStat.PAUSE) return

        state = TrackerStat.IDLE
        getHandler()?.removeCallbacks(sendTask)
        getHandler()?.post(getSendTask())
    }

    /**
     * Runs after restore: with a zero or negative percentage the backups are discarded, the main
     * queue is trimmed, and currentEvent is set; sending starts on the next sendNextEvent.
     */
    protected open fun prepareQueue() {
        if (remainQueuePercentage <= 0) {
            clearBackupQueues()
        }

        trimQueue(mQueue)

        currentEvent = pollNextEvent()
    }

    /**
     * retryCount is read before it is incremented. With maxRetryCount 3 and retryInterval 5,
     * failures at counts 0, 1 and 2 retry after 0, 5 and 10 s; the failure at count 3 bumps
     * failedEventCount, notifies the listener and drops the event, so four sends in all. Offline,
     * it returns without scheduling or dropping.
     */
    protected open fun scheduleRetry() {
        if (!GlossomAdsUtils.isConnected(AdfurikunSdk.getAppContext())) return

        state = TrackerStat.RUNNING

        val retryCount = getRetryCount()
        incrementRetryCount()

        // Equality makes failedEventCount rise once per event even if the count goes past the
        // maximum.
        if (retryCount == maxRetryCount) {
            val eventUrl = getUrl()
            if (!eventUrl.isNullOrBlank()) {
                failedEventCount++
            }
        }

        if (retryCount >= maxRetryCount) {
            listener?.let {
                val decoded = GlossomAdsUtils.decode(getUrl())

                if (!decoded.isNullOrBlank())
                    it.onFinishEvent(decoded, false, getUniqueId())
                else
                    LogUtil.v("adfurikun", "send finish event failed. decoded url is null")

                it.onMaxRetryCount(getUrl(), getUniqueId(), retryCount, getPramString(), getBodyCompression())
            }
            finishCurrentEvent()
            return
        }

        if (GlossomAdsUtils.isConnected(AdfurikunSdk.getAppContext())) {
            val delay = retryCount * retryInterval * 1000
            LogUtil.v("adfurikun", "wait before retry event(${delay / 1000} sec)")
            getHandler()?.removeCallbacks(retryTask)
            GlossomAdsHandlerUtils.postDelayed(getHandler(), getRetryRunnable(), delay.toLong())
        }
    }

    /**
     * Skips when a send is pending, paused or offline; with nothing queued it resets lastStartTime
     * and state.
     */
    private fun sendNextEvent() {
        // do nothing if already running
        if (state == TrackerStat.RUNNING || isSendBlocked()) {
            return
        }

        val previousEvent = currentEvent
        currentEvent = pollNextEvent()

        if (currentEvent != null) {
            // do nothing and reschedule if current timeout is not over
            if (isSameAsCurrent(previousEvent) && System.currentTimeMillis() < (lastStartTime + (timeout * 1000))) {
                getHandler()?.removeCallbacks(sendTask)
                GlossomAdsHandlerUtils.postDelayed(getHandler(), getSendTask(), (timeout * 1000).toLong())
                state = TrackerStat.IDLE
                return
            }

            state = TrackerStat.RUNNING
            startSend()
        } else {
            // reset start time if no current event
            resetState()
        }
    }

    protected fun setFailedEventCount(failedEventCount: Int) {
        this.failedEventCount = failedEventCount
    }

    protected fun setState(state: TrackerStat) {
        this.state = state
    }

    /** --------------------**/
    /** Max Queueing Size   **/
    /** --------------------**/
    protected fun isQueueOverLimit(queue: GlossomAdsFileBasedQueue): Boolean {
        return queue.size() > eventMaxQueueingSize
    }

    fun setGlossomAdsEventListener(listener: GlossomAdsEventListener?) {
        this.listener = listener
    }

    /** --------------------**/
    /** Max File Size (KB)   **/
    /** --------------------**/
    protected fun isFileTooLarge(queue: GlossomAdsFileBasedQueue): Boolean {
        val file = File(queue.getFilePath())
        return if (!file.exists()) {
            false
        } else file.length() / 1024.0 > eventMaxFileSize * 1024.0
    }

    /** --------------------**/
    /** Backup queue        **/
    /** --------------------**/
    protected fun trimQueue(queue: GlossomAdsFileBasedQueue?) {
        try {
            queue?.let {
                if (!isQueueOverLimit(it) && !isFileTooLarge(it)) return

                if (remainQueuePercentage <= 0) {
                    it.clear()
                } else {
                    val itemCount = it.size()
                    val keepCount = (remainQueuePercentage * itemCount / 100.0F).toInt()
                    val removeCount = itemCount - keepCount

                    if (removeCount > 0 && keepCount > 0) {
                        val removed = arrayListOf<JSONObject?>()
                        for (i in 0 until removeCount) {
                            val item = it.poll()
                            item?.let { json -> removed.add(json) }
                        }

                        val backup = createBackupQueue()
                        for (i in 0 until keepCount) {
                            val item = it.poll()
                            if (item != null && backup != null) backup.add(item)
                        }
                        mQueueBackup?.add(backup!!)

                        removed.forEach { point -> point?.let { json -> it.add((json)) } }
                    }
                }
            }
        } catch (e: Exception) {
            // do nothing
        }
    }

    companion object {

        /**
         * JSON field names of each stored queue entry; all values are strings, including retry
         * count and body compression.
         */
        const val KEY_URL = "url"
        const val KEY_UNIQUE_ID = "uniqueId"
        const val KEY_RETRY_COUNT = "retryCount"
        const val KEY_PRAM_STRING = "pramString"
        const val KEY_BODY_COMPRESSION = "bodyCompression"
    }
}
