/*
 * Keeps a persisted queue of failed events for later resending, holding each one back until its
 * stored next_retry_time has passed. The persisted "failed_retry_count" preference tracks how many
 * retries the current event has used. incrementRetryCount raises that count and finishCurrentEvent
 * resets it to zero. scheduleRetry reads the count and either drops the event, reports it as out
 * of retries, or waits before trying again. The handler and queue come from the base class, and
 * enqueue runs its work on that handler.
 */
package jp.tjkapp.adfurikunsdk.moviereward.tracker

import java.util.HashMap

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk
import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsHandlerUtils
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsLoader
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsPreferencesUtil
import jp.tjkapp.adfurikunsdk.moviereward.GlossomAdsUtils
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil

import org.json.JSONObject

/**
 * Adds to the base tracker a resend delay and a retry-count limit at which an event is thrown
 * away.
 */
open class GlossomAdsFailedEventTrackerBase(trackerType: GlossomAdsEventTrackerBase.TrackerType, prefName: String, queueName: String, eventHandlerName: String, timeout: Int, retryInterval: Int, maxRetryCount: Int, httpMethod: GlossomAdsLoader.HttpMethod) : GlossomAdsEventTrackerBase(trackerType, prefName, queueName, eventHandlerName, timeout, retryInterval, maxRetryCount, httpMethod) {
    /**
     * When this is zero or less, scheduleRetry never drops an event by retry count.
     */
    private val retryCountForRemove = FileUtil.retryCountForRemove
    /**
     * A delay in seconds, since enqueue multiplies it by 1000; zero or less turns resending off.
     */
    private val resendMinInterval = FileUtil.resendMinInterval

    /**
     * The base class increments its own count first, and then the persisted failed count is
     * raised, so the stored count is still there if the process restarts.
     */
    override fun incrementRetryCount() {
        super.incrementRetryCount()
        // 失敗時のリトライ回数も加算して保存する
        val failedRetryCount = GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.appContext, prefName, "failed_retry_count", 0) + 1
        GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.appContext, prefName, "failed_retry_count", failedRetryCount)
    }

    override fun pollNextEvent(): JSONObject? {
        synchronized(this) {
            val jSONObject = super.pollNextEvent() ?: return null
            // A missing key gives "-1", which parses to -1, and any current time is at least -1,
            // so the event is returned at once.
            val string = jSONObject.optString("next_retry_time", "-1") ?: "-1"
            if (string.isBlank()) {
                return null
            }
            // An event stored at 1000 with a 30-second interval has next_retry_time 31000, so a
            // poll at 20000 gets null and the event waits.
            if (System.currentTimeMillis() >= (string.toLong())) {
                return jSONObject
            }
            return null
        }
    }

    /**
     * Nothing is added when resending is turned off, and the build-and-add step runs later on the
     * tracker's handler.
     */
    fun enqueue(url: String?, uniqueId: String?, retryCount: Int, params: String?, bodyCompression: Int) {
        if (resendMinInterval <= 0) {
            // 再送間隔が0以下のときは何もしない
            return
        }

        handler?.post {
            try {
                queue?.let {
                    val map = HashMap<String, String>()
                    map["url"] = url ?: ""
                    if (uniqueId?.isNotBlank() == true) {
                        map["uniqueId"] = uniqueId
                    }
                    if (httpMethod == GlossomAdsLoader.HttpMethod.POST && params?.isNotBlank() == true) {
                        // A request body is kept only for POST trackers; blank parameters are left
                        // out.
                        map["pramString"] = params
                    }
                    map["retryCount"] = retryCount.toString()
                    // Sets when pollNextEvent will first hand the event back.
                    map["next_retry_time"] = (System.currentTimeMillis() + resendMinInterval * 1000).toString()
                    map["bodyCompression"] = bodyCompression.toString()
                    it.add(JSONObject(map))

                    // Trimming right after each add keeps the queue within the base class's size
                    // limits.
                    trimQueue(it)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun finishCurrentEvent() {
        // Resets the count before the base class moves on, so the next event starts at zero
        // retries.
        GlossomAdsPreferencesUtil.setInt(AdfurikunSdk.appContext, prefName, "failed_retry_count", 0)
        super.finishCurrentEvent()
    }

    override fun prepareQueue() {
        // With resending off, stored events would never be sent, so all queues are emptied before
        // trimming and sending.
        if (resendMinInterval <= 0) {
            // 再送間隔が0以下のときは、キューをすべてクリアする
            clearAllQueues()
        }

        // キューの件数を処理
        trimQueue(queue)

        sendNextEvent()
    }

    override fun scheduleRetry() {
        // Without a network connection the attempt is not counted and no retry is scheduled.
        if (!GlossomAdsUtils.isConnected(AdfurikunSdk.appContext)) {
            // ネットワークに接続せずに失敗してもリトライしない
            return
        }

        // リトライ状態に変更する
        state = GlossomAdsEventTrackerBase.TrackerStat.RUNNING

        // リトライ回数を判定
        var nextRetryCount = GlossomAdsPreferencesUtil.getInt(AdfurikunSdk.appContext, prefName, "failed_retry_count", 0)

        // The counter is raised only when the count is exactly at the limit, so each event adds to
        // failedEventCount at most once.
        if (nextRetryCount == maxRetryCount) {
            // URLがないときはカウンタを加算しない
            if (url?.isNotBlank() == true) {
                failedEventCount += 1
            }
        }

        // Retry回数をわかるようにカウントを保持させておき、削除判定に使う
        val nextRetryCountBackup = retryCount
        // The value read before this increment is the one checked against retryCountForRemove.
        incrementRetryCount()
        // 除去回数が0のときは、除去しないようにする
        if (retryCountForRemove > 0 && (nextRetryCountBackup >= retryCountForRemove)) {
            // URLをデコード
            listener?.run {
                val decodedWinUrl = GlossomAdsUtils.decode(url)
                if (decodedWinUrl?.isNotBlank() == true) {
                    // The listener is told that the event finished without success before the
                    // event is dropped.
                    onFinishEvent(decodedWinUrl, false, uniqueId)
                } else {
                    LogUtil.v("adfurikun", "send finish event failed. decoded url is null, trash event")
                }
            }
            finishCurrentEvent()
            return
        }

        // An event that has used all its retries also goes to onMaxRetryCount, with its
        // parameters, before it is finished.
        if (nextRetryCount >= maxRetryCount) {
            // URLをデコード
            listener?.run {
                val decodedWinUrl = GlossomAdsUtils.decode(url)
                if (decodedWinUrl?.isNotBlank() == true) {
                    onFinishEvent(decodedWinUrl, false, uniqueId)
                } else {
                    LogUtil.v("adfurikun", "send finish event failed. decoded url is null")
                }

                onMaxRetryCount(url, uniqueId, nextRetryCountBackup, pramString, bodyCompression)
            }
            finishCurrentEvent()
        } else if (GlossomAdsUtils.isConnected(AdfurikunSdk.appContext)) {
            // リトライWAIT時間を計算
            val interval = nextRetryCount * nextRetryCount * retryInterval * 1000

            // 次のリトライまで待機
            LogUtil.v("adfurikun", "wait before retry event(${interval / 1000} sec)")
            // Any pending retry task is cancelled before a new one is posted, so only one wait is
            // active.
            handler?.removeCallbacks(retryTask)
            GlossomAdsHandlerUtils.postDelayed(handler, retryRunnable, interval.toLong())
        }
    }

    companion object
}
