/*
 * Runs the notice feature as a singleton on its own HandlerThread. init builds the notice context,
 * registers the delete-event and device-token tasks with the SDK task manager, and starts the
 * thread whose handler receives later work. Push messages, token refreshes and notification taps
 * are posted to that handler, which checks the notice state or the tap markers before acting. A
 * tap stores a click event, sends an ordered broadcast to the host app, waits for the result and
 * opens the notice URL when the app did not report success. updateState compares the current
 * notice state with the last one seen, then fetches or clears the device token.
 */
package jp.co.evvetro.ppsdk.notice.controller

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import com.google.firebase.messaging.RemoteMessage
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity
import jp.co.evvetro.ppsdk.notice.util.NotificationUtils

/**
 * 通知制御クラス
 */
class PP3NNoticeController private constructor() {
    /** SDKコンテキスト **/
    var mSdkContext: PP3CSDKContextIF? = null
    /** 通知側コンテキスト **/
    var mNoticeContext: NoticeContextImpl? = null

    /**
     * Both tasks are created in init and handed to the SDK task manager. The token task also
     * receives this controller so it can reach updateDeviceToken.
     */
    private var mUpdateDeviceTokenTask: UpdateDeviceTokenTask? = null
    private var mDeleteNoticeEventTask: DeleteNoticeEventTask? = null

    /**
     * This handler runs on the notice thread and stays null until init. Before init,
     * onMessageReceived, onNewToken and both click entry points skip their work without error.
     */
    private var mNoticeControllerHandler: Handler? = null
    private var mNoticeControllerThread: HandlerThread? = null

    /**
     * Holds the notice state seen by the previous updateState call. It starts false, so the first
     * call that finds notices enabled counts as an OFF to ON change and fetches a token.
     */
    private var oldState: Boolean = false

    /**
     * 通知制御クラスを初期化する
     * @param sdkContext SDKコンテキスト
     */
    fun init(sdkContext: PP3CSDKContextIF) {
        mSdkContext = sdkContext

        // The context must exist before the tasks below, because they receive it through a
        // non-null assertion.
        mNoticeContext = NoticeContextImpl(sdkContext)

        // 取り扱うタスクを初期化する
        mDeleteNoticeEventTask = DeleteNoticeEventTask(sdkContext, mNoticeContext!!)

        // Passing this lets the task call back into updateDeviceToken on this same instance.
        mUpdateDeviceTokenTask = UpdateDeviceTokenTask(sdkContext, mNoticeContext!!, this)

        // 通知イベントDB削除タスクを登録する
        mSdkContext?.taskManager?.addTask(mDeleteNoticeEventTask!!,false)
        // 通知DeviceTokenアップデートタスクを登録する
        mSdkContext?.taskManager?.addTask(mUpdateDeviceTokenTask!!,false)
        // 通知コンテキストをセットする
        mSdkContext?.noticeContext = mNoticeContext

        // 通知専用スレッドを用意する
        mNoticeControllerThread = HandlerThread(NOTICE_CONTROLLER_THREAD_NAME).apply {
            // スレッドを起動する
            start()
            // スレッド上ハンドラを用意する
            mNoticeControllerHandler = Handler(this.looper)
        }
    }

    /**
     * RemoteMessageをSDKへ伝達する
     *
     * @param message RemoteMessage
     */
    fun onMessageReceived(message: RemoteMessage) {
        // Message handling runs on the notice thread, not the caller's. A missing state accessor
        // reads as disabled, so the message is dropped.
        mNoticeControllerHandler?.post {
            try {
                // 通知機能が有効か確認する
                val enabled: Boolean = mNoticeContext?.stateAccessor?.getNoticeState() ?: false
                if (enabled) {
                    // 通知機能が有効な時、受信したRemoteMessageを通知処理へ渡す
                    mNoticeContext?.notificationProcManager?.onRemotePushNotification(message)
                }
            } catch (e: Exception) {
                e.message
            }
        }
    }

    /**
     * DeviceTokenの更新を受けて、デバイストークンを取得し保存する
     */
    fun onNewToken() {
        // The state is read on the calling thread, before anything is posted. When notices are
        // disabled or there is no SDK context, the refresh is ignored; a token is then fetched
        // only when updateState sees an OFF to ON change.
        val enabled: Boolean = mNoticeContext?.stateAccessor?.getNoticeState() ?: false
        if (enabled && mSdkContext != null) {
            mNoticeControllerHandler?.post {
                try {
                    // デバイストークンを取得する
                    val token: String? =
                            NotificationUtils.fetchDeviceToken(mSdkContext!!.applicationContext, mSdkContext!!)
                    // The sentinel string marks a failed fetch and is never stored. Any other
                    // value, including null, is saved through setDeviceToken.
                    if ("device_token_error" != token) {
                        // デバイストークンを保存する
                        mSdkContext?.userDataManager?.setDeviceToken(token)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    /**
     * DeviceTokenを変更する
     *
     * @param sdkContext コンテキスト
     * @return 処理結果
     */
    internal fun updateDeviceToken(sdkContext: PP3CSDKContextIF): Boolean {
        // 同期化する
        synchronized(syncObj) {
            // デバイストークン取得
            val token: String? =
                    NotificationUtils.fetchDeviceToken(sdkContext.applicationContext, sdkContext)
            // The whole fetch and store runs under syncObj, which lives in the companion object,
            // so concurrent callers go through one at a time. The method returns false only for
            // the error sentinel.
            if ("device_token_error" == token) {
                // デバイストークン更新失敗
                return false
            }
            // デバイストークン保存
            sdkContext.userDataManager.setDeviceToken(token)
        }
        // True means a token, possibly null, was handed to setDeviceToken.
        return true
    }

    /**
     * 通知メッセージクリックの制御を行う（API31以上でのみ処理する）
     *
     * @param intent 通知メッセージクリック時に発行されたintent
     */
    fun callNotificationClick(intent: Intent) {
        // This entry point only acts on API 31 and later. Older versions reach onNotificationClick
        // through onNotificationClickReceive instead.
        if (Build.VERSION.SDK_INT >= 31) {
            mNoticeControllerHandler?.post {
                try {
                    val currentActionId: String? =
                            intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.notification_action_id")
                    val oldActionId: String? =
                            mSdkContext?.sharePreferenceAccessor?.getString(
                                    "jp.evvetro.ppsdk3.android.notice.notification_action_id",
                                    ""
                            )
                    // Filters out repeated deliveries of the same tap. The intent's action id is
                    // compared with the last one saved in shared preferences, and on a mismatch
                    // the new id is saved before the click is handled. Example: two intents with
                    // id A in a row handle the click once; a following id B is handled again.
                    if (currentActionId != oldActionId) {
                        mSdkContext?.sharePreferenceAccessor?.putString(
                                "jp.evvetro.ppsdk3.android.notice.notification_action_id",
                                currentActionId
                        )
                        // Runs on the notice thread, which then blocks until the broadcast result
                        // arrives.
                        onNotificationClick(intent)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    /**
     * 通知メッセージクリックの制御を行う
     *
     * 通知のクリックイベントを登録し、アプリへクリック通知のBroadcastを投げる。
     * クリック通知でアプリ側が処理しなかった場合、接続URLがある時はブラウザ起動して接続する。
     * クリックイベントが登録できた場合はレポート用のクリックログを生成する。
     *
     * @param intent 通知メッセージクリック時に発行されたintent
     */
    fun onNotificationClick(intent: Intent) {
        Thread.currentThread().toString()

        mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "通知制御 通知クリック処理開始",
                null
        )

        // IntentのBundleから表示要求時の通知メッセージパラメータを取り出す
        // 接続URL
        val notificationUrl: String? =
                intent.getStringExtra("notification_url")
        // トリガー識別子
        val triggerKind: String? =
                intent.getStringExtra("trigger_kind")
        // トリガーID
        val triggerId: Int =
                intent.getIntExtra("trigger_id", -1)
        // タグID
        val triggerTagId: Int =
                intent.getIntExtra("trigger_tag_id", -1)
        // イベントID
        val triggerEvent: String? =
                intent.getStringExtra("trigger_event")

        // 通知ID
        val noticeId: String? = intent.getStringExtra("notification_id")
        // 通知ログ用に保持しておく
        // 通知イベントとして管理・更新される
        val noticeEvent = PP3NNoticeEventDBEntity().apply {
            // When the id extra is absent, noticeID keeps its default. toInt throws
            // NumberFormatException for a non-numeric id, and the try blocks of the posting
            // callers catch it.
            if (noticeId != null) {
                noticeID = noticeId.toInt()
            }
        }

        // タイトル
        val noticeTitle: String? = intent.getStringExtra("notification_title")
        // メッセージ
        val noticeMessage: String? = intent.getStringExtra("notification_message")

        // 通知イベントの更新
        // 通知が押された時点でクリックイベントを登録する
        noticeEvent.apply {
            noticeAction = "click"
        }
        // The click event is stored before the app is told about the tap. The returned row id
        // later decides whether a click log is created.
        val eventId: Long? = mNoticeContext?.noticeEventDBAccessor?.registerNoticeEventData(noticeEvent)

        var pushStart: String? = null
        var pushEnd: String? = null

        pushStart = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushStart")
        pushEnd = intent.getStringExtra("jp.evvetro.ppsdk3.android.notice.pushEnd")

        // 接続URLのブラウザ起動フラグ
        // クリック通知で何もしなかった場合、ブラウザ起動する
        var startBrowser = false

        // Broadcast投げ返し
        // クリック通知を行い、アプリ側から何か処理があった場合はそちらを優先する
        val resultReceiver = ResultCodeReceiver()
        // intent生成
        val broadcastIntent = Intent("jp.evvetro.ppsdk3.android.notice.message").apply {
            putExtra("messageType", "onNotificationDidTap")
            putExtra("notification_id", noticeId)
            putExtra("notification_title", noticeTitle)
            putExtra("notification_message", noticeMessage)
            putExtra("notification_url", notificationUrl)
            putExtra("trigger_kind", triggerKind)
            putExtra("trigger_id", triggerId)
            putExtra("trigger_tag_id", triggerTagId)
            putExtra("trigger_event", triggerEvent)

            // PushStart、PushEndはレポート計測に使用するため送信する。
            if (pushStart != null && pushEnd != null) {
                putExtra("jp.evvetro.ppsdk3.android.notice.pushStart", pushStart)
                putExtra("jp.evvetro.ppsdk3.android.notice.pushEnd", pushEnd)
            }
            // Limits delivery to receivers in the host app's own package.
            mSdkContext?.let { setPackage(it.applicationContext.packageName) }
        }

        // 送信する（その後待つ、Blockingする）
        val sendHandlerThread = HandlerThread(NOTICE_CLICK_CHECK_WAIT)
        // A separate thread runs the result receiver, because the current thread blocks on the
        // latch below and could not deliver the result itself.
        sendHandlerThread.start()
        val sendHandler = Handler(sendHandlerThread.looper)

        // The broadcast starts with result code 1, and the final result goes to resultReceiver on
        // sendHandler. With no SDK context nothing is sent at all.
        mSdkContext?.applicationContext?.sendOrderedBroadcast(
                broadcastIntent,
                null, // receiverPermission
                resultReceiver,  // resultReceiver
                sendHandler, // Handler
                1,  // initialCode
                null, // initialData
                null // initialExtras
        )

        // Blocks the current thread until resultReceiver counts down its latch.
        resultReceiver.latch.await()

        // stop HandlerThread
        sendHandlerThread.quit()

        // クリック通知で何もせず終わったのでブラウザ起動する
        if (!resultReceiver.success) {
            // The URL is parsed and opened with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is required
            // because the launch comes from the application context, not from an activity.
            if (notificationUrl != null) {
                try {
                    val uri = Uri.parse(notificationUrl)
                    val appIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    mSdkContext?.applicationContext?.startActivity(appIntent)
                } catch (e: java.lang.Exception) {
                    e.toString()
                }
            }
            // Set whether or not a URL existed or the launch worked, so the click log records
            // every tap the app did not handle.
            startBrowser = true
        }

        // レポート計測ログの登録をする
        if (eventId != null) {
            // The click log is built from the original intent, and only when the click event row
            // was registered.
            mNoticeContext?.noticeLogGenerator?.createNoticeClickLog(intent, startBrowser)

        }

        mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "通知制御 通知クリック処理終了",
                null
        )
    }

    /**
     * 通知クリックを制御する
     *
     * intentKind で 「doNoticeTap」が返ってくる場合は通知が押された状態のため通知クリック処理を行う。
     *
     * @param intent 通知クリック時のintent
     */
    fun onNotificationClickReceive(intent: Intent) {

        // Handles taps below API 31, the counterpart of callNotificationClick. Only intents whose
        // proc kind marks a tap are handled, and no action-id check is made here.
        if (Build.VERSION.SDK_INT < 31) {
            intent.toString()
            Thread.currentThread().toString()
            // Android 11以下はクリック制御を行う
            mNoticeControllerHandler?.post {
                try {
                    // intent種類を取得する
                    val intentKind: String? =
                            intent.getStringExtra("noticeServiceProcKind")
                    // 通知が押された状態のため通知クリック処理を行う
                    if (intentKind == "doNoticeTap") {
                        onNotificationClick(intent)
                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
    }

    /**
     * 通知サービス用タスクハンドラを使用して状態更新コマンドを実行する
     * @param sdkThread SDK用スレッド
     */
    fun updateState(sdkThread: HandlerThread) {
        mSdkContext?.debugLogGenerator?.generateDebugLog(
                "debug",
                "通知制御 状態更新",
                null
        )
        // Copies the current notice state into the log generator's enabled flag. The receive
        // manager's flag gets the same copy below.
        when {
            // 通知ログの状態を更新する
            else -> mNoticeContext?.noticeLogGenerator?.let { it.enabled =
                    it.noticeContext.noticeStateAccessor.getNoticeState() }
        }


        mNoticeContext?.frequencyController?.let {
        }

        // 通知受信処理を更新する
        mNoticeContext?.notificationProcManager?.let {
            it.noticeEnabled = it.noticeContext.noticeStateAccessor.getNoticeState()
        }

        // 通知リソースの状態を更新する
        mNoticeContext?.noticeResourceManager?.updateState(sdkThread)

        // Device Tokenのチェック&更新
        mNoticeContext?.stateAccessor?.let {
            // Compares against oldState to detect a change. OFF to ON posts a token fetch and
            // store to the SDK thread, ON to OFF posts clearing the stored token, and no change
            // posts nothing. Example: old false and new true leads to updateDeviceToken.
            val newState = it.getNoticeState()
            // 通知がOFF→ON
            if (!oldState && newState) {
                // When the SDK thread has no looper, the method returns before oldState is
                // updated. The same change is then detected again on the next call.
                var looper = sdkThread.looper ?: return
                var handler = Handler(looper)
                handler.post {
                    try {
                        val threadName = Thread.currentThread().name
                        // トークン更新
                        mSdkContext?.let { sdk ->
                            updateDeviceToken(sdk)
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
            // 通知がON→OFF
            else if (oldState && !newState) {
                // DeviceTokenをnullにする
                var looper = sdkThread.looper ?: return
                var handler = Handler(looper)
                handler.post {
                    try {
                        // トークン削除
                        mSdkContext?.userDataManager?.setDeviceToken(null)
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
            // Saves the current state for the next comparison.
            oldState = newState
        }
    }

    /**
     * シングルトン保持
     */
    companion object {
        // シングルトンインスタンス
        internal var instance: PP3NNoticeController? = null

        // 同期オブジェクト
        private val syncObj = Object()

        private const val NOTICE_CONTROLLER_THREAD_NAME = "PPSDK3N:NoticeController"

        /**
         * Names the temporary thread that onNotificationClick creates for each tap to receive the
         * broadcast result.
         */
        const val NOTICE_CLICK_CHECK_WAIT = "PPSDK3N:NoticeController_ClickCheckWait"

        const val ACTION_NOTICE_CLICK = "jp.co.evvetro.ppsdk.notice.action.PP_NOTICE_CLICK"

        /** デバイストークン更新時間 **/
        const val DEVICE_TOKEN_UPDATE_TIME_KEY = "device_token_update_time"

        const val DEVICE_TOKEN_UPDATE_INTERVAL = 86400

        /**
         * シングルトンインスタンスを取得する
         */
        fun getInstance(): PP3NNoticeController {
            // Creates the instance lazily on first call, without locking, and returns the same
            // instance after that.
            return instance ?: PP3NNoticeController().also { instance = it }
        }
    }
}
