/*
 * Builds the SDK's shared context on construction: it migrates stored data first, then loads
 * optional feature libraries by reflection and keeps each one only when its stored version matches
 * the app setting's ppmVer. updateSDKState hands a freshly started handler thread to every
 * component and library. It then posts work to that thread that registers the migrated location
 * and Wi-Fi data once and recomputes whether the SDK is working. A change in that working flag
 * produces a user log and a log send. onIntentReceive reruns the state update for boot, package
 * replacement and time changes, and forwards location-change intents to a lazily created event
 * thread.
 */
package jp.co.evvetro.ppsdk.core.service

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLibraryIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLocationDBEntity
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.service.debuglog.DebugLogGenerator
import jp.co.evvetro.ppsdk.core.l2.s3resourcemanager.S3ResourceManager
import org.json.JSONArray
import java.util.concurrent.CountDownLatch

class PP3CSDKController internal constructor(mContext: Context) {

    companion object {

        // 基本情報設定用スレッドの命名用ID
        private const val SDK_CONTROLLER_THREAD_NAME = "PPSDK3C:SdkController"

        private const val SDK_EVENT_THREAD_NAME = "PPSDK3C:SdkEvent"

        /**
         * Loaded by name through initLibrary; a module that is absent or fails to initialize
         * leaves its library field null, and every later use goes through a safe call.
         */
        private const val DEBUG_CONTROLLER_CLASS_NAME = "jp.co.evvetro.ppsdk.debug.l2.PP3DDebugController"
        private const val NOTICE_CONTROLLER_CLASS_NAME = "jp.co.evvetro.ppsdk.notice.controller.PP3NNoticeLibrary"
        private const val GEO_CONTROLLER_CLASS_NAME = "jp.co.evvetro.ppsdk.geo.l2.PP3GGeoLibrary"
        private const val ADID_MANAGER_CLASS_NAME = "jp.co.evvetro.ppsdk.adid.PP3AAdidLibrary"
        private const val BEACON_MANAGER_CLASS_NAME = "jp.co.evvetro.ppsdk.beacon.l2.PP3BBeaconLibrary"

        // リモートコンフィグのコールバック登録用ID
        private const val REMOTE_CONFIG_CALLBACK_ID = "PPSDK3C:RemoteConfigCallback"

        internal var instance: PP3CSDKController? = null
        internal val syncObj = Object()
        internal val syncAppAuthObj = Object()
    }

    // 基本情報スレッド名用カウンタ
    private var threadIndex: Long = 0
    // バージョンアップ用インスタンス
    private val mVersionUpManager = OidcParam(mContext)

    //移行された現在情報のデータ
    private var mOldLocationList: ArrayList<PP3CLocationDBEntity>?
    private var mOldWiFiDataList: ArrayList<JSONArray>?

    var mSdkContext: SdkContextImpl

    /**
     * Last computed working flag; getCurrentSDKState returns it unchanged while the state is
     * LOADING, so a LOADING phase never flips the flag.
     */
    private var mWork = false

    // ライブラリ連携用変数
    private var mDebugLibraryIF: PP3CLibraryIF?
    private var mNoticeLibraryIF: PP3CLibraryIF?
    private var mGeoLibraryIF: PP3CLibraryIF?
    private var mAdidLibraryIF: PP3CLibraryIF?
    private var mBeaconLibraryIF: PP3CLibraryIF?

    private var mSdkEventThread: HandlerThread? = null
    /**
     * Created on the first location-change intent and reused afterwards, so location updates run
     * one after another on a single thread.
     */
    private var mSdkEventHandler: Handler? = null

    init {
        // バージョンアップ
        Thread.currentThread().toString()
        // Migration runs before the old location and Wi-Fi data are read and before the shared
        // context is built.
        mVersionUpManager.migrate()

        // 現在情報の移行を取得
        mOldLocationList = mVersionUpManager.locationList
        // Both lists are held until the first state-update runnable consumes them and sets them to
        // null.
        mOldWiFiDataList = mVersionUpManager.buildWifiBatches()

        // 共通情報処理
        mSdkContext = SdkContextImpl(mContext)

        // debugLogGenerator初期化
        ((mSdkContext.debugLogGenerator) as DebugLogGenerator).setupCallback()

        (mSdkContext.s3ResourceManager as S3ResourceManager).addRemoteConfigCallback(REMOTE_CONFIG_CALLBACK_ID, SdkStateUpdater(this))

        // mWork is still false here, so a LOADING state at startup yields false.
        mWork = getCurrentSDKState()

        val ppmVer = mSdkContext.appSettingAccessor.ppmVer
        // 各種Library対応
        // デバッグ系
        mDebugLibraryIF = initLibrary(DEBUG_CONTROLLER_CLASS_NAME)
        // A library survives only when its stored version equals ppmVer; on a mismatch it is
        // dropped and its stored version is cleared, so it stays disabled until that version is
        // written again. Unlike the libraries below, debugVer is left as is when the debug library
        // is absent.
        if (mDebugLibraryIF != null && ppmVer != mSdkContext.appSettingAccessor.debugVer) {
            mDebugLibraryIF = null
            mSdkContext.appSettingAccessor.debugVer = null
        }

        // お知らせ 状態データ
        mNoticeLibraryIF = initLibrary(NOTICE_CONTROLLER_CLASS_NAME)
        if (mNoticeLibraryIF != null) { // 連携ライブラリがある場合のみライブラリの使用可否を判別する
            if (ppmVer != mSdkContext.appSettingAccessor.noticeVer) {
                mNoticeLibraryIF = null
                mSdkContext.appSettingAccessor.noticeVer = null
            }
        } else { // 連携ライブラリがない場合は最新化バージョンを保持しない
            mSdkContext.appSettingAccessor.noticeVer = null
        }

        // ジオフェンス 状態データ
        mGeoLibraryIF = initLibrary(GEO_CONTROLLER_CLASS_NAME)
        if (mGeoLibraryIF != null) { // 連携ライブラリがある場合のみライブラリの使用可否を判別する
            if (ppmVer != mSdkContext.appSettingAccessor.geoVer) {
                mGeoLibraryIF = null
                mSdkContext.appSettingAccessor.geoVer = null
            }
        } else { // 連携ライブラリがない場合は最新化バージョンを保持しない
            mSdkContext.appSettingAccessor.geoVer = null
        }

        // ADID 状態データ
        mAdidLibraryIF = initLibrary(ADID_MANAGER_CLASS_NAME)
        if (mAdidLibraryIF != null) { // 連携ライブラリがある場合のみライブラリの使用可否を判別する
            if (ppmVer != mSdkContext.appSettingAccessor.adidVer) {
                mAdidLibraryIF = null
                mSdkContext.appSettingAccessor.adidVer = null
            }
        } else { // 連携ライブラリがない場合は最新化バージョンを保持しない
            mSdkContext.appSettingAccessor.adidVer = null
        }

        // Beacon 状態データ
        mBeaconLibraryIF = initLibrary(BEACON_MANAGER_CLASS_NAME)
        if (mBeaconLibraryIF != null) { // 連携ライブラリがある場合のみライブラリの使用可否を判別する
            if (ppmVer != mSdkContext.appSettingAccessor.beaconVer) {
                mBeaconLibraryIF = null
                mSdkContext.appSettingAccessor.beaconVer = null
            }
        } else { // 連携ライブラリがない場合は最新化バージョンを保持しない
            mSdkContext.appSettingAccessor.beaconVer = null
        }

        // 基本情報を更新する
        updateSDKState(false)
    }

    private fun getCurrentSDKState() : Boolean {
        // WORK maps to true, LOADING keeps the current mWork, and every other state maps to false.
        return when (mSdkContext.ppsdkStateAccessor.getPPSdkState()){
            PP3CPPSdkState.WORK -> {
                true
            }
            PP3CPPSdkState.LOADING -> {
                mWork
            }
            else -> {
                false
            }
        }
    }

    /**
     * 移行されたロケーションデータの登録
     */
    private fun inheritLocationData() {
        // Setting the list to null makes this one-shot, so later state updates do not register the
        // same locations again.
        if (mOldLocationList != null) {
            mOldLocationList!!.forEach { mSdkContext.locationDBAccessor.registerLocation(it) }
            mOldLocationList = null
        }
    }

    /**
     * 移行されたWi-Fiデータのログ生成
     */
    private fun inheritWiFiData() {
        // Likewise one-shot: the inherited Wi-Fi log is generated at most once per controller.
        if (mOldWiFiDataList != null) {
            mSdkContext.wifiLogGenerator.generateInheritWiFiLog(mOldWiFiDataList!!)
            mOldWiFiDataList = null
        }
    }

    /**
     * 連携ライブラリ個別処理
     */
    private fun initLibrary(libraryClass: String): PP3CLibraryIF? {
        var ppclif: PP3CLibraryIF? = null
        try {
            // A missing class throws ClassNotFoundException, and a class that is not a Kotlin
            // object has a null objectInstance, so the cast fails; both failures, and any failure
            // in initLibrary, are caught and give null.
            ppclif = Class.forName(libraryClass).kotlin.objectInstance as PP3CLibraryIF
            ppclif.initLibrary(mSdkContext)
        } catch (e : Exception) {
            ppclif = null
        }
        return ppclif
    }

    /**
     * ライブラリ実行権限ダイアログリクエスト
     */
    fun addLibraryPermissionsIfNeeded(permitList: ArrayList<String>){
        try {
            // Both preferences default to true when unset; each present library receives the same
            // permitList, and a missing library is skipped by the safe call.
            if (mSdkContext.sharePreferenceAccessor.getBoolean("isRequestBluetoothPermit", true)) {
                mBeaconLibraryIF?.requestLibraryPermissionDialog(permitList)
            }

            if (mSdkContext.sharePreferenceAccessor.getBoolean("isRequestPushPermit", true)) {
                mNoticeLibraryIF?.requestLibraryPermissionDialog(permitList)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * イベント受信
     */
    fun onIntentReceive(intent: Intent) {
        intent.toString()
        when (intent.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_TIME_CHANGED -> {
                mSdkContext.debugLogGenerator.generateDebugLog("debug", "イベント受信 action:${intent.action}, intent:$intent", null)
                updateSDKState(false)
            }
            "jp.pp.android.location.changed" -> {
                // The first location intent starts the event thread; the intent is then handled
                // there, so updateLocation does not run on the caller's thread.
                if(mSdkEventHandler == null){
                    mSdkEventThread = HandlerThread(SDK_EVENT_THREAD_NAME)
                    mSdkEventThread!!.start()
                    mSdkEventHandler = Handler(mSdkEventThread!!.looper)
                }
                mSdkEventThread.toString()
                mSdkEventHandler?.post {
                    try {
                        mSdkContext.locationLogGenerator.updateLocation(intent)
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }
        }
    }

    /**
     * 状態更新
     */
    fun updateSDKState(syncFlag: Boolean) {
        // Each call starts a new, uniquely named thread; the second call, for example, is named
        // "PPSDK3C:SdkController:2".
        threadIndex++
        val thread = HandlerThread("$SDK_CONTROLLER_THREAD_NAME:$threadIndex")
        thread.start()
        val mSdkStateHandler = Handler(thread.looper)

        thread.toString()

        // 共通処理の状態更新
        mSdkContext.debugLogGenerator.updateState(thread)
        // Every component receives the same thread; the task manager is updated last, after the
        // common components, check-in and the libraries.
        mSdkContext.logSenderManager.updateState(thread)
        mSdkContext.s3ResourceManager.updateState(thread)
        mSdkContext.userDataManager.updateState(thread)
        mSdkContext.userLogGenerator.updateState(thread)
        mSdkContext.wifiLogGenerator.updateState(thread)

        mSdkContext.locationLogGenerator.updateState(thread)

        // チェックインの更新
        mSdkContext.checkInController.updateState(thread)

        // ライブラリ更新
        mDebugLibraryIF?.updateState(thread)
        mNoticeLibraryIF?.updateState(thread)
        mAdidLibraryIF?.updateState(thread)
        mGeoLibraryIF?.updateState(thread)
        mBeaconLibraryIF?.updateState(thread)

        // タスク管理の更新
        mSdkContext.taskManager.updateState(thread)

        // スレッド依存の状態更新
        mSdkStateHandler.post(Runnable {
            try {
                inheritLocationData()
                inheritWiFiData()

                val oldWork = mWork
                mWork = getCurrentSDKState()
                // Logs are produced only on a transition; for example, going from false to true
                // (or back) generates a user log and sends the real-time logs, while repeated
                // identical states produce neither.
                if(oldWork != mWork){
                    mSdkContext.userLogGenerator.generateUserLog()
                    mSdkContext.logSenderManager.sendRTLogs()
                }
            } catch (e: Exception) {
                e.message
            }
        })

        //　同期的な処理待ちが必要な場合のみ同期処理を行う
        if (syncFlag) {
            // The latch runnable is queued behind the state runnable on the same looper, so await
            // returns only after that runnable, and anything posted earlier to this looper, has
            // finished; the wait has no timeout.
            val syncLatch = CountDownLatch(1)

            mSdkStateHandler.post {
                try {
                    Thread.currentThread().toString()
                    syncLatch.count
                    syncLatch.countDown()
                } catch (e: Exception) {
                    e.message
                }
            }

            Thread.currentThread().toString()
            syncLatch.count
            syncLatch.await()
        }
    }
}
