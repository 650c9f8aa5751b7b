/*
 * Periodic upload of pending logs once the send interval has passed. After the sdkReady and
 * interval checks, it runs the before-send callbacks under the shared lock and probes for any
 * pending log. It then builds batches of at most the batch size, user-default logs first and then
 * event logs, queues one request per batch and sends them together. Successful requests delete
 * their logs. If no failure is reported before sendMultiLog returns, the start time is stored as
 * the last send time.
 */
package jp.co.evvetro.ppsdk.core.logsend.logsendmanager

import android.content.Context
import jp.co.evvetro.ppsdk.core.consts.PP3CConst
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj
import jp.co.evvetro.ppsdk.core.interfaces.PP3CNetworkAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSharePreferenceAccessorIF
import java.util.Date

class SendLogTask(val logDBAccessor: PP3CLogDBAccessorIF, val networkAccessor: PP3CNetworkAccessorIF, val sharePreferenceAccessor: PP3CSharePreferenceAccessorIF, val remoteConfigAccessor: PP3CRemoteConfigAccessorIF) : PP3CBaseTask("PP3CLogSenderManager_SendLogTask") {

    override fun doTask(context: Context): Int {
        if (!LogSenderManager.sdkReady) {
            return 1
        }

        // This start time, not the later send time, is what gets stored as log_send_last_time.
        val currentTimeMillis = Date().time
        // A stored 0 means no send has been recorded, which bypasses the interval gate, as does a
        // clock at or before the stored time.
        var lastUserDefaultLogTime: Long = sharePreferenceAccessor.getLong("log_send_last_time", 0)
        // 前回送信時刻から送信間隔が経過していない場合は送信しない
        if (lastUserDefaultLogTime != 0.toLong() && currentTimeMillis > lastUserDefaultLogTime) {
            //RemoteConfig取得(送信間隔(s))
            val defaultLogSendInterval: Int = 3600 * 24
            // Example: with the last send at T and the default interval of 86,400 s, every run is
            // skipped until now reaches T + 86,400,000 ms; the 1000L keeps the product in Long.
            val sendLogInterval: Int? = remoteConfigAccessor.getValue("log.send_log_interval", Int::class.java, defaultLogSendInterval)
            if (sendLogInterval != null && lastUserDefaultLogTime + (sendLogInterval * 1000L) > currentTimeMillis) {
                return 1
            }
        }

        synchronized(LogSenderManager.lock) {
            // ログ送信前Callback実施
            for (callback in LogSenderManager.beforeLogSendCallbacks) {
                // GenerateUserLogCallback is excluded here and runs later, only when pending logs
                // exist.
                if (callback.key != "GenerateUserLogCallback") {
                    callback.value.invoke()
                }
            }

            //裏でログ送信を失敗した、次回フラグ
            var logSendFailureFlg: Boolean = false

            // 未送信ログを取得
            val sendLogList: ArrayList<PP3CLogDBEntity>? = logDBAccessor.getLogList(null, null, 1)
            // The probe asks for one log of any kind. A null result returns -1; an empty list
            // skips sending but still records the send time.
            if (sendLogList != null) {
                if (sendLogList.size > 0) {
                    //ログ送信前処理（ログ生成処理）
                    val generateUserLogCallback = LogSenderManager.beforeLogSendCallbacks.get("GenerateUserLogCallback")
                    if (generateUserLogCallback != null) {
                        // The result is cast to Boolean and then unused, so this callback must
                        // return a Boolean or the cast throws.
                        generateUserLogCallback.invoke() as Boolean
                    }

                    val logSendTimeMillis = System.currentTimeMillis()
                    var logSendHeader = LogRequestBuilder.buildRequestHeaders(logSendTimeMillis)
                    var logSendURL = PP3CConst.getLogSendURL()

                    //ポストリクエストを送信するループ
                    val maxSendCount = remoteConfigAccessor.getValue("log.send_log_count", Int::class.java, 100)
                    val onceSendCount = if (maxSendCount ?: 100 < 2) {
                        2
                    } else {
                        maxSendCount ?: 100
                    }
                    // bSendLogLoadMoreFlag means user-default logs are still being fetched,
                    // bSendLogLoadMoreFalseFlag keeps the batch loop running, and minNoUserId is
                    // the id cursor for the next query.
                    var bSendLogLoadMoreFlag = true
                    var bSendLogLoadMoreFalseFlag = true
                    var minNoUserId: Long? = null
                    val ppSdkLogSendObjList = ArrayList<PP3CLogSendObj>()
                    // Holds the first log typed user from the first user-default fetch. It is
                    // placed first in every later batch, so each later batch fetches one fewer
                    // log.
                    var aboutToSendEventLog: PP3CLogDBEntity? = null


                    loop@ while (bSendLogLoadMoreFalseFlag) {
                        var includeEventLogList: ArrayList<PP3CLogDBEntity> = java.util.ArrayList()
                        // Example with a batch size of 3: if the first fetch returns ids 10 (type
                        // user), 11 and 12, the first batch is [10, 11, 12] and every later batch
                        // is 10 plus up to two more logs.
                        if (null != aboutToSendEventLog) {
                            includeEventLogList.add(aboutToSendEventLog)
                        }
                        // まずUser_Defaultログから取得
                        if (bSendLogLoadMoreFlag) {
                            // Any null list returns -1 at once, so requests already queued in this
                            // run are never sent.
                            var needSendLogList = logDBAccessor.getLogList(true, minNoUserId, onceSendCount - includeEventLogList.size) ?: return -1
                            if (needSendLogList.size > 0 && null == aboutToSendEventLog) {
                                for (logEntity in needSendLogList) {
                                    if (logEntity.logType == "user") {
                                        aboutToSendEventLog = logEntity
                                        break
                                    }
                                }
                            }
                            includeEventLogList.addAll(needSendLogList)
                            // When user-default logs run short, event logs queried without a
                            // cursor fill the rest. A full batch switches to the event-only branch
                            // with the last event id as cursor; a short one ends the loop.
                            if (includeEventLogList.size == 0 || includeEventLogList.size < onceSendCount) {
                                // User_Defaultログの数 < onceSendCount の場合、Event_Defaultログを取得
                                val needEventLog = logDBAccessor.getLogList(false, null, onceSendCount - includeEventLogList.size) ?: return -1
                                includeEventLogList.addAll(needEventLog)
                                if (needEventLog.size > 0) {
                                    minNoUserId = needEventLog[needEventLog.size - 1].id
                                } else {
                                    minNoUserId = null
                                }
                                if (includeEventLogList.size == onceSendCount) {
                                    bSendLogLoadMoreFlag = false
                                } else {
                                    bSendLogLoadMoreFlag = false
                                    bSendLogLoadMoreFalseFlag = false
                                }
                            } else {
                                minNoUserId = includeEventLogList[includeEventLogList.size - 1].id
                            }
                        } else {
                            // In the event-only phase, paging by cursor continues until a batch
                            // comes back short.
                            var needEventLog = logDBAccessor.getLogList(false, minNoUserId, onceSendCount - includeEventLogList.size) ?: return -1
                            includeEventLogList.addAll(needEventLog)
                            if (includeEventLogList.size == onceSendCount) {
                                minNoUserId = includeEventLogList[includeEventLogList.size - 1].id
                            } else {
                                bSendLogLoadMoreFalseFlag = false
                            }
                        }
                        // includeEventLogListが０の場合スキップ
                        if (includeEventLogList.size <= 0) {
                            continue@loop
                        }
                        //既にイベントログがある場合、リクエストを実行するためにイベントログの個数は１個より多いです。
                        if (ppSdkLogSendObjList.size > 0 && includeEventLogList.size == 1) {
                            // Once a request is queued, a batch of only one log is dropped and not
                            // sent in this run.
                            continue@loop
                        }
                        // ポストリクエストボディの作成
                        val ppmVer = LogSenderManager.ppmVer
                        val sourceData = LogRequestBuilder.buildLogSendBody(logSendTimeMillis, includeEventLogList)
                        // リクエストリストの追加
                        ppSdkLogSendObjList.add(PP3CLogSendObj(sourceData) { code, data -> // ログ送信失敗
                            if (code != "200") {
                                // Unlike sendLogs, a failure here stays in the local flag and is
                                // not written to log_send_failure_flg.
                                logSendFailureFlg = true
                            }
                            // ログ送信成功 の場合
                            else {
                                // ログを削除
                                val deleteIDList = java.util.ArrayList<Long>()
                                for (entity in includeEventLogList) {
                                    deleteIDList.add(entity.id)
                                }
                                deleteIDList.toString()
                                // The carried user log is in every batch, so its id is passed to
                                // each deletion.
                                logDBAccessor.deleteLogListByIDList(deleteIDList)
                            }
                        })
                    }
                    // リクエスト送信
                    networkAccessor.sendMultiLog(logSendHeader, logSendURL, ppSdkLogSendObjList)
                }
                if (!logSendFailureFlg) {
                    // 最終ログ送信時間を更新
                    sharePreferenceAccessor.putLong("log_send_last_time", currentTimeMillis)
                    sharePreferenceAccessor.putBoolean("log_send_failure_flg", false)
                }
                // Returns 1 for skips, for sends and for reported failures alike; -1 comes only
                // from a null query result.
                return 1
            }
        }
        return -1
    }
}
