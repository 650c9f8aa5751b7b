/*
 * Coordinates log uploading. Construction registers a send task and a delete task and copies the
 * version, package name, uuid and auth key into companion fields that the request builder reads.
 * sendLogs pages pending logs into batches under the shared lock, queues one request per batch and
 * hands them all to a single sendMultiLog call. updateState turns sdkReady on or off from the SDK
 * state, which gates both tasks, and then posts a resend of failed logs to the SDK thread.
 */
package jp.co.evvetro.ppsdk.core.logsend.logsendmanager

import android.os.Handler
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.consts.PP3CConst
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSenderManagerIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF

class LogSenderManager(private val sdkContext: PP3CSDKContextIF) : PP3CLogSenderManagerIF {

    companion object {
        /**
         * These fields are process-wide: each construction overwrites them, and they stay empty
         * strings until the first instance exists.
         */
        var ppmVer = ""
        var packageName = ""
        var uuid = ""
        var appAuthKey = ""
        var sdkReady = false
        val lock = Any()
        /**
         * Keyed by callback id, so adding under an existing id replaces the earlier callback;
         * SendLogTask runs these before each send.
         */
        val beforeLogSendCallbacks = HashMap<String, () -> Any?>()

        /**
         * Any exception from the resend is dropped, so it does not escape the runnable posted on
         * the SDK thread's looper.
         */
        private fun resendLogWhenFailedQuietly(logSenderManager: LogSenderManager) {
            try {
                logSenderManager.resendLogWhenFailed()
            } catch (e: Exception) {
                e.message
            }
        }
    }

    init {
        val sendLogTask = SendLogTask(sdkContext.logDBAccessor, sdkContext.networkAccessor, sdkContext.sharePreferenceAccessor, sdkContext.remoteConfigAccessor)
        val deleteLogTask = DeleteLogTask(sdkContext.logDBAccessor, sdkContext.remoteConfigAccessor)

        sdkContext.taskManager.addTask(sendLogTask, true)
        sdkContext.taskManager.addTask(deleteLogTask, false)

        ppmVer = sdkContext.appSettingAccessor.ppmVer
        packageName = sdkContext.applicationContext.packageName
        uuid = sdkContext.userDataAccessor.uuid
        appAuthKey = sdkContext.appSettingAccessor.appAuthKey
    }

    private fun sendLogs(isResend: Boolean) {
        synchronized(LogSenderManager.lock) {
            var currentTimeMillis = System.currentTimeMillis()

            var logSendFailureFlg: Boolean = false
            var logSendHeader = LogRequestBuilder.buildRequestHeaders(currentTimeMillis)
            var logSendURL = PP3CConst.getLogSendURL()

            var ppSdkLogSendObjList = ArrayList<PP3CLogSendObj>()

            //ポストリクエストを送信するループ
            var maxSendCount = sdkContext.remoteConfigAccessor.getValue("log.send_log_count", Int::class.java, 100)
            // The batch size is the remote value, or 100 when that is null, raised to at least 2.
            if (maxSendCount == null) {
                maxSendCount = 100
            }
            var onceSendCount = maxSendCount
            if (onceSendCount < 2) {
                onceSendCount = 2
            }
            var minNoUserId: Long? = null
            var bSendLogLoadMoreFlag = true
            // Each pass builds one batch. Example with a batch size of 100: if the user-default
            // queries yield 100, 100 and then 50 logs, the third pass tops up with up to 50 event
            // logs unless this is a resend, and three requests are queued.
            loop@ while (bSendLogLoadMoreFlag) {
                var includeEventLogList: ArrayList<PP3CLogDBEntity> = java.util.ArrayList()
                // A null list returns from the whole call, so no queued request is sent and the
                // persisted failure flag keeps its value.
                do {
                    // まずUser_Defaultログから取得
                    var needSendLogList = sdkContext.logDBAccessor.getLogList(true, minNoUserId, onceSendCount) ?: return
                    // 削除するログリスト
                    includeEventLogList.addAll(needSendLogList)
                    // A short or empty fetch ends paging. Event logs are added only when some
                    // user-default logs were found and this is not a resend, so with no
                    // user-default logs nothing is sent.
                    if (includeEventLogList.size < onceSendCount) {
                        // 再送信でない場合、Event_Defaultログも対象とする
                        if (includeEventLogList.size != 0 && !isResend) {
                            // User_Defaultログの数 < onceSendCount の場合、Event_Defaultログを取得
                            needSendLogList = sdkContext.logDBAccessor.getLogList(false, null, onceSendCount - includeEventLogList.size) ?: return
                            // 削除するログリスト
                            includeEventLogList.addAll(needSendLogList)
                        }
                        bSendLogLoadMoreFlag = false
                        break
                    }
                    // The last id becomes the cursor for the next user-default query.
                    minNoUserId = includeEventLogList[includeEventLogList.size - 1].id
                } while (includeEventLogList.size != onceSendCount)

                // includeEventLogListが０の場合スキップ
                if (includeEventLogList.size <= 0) {
                    continue@loop
                }

                // ポストリクエストボディの作成
                var sourceData = LogRequestBuilder.buildLogSendBody(currentTimeMillis, includeEventLogList)

                // リクエストリストの追加
                ppSdkLogSendObjList.add(PP3CLogSendObj(sourceData, { code, data -> // ログ送信失敗
                    if (code != "200") {
                        // A non-200 code persists the failure flag, so a later resendLogWhenFailed
                        // call acts.
                        sdkContext.sharePreferenceAccessor.putBoolean("log_send_failure_flg", true)
                        logSendFailureFlg = true
                    }
                    // ログ送信成功
                    else {
                        // ログを削除
                        var deleteIDList = java.util.ArrayList<Long>()
                        for (entity in includeEventLogList) {
                            deleteIDList.add(entity.id)
                        }
                        deleteIDList.toString()
                        sdkContext.logDBAccessor.deleteLogListByIDList(deleteIDList)
                    }
                }))
            }

            // リクエスト送信
            sdkContext.networkAccessor.sendMultiLog(logSendHeader, logSendURL, ppSdkLogSendObjList)

            // The local flag is read right after sendMultiLog returns, so it reflects only
            // failures reported before that point.
            if (!logSendFailureFlg) {
                sdkContext.sharePreferenceAccessor.putBoolean("log_send_failure_flg", false)
            }
        }
    }

    override fun addBeforeLogSendCallback(callBackId: String, beforeLogSendCallback: () -> Any?) {
        LogSenderManager.beforeLogSendCallbacks.put(callBackId, beforeLogSendCallback)
    }

    override fun delBeforeLogSendCallback(callBackId: String) {
        LogSenderManager.beforeLogSendCallbacks.remove(callBackId)
    }

    override fun resendLogWhenFailed() {
        // Resends only while the persisted failure flag is set, and then only user-default logs.
        if (sdkContext.sharePreferenceAccessor.getBoolean("log_send_failure_flg", false)) {
            this.sendLogs(true)
        }
    }

    override fun sendRTLogs() {
        // Sends at once, without the interval check or sdkReady gate that SendLogTask applies.
        this.sendLogs(false)
    }

    override fun updateState(sdkThread: HandlerThread) {
        val state = sdkContext.ppsdkStateAccessor.getPPSdkState()
        state.toString()
        // WORK enables the tasks, LOADING leaves sdkReady unchanged, and any other state disables
        // them.
        when (state) {
            PP3CPPSdkState.WORK -> {
                LogSenderManager.sdkReady = true
            }
            PP3CPPSdkState.LOADING -> {
            }
            else -> {
                LogSenderManager.sdkReady = false
            }
        }
        // The resend is posted for every state, including one that has just cleared sdkReady.
        Handler(sdkThread.looper).post {
            resendLogWhenFailedQuietly(this)
        }
    }
}
