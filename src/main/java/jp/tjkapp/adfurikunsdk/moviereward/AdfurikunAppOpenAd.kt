/*
 * Loads and shows one app-open ad for an appId. load() starts a timeout on a private
 * HandlerThread, then fetches ad settings through loadGetInfo, from its cache or a forced update.
 * handleAdInfo orders the ad network entries, and loadNextWorker tries them one at a time until a
 * worker reports a successful preload. That worker becomes preloadWorker, and play() consumes it.
 * The flags loading, playing and awaitingAdInfo are shared by the main-thread posts, the timeout
 * thread and the GetInfo callbacks, and they gate each step. A separate initGetInfo only
 * pre-initializes network SDKs after initialize().
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import java.util.Collections
import java.util.HashSet
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AdfurikunAppOpenAd(
    val appId: String?,
    context: Context?
) {

    companion object

    /**
     * Set once by initialize() and passed to every worker's init.
     */
    private var appLogoIcon: Int?

    private var workHandler: Handler? = null

    private var listener: AdfurikunAppOpenAdListener? = null

    /**
     * Filled by the loadUserAgent callback. The GetInfo objects and workers get whatever value it
     * holds at the moment they are built.
     */
    private var userAgent: String? = null
    /**
     * True from load() until success, failure or timeout. GetInfo results and timeoutTask are
     * ignored while it is false.
     */
    private var loading: Boolean = false
    private var initialized: Boolean = false
    private var appInitSent: Boolean = false
    private var playing: Boolean = false
    /**
     * Set by initialize(). Cleared by load(), by onInitAdInfo and by a failed init GetInfo. While
     * it is false, an init response no longer initializes networks.
     */
    private var awaitingAdInfo: Boolean = false

    // API から応答された広告リスト
    private var adInfoDetailList: MutableList<AdInfoDetail>? = null
    /**
     * Index of the entry currently being tried. -1 means none yet, and because nextDetail
     * pre-increments, the first entry tried is 0.
     */
    private var adInfoDetailIndex: Int = -1

    /**
     * loadingWorker is the worker preloading now. preloadWorker is the one that finished, kept
     * until play() or destroy().
     */
    private var loadingWorker: AppOpenAdWorker? = null
    private var preloadWorker: AppOpenAdWorker? = null

    // GetInfo
    // 広告ロード用
    private var loadGetInfo: GetInfo? = null
    private var loadGetInfoListener: GetInfo.GetInfoListener? = null

    // 初期化用
    private var initGetInfo: GetInfo? = null
    private var initGetInfoListener: GetInfo.GetInfoListener? = null


    /**
     * Runs on workHandler's thread after the load timeout and acts only if a load is still in
     * progress.
     */
    private val timeoutTask = Runnable { if (loading) failIfTimedOut() }

    // 広告ロードタイムアウト時刻（System.currentTimeMillis基準）
    private var timeoutTime: Long = 0

    /**
     * Errors gathered from failed networks during one load, attached to onPrepareFailure. load()
     * replaces it with a new synchronized list each time.
     */
    private var adNetworkErrors: MutableList<AdNetworkError>? = null

    init {
        appLogoIcon = null
        adInfoDetailIndex = -1
        AdfurikunSdk.init(context)
        val eventTracker = AdfurikunEventTracker

        // Only when validation returns true are the GetInfo objects and workHandler created.
        // Otherwise requestAdInfo and initialize return early, and no timeout is ever scheduled.
        if (eventTracker.validateAppIdAndSendIfSevere(appId)) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad init called")
            eventTracker.setInitTime(appId)
            // One session id is shared by both GetInfo instances and saved per appId.
            val sessionId = UUID.randomUUID().toString()
            GlossomAdsDevice.loadUserAgent(AdfurikunSdk.getAppContext()) { ua ->
                userAgent = ua
            }

            if (appId != null) {
                FileUtil.saveSessionId(appId, sessionId)
            }

            loadGetInfo = GetInfo(appId ?: "", userAgent, 27, sessionId)
            loadGetInfo?.setGetInfoListener(getLoadGetInfoListener())
            initGetInfo = GetInfo(appId ?: "", userAgent, 27, sessionId)
            initGetInfo?.setGetInfoListener(getInitGetInfoListener())

            // This thread only hosts timeoutTask; all other work is posted to the main thread
            // handler.
            val thread = HandlerThread("adfurikun_app_open_ads")
            thread.start()

            workHandler = Handler(thread.looper)
        }
    }

    private val workerListener = object : AppOpenAdWorker.WorkerListener {
        // Cancels the timeout and clears the crash flag first. If the deadline passed anyway,
        // failIfTimedOut destroys the worker and reports NO_AD instead of success.
        override fun onLoadSuccess(mediationAdnetworkKey: String?) {
            workHandler?.removeCallbacks(timeoutTask)
            FileUtil.removeAdfCrashFlg(appId)
            if (failIfTimedOut()) {
                return
            }
            loading = false
            preloadWorker = loadingWorker
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onPrepareSuccess returned. adnetworkKey: $mediationAdnetworkKey")
            val handler = AdfurikunSdk.getMainThreadHandler()
            handler?.post {
                listener?.onPrepareSuccess(appId)
            }
        }

        // Tries the next entry while the index has not passed the list end. With 3 entries, a
        // failure at index 2 still calls loadNextWorker; nextDetail then yields null for index 3,
        // and the resulting onLoadFail(null) sees 3 > 3 false and reports NO_AD. With an empty
        // list, 0 > -1 leads to the same path.
        override fun onLoadFail(error: AdNetworkError?) {
            val detailSize = adInfoDetailList?.size ?: 0
            error?.let { adNetworkErrors?.add(it) }
            if (detailSize > adInfoDetailIndex) {
                loadNextWorker()
                return
            }
            FileUtil.removeAdfCrashFlg(appId)
            if (failIfTimedOut()) {
                return
            }
            failPrepare(AdfurikunMovieError.MovieErrorType.NO_AD)
        }

        // Unlike the prepare callbacks, this and the other play callbacks reach the listener on
        // the worker's thread without a main-thread post.
        override fun onStartPlaying(appOpenAdData: AppOpenAdData) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onStartPlaying returned. adnetworkKey: ${appOpenAdData.adnetworkKey}")
            listener?.onStartPlaying(appOpenAdData)
        }

        override fun onAdClose(appOpenAdData: AppOpenAdData) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onAdClose returned. adnetworkKey: ${appOpenAdData.adnetworkKey}")
            FileUtil.removeAdfCrashFlg(appId)
            // Cleared here and in onFailedPlaying, so play() accepts a new call only after one of
            // them.
            playing = false
            listener?.onAdClose(appOpenAdData)
            // 初期化用のGetInfoを更新する
            initGetInfo?.forceUpdate()
        }

        override fun onFailedPlaying(appOpenAdData: AppOpenAdData, error: AdfurikunMovieError?) {
            AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onFailedPlaying returned. adnetworkKey: ${appOpenAdData.adnetworkKey}, error: ${error?.errorType?.name}")
            playing = false
            listener?.onFailedPlaying(appOpenAdData, error)
        }
    }

    /**
     * In RANDOM mode, each entry is added to the selector with the weight for the current region
     * code, or 0 if none. The same adInfoDetailArray is then refilled in draw order, and draws
     * returning null are dropped. In other modes, or on an exception, the array itself is
     * returned, so later changes to adInfoDetailList also change adInfo.
     */
    private fun buildDetailList(adInfo: AdInfo): MutableList<AdInfoDetail> {
        // random の場合のみ適用
        if (DeliveryWeightMode.RANDOM == adInfo.deliveryWeightMode) {
            try {
                val size = adInfo.adInfoDetailArray.size
                if (size > 0) {
                    val list = adInfo.adInfoDetailArray
                    val selector = RandomWeightSelector()
                    val region = Util.getCountryCodeFromRegion()
                    for (detail in list) {
                        val weight = if (detail.weight != null && detail.weight!!.containsKey(region)) {
                            detail.weight!![region] ?: 0
                        } else {
                            0
                        }
                        selector.add(detail.adNetworkKey, weight, detail)
                    }
                    list.clear()
                    // 1個ずつ全部抜くとランダムに抽選された順の配列になるので、そのまま一時リストに使う
                    for (i in 0 until size) {
                        val entity = selector.nextEntity()
                        val detail = entity?.userdata as? AdInfoDetail
                        if (detail != null) {
                            list.add(detail) // ここでキーは使わず順番を使う
                        }
                    }
                    return list
                }
            } catch (_: Exception) {
            }
        }
        return adInfo.adInfoDetailArray
    }

    /**
     * The index advances even when the list is null or exhausted. The out-of-range access is
     * caught and turned into null.
     */
    private fun nextDetail(adDetailLList: List<AdInfoDetail>?): AdInfoDetail? {
        try {
            val index = ++adInfoDetailIndex
            if (adDetailLList != null) {
                return adDetailLList[index]
            }
        } catch (_: Exception) {
        }
        return null
    }

    // ロード処理開始
    private fun requestAdInfo() {
        val getInfo = loadGetInfo ?: return
        AdfurikunEventTracker.setRequestGetinfoTime(appId)
        var updated = false

        // The cached settings are used only if no crash flag is pending. The flag is saved before
        // handling the cache and cleared by load success, load failure or ad close, so a flag left
        // set makes the next load skip the cache.
        if (!FileUtil.isAdfCrashFlg(appId)) {
            // クラッシュ回避の仕組み
            val adInfo = getInfo.adInfoCache
            if (adInfo != null) {
                updated = true
                FileUtil.saveAdfCrashFlg(appId)
                // キャッシュが残っていればそれを使う
                getInfo.setAdInfo(adInfo)
                AdfurikunEventTracker.setResponseGetinfoTime(appId)
                // On a frequency limit, checkPlaybackFrequency has already reported the failure.
                // updated stays true, so no forced update follows.
                if (checkPlaybackFrequency(adInfo)) {
                    handleAdInfo(adInfo)
                }
            }
        }
        if (!updated) {
            // キャッシュを使えない場合は getInfo を更新する
            getInfo.forceUpdate()
        }
    }

    // 初期化時に呼び出され、ad network SDKの初期化を行う
    private fun onInitAdInfo(adInfo: AdInfo?) {
        // 一度だけ実行する
        if (loading || !awaitingAdInfo) {
            return
        }
        val handler = AdfurikunSdk.getMainThreadHandler()
        handler?.post {
            try {
                val inits = HashSet<String>()
                adInfo?.adInfoDetailArray?.forEach { detail ->
                    val name = AppOpenAdWorker.convertAdNetworkKeyToName(detail.adNetworkKey)
                    if (!inits.contains(name)) {
                        val worker = AppOpenAdWorker.createWorker(detail.adNetworkKey)
                        if (worker?.isCheckParams(detail.convertParamToBundle()) == true) {
                            worker.init(detail, loadGetInfo, appId, userAgent, 27, appLogoIcon)
                            inits.add(name)
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
        awaitingAdInfo = false
    }

    // getInfo からの応答を処理して次のアクションを決定する
    @Synchronized
    private fun handleAdInfo(adInfo: AdInfo?) {
        if (adInfo == null) {
            return
        }

        AdfurikunEventTracker.setResponseGetinfoTime(appId)

        // App init is sent once per instance, and a new load id is created on every handled
        // response.
        if (!appInitSent) {
            appInitSent = true
            AdfurikunEventTracker.sendAppInit(getInfo = loadGetInfo)
        }
        loadGetInfo?.let { getInfo ->
            getInfo.createLoadId()
            AdfurikunEventTracker.sendAdLoad(getInfo = getInfo)
        }

        try {
            // WATERFALL replaces the entries with the merged list only when the merge returns
            // something. HYBRID sorts in place.
            if (DeliveryWeightMode.WATERFALL == adInfo.deliveryWeightMode) {
                // 同じadnetworkが重複しているときにweightを統合する
                val list = Util.convertSameAdNetworkWeight(adInfo.adInfoDetailArray)
                if (list.size > 0) {
                    adInfo.adInfoDetailArray.clear()
                    adInfo.adInfoDetailArray.addAll(list)
                }
            } else if (DeliveryWeightMode.HYBRID == adInfo.deliveryWeightMode) {
                adInfo.sortOnHybrid()
            }
        } catch (_: Exception) {
        }

        // load() resets this to null, so the order is built once per load and not rebuilt by later
        // callbacks.
        if (adInfoDetailList == null) {
            adInfoDetailList = buildDetailList(adInfo)
        }
        loadNextWorker()
    }

    /**
     * Resets all per-load state and destroys the worker in progress before reporting NO_AD, so a
     * late callback finds nothing left to continue.
     */
    private fun failIfTimedOut(): Boolean {
        if (isTimedOut()) {
            loading = false
            adInfoDetailIndex = -1
            adInfoDetailList = null
            loadingWorker?.destroy()
            loadingWorker = null
            adNetworkErrors = null
            failPrepare(AdfurikunMovieError.MovieErrorType.NO_AD)
            return true
        }
        return false
    }

    /**
     * A timeoutTime of 0 means no load has started. Example: load(0) at time 1000 uses the 3000 ms
     * default, so the load counts as timed out from time 4001.
     */
    private fun isTimedOut(): Boolean {
        return timeoutTime > 0 && timeoutTime < System.currentTimeMillis()
    }

    /**
     * The listener call is posted to the main thread, and adNetworkErrors is read when the post
     * runs.
     */
    private fun failPrepare(errorType: AdfurikunMovieError.MovieErrorType) {
        loading = false
        workHandler?.let {
            it.removeCallbacks(timeoutTask)
        }
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad onPrepareFailure returned. error: ${errorType.name}")
        val handler = AdfurikunSdk.getMainThreadHandler()
        handler?.post {
            listener?.onPrepareFailure(appId, AdfurikunMovieError(errorType, adNetworkErrors))
        }
    }

    @Synchronized
    private fun loadNextWorker() {
        // Each step checks the deadline first, so a timeout stops the chain between entries.
        if (failIfTimedOut()) return
        val detail = nextDetail(adInfoDetailList)
        if (detail != null) {
            val adNetworkKey = detail.adNetworkKey
            LogUtil.w("adfurikun", "作成対象: $adNetworkKey")
            val worker = AppOpenAdWorker.createWorker(adNetworkKey)
            // Entries whose worker cannot be created or whose params fail are skipped by
            // recursion, so the depth is bounded by the list size. Init, listener setup and
            // preload run on the main thread, and their exceptions are swallowed.
            if (worker?.isCheckParams(detail.convertParamToBundle()) == true) {
                loadingWorker = worker
                val handler = AdfurikunSdk.getMainThreadHandler()
                handler?.post {
                    try {
                        worker.init(detail, loadGetInfo, appId, userAgent, 27, appLogoIcon)
                        worker.setWorkerListener(workerListener)
                        worker.preload()
                        LogUtil.i("adfurikun", "作成した: $adNetworkKey")
                    } catch (_: Exception) {
                    }
                }
            } else {
                LogUtil.i("adfurikun", "作成できない: $adNetworkKey")
                loadNextWorker()
            }
        } else {
            // 新たに作成できなかった場合は最後のものの失敗をコールバックする
            loading = false
            workerListener.onLoadFail(null)
        }
    }

    /**
     * Created lazily and cached, so initGetInfo always holds the same listener instance.
     */
    private fun getInitGetInfoListener(): GetInfo.GetInfoListener {
        initGetInfoListener?.let {
            return it
        }
        val listener = object : GetInfo.GetInfoListener {
            override fun updateSuccess(adInfo: AdInfo?) {
                // GetInfo にセットされたキャッシュから SDK の初期化を行う
                onInitAdInfo(adInfo)
            }

            override fun updateFail(failType: Int, reason: String?, e: Exception?) {
                // 初期化時の getInfo は失敗してもよい
                awaitingAdInfo = false
            }
        }
        initGetInfoListener = listener
        return listener
    }

    private fun getLoadGetInfoListener(): GetInfo.GetInfoListener {
        loadGetInfoListener?.let {
            return it
        }
        val listener = object : GetInfo.GetInfoListener {
            override fun updateSuccess(adInfo: AdInfo?) {
                // Responses arriving when no load is running, such as after a timeout, are
                // dropped.
                if (loading) {
                    if (adInfo != null) {
                        if (checkPlaybackFrequency(adInfo)) {
                            // 広告ロード処理を開始
                            handleAdInfo(adInfo)
                        }
                    } else {
                        // 通信やAPIは成功したが対象がなかった
                        failPrepare(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE)
                    }
                }
            }

            override fun updateFail(failType: Int, reason: String?, e: Exception?) {
                if (loading) {
                    // 通信やAPIが失敗したので NO_AD ではなく API_REQUEST_FAILURE に
                    failPrepare(AdfurikunMovieError.MovieErrorType.API_REQUEST_FAILURE)
                }
            }
        }
        loadGetInfoListener = listener
        return listener
    }

    /**
     * Fails if a limit is set and the saved play count has reached it. Otherwise, with an interval
     * frequency above 1 and a positive counter, only counters that are exact multiples pass. With
     * frequency 3, a counter of 1 or 4 fails and saves the interval, while 3 or 6 passes. A
     * counter of 0 always passes, and exceptions let the load continue.
     */
    private fun checkPlaybackFrequency(adInfo: AdInfo): Boolean {
        try {
            // 再生数の上限
            val limit = adInfo.adInfoConfig?.playbackFrequency ?: 0
            if (limit > 0 && FileUtil.getPlaybackFrequency(appId) >= limit) {
                failPrepare(AdfurikunMovieError.MovieErrorType.PLAYBACK_FREQUENCY_FAILURE)
                return false
            } else {
                // 再生数の制限以内だったので、何回に1回表示するかを見る
                val frequency = adInfo.adInfoConfig?.playbackFrequencyInterval ?: 0
                val current = FileUtil.getPlaybackFrequencyInterval(appId)

                if (frequency > 1 && current > 0 && (current < frequency || current % frequency > 0)) {
                    FileUtil.savePlaybackFrequencyInterval(appId)
                    failPrepare(AdfurikunMovieError.MovieErrorType.PLAYBACK_FREQUENCY_INTERVAL_FAILURE)
                    return false
                }
            }
        } catch (_: Exception) {
        }
        return true
    }

    /**
     * Releases both GetInfo objects, their listeners, the entry list, the errors and both workers.
     * After this, requestAdInfo and initialize return early.
     */
    @Synchronized
    fun destroy() {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad destroy called")
        if (loadGetInfo != null) {
            loadGetInfo?.destroy()
            loadGetInfo = null
        }
        loadGetInfoListener = null
        if (initGetInfo != null) {
            initGetInfo?.destroy()
            initGetInfo = null
        }
        initGetInfoListener = null
        adInfoDetailList?.clear()
        adInfoDetailList = null
        adNetworkErrors = null
        loadingWorker?.destroy()
        loadingWorker = null
        preloadWorker?.destroy()
        preloadWorker = null
    }

    /**
     * 初期化処理
     * 1回目のみ動作して2回目以降は何もしない
     */
    fun initialize(appLogoIcon: Int? = null) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad initialize called. appLogoIcon: $appLogoIcon")
        if (!initialized) {
            initialized = true
            awaitingAdInfo = true
            this.appLogoIcon = appLogoIcon
            val getInfo = initGetInfo ?: return
            val adInfo = getInfo.adInfoCache
            if (adInfo != null) {
                onInitAdInfo(adInfo)
            } else {
                getInfo.forceUpdate()
            }
        }
    }

    /**
     * True after a successful preload until play() hands the worker off or destroy() runs.
     */
    val isPrepared: Boolean
        get() = preloadWorker != null

    /**
     * 広告の読み込み
     */
    @Synchronized
    fun load(timeout: Long) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad load($timeout) called. isLoading: $loading")
        val handler = AdfurikunSdk.getMainThreadHandler()
        handler?.post {
            if (loading) {
                listener?.onPrepareFailure(appId, AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.LOADING))
            } else {
                loading = true
                awaitingAdInfo = false

                var time = timeout
                if (time <= 0) {
                    time = 3000
                }
                timeoutTime = System.currentTimeMillis() + time

                adInfoDetailIndex = -1
                adInfoDetailList = null
                loadingWorker = null
                adNetworkErrors = Collections.synchronizedList(mutableListOf())

                workHandler?.postDelayed(timeoutTask, time)
                requestAdInfo()
            }
        }
    }

    /**
     * 広告を表示する
     */
    @Synchronized
    fun play(activity: Activity) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(appId, "appopenad play called. isPlaying: $playing")
        val handler = AdfurikunSdk.getMainThreadHandler()
        handler?.post {
            if (!playing) {
                val worker = preloadWorker ?: return@post
                // 表示する時点で再生数を増やす
                // AdNetworkの表示が失敗してもカウントは増やすようにする
                FileUtil.savePlaybackFrequency(appId)
                FileUtil.savePlaybackFrequencyInterval(appId)
                FileUtil.saveAdfCrashFlg(appId)
                AdfurikunSdk.setActivity(activity)
                playing = true
                worker.play()
                preloadWorker = null
            }
        }
    }

    /**
     * イベントリスナーを設定する
     * onPrepareSuccess/onPrepareFailure/onStartPlaying/onFailedPlaying/onAdClose
     */
    fun setAdfurikunAppOpenAdListener(listener: AdfurikunAppOpenAdListener?) {
        this.listener = listener
    }


}
