/*
 * Adapts IronSource demand-only banners to the BannerWorker contract. All workers share one banner
 * layout through companion state. Each worker draws an instanceNumber from a static counter in
 * initWorker, and layoutOwner records which worker built the current layout; nativeAdView,
 * isPrepared and play only act for the owner. preload destroys the previous demand-only banner,
 * creates a RECTANGLE or BANNER layout, attaches a listener that ignores callbacks for other
 * instance ids, claims ownership and starts the load. initWorker must run first so that
 * instanceNumber and instanceId are set.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View

import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.utils.IronSourceUtils

import java.lang.ref.WeakReference

internal open class BannerWorker_IronSource(override val adNetworkKey: String) : BannerWorker() {

    override val adNetworkName: String
        get() {
            return "IronSource"
        }

    companion object {
        /**
         * Held weakly, so the shared layout can be garbage-collected and get() can return null
         * even while loaded is true.
         */
        private var layoutRef = WeakReference<ISDemandOnlyBannerLayout>(null)
        /**
         * For example, worker A inits and gets 1, then worker B gets 2. If A preloads last,
         * layoutOwner is 1 and B's isPrepared is false. A's destroy leaves the layout alone
         * because the counter is 2, not 1.
         */
        private var instanceCounter = 0L
        private var layoutOwner = 0L
    }

    private var instanceId: String? = null
    private var instanceNumber = 0L
    private var loaded = false

    override val nativeAdView: View?
        get() {
            // Non-owners get null, so a worker never hands out a layout another worker loaded.
            return if (layoutOwner == instanceNumber) layoutRef.get() else null
        }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
    }

    override fun isPrepared(): Boolean {
        // All three must hold: the layout is still reachable, this worker's load succeeded, and
        // this worker built the layout.
        val isPrepared = (layoutRef.get() != null && loaded && layoutOwner == instanceNumber)
        LogUtil.d("adfurikun", "${getLogPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${getLogPrefix()}: init")
        // Without a current activity nothing happens at all, not even notifyInitFail.
        AdfurikunSdk.currentActivity?.let { activity ->
            getOptions()?.getString("app_key")?.let { appKey ->
                FileUtil.saveAdnwState(
                    getAppId(),
                    adNetworkKey,
                    FileUtil.AdnwState.INITIALIZING
                )

                instanceCounter++
                instanceNumber = instanceCounter
                // instance_id may be absent; if it is null or blank, every listener callback below
                // is ignored.
                instanceId = getOptions()?.getString("instance_id")

                // Initializes demand-only mode for rewarded, interstitial and banner units in one
                // call, using the application context.
                IronSource.initISDemandOnly(
                    activity.applicationContext,
                    appKey,
                    IronSource.AD_UNIT.REWARDED_VIDEO,
                    IronSource.AD_UNIT.INTERSTITIAL,
                    IronSource.AD_UNIT.BANNER
                )
                AdNetworkSetting.setIronSource()
                mSdkVersion = IronSourceUtils.getSDKVersion()
                LogUtil.d("adfurikun", "${getLogPrefix()}: >>>>>> sdk_version:$mSdkVersion")

                LogUtil.d("adfurikun", "${getLogPrefix()}: init success")
                FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
            } ?: run {
                val message = "${getLogPrefix()}: init is failed. app_key is empty"
                LogUtil.e("adfurikun", message)
                notifyInitFail(message)
            }
        }
    }

    override fun play() {
        val iSDemandOnlyBannerLayout = layoutRef.get()
        if (iSDemandOnlyBannerLayout != null && loaded && layoutOwner == instanceNumber) {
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
        // Only the worker with the newest instance number tears down the shared layout, so older
        // workers cannot destroy a newer one's banner.
        if (instanceCounter == instanceNumber) { // 一番新しいものであれば破棄する
            layoutRef.get()?.run {
                removeBannerListener()
                IronSource.destroyISDemandOnlyBanner(instanceId)
            }
            layoutRef = WeakReference(null)
        }
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.d("adfurikun", "${getLogPrefix()}: preload - already loading... skip")
        } else {
            AdfurikunSdk.currentActivity?.let { activity ->
                super.preload()
                mIsLoading = true
                // Cleared before the new request so that isPrepared and play reject the old ad
                // while loading.
                loaded = false

                // The previous demand-only banner for this instance id is destroyed before a new
                // layout is created.
                IronSource.destroyISDemandOnlyBanner(instanceId)
                layoutRef = WeakReference(null)

                val iSDemandOnlyBannerLayout = IronSource.createBannerForDemandOnly(
                    activity,
                    if (isRectangleFormat()) ISBannerSize.RECTANGLE else ISBannerSize.BANNER
                )
                iSDemandOnlyBannerLayout.setBannerDemandOnlyListener(object: ISDemandOnlyBannerListener{
                    // Each callback acts only when this worker has a non-blank instanceId equal to
                    // the id the SDK reports; events for other ids are dropped.
                    override fun onBannerAdClicked(newInstanceId: String?) {
                        instanceId?.let {
                            if (it.isNotBlank() && newInstanceId == instanceId) {
                                LogUtil.d("adfurikun", "${getLogPrefix()}: ISDemandOnlyBannerListener.onBannerAdClicked instanceId: $newInstanceId")
                                notifyClick()
                            }
                        }
                    }

                    override fun onBannerAdLeftApplication(newInstanceId: String?) {
                        instanceId?.let {
                            if (it.isNotBlank() && newInstanceId == instanceId) {
                                LogUtil.d("adfurikun", "${getLogPrefix()}: ISDemandOnlyBannerListener.onBannerAdLeftApplication instanceId: $newInstanceId")
                            }
                        }
                    }

                    override fun onBannerAdLoadFailed(
                        newInstanceId: String?,
                        ironSourceError: IronSourceError?
                    ) {
                        instanceId?.let {
                            if (it.isNotBlank() && newInstanceId == instanceId) {
                                LogUtil.d("adfurikun",
                                    "${getLogPrefix()}: ISDemandOnlyBannerListener.onBannerAdLoadFailed instanceId: $newInstanceId, errorCode: ${ironSourceError?.errorCode}, errorMessage: ${ironSourceError?.errorMessage}"
                                )
                                // A null error is recorded and reported as code 0 with an empty
                                // message.
                                recordLoadError(adNetworkKey, ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: "")
                                notifyLoadFail(AdNetworkError(adNetworkKey, ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: ""))
                            }
                        }
                    }

                    override fun onBannerAdLoaded(newInstanceId: String?) {
                        instanceId?.let {
                            if (it.isNotBlank() && newInstanceId == instanceId) {
                                LogUtil.d("adfurikun", "${getLogPrefix()}: ISDemandOnlyBannerListener.onBannerAdLoaded instanceId: $newInstanceId")
                                notifyLoadSuccess(if (isRectangleFormat()) {
                                    // instanceId is non-null here because the enclosing let only
                                    // runs on a non-null value.
                                    AdfurikunRectangleAdInfo(this@BannerWorker_IronSource, adNetworkKey, instanceId!!)
                                } else {
                                    AdfurikunBannerAdInfo(this@BannerWorker_IronSource, adNetworkKey, instanceId!!)
                                })
                                // Set after notifyLoadSuccess. preload resets it.
                                loaded = true
                            }
                        }
                    }

                    override fun onBannerAdShown(newInstanceId: String?) {
                        instanceId?.let {
                            if (it.isNotBlank() && newInstanceId == instanceId) {
                                LogUtil.d("adfurikun", "${getLogPrefix()}: ISDemandOnlyBannerListener.onBannerAdShown instanceId: $newInstanceId")
                            }
                        }
                    }
                })

                // The reference and ownership are set before the load starts, so the owner checks
                // hold when load callbacks arrive.
                layoutRef = WeakReference(iSDemandOnlyBannerLayout)
                layoutOwner = instanceNumber
                IronSource.loadISDemandOnlyBanner(activity, layoutRef.get(), instanceId)
            }
        }
    }
}
