/*
 * Loads Five native ads for the adfurikun worker lifecycle. initWorker reads app_id and slot_id
 * from D() and initializes the Five SDK if needed. preload then builds a FiveAdNative for that
 * slot on the main thread and loads it asynchronously. Two listeners, each built lazily and
 * reused, turn Five callbacks into load-success, load-fail, click, start and viewable-checker
 * calls. If the SDK is not initialized or slotId is blank, the load is retried every 3 seconds
 * until a time limit, then reported as failed. destroy drops the ad object and both listeners, so
 * the next preload creates fresh ones.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.five_corp.ad.CreativeType
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdErrorCode
import com.five_corp.ad.FiveAdFormat
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdLoadListener
import com.five_corp.ad.FiveAdNative
import com.five_corp.ad.FiveAdState
import com.five_corp.ad.FiveAdViewEventListener
import java.util.EnumSet

/**
 * adNetworkKey is stored as given and is the key put on every AdNetworkError and ad info this
 * worker reports.
 */
class LightAdWorker_FiveCustom (private val adNetworkKey: String): LightAdWorker() {
    /**
     * Filled by initWorker from the slot_id setting; loading refuses to start while it is null or
     * blank.
     */
    private var slotId: String? = null

    /**
     * The one ad object whose state drives isPrepared, the duplicate-load check and the load-error
     * filter.
     */
    private var fiveAdNative: FiveAdNative? = null
    private var loadListener: FiveAdLoadListener? = null
    private var viewEventListener: FiveAdViewEventListener? = null

    override fun getAdNetworkKey() = adNetworkKey
    override fun getAdNetworkName() = "FiveCustom"
    override fun isProvideTestMode() = true

    /**
     * Size changes are ignored; the Five ad object is never resized here.
     */
    override fun changeAdSize(width: Int, height: Int) {}

    private fun getLoadListener(): FiveAdLoadListener {
        // Captured because inside the listener object below, a bare this would mean the listener
        // and not the worker.
        val worker = this
        if (loadListener == null) {
            loadListener = object : FiveAdLoadListener {
                override fun onFiveAdLoad(fiveAdInterface: FiveAdInterface) {
                    val slotId = fiveAdInterface.slotId
                    LogUtil.d("adfurikun", "${s()}: FiveAdLoadListener.onFiveAdLoad slotId:$slotId")
                    // When I() is true the loaded ad is wrapped as native ad info with a media
                    // type; otherwise it is wrapped as rectangle ad info. Both share the same
                    // worker and ad object.
                    val adInfo = if (I()) {
                        AdfurikunNativeAdInfo(
                            adNetworkKey = getAdNetworkKey(),
                            parts = FiveParts(worker = this@LightAdWorker_FiveCustom, fiveAdNative = fiveAdNative),
                            slotId = slotId
                        ).apply {
                            // MOVIE becomes "Movie", IMAGE becomes "Image", and any other creative
                            // type becomes "Unknown".
                            setMediaTypeStatus(when (fiveAdInterface.creativeType) {
                                CreativeType.MOVIE -> "Movie"
                                CreativeType.IMAGE -> "Image"
                                else -> "Unknown"
                            })
                        }
                    } else {
                        AdfurikunRectangleAdInfo(
                            adNetworkKey = getAdNetworkKey(),
                            parts = FiveParts(worker = worker, fiveAdNative = fiveAdNative),
                            slotId = slotId)
                    }
                    notifyLoadSuccess(adInfo)
                }

                override fun onFiveAdLoadError(fiveAdInterface: FiveAdInterface, fiveAdErrorCode: FiveAdErrorCode) {
                    LogUtil.d(
                        "adfurikun",
                        "${s()}: FiveAdLoadListener.onFiveAdLoadError slotId:${fiveAdInterface.slotId}, errorCode: ${fiveAdErrorCode.value}"
                    )
                    // An error that arrives while the ad is already LOADED is only logged, so a
                    // loaded ad is never reported as failed.
                    if (fiveAdNative?.state != FiveAdState.LOADED) {
                        notifyLoadFail(
                            AdNetworkError(getAdNetworkKey(), errorCode = fiveAdErrorCode.value)
                        )
                    }
                }
            }
        }
        // The non-null assertion holds because the field was set just above, or on an earlier
        // call, and only destroy clears it.
        return loadListener!!
    }

    private fun getViewEventListener(): FiveAdViewEventListener {
        if (viewEventListener == null) {
            viewEventListener = object : FiveAdViewEventListener {
                override fun onFiveAdClick(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdClick")
                    notifyClick()
                }

                override fun onFiveAdClose(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdClose")
                }

                override fun onFiveAdImpression(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdImpression")
                    // The viewable checker is created only once Five reports an impression.
                    createViewableChecker()
                }

                override fun onFiveAdPause(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdPause")
                }

                override fun onFiveAdRecover(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdRecover")
                }

                override fun onFiveAdReplay(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdReplay")
                    // A replay passes true to i().
                    i(true)
                }

                override fun onFiveAdResume(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdResume")
                }

                override fun onFiveAdStall(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdStall")
                }

                override fun onFiveAdStart(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdStart: slotId:${fiveAdInterface.slotId}")

                    // Start is reported only while C() is false, and the view-through handling
                    // below follows the same rule.
                    if (!C()) {
                        notifyStart()
                    }
                }

                override fun onFiveAdViewError(fiveAdInterface: FiveAdInterface, fiveAdErrorCode: FiveAdErrorCode) {
                    LogUtil.d(
                        "adfurikun",
                        "${s()}: FiveAdViewEventListener.onFiveAdViewError slotId:${fiveAdInterface.slotId}, errorCode:${fiveAdErrorCode.value}"
                    )
                    // Errors during display are reported through the same load-fail path as
                    // loading errors.
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), errorCode = fiveAdErrorCode.value))
                }

                override fun onFiveAdViewThrough(fiveAdInterface: FiveAdInterface) {
                    LogUtil.d("adfurikun", "${s()}: FiveAdViewEventListener.onFiveAdViewThrough")
                    if (!C()) {
                        V(hasSkipEvent = true)
                    }
                }
            }
        }
        return viewEventListener!!
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${s()}: init")
        // Without an application context the method returns early, skipping the package_name step
        // at the end.
        val applicationContext = AdfurikunSdk.getAppContext() ?: return
        // A missing app_id or slot_id is only logged. slotId then stays empty, and loadAdWithRetry
        // keeps retrying until it times out.
        val appId = D()?.getString("app_id")
        if (appId == null) {
            LogUtil.e("adfurikun", "${s()}: init is failed. app_id is empty")
        } else {
            slotId = D()?.getString("slot_id")
            if (slotId.isNullOrBlank()) {
                LogUtil.e("adfurikun", "${s()}: init is failed. slot_id is empty")
            } else {
                // The state is saved as INITIALIZING before SDK setup and reset to NOTHING after
                // it, even when setup was skipped.
                FileUtil.saveAdnwState(y(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

                // The Five SDK is initialized only once; when it already is, mSdkVersion is not
                // set by this worker.
                if (!FiveAd.isInitialized()) {
                    // Initialize FiveAdSDK
                    val config = FiveAdConfig(appId).apply {
                        // The SDK is set up for video reward, 320x180 and custom layout formats.
                        formats = EnumSet.of(FiveAdFormat.VIDEO_REWARD, FiveAdFormat.W320_H180, FiveAdFormat.CUSTOM_LAYOUT)
                    }
                    // Test mode settings are applied to the config before initialize reads it.
                    AdNetworkSetting.setFive(config, mIsTestMode)
                    FiveAd.initialize(applicationContext, config)

                    mSdkVersion = FiveAd.getSingleton().version.toString()
                    LogUtil.d("adfurikun", "${s()}: >>>>>> sdk_version:$mSdkVersion")
                }

                FileUtil.saveAdnwState(y(), adNetworkKey, FileUtil.AdnwState.NOTHING)
            }
        }
        j(D()?.getString("package_name"))
    }

    override fun isCheckParams(options: Bundle?) = AdNetworkSetting.isCheckParams(
        options, AdfurikunAdNetwork.AdNetwork.FIVE
    )

    override fun isPrepared(): Boolean {
        // Only the LOADED state counts; a missing ad object or a load still running gives false.
        val isPrepared = fiveAdNative?.state == FiveAdState.LOADED
        LogUtil.d("adfurikun", "${s()}: try isPrepared: ${isPrepared}")
        return isPrepared
    }

    override fun pause() {
        // The viewable checker stops before the base pause runs, and resume restarts it only after
        // the base resume, so the two calls mirror each other.
        stopViewableChecker()
        super.pause()
    }

    override fun play() {}

    override fun preload() {
        // m(0) is called before each fresh preload, ahead of the first load attempt.
        m(0)
        loadAdWithRetry()
    }

    override fun resume() {
        super.resume()
        startViewableChecker()
    }

    /**
     * No view is returned here; the ad reaches callers through the ad info built in onFiveAdLoad.
     */
    override fun getAdView(): View? = null

    private fun loadAdWithRetry() {
        // With no current activity the load is dropped without a retry or a failure report.
        if (AdfurikunSdk.getCurrentActivity() == null) {
            return
        }

        //mFiveAdと今のmslotIdは必須
        if (!FiveAd.isInitialized() ||
            slotId.isNullOrBlank()) {
            // With 3-second steps the limit is reached once 3000 × E() is at least 1000 × w(). For
            // example, with w() at 10, E() of 3 gives 9000 and a retry follows, while E() of 4
            // gives 12000 and the failure is reported.
            if ((3000L * E()) >= (1000L * w())) {
                notifyLoadFail(AdNetworkError(getAdNetworkKey()))
                LogUtil.v("adfurikun", "${s()}: Retry Time Out")
            } else {
                m(E() + 1)
                AdfurikunSdk.getMainThreadHandler()?.postDelayed({
                    // mIsLoading is cleared before this method runs again from the delayed task.
                    this@LightAdWorker_FiveCustom.mIsLoading = false
                    loadAdWithRetry()
                }, 3000L)
                LogUtil.v("adfurikun", "${s()}: !isInitialized() Retry")
            }
            return
        }

        // A missing ad object counts as NOT_LOADED, so the first call always builds one.
        val state = fiveAdNative?.state ?: FiveAdState.NOT_LOADED
        // A load already running or finished is left alone, so repeated preloads do not start a
        // second request.
        if (state != FiveAdState.LOADING &&
            state != FiveAdState.LOADED) {
            try {
                AdfurikunSdk.getMainThreadHandler()?.post {
                    AdfurikunSdk.getAppContext()?.let { applicationContext ->
                        val worker = this
                        // The listeners are attached before loadAdAsync so no load callback can be
                        // missed. worker is used because inside apply, this is the FiveAdNative.
                        fiveAdNative = FiveAdNative(applicationContext, slotId).apply {
                            setLoadListener(worker.getLoadListener())
                            setViewEventListener(worker.getViewEventListener())
                            loadAdAsync()
                        }
                    }
                }
            } catch (error: Exception) {
                notifyLoadFail(AdNetworkError(getAdNetworkKey()))
            }
        }
    }

    override fun destroy() {
        super.destroy()

        // Clearing these means the next preload sees NOT_LOADED and builds a new ad object with
        // new listeners.
        fiveAdNative = null
        loadListener = null
        viewEventListener = null
    }
}
