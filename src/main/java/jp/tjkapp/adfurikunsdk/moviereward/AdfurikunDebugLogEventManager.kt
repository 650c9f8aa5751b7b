/*
 * Buffers timestamped debug log lines per app ID in memory and uploads them through the event
 * tracker in size-limited chunks. Nothing is sent until setDebugLogEventInfo has run. That call
 * registers the GetInfo for the app and reads the enable flag, chunk size and Wi-Fi setting from
 * the ad configuration. It then schedules or cancels a periodic task on a background HandlerThread
 * that is started on first use. While enabled, the task drains the buffer through
 * sendDebugLogEvent every 10 seconds.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler
import android.os.HandlerThread
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

object AdfurikunDebugLogEventManager {
    private const val DEBUG_PERIOD: Long = (10 * 1000).toLong() // 10秒

    /**
     * Keyed by app ID; if an app has buffered logs but no entry here, its logs are dropped at send
     * time.
     */
    private val getInfoMap: MutableMap<String, GetInfo> = Collections.synchronizedMap(HashMap())
    private val debugLogMap: MutableMap<String, MutableList<String>> = Collections.synchronizedMap(HashMap())
    /**
     * Null until configured: adding still buffers while null, but sending needs true.
     */
    private var debugEnabled: Boolean? = null
    /**
     * Byte limit per uploaded chunk, measured in UTF-8 bytes.
     */
    private var maxLogLength = 4096
    /**
     * When 1, logs are copied for upload only if the connection state reads 1; any other value
     * sends regardless of connection.
     */
    private var sendOnlyWifi = 1
    private var debugHandler: Handler? = null

    private fun String.utf8Length() = this.toByteArray().size

    /**
     * Creates the background thread on first use and reuses it until setDebugLogEventInfo disables
     * debugging and quits its looper.
     */
    private fun getHandler(): Handler? {
        if (debugHandler == null) {
            val handlerThread = HandlerThread("AdfurikunDebugLogEventManager")
            handlerThread.start()
            debugHandler = Handler(handlerThread.looper)
        }
        return debugHandler
    }

    fun addDebugLogEvent(appId: String?, log: String) {
        try {
            if ((debugEnabled == false) || appId.isNullOrBlank()) {
                return
            }
            if (!debugLogMap.containsKey(appId)) {
                debugLogMap[appId] = ArrayList<String>()
            }
            // A new formatter is made on each call, and each line is prefixed with the local time
            // to the millisecond.
            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            debugLogMap[appId]?.add("$date $log")
        } catch (e: Exception) {
            // pass
        }
    }

    fun sendDebugLogEvent() {
        try {
            if (debugLogMap.isEmpty() || !(debugEnabled ?: false)) {
                return
            }
            val debugLogMapCopy: MutableMap<String, List<String>> = HashMap()
            // ここでコネクションチェック
            if ((sendOnlyWifi != 1) || (Util.getConnectionState(AdfurikunSdk.connectivityManager) == 1)) {
                debugLogMapCopy.putAll(debugLogMap)
            }
            // The buffer is cleared even when the connection check failed, so logs gathered at
            // that point are discarded rather than kept for a later attempt.
            debugLogMap.clear()

            if (debugLogMapCopy.isEmpty()) {
                return
            }
            for ((appId, logList) in debugLogMapCopy) {
                val getInfo = getInfoMap.get(appId) ?: continue
                val logStringBuilder = StringBuilder()
                val newLine = System.getProperty("line.separator")
                for (index in logList.indices) {
                    val log = logList.get(index)
                    // The last entry is appended and sent without a size check, so the final chunk
                    // can be larger than maxLogLength.
                    if (index == logList.size -1) {
                        logStringBuilder.append(log)
                        AdfurikunEventTracker.sendDebugLog(getInfo, logStringBuilder.toString())
                        continue
                    }
                    // Flushes before appending when the chunk would pass the limit. With a limit
                    // of 4096, 4000 buffered bytes plus a 200-byte line give 4200, so the 4000
                    // bytes are sent and the line starts a new chunk. Buffered bytes include
                    // trailing line separators.
                    if (maxLogLength < logStringBuilder.toString().utf8Length() + log.utf8Length()) {
                        AdfurikunEventTracker.sendDebugLog(getInfo, logStringBuilder.toString())
                        logStringBuilder.clear()
                    }
                    logStringBuilder.append(log)
                    logStringBuilder.append(newLine)
                }
            }
        } catch (e: Exception) {
            // pass
        }
    }

    fun setDebugLogEventInfo(getInfo: GetInfo) {
        try {
            getInfoMap.put(getInfo.appId, getInfo)
            getInfo.adInfo?.let{
                // Debugging is enabled only when the config has a DEBUG event whose isValid()
                // returns 1; a missing key disables it. A null adInfo leaves all three settings as
                // they were.
                debugEnabled = if (it.adInfoEventMap.containsKey(AdInfoEvent.EventType.DEBUG.key)) {
                    it.adInfoEventMap.get(AdInfoEvent.EventType.DEBUG.key)?.isValid() == 1
                } else {
                    false
                }
                maxLogLength = it.adInfoConfig.debugLogMaxLength
                sendOnlyWifi = it.adInfoConfig.debugLogSendOnlyWifi
            }
            // Cancels any pending run so that repeated calls don't stack schedules.
            debugHandler?.removeCallbacks(periodicSendTask)
            if (debugEnabled ?: false) {
                getHandler()?.postDelayed(periodicSendTask, DEBUG_PERIOD)
            } else {
                // Disabling drops the buffer and stops the thread; getHandler makes a new thread
                // if debugging is enabled again later.
                debugLogMap.clear()
                debugHandler?.looper?.quit()
                debugHandler = null
            }
        } catch (e: Exception) {
            // pass
        }
    }

    private val periodicSendTask = object : Runnable {
        override fun run() {
            sendDebugLogEvent()
            // Removing itself first leaves exactly one pending run when it reschedules 10 seconds
            // later.
            getHandler()?.removeCallbacks(this)
            getHandler()?.postDelayed(this, DEBUG_PERIOD)
        }
    }
}
