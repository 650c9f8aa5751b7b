/*
 * Base class for app-open ad workers, which builds per-network workers by reflection and turns
 * their SDK events into tracker events, saved timestamps and listener callbacks. The expected
 * order is createWorker, then setting workerListener, then init, preload, play and finally
 * destroy. init stores the config, builds the AppOpenAdData payload and then calls the subclass's
 * initWorker. Subclasses report network events through the notify methods. The load notifications
 * call the listener directly, while the play-start, play-failure and close callbacks are posted to
 * the main thread handler. The companion maps a network key to a network name and a subclass named
 * AppOpenAdWorker_ plus that name.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

import org.json.JSONException

abstract class AppOpenAdWorker : AdNetworkWorkerCommon() {
    /**
     * Defaults to 3 and is replaced in init by the configured value; it falls back to 3 when any
     * link in the config chain is null.
     */
    var adnwTimeout: Int = 3

    var mGetInfo: GetInfo? = null

    var workerListener: WorkerListener? = null

    var mAppLogoIcon: Int? = null

    /**
     * Built in init and cleared in destroy; while it is null, currentAdData builds a fresh payload
     * from the current getters.
     */
    private var adData: AppOpenAdData? = null
    /**
     * Makes notifyAdClose report only once per play, because play sets it back to false.
     */
    private var adClosed = false
    /**
     * Set by startLookup during preload and stays 0 until then; notifyLoadSuccess subtracts it to
     * get the elapsed load time.
     */
    private var loadStartTime: Long = 0

    interface WorkerListener {
        fun onLoadSuccess(adNetworkKey: String?)
        fun onLoadFail(adNetworkError: AdNetworkError?)
        fun onStartPlaying(data: AppOpenAdData)
        fun onFailedPlaying(data: AppOpenAdData, error: AdfurikunMovieError?)
        fun onAdClose(data: AppOpenAdData)
    }

    @Throws(JSONException::class)
    fun init(
        adInfoDetail: AdInfoDetail?,
        getInfo: GetInfo?,
        appId: String?,
        userAgent: String?,
        adType: Int,
        appLogoIcon: Int?
    ) {
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            getAppId(), "appopenad worker init called. adNetworkKey: ${getAdNetworkKey()}")
        initCommon(adInfoDetail)
        mAdInfoDetail = adInfoDetail
        this.mGetInfo = getInfo
        // For example, with no adInfoConfig the timeout stays at 3.
        adnwTimeout = getInfo?.getAdInfo()?.adInfoConfig?.adnwTimeout ?: 3

        // Null appId and userAgent become empty strings here, but adData below still receives the
        // raw appId, which may be null.
        setAppId(appId ?: "")
        setUserAgent(userAgent ?: "")
        setAdType(adType)

        adData = AppOpenAdData(
            appId,
            getAdNetworkKey(),
            getAdNetworkName(),
        )

        mAppLogoIcon = appLogoIcon
        // Runs last so the subclass can already read mGetInfo, the app id and the options it
        // needs.
        initWorker()
    }

    override fun preload() {
        super.preload()
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            getAppId(), "appopenad preload init called. adNetworkKey: ${getAdNetworkKey()}")
        // Creates a new lookup id and restarts the load timer for each preload.
        startLookup()
    }

    override fun play() {
        super.play()
        AdfurikunDebugLogEventManager.addDebugLogEvent(
            getAppId(), "appopenad play init called. adNetworkKey: ${getAdNetworkKey()}")
        FileUtil.clearFullscreenAdStatusTime(getAppId())
        // Resetting this lets the dismissal of this play reach notifyAdClose.
        adClosed = false
    }

    /**
     * Subclasses override this with a real readiness check.
     */
    override fun isPrepared(): Boolean = true

    open fun notifyLoadSuccess() {
        // Integer division gives whole seconds, so a load that started at 10,000 ms and succeeded
        // at 12,500 ms reports 2.
        val time = (System.currentTimeMillis() - loadStartTime) / 1000
        AdfurikunEventTracker.sendAdReady(
            adNetworkKey = getAdNetworkKey(),
            retryCount = 0,
            time = time,
            getInfo = mGetInfo
        )
        AdfurikunEventTracker.sendAdFill(getInfo = mGetInfo)
        // The listener is called on the caller's thread here, unlike the posted play callbacks.
        workerListener?.onLoadSuccess(getAdNetworkKey())
    }

    open fun notifyLoadError(errorCode: Int?, errorMessage: String?) {
        workerListener?.onLoadFail(
            AdNetworkError(
                getAdNetworkKey(),
                errorCode,
                errorMessage,
            )
        )
    }

    open fun notifyPlaySuccess() {
        LogUtil.i(
            "adfurikun",
            "onStartPlaying: [コールバック]動画視聴開始(アドネットワーク:$mOriginalAdNetworkName, アドネットワークキー:${getAdNetworkKey()})"
        )

        // Freezes the lookup id of the shown ad, so the close event sent later with
        // mImpressionLookupId matches this impression even if a later preload creates a new lookup
        // id.
        mImpressionLookupId = mLookupId
        recordImpression()

        AdfurikunEventTracker.sendVideoImpression(
            adNetworkKey = getAdNetworkKey(),
            customParams = customParams,
            getInfo = mGetInfo,
        )
        // If no main thread handler is returned, nothing is posted and the listener is never told.
        AdfurikunSdk.getMainThreadHandler()?.post { dispatchStartPlaying(this@AppOpenAdWorker) }
        FileUtil.setPlayStartTimeInfo(getAppId(), getAdNetworkKey())
    }

    open fun notifyPlayFail(errorCode: Int = 0, errorMessage: String? = "") {
        // The AdMob worker checks this flag on dismissal to skip finishPlaying after a failed
        // play.
        mIsFailedPlaying = true
        val message = EventErrorInfo("play_error", errorCode, errorMessage)
        AdfurikunEventTracker.sendVideoError(
            adNetworkKey = getAdNetworkKey(),
            errorInfo = message,
            getInfo = mGetInfo,
            lookupId = mLookupId
        )
        AdfurikunSdk.getMainThreadHandler()?.post {
            dispatchPlayFailure(this@AppOpenAdWorker, errorCode, errorMessage)
        }
        FileUtil.setPlayFailTimeInfo(getAppId(), getAdNetworkKey())
    }

    open fun notifyAdClose() {
        // Repeated close reports for the same play are ignored until play runs again.
        if (adClosed) return
        adClosed = true

        LogUtil.i(
            "adfurikun",
            "onAdClose: [コールバック]広告を閉じた(アドネットワーク:$mOriginalAdNetworkName, アドネットワークキー:${getAdNetworkKey()})"
        )

        AdfurikunEventTracker.sendVideoClose(
            adNetworkKey = getAdNetworkKey(),
            customParams = customParams,
            getInfo = mGetInfo,
            lookupId = mImpressionLookupId
        )
        AdfurikunSdk.getMainThreadHandler()?.post { dispatchAdClose(this@AppOpenAdWorker) }
        FileUtil.setCloseTimeInfo(getAppId(), getAdNetworkKey())
    }

    private fun currentAdData(): AppOpenAdData {
        return adData ?: AppOpenAdData(
            getAppId(),
            getAdNetworkKey(),
            getAdNetworkName(),
        )
    }

    override fun destroy() {
        super.destroy()
        // A dispatch that was already posted reads workerListener when it runs, so after destroy
        // it finds null and does nothing.
        workerListener = null
        mGetInfo = null
        adData = null
    }

    private fun startLookup() {
        createLookupId()
        loadStartTime = System.currentTimeMillis()
        AdfurikunEventTracker.sendAdLookup(adNetworkKey = getAdNetworkKey(), getInfo = mGetInfo)
    }

    companion object {
        // Returns the worker class name for the network, or "" when its SDK is not available
        private fun getWorkerClassName(adNetworkKey: String): String {
            val name: String = convertAdNetworkKeyToName(adNetworkKey)
            // The second value of each pair is an SDK class name that isEnable is given to check
            // whether that SDK can be used.
            val (className, sdkClass) = when (name) {
                "AdMob" -> {
                    Pair("AdMob", "com.google.android.gms.ads.admanager.AdManagerAdView")
                }

                "Mintegral" -> {
                    Pair("Mintegral", "com.mbridge.msdk.MBridgeSDK")
                }

                "Pangle" -> {
                    Pair("Pangle", "com.bytedance.sdk.openadsdk.api.init.PAGSdk")
                }

                else -> {
                    Pair("", "")
                }
            }
            // For example, key 6060 maps to AdMob and, if that SDK is enabled, yields the package
            // name plus AppOpenAdWorker_AdMob; an unknown key maps to an empty pair and yields an
            // empty string.
            return if (!AdNetworkWorkerCommon.isEnable(adNetworkKey, sdkClass) || className.isBlank()) {
                ""
            } else {
                "${AppOpenAdWorker::class.java.`package`?.name}.AppOpenAdWorker_$className"
            }
        }

        /**
         * Any key not listed maps to an empty string, which getWorkerClassName treats as
         * unsupported.
         */
        fun convertAdNetworkKeyToName(adNetworkKey: String): String {
            return when (adNetworkKey) {
                "6019",
                "6060",
                "6220",
                    -> "AdMob"

                "6017",
                "6090",
                "6091",
                "6092",
                "6093",
                "6094",
                "6095",
                "6096",
                "6097",
                "6098",
                    -> "Pangle"

                "6120",
                "6121",
                "6122",
                "6123",
                "6124",
                "6125",
                "6126",
                "6127",
                "6128",
                "6129",
                    -> "Mintegral"

                else -> {
                    ""
                }
            }
        }

        fun createWorker(adNetworkKey: String): AppOpenAdWorker? {
            try {
                val workerName = getWorkerClassName(adNetworkKey)
                if (workerName.isBlank()) {
                    LogUtil.e("adfurikun", "createWorker $adNetworkKey: sdk not found.")
                    return null
                }
                LogUtil.d("adfurikun", "AppOpenAdWorker_ workerName[$workerName]")
                val ins = Class.forName(workerName)
                // The subclass needs a constructor taking a single String key; a missing class or
                // constructor throws and is caught below, and a class that is not an
                // AppOpenAdWorker gives null through the safe cast.
                return ins.getConstructor(String::class.java).newInstance(adNetworkKey) as? AppOpenAdWorker
            } catch (e: Exception) {
                LogUtil.e("adfurikun", "createWorker failed. $adNetworkKey")
            }
            return null
        }

        private fun dispatchStartPlaying(worker: AppOpenAdWorker) {
            worker.workerListener?.onStartPlaying(worker.currentAdData())
        }

        private fun dispatchPlayFailure(
            worker: AppOpenAdWorker,
            errorCode: Int,
            errorMessage: String?,
        ) {
            // The single network error is wrapped in a one-item list under the
            // PLAYER_ITEM_PLAY_FAILURE type.
            val errors = arrayListOf(
                AdNetworkError(
                    worker.getAdNetworkKey(),
                    errorCode,
                    errorMessage,
                )
            )
            val error = AdfurikunMovieError(
                AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE,
                errors
            )
            worker.workerListener?.onFailedPlaying(worker.currentAdData(), error)
        }

        private fun dispatchAdClose(worker: AppOpenAdWorker) {
            worker.workerListener?.onAdClose(worker.currentAdData())
        }
    }
}
