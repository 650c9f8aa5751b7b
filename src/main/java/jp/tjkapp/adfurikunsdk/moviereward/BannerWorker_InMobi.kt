/*
 * Adapts InMobi banners to the BannerWorker contract. initWorker reads account_id and placement_id
 * from the options, starts the InMobi SDK and records the init state. preload resets the retry
 * count and calls loadBanner. loadBanner either builds and loads a fresh InMobiBanner, or, while
 * the SDK is not yet initialized, re-posts itself on the main thread every 3 seconds until a
 * timeout. One cached listener turns SDK callbacks into notifyLoadSuccess, notifyLoadFail and
 * notifyClick and keeps the loaded flag that isPrepared reports. play needs a built banner, and
 * destroy releases the banner and listener and clears loaded.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener

internal open class BannerWorker_InMobi(override val adNetworkKey: String) : BannerWorker() {

    /**
     * Held as a Long because InMobiBanner takes a numeric placement; it stays 0 until initWorker
     * parses a valid placement_id.
     */
    private var placementId = 0L
    private var accountId = ""
    private var banner: InMobiBanner? = null
    private var adEventListener: BannerAdEventListener? =  null
    /**
     * Set true only by onAdLoadSucceeded; onAdLoadFailed and destroy clear it.
     */
    private var loaded = false

    override val adNetworkName: String
        get() {
            return "InMobi"
        }

    /**
     * The InMobiBanner itself is the view handed out; it is null before the first load and after
     * destroy.
     */
    override val nativeAdView: View?
        get() {
            return banner
        }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.INMOBI)
    }

    /**
     * Reports the listener-driven loaded flag only; it does not check that banner is non-null.
     */
    override fun isPrepared(): Boolean {
        val isPrepared = loaded
        LogUtil.d("adfurikun",  "${getLogPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }


    override fun initWorker() {
        AdfurikunSdk.getAppContext()?.let { context ->
            val placementIdParam = getOptions()?.getString("placement_id")
            val accountIdParam = getOptions()?.getString("account_id")
            // Both ids must be present and non-blank; otherwise init fails through notifyInitFail,
            // the SDK is never started and placementId stays 0.
            if (accountIdParam.isNullOrBlank() || placementIdParam == null || placementIdParam.isBlank()) {
                val message = "${getLogPrefix()}: init is failed. account_id or placement_id is empty"
                LogUtil.d("adfurikun", message)
                notifyInitFail(message)
            } else {
                FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)
                // placement_id must be a decimal integer string for toLong to parse it.
                placementId = placementIdParam.toLong()
                accountId = accountIdParam

                // Init completes asynchronously; the callback only logs, so the state saved as
                // NOTHING below is written right after init is requested, not when it finishes.
                InMobiSdk.init(context, accountId, null, object: SdkInitializationListener{
                    override fun onInitializationComplete(error: Error?) {
                        when (error) {
                            null -> LogUtil.e("adfurikun","InMobi Init Successful")
                            else -> LogUtil.e("adfurikun","InMobi Init failed -" + error.message)

                        }
                    }

                })
                // Applies the worker's test-mode flag to the InMobi settings after init has been
                // requested.
                AdNetworkSetting.setInMobi(mIsTestMode)
                mSdkVersion = InMobiSdk.getVersion()
                LogUtil.d("adfurikun", "${getLogPrefix()}: >>>>>> sdk_version:$mSdkVersion")
                FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
            }
        }
    }

    override fun play() {
        // Playing only needs a built banner; the viewable checker is created once per play,
        // because isPlaying guards repeat calls.
        if (banner != null) {
            if (!isPlaying()) {
                setPlaying(true)
                createViewableChecker()
            }
        } else {
            val e = AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
            notifyMovieFailed(e)
        }
    }

    override fun destroy() {
        super.destroy()
        // Destroys the SDK view before dropping the reference. Clearing adEventListener makes the
        // next load build a new listener.
        banner?.destroy()
        banner = null
        adEventListener = null
        loaded = false
    }


    override fun preload() {
        // Each outside preload starts a fresh retry budget; only retryLoad continues an existing
        // count.
        setRetryCount(0)
        loadBanner()
    }

    /**
     * Clears mIsLoading before re-entering loadBanner so that its guard does not skip the retry as
     * a duplicate load.
     */
    private fun retryLoad(worker: BannerWorker_InMobi) {
        mIsLoading = false
        worker.loadBanner()
    }

    private fun loadBanner() {
        if (mIsLoading) {
            LogUtil.v("adfurikun", "${getLogPrefix()} : preload() already loading. skip")
        } else {
            // The banner can only be built once the SDK reports itself initialized, and the init
            // started in initWorker may still be running.
            if (InMobiSdk.isSDKInitialized()) {
                AdfurikunSdk.getAppContext()?.let { context ->
                    super.preload()
                    // A new banner is created on every successful pass and replaces the previous
                    // reference.
                    banner = InMobiBanner(context, placementId)
                    banner?.setListener(getAdEventListener())
                    // Rectangle format gets 300x250; every other format gets the standard 320x50
                    // banner size.
                    if (isRectangleFormat()) {
                        banner?.setBannerSize(300, 250) // rectangle format
                    } else {
                        banner?.setBannerSize(320, 50)
                    }
                    banner?.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF)
                    banner?.load()
                }
            } else {
                // retry every 3 seconds until the timeout is reached
                val needReTry = getRetryCount() * 3000L < getRetryTimeoutSeconds() * 1000L
                if (needReTry) {
                    setRetryCount(getRetryCount() + 1)
                    // The retry runs on the main thread handler; if that handler is null, no retry
                    // is posted, although the count still goes up.
                    AdfurikunSdk.mainThreadHandler?.postDelayed({
                        retryLoad(this@BannerWorker_InMobi)
                    }, 3000)
                    LogUtil.v("adfurikun", "${getLogPrefix()}: !isInitialized() Retry")
                } else {
                    LogUtil.v("adfurikun", "${getLogPrefix()}: Retry Time Out")
                }
            }
        }
    }

    /**
     * Builds the listener once and returns the same instance for every banner until destroy clears
     * it.
     */
    private fun getAdEventListener(): BannerAdEventListener {
        if (adEventListener == null) {
            adEventListener = object : BannerAdEventListener() {
                override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdLoadSucceeded")
                    // Any format other than banner format is reported as a rectangle ad, keyed by
                    // the placement id as text.
                    val adInfo: AdfurikunNativeAdInfo = if (isBannerFormat()) {
                        AdfurikunBannerAdInfo(this@BannerWorker_InMobi, adNetworkKey, "$placementId")
                    } else {
                        AdfurikunRectangleAdInfo(this@BannerWorker_InMobi, adNetworkKey, "$placementId")
                    }
                    // The creative id from the SDK metadata is stored before success is reported.
                    val creativeID = info.creativeID
                    setCreativeId(creativeID)
                    adInfo.mediaTypeStatus = "Image" // InMobiはImage固定
                    notifyLoadSuccess(adInfo)
                    // loaded becomes true only after notifyLoadSuccess returns.
                    loaded = true
                }

                override fun onAdLoadFailed(
                    inMobiBanner: InMobiBanner,
                    inMobiAdRequestStatus: InMobiAdRequestStatus
                ) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdLoadFailed")
                    // A failed load clears `loaded`.
                    loaded = false
                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = inMobiAdRequestStatus.message))
                }

                override fun onAdFetchSuccessful(
                    inMobiBanner: InMobiBanner,
                    info: AdMetaInfo
                ) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdFetchSuccessful")
                }

                override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onUserLeftApplication")

                }

                override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdDisplayed")

                }

                override fun onAdClicked(
                    inMobiBanner: InMobiBanner,
                    map: MutableMap<Any, Any>?
                ) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdClicked")
                    // The extra click data may be null; each entry is only logged, and notifyClick
                    // fires in either case.
                    map?.let {
                        for (key in it.keys) {
                            val value = it[key]
                            LogUtil.v("adfurikun","Clicked $value $key")
                        }
                    }
                    notifyClick()
                }

                override fun onAdFetchFailed(
                    inMobiBanner: InMobiBanner,
                    inMobiAdRequestStatus: InMobiAdRequestStatus
                ) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdFetchFailed")
                }

                override fun onRequestPayloadCreated(p0: ByteArray?) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onRequestPayloadCreated")
                }

                override fun onRequestPayloadCreationFailed(inMobiAdRequestStatus: InMobiAdRequestStatus) {

                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onRequestPayloadCreationFailed")
                }

                override fun onAdImpression(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdImpression")
                }

                // Rewards are only logged; nothing is reported to the SDK's own listeners.
                override fun onRewardsUnlocked(
                    inMobiBanner: InMobiBanner,
                    map: Map<Any, Any>
                ) {
                    LogUtil.d("adfurikun", "Ad rewards unlocked!")
                    for (key in map.keys) {
                        val value = map[key]
                        LogUtil.v("adfurikun","Unlocked $value $key")
                    }
                }

                override fun onAdDismissed(inMobiBanner: InMobiBanner) {
                    LogUtil.d("adfurikun", "${getLogPrefix()}: BannerAdEventListener.onAdDismissed")

                }

            }
        }
        // Returns the cached listener that was assigned above.
        adEventListener?.let {
            return it
        } ?:  throw NullPointerException("null cannot be cast to non-null type com.inmobi.ads.listeners.BannerAdEventListener")
    }
}
