/*
 * Supplies one app ID's ad configuration: it reads the cached JSON file from disk and, when that
 * copy is missing, expired or bypassed, fetches a new one on a background GetInfoUpdateTask
 * thread. getAdInfo returns a configuration only when a usable cached copy exists; otherwise it
 * returns null and the result arrives later through GetInfoListener. The task asks either the info
 * URL or the getInfo URL, retries once on most failures, saves a good response to the cache file
 * and replaces adInfo. Every loaded configuration passes through filters that trim its
 * adInfoDetailArray in place. adInfo, update, isInfoApi and listener are shared between the
 * caller's thread, the task thread and a separate timeout thread.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Handler
import android.os.HandlerThread
import java.util.Date
import java.util.UUID
import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance per app ID and ad type; adType -1 makes isAdTypeCompatible accept any banner kind,
 * and sessionId is sent only with info-URL requests.
 */
internal class GetInfo(
    val appId: String,
    userAgent: String?,
    adType: Int,
    val sessionId: String,
) {
    /**
     * SDK_SETTINGS makes getAdInfo honour isEnableStartupCache; with SERVER_SETTINGS only the
     * global disableAdNetworkInfoCache flag can bypass the cache.
     */
    enum class CacheExpirationSettings {
        SDK_SETTINGS,
        SERVER_SETTINGS
    }

    /**
     * updateSuccess is called on the task thread; updateFail comes from the task thread or, on
     * timeout, from the timeout HandlerThread.
     */
    interface GetInfoListener {
        fun updateSuccess(adInfo: AdInfo?)
        fun updateFail(failType: Int, reason: String?, e: Exception?)
    }

    /**
     * Cleared by destroy, after which no result is delivered to the old listener.
     */
    private var listener: GetInfoListener? = null

    /**
     * Current filtered configuration, written by getAdInfo on the caller's thread and by
     * handleResponse on the task thread; its nextLoadInterval drives every expiry calculation.
     */
    var adInfo: AdInfo? = null

    /**
     * Holds at most 10 entries, with keys cut to 50 characters and values cut to 100, and is
     * replaced as a whole by setTrackingIdInfo.
     */
    private val trackingIdInfo: MutableMap<String, String> = mutableMapOf()

    /**
     * Stays "0" until createLoadId assigns a random UUID.
     */
    var loadId: String = "0"
    /**
     * Mirrors the debug force-send flag unless the configuration has debugForceStop set to 1.
     */
    var isForceSendEvent: Boolean = false
    val adType: Int = adType
    /**
     * Generated once per info-URL request and reused for its retry; handleResponse copies it into
     * the saved JSON as "info_id".
     */
    private var infoId: String = ""

    /**
     * The running task, or null; startGetInfoTask checks isAlive on it so that a second non-forced
     * request is not started while one runs.
     */
    private var update: GetInfoUpdateTask? = null

    /**
     * Set to true only after a successful info-URL response; a getInfo success or an info-URL
     * failure resets it to false, which also changes whether filterOutSevenPrefixed applies.
     */
    var isInfoApi: Boolean = false
    /**
     * Only ever set to true in this class, when a configuration's bannerKind does not match
     * adType.
     */
    var isGetInfoCanceled: Boolean = false
        private set
    /**
     * Becomes "network_info" or "network_getinfo" according to which URL produced the last saved
     * response.
     */
    var methodGetInfo: String = "network_getinfo"
    var enableNetworkMonitoring: Int = 0
    /**
     * Set after each getInfo success to "sdk_update", "fallback", "first_access" or empty.
     */
    var useInfoApiReason: String = ""

    var mUserAgent: String = ""

    /**
     * A null user agent is stored as an empty string so later request calls always receive a
     * non-null value.
     */
    init {
        this.mUserAgent = if (userAgent != null) userAgent else ""
        AdfurikunApplicationLogSender.sendApplicationLog("initialize_appid", appId)
    }

    /**
     * Returns a configuration only when it is cached, unexpired and compatible with adType; every
     * other path returns null. Example: a stored update time of 1,000,000 ms and a
     * nextLoadInterval of 3600 give expirationMs = 1,000,000 + 3,600,000 = 4,600,000, after which
     * AdInfo decides isOverExpiration.
     */
    fun getAdInfo(settings: CacheExpirationSettings): AdInfo? {
        // This bypass path starts a non-forced fetch and returns null even when a configuration is
        // already held in memory.
        if (AdfurikunMovieOptions.disableAdNetworkInfoCache || (CacheExpirationSettings.SDK_SETTINGS == settings && !AdfurikunMovieOptions.isEnableStartupCache)) {
            // キャッシュを強制停止している or sdk優先かつキャッシュを利用しないよう指定している場合
            AdfurikunEventTracker.setRequestGetinfoTime(appId)
            startGetInfoTask(false)
            return null
        } else {
            var startTask = false

            // キャッシュが取得できていないので、キャッシュからデータ取得
            if (adInfo == null) {
                // The disk is read only while nothing is held in memory; once a configuration is
                // loaded, later calls reuse that object.
                AdfurikunEventTracker.setRequestGetinfoTime(appId)
                adInfo = getAdInfoCache()
            }

            adInfo?.let {
                // 取得してきたものがあるので、判定
                it.expirationMs =
                    FileUtil.getGetInfoUpdateTime(appId) + getNextLoadIntervalMs()
                if (it.isOverExpiration) {
                    AdfurikunEventTracker.setRequestGetinfoTime(appId)
                    startGetInfoTask(false)
                    startTask = true
                } else {
                    // On a match the cached copy is served, and the startup cache may also be
                    // refreshed; on a mismatch no request starts, and startTask is set only so
                    // that the caller gets null.
                    if (isAdTypeCompatible(it.bannerKind)) {
                        adInfo = it
                        AdfurikunEventTracker.setResponseGetinfoTime(appId)
                        updateStartupCache()
                    } else {
                        isGetInfoCanceled = true
                        startTask = true
                    }
                }
            } ?: run {
                // The cache file was absent or could not be converted, so a fetch is the only
                // source left.
                AdfurikunEventTracker.setRequestGetinfoTime(appId)
                startGetInfoTask(false)
                startTask = true
            }

            if (startTask) {
                return null
            }
        }

        return adInfo
    }

    /**
     * Runs only when the options ask to refresh the startup cache regardless of expiry, and passes
     * the interval in milliseconds.
     */
    @Synchronized
    private fun updateStartupCache() {
        if (AdfurikunMovieOptions.isStartupCacheRegardlessOfExpiring(appId)) {
            AdfurikunGetInfoUpdate.update(appId, mUserAgent, getNextLoadIntervalMs())
        }
    }

    /**
     * Synchronized so that two callers cannot both see no running task. A non-forced call does
     * nothing while a task is alive; a forced call starts another one and update then points to
     * the newest thread.
     */
    @Synchronized
    private fun startGetInfoTask(force: Boolean) {
        update?.run {
            if (!force && isAlive) {
                return
            }
        }

        // Advertising info is requested asynchronously before each new task starts.
        AdfurikunSdk.fetchAdvertisingInfoAsync()

        val getInfoUpdateTask = GetInfoUpdateTask()
        getInfoUpdateTask.start()
        update = getInfoUpdateTask
    }

    /**
     * Either value being -1 acts as a wildcard; otherwise two codes match when getAdTypeName maps
     * them to the same name, so different codes sharing one name are compatible. A mismatch is
     * reported through validateAppIdError.
     */
    private fun isAdTypeCompatible(bannerKind: Int): Boolean {
        return if (adType == -1 || bannerKind == -1 || AdfurikunSdk.getAdTypeName(
                bannerKind
            ) == AdfurikunSdk.getAdTypeName(adType)
        ) {
            true
        } else {
            AdfurikunSdk.validateAppIdError(appId, adType, bannerKind)
            false
        }
    }

    /**
     * nextLoadInterval is read as seconds, with 3600 used when no configuration is held; for
     * example, 1800 gives 1,800,000 ms.
     */
    private fun getNextLoadIntervalMs(): Long {
        return (adInfo?.nextLoadInterval ?: 3600) * 1000L
    }

    /**
     * Applies only when the debug map has an entry for this app ID, the detail list is not empty
     * and debugForceStop is 0. It keeps only the details whose network key appears in the debug
     * map and gives each one a single "ja" weight. Example: with a map of {"6001": 5} and details
     * 6001 and 6006, only 6001 remains, with weight {"ja": 5}.
     */
    private fun applyDebugWeights(info: AdInfo?): AdInfo? {
        try {
            info?.let {
                val debugUtil = AdfurikunDebugUtility
                if (debugUtil.adNetworkInfoMap.isNotEmpty()) {
                    if (debugUtil.adNetworkInfoMap.containsKey(it.appId) && it.adInfoDetailArray.isNotEmpty() && it.debugForceStop == 0) {
                        val networks: HashMap<String, Int>? =
                            debugUtil.adNetworkInfoMap[it.appId] as HashMap<String, Int>?
                        networks?.let { map ->
                            val list = arrayListOf<AdInfoDetail>()
                            for (adInfoDetail in it.adInfoDetailArray) {
                                if (map.containsKey(adInfoDetail.adNetworkKey)) {
                                    val weight = hashMapOf<String, Int>()
                                    weight["ja"] = map[adInfoDetail.adNetworkKey] ?: 0
                                    adInfoDetail.weight = weight
                                    list.add(adInfoDetail)
                                }
                            }
                            // The list is replaced in place, so any holder of this AdInfo sees the
                            // trimmed details.
                            it.adInfoDetailArray.clear()
                            it.adInfoDetailArray.addAll(list)
                        }
                    }
                }
            }
        } catch (_: Exception) {
            // 例外は発生させない
        }
        return info
    }

    private fun filterChildDetails(info: AdInfo?): AdInfo? {
        try {
            if (info != null) {
                // The comparison with true makes a null option behave like false, which leaves the
                // list untouched.
                if (AdfurikunMovieOptions.isApplicationForChild() == true) {
                    val list = info.adInfoDetailArray.filter {
                        // Removes the details whose network key is in this set and keeps all the
                        // others.
                        it.adNetworkKey !in setOf(
                            "6000",
                            "6011",
                            "6012",
                            "6013",
                            "6014",
                            "6015",
                            "6210",
                            "6211",
                            "6212",
                            "6213",
                        )
                    }
                    info.adInfoDetailArray.clear()
                    info.adInfoDetailArray.addAll(list)
                }
            }
        } catch (_: Exception) {
            // 例外は発生させない
        }
        return info
    }

    private fun filterForGoogleFamilies(info: AdInfo?): AdInfo? {
        try {
            if (info != null) {
                // The opposite of the child filter: when the policy option is true, only the
                // listed network keys survive and every other detail is dropped.
                if (AdfurikunMovieOptions.isGoogleFamiliesPolicy() == true) {
                    val list = info.adInfoDetailArray.filter {
                        when (it.adNetworkKey) {
                            "6001", "6006", "6019", "6060", "6220",
                            "6030", "6031", "6032", "6033", "6034", "6035", "6036", "6037", "6038",
                            "6110", "6111", "6112", "6113", "6114", "6115", "6116", "6117", "6118", "6119",
                            "6140", "6141", "6142", "6143", "6144", "6145", "6146", "6147", "6148", "6149",
                            "6190", "6191", "6192", "6193", "6194", "6195", "6196", "6197", "6198", "6199",
                            "6200", "6201", "6202", "6203", "6204", "6205", "6206", "6207", "6208",
                            "9998", "9999",
                            -> {
                                true
                            }

                            else -> {
                                false
                            }
                        }
                    }
                    info.adInfoDetailArray.clear()
                    info.adInfoDetailArray.addAll(list)
                }
            }
        } catch (_: Exception) {
            // 例外は発生させない
        }

        return info
    }

    /**
     * Each debug flag is cleared before its report is sent, so each one produces a single
     * severe-error event until something sets it again.
     */
    private fun reportDebugSevereErrors() {
        val debugUtil = AdfurikunDebugUtility
        if (debugUtil.isForceSendEventSevere) {
            debugUtil.isForceSendEventSevere = false
            AdfurikunEventTracker.sendSevereError(message = "force send event is on.", getInfo = this)
        }
        if (debugUtil.isAdNetworkInformationSevere) {
            debugUtil.isAdNetworkInformationSevere = false
            AdfurikunEventTracker.sendSevereError(message = "adnetwork information is set.", getInfo = this)
        }
    }

    /**
     * Drops the details whose network key starts with "7" unless the last success came from the
     * info URL. Only getAdInfoCache calls this filter, so a fresh handleResponse result keeps such
     * keys until the cache is loaded again.
     */
    private fun filterOutSevenPrefixed(info: AdInfo?): AdInfo? {
        try {
            if (!isInfoApi && info != null) {
                val eligibleAdInfoDetails = info.adInfoDetailArray.filter {
                    !it.adNetworkKey.startsWith("7")
                }
                info.adInfoDetailArray.clear()
                info.adInfoDetailArray.addAll(eligibleAdInfoDetails)
            }
        } catch (e: Exception) {
            // 例外は発生させない
        }
        return info
    }

    /**
     * The global debug flag wins unless the configuration has debugForceStop set to 1; with a null
     * configuration the debug flag applies as it is.
     */
    private fun updateForceSendEvent(info: AdInfo?) {
        isForceSendEvent = AdfurikunDebugUtility.isForceSendEvent
        if (info != null && info.debugForceStop == 1) {
            isForceSendEvent = false
        }
    }

    /**
     * Gives each ad load a new random ID and records the load time for the event tracker.
     */
    fun createLoadId() {
        loadId = UUID.randomUUID().toString()
        AdfurikunEventTracker.setLoadTime(appId)
    }

    /**
     * The task is only flagged as cancelled, not interrupted, so a request in progress finishes
     * while its callbacks are skipped. update is kept as it is when the task has already ended.
     */
    fun destroy() {
        update?.let {
            if (it.isAlive) {
                it.cancelTask()
                update = null
            }
        }
        setGetInfoListener(null)
    }

    /**
     * Starts a new task even while another is alive.
     */
    fun forceUpdate() {
        startGetInfoTask(true)
    }

    /**
     * The cache filters run in this order: families policy, "7" prefix, debug weights, then child
     * filter. The event level falls back to 1 when no configuration could be loaded.
     */
    fun getAdInfoCache(): AdInfo? {
        val jsonStr = FileUtil.loadStringFile(FileUtil.getGetInfoFilePath(appId))
        val info = AdInfo.convertAdInfo(appId, jsonStr, true)
        val returnAdInfo =
            filterChildDetails(applyDebugWeights(filterOutSevenPrefixed(filterForGoogleFamilies(info))))
        updateForceSendEvent(returnAdInfo)
        AdfurikunEventTracker.setCurrentEventLevel(returnAdInfo?.eventLevel ?: 1)
        return returnAdInfo
    }

    /**
     * Returns the backing map itself under a read-only type, so later calls to setTrackingIdInfo
     * change what callers already hold.
     */
    fun getTrackingIdInfo(): Map<String, String>? {
        return trackingIdInfo
    }

    /**
     * Has a side effect: it overwrites expirationMs on the passed object, using the interval from
     * this instance's adInfo rather than from the argument.
     */
    fun isOverExpiration(adInfo: AdInfo): Boolean {
        adInfo.expirationMs =
            FileUtil.getGetInfoUpdateTime(appId) + getNextLoadIntervalMs()
        return adInfo.isOverExpiration
    }

    fun setGetInfoListener(listener: GetInfoListener?) {
        this.listener = listener
    }

    /**
     * Entries are taken in the given map's iteration order. Empty keys are skipped and are not
     * counted; a 60-character key is cut to its first 50 characters, and a null value becomes "".
     * Two keys that are equal after cutting overwrite each other, and the loop stops once 10 keys
     * are stored.
     */
    fun setTrackingIdInfo(customParams: Map<String, String>?) {
        this.trackingIdInfo.clear()
        customParams?.let { idInfo ->
            for (entry: Map.Entry<String, String> in idInfo.entries) {
                if (this.trackingIdInfo.size >= 10) {
                    break
                }

                var newKey = entry.key
                var newValue: String? = entry.value

                if (newKey.isEmpty()) {
                    continue
                }

                if (newKey.length > 50) {
                    newKey = newKey.substring(0, 50)
                }

                newValue?.let {
                    if (it.length > 100) {
                        newValue =
                            it.substring(0, 100)
                    }
                } ?: run {
                    newValue = ""
                }

                // Both branches above assign newValue, so the non-null assertion holds here.
                this.trackingIdInfo[newKey] = newValue!!
            }
        }
    }

    data class FailInfo(var failTime: Int, var code: Int, var message: String)

    /**
     * One fetch cycle per thread. As an inner class it reads and writes the outer instance's
     * adInfo, update, isInfoApi and listener.
     */
    inner class GetInfoUpdateTask : Thread() {

        /**
         * Created lazily on its own HandlerThread, so the timeout fires even while run() is
         * blocked in a network call.
         */
        private var timeoutHandler: Handler? = null
        private var timeoutRunnable: Runnable? = null

        /**
         * The last status code returned; -2 is treated as a request that ended in an exception.
         */
        private var returnCode: Int = 0
        private var failMessage: String? = null
        private var exception: Exception? = null

        /**
         * Set by cancelTask and finishTask; both the timeout runnable and run() check it before
         * calling the listener, so each task reports at most once through those paths.
         */
        private var cancelled: Boolean = false

        /**
         * Read from FileUtil at the start of run(); the info URL is used only when this flag and
         * fallback are both true.
         */
        private var useInfoApi = false
        private var fallback = false

        /**
         * Calling this again removes any pending callback and reposts it, which restarts the 15 s
         * window. When the timeout fires, it finishes the task and reports a timeout failure
         * unless the task was already cancelled.
         */
        @Synchronized
        private fun scheduleTimeout() {
            if (timeoutHandler == null) {
                val handlerThread = HandlerThread(threadName)
                handlerThread.start()
                timeoutHandler = Handler(handlerThread.looper)
            }

            if (timeoutRunnable == null) {
                timeoutRunnable = Runnable {
                    if (!cancelled) {
                        finishTask()
                        setTimeoutReason()
                        listener?.updateFail(returnCode, failMessage, exception)
                        AdfurikunApplicationLogSender.sendApplicationLog("timeout_fired", appId)
                    }
                }
            }

            timeoutRunnable?.let {
                timeoutHandler?.removeCallbacks(it)
                timeoutHandler?.postDelayed(it, timeoutMs)
            }
        }

        /**
         * Like the two methods below, this fills failMessage only when the server gave none, and
         * it returns false so that its call can stand as the isSuccess value in a when branch.
         */
        private fun setTimeoutReason(): Boolean {
            if (failMessage.isNullOrBlank()) {
                val api = if (isInfoApiRequest()) "info" else "getInfo"
                failMessage = "$api failed because HttpStatus.SC_REQUEST_TIMEOUT"
            }
            return false
        }

        private fun setBadRequestReason(): Boolean {
            if (failMessage.isNullOrBlank()) {
                val api = if (isInfoApiRequest()) "info" else "getInfo"
                failMessage = "$api failed because HttpStatus.SC_BAD_REQUEST(sc400)"
            }
            return false
        }

        private fun setExceptionReason(): Boolean {
            if (failMessage.isNullOrBlank()) {
                val api = if (isInfoApiRequest()) "info" else "getInfo"
                failMessage = "$api failed because Exception Error"
            }
            return false
        }

        private fun isInfoApiRequest(): Boolean {
            return useInfoApi && fallback
        }

        /**
         * Quits the timeout thread's looper and clears both fields, so a later scheduleTimeout
         * builds a new thread.
         */
        private fun removeTimeoutCallbacks() {
            timeoutRunnable?.let {
                timeoutHandler?.removeCallbacks(it)
            }
            timeoutHandler?.looper?.quit()
            timeoutHandler = null
            timeoutRunnable = null
        }

        private val threadName: String = "getinfo_timeout_thread_name"
        private val timeoutMs: Long = 15000L

        internal fun cancelTask() {
            cancelled = true
        }

        /**
         * Marks the task cancelled so that no other path reports again, stops the timer and clears
         * the outer update, which lets startGetInfoTask start a fresh task.
         */
        private fun finishTask() {
            cancelTask()
            removeTimeoutCallbacks()
            update = null
        }

        /**
         * Schedules the timeout, picks the API, sends the request and, after a status that is
         * neither OK nor 400, retries once. Exceptions are stored rather than thrown. The listener
         * is then told of the result unless the task was cancelled, and the finally block always
         * tears down the timer.
         */
        override fun run() {
            try {
                var isSuccess = false
                var webApiResult: ApiAccessUtil.WebAPIResult? = null
                try {
                    scheduleTimeout()

                    AdfurikunApplicationLogSender.sendApplicationLog("request_getinfo", appId)

                    //前回の情報を元にinfo.apiを利用するかどうか判断
                    useInfoApi = FileUtil.isUseInfoApi(appId)
                    //fallback時間を過ぎているか判断
                    fallback = System.currentTimeMillis() > FileUtil.getInfoApiFallbackTime(appId)

                    webApiResult = if (isInfoApiRequest()) {
                        //info.api設定ON、かつ、fallback時間を過ぎている場合
                        //リクエストごとにUUIDを生成
                        infoId = UUID.randomUUID().toString()
                        ApiAccessUtil.newInfo(appId, mUserAgent, infoId, sessionId)
                    } else {
                        ApiAccessUtil.getInfo(appId, mUserAgent)
                    }

                    returnCode = webApiResult.returnCode
                    webApiResult.errorMessage.takeIf { it.isNotBlank() }?.also {
                        failMessage = it
                    }

                    // 200 is parsed, 400 fails without a retry, and any other status leads to a
                    // second identical request.
                    isSuccess = when (returnCode) {
                        HttpStatusCode.OK.value -> {
                            handleResponse(webApiResult)
                        }
                        HttpStatusCode.BAD_REQUEST.value -> {
                            setBadRequestReason()
                        }
                        else -> {
                            // The retry reuses the same infoId, so both attempts carry one ID.
                            webApiResult = if (isInfoApiRequest()) {
                                ApiAccessUtil.newInfo(appId, mUserAgent, infoId, sessionId)
                            } else {
                                ApiAccessUtil.getInfo(appId, mUserAgent)
                            }

                            returnCode = webApiResult.returnCode
                            webApiResult.errorMessage.takeIf { it.isNotBlank() }?.also {
                                failMessage = it
                            }

                            when (returnCode) {
                                HttpStatusCode.OK.value -> {
                                    handleResponse(webApiResult)
                                }
                                HttpStatusCode.BAD_REQUEST.value -> {
                                    setBadRequestReason()
                                }
                                HttpStatusCode.SC_REQUEST_TIMEOUT.value -> {
                                    setTimeoutReason()
                                }
                                -2 -> { //Exception
                                    setExceptionReason()
                                }
                                else -> {
                                    false
                                }
                            }
                        }
                    }

                    // The API name comes from the URL actually called, and "getInfo" is used when
                    // no result exists.
                    val api = webApiResult?.run {
                        if (url.contains(ApiAccessUtil.infoUrl)) "info" else "getInfo"
                    } ?: "getInfo"

                    AdfurikunDebugLogEventManager.addDebugLogEvent(
                        appId,
                        "$api response code: $returnCode, message: $failMessage"
                    )
                    LogUtil.v("adfurikun", "StatusCode:$returnCode, Message:$failMessage")

                } catch (e: Exception) {
                    exception = e
                }

                // A severe error is sent for every failure, including cancelled tasks, because
                // this runs before the cancelled check.
                if (!isSuccess) {
                    val api = webApiResult?.run {
                        if (url.contains(ApiAccessUtil.infoUrl)) "info" else "getInfo"
                    } ?: "getInfo"
                    val message = "$api statusCode: $returnCode, message: $failMessage"
                    // エラーログを送信
                    AdfurikunEventTracker.sendSevereError(
                        message = message,
                        appId = appId
                    )
                }

                if (!cancelled) {
                    if (isSuccess) {
                        // With a compatible configuration the task finishes and reports success.
                        // With an incompatible one it only sets the flag and returns without
                        // calling the listener. A successful parse that left adInfo null falls
                        // through to the failure path.
                        adInfo?.run {
                            if (isAdTypeCompatible(bannerKind)) {
                                finishTask()
                                listener?.updateSuccess(this)
                                AdfurikunEventTracker.sendGetInfoFailInfo(this@GetInfo)
                            } else {
                                isGetInfoCanceled = true
                            }
                            return
                        }
                    }

                    finishTask()

                    // A failure from the info URL is not passed to the listener: the fallback time
                    // is saved and a new non-forced task starts, which can start because
                    // finishTask has already cleared update. The new task re-reads that time to
                    // choose its URL.
                    webApiResult?.run {
                        if (url.contains(ApiAccessUtil.infoUrl)) {
                            //info.apiの場合
                            isInfoApi = false
                            FileUtil.saveInfoApiFallbackTime(appId) //info.apiのfallback時間を保存
                            startGetInfoTask(false)
                            return
                        }
                    }

                    // The failure is reported once to the listener and once to the tracker.
                    listener?.updateFail(returnCode, failMessage, exception)
                    AdfurikunEventTracker.setGetInfoFailInfo(returnCode, failMessage, exception)
                }
            } finally {
                removeTimeoutCallbacks()
                update = null
            }
        }

        /**
         * Returns true only when the response is valid, converts into an AdInfo and is saved to
         * the cache file; every false path leaves a reason in failMessage.
         */
        private fun handleResponse(webApiResult: ApiAccessUtil.WebAPIResult): Boolean {
            val api = if (webApiResult.url.contains(ApiAccessUtil.infoUrl)) "info" else "getInfo"

            if (isValidFormat(webApiResult.message)) {
                AdfurikunDebugLogEventManager.addDebugLogEvent(
                    appId,
                    "$api response. ${webApiResult.message}"
                )

                // initializeCachedData equal to 1 clears the file cache before this response is
                // saved.
                val adInfo = AdInfo.convertAdInfo(appId, webApiResult.message, false)?.apply {
                    if (initializeCachedData == 1) {
                        FileUtil.clearCacheData()
                    }
                } ?: run {
                    failMessage = "$api failed because invalid format1"
                    return false
                }

                var result = webApiResult.message
                if (webApiResult.url.contains(ApiAccessUtil.infoUrl)) {
                    // The infoId is added both to the object and to the saved JSON, so a
                    // configuration later read back from the cache still carries it.
                    adInfo.infoId = infoId
                    if (result.isNotBlank()) {
                        result = JSONObject(result).apply {
                            put("info_id", infoId)
                        }.toString()
                    }
                }

                val currentTime = Date().time
                if (saveCache(result, currentTime)) {
                    failMessage = "$api is saved"

                    // At this point getNextLoadIntervalMs still reads the previously held
                    // configuration, because the new one is assigned further down. With none held
                    // it uses 3600 s, so a save at 1,000 ms gives 3,601,000.
                    adInfo.expirationMs = currentTime + getNextLoadIntervalMs()
                    if (adInfo.loadMode == 1) {
                        FileUtil.saveAdfAutoLoadModeCache(appId)
                    } else {
                        FileUtil.removeAdfAutoLoadModeCache(appId)
                    }

                    // Starts network monitoring with the configuration's enable flag, its minimum
                    // version (empty when null) and its sampling rate.
                    AdfurikunNetworkMonitoringUtil.start(
                        AdfurikunSdk.getAppContext(),
                        adInfo.appId,
                        FileUtil.adfTrackingId,
                        "4.1.0",
                        adInfo.adInfoConfig.networkMonitoringEnable,
                        adInfo.adInfoConfig.networkMonitoringMinimumVersion ?: "",
                        adInfo.adInfoConfig.networkMonitoringSamplingRate
                    )

                    // Only positive limits are persisted, so a zero or negative value leaves the
                    // previously stored setting in place.
                    if (adInfo.adInfoConfig.maxFileSize > 0) {
                        FileUtil.saveEventMaxFileSize(adInfo.adInfoConfig.maxFileSize)
                    }
                    if (adInfo.adInfoConfig.maxQueuingEventCount > 0) {
                       FileUtil.saveEventMaxQueueingSize(adInfo.adInfoConfig.maxQueuingEventCount)
                    }
                    if (adInfo.adInfoConfig.resendMinInterval > 0) {
                        FileUtil.saveResendMinInterval(adInfo.adInfoConfig.resendMinInterval)
                    }
                    if (adInfo.adInfoConfig.retryCountForRemove > 0) {
                        FileUtil.saveRetryCountForRemove(adInfo.adInfoConfig.retryCountForRemove)
                    }
                    if (adInfo.adInfoConfig.remainQueuePercentage > 0) {
                        FileUtil.saveRemainQueuePercentage(adInfo.adInfoConfig.remainQueuePercentage)
                    }

                    // The new configuration is filtered in a different order from getAdInfoCache
                    // and without the "7" prefix filter.
                    this@GetInfo.adInfo = filterForGoogleFamilies(adInfo)
                    this@GetInfo.adInfo = applyDebugWeights(this@GetInfo.adInfo)
                    this@GetInfo.adInfo = filterChildDetails(this@GetInfo.adInfo)
                    updateForceSendEvent(this@GetInfo.adInfo)

                    AdfurikunSdk.testModeForceStop = this@GetInfo.adInfo?.testModeForceStop ?: 0
                    AdfurikunEventTracker.sendDiscardedEvent(this@GetInfo)
                    reportDebugSevereErrors()
                    AdfurikunDebugLogEventManager.setDebugLogEventInfo(this@GetInfo)
                    AdfurikunEventTracker.setCurrentEventLevel(this@GetInfo.adInfo?.eventLevel ?: 1)

                    // The reason is chosen in this order: a previous-version flag, which is
                    // removed once read, then the info API being enabled but not yet past its
                    // fallback time, then the server newly asking for the info API, and otherwise
                    // an empty string.
                    if (webApiResult.url.contains(ApiAccessUtil.getInfoUrl)) {
                        methodGetInfo = "network_getinfo"
                        isInfoApi = false
                        useInfoApiReason = if (FileUtil.isPreviousVersionUseInfoApi(appId)) {
                            FileUtil.removePreviousVersionUseInfoApi(appId)
                            "sdk_update"
                        } else if (useInfoApi && !fallback) {
                            "fallback"
                        } else if (!useInfoApi && this@GetInfo.adInfo?.useInfoApi == 1) {
                            "first_access"
                        } else {
                            ""
                        }

                        FileUtil.saveInfoApiFallbackDuration(
                            appId,
                            this@GetInfo.adInfo?.infoFallbackDuration
                        )

                        // Persisting this choice decides whether the next run's
                        // FileUtil.isUseInfoApi selects the info URL.
                        FileUtil.saveUseInfoApi(appId, this@GetInfo.adInfo?.useInfoApi == 1)
                    } else {
                        methodGetInfo = "network_info"
                        isInfoApi = true
                    }

                    return true
                }
                return false
            }

            failMessage = "$api failed because invalid format2"

            return false
        }

        /**
         * The old update time and file contents are read before writing so that both can be put
         * back if saving throws. The time is written before the file is deleted and rewritten.
         */
        private fun saveCache(fileStr: String, cacheTime: Long): Boolean {
            val getinfoFilePath = FileUtil.getGetInfoFilePath(appId)
            val preUpdateTime = FileUtil.getGetInfoUpdateTime(appId)
            val currentFile = FileUtil.loadStringFile(getinfoFilePath)

            return try {
                // ファイルに保存
                FileUtil.saveGetInfoUpdateTime(appId, cacheTime)
                FileUtil.deleteFile(getinfoFilePath)
                FileUtil.saveStringFile(getinfoFilePath, fileStr)
                true
            } catch (e: Exception) {
                FileUtil.saveGetInfoUpdateTime(appId, preUpdateTime)
                FileUtil.saveStringFile(getinfoFilePath, currentFile)
                // 例外は発生させない
                false
            }
        }

        /**
         * Returns true only for a JSON object whose "result" is "ok". An "error" result with
         * "values" logs the server's message, and an empty string returns false without parsing.
         */
        fun isValidFormat(getInfoString: String): Boolean {
            try {
                if (getInfoString.isNotEmpty()) {
                    val infoJson = JSONObject(getInfoString)
                    if (infoJson.has("result")) {
                        val resultString = infoJson.getString("result")
                        if ("ok" == resultString) {
                            return true
                        } else if ("error" == resultString && infoJson.has("values")) {
                            // "values" is read as a string and parsed again as a JSON object.
                            val values = JSONObject(infoJson.getString("values"))
                            if (values.has("message")) {
                                LogUtil.severe(values.optString("message"))
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                LogUtil.e("adfurikun", "JSONException")
                LogUtil.e("adfurikun", e)
                // A parse failure is logged and also sent as a severe error, tagged with the API
                // that isInfoApiRequest currently selects.
                AdfurikunEventTracker.sendSevereError(message = "${if (isInfoApiRequest()) "info" else "getInfo"} ${e.localizedMessage}", appId = appId)

            }

            return false
        }
    }
}
