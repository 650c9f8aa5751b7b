/*
 * Adapts IronSource demand-only rewarded video and interstitial ads to the AdNetworkWorker
 * lifecycle: initWorker starts the SDK with the app_key and instance_id options, preload registers
 * a listener and loads, isPrepared asks the SDK, and play shows the ad. IronSource's listener
 * setters are static calls, so the companion object installs one dispatcher per ad type, and that
 * dispatcher looks up a per-instance-id listener in a synchronized map shared by every worker.
 * Each worker builds its own listener on first use and turns SDK callbacks into the base class's
 * notify calls. While an ad is playing, the worker pauses IronSource when a new Activity is
 * created and resumes it when an Activity of that same class is destroyed.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.utils.IronSourceUtils
import java.util.Collections
import java.util.HashMap

/**
 * Workers are separate per ad network key, but two workers may carry the same instance_id, which
 * is why listeners are keyed by instance id in the companion maps.
 */
class AdNetworkWorker_IronSource(override val adNetworkKey: String): AdNetworkWorker() {

    /**
     * Everything here is process-wide and shared by all instances of this worker.
     */
    companion object {
        /**
         * Collections.synchronizedMap makes single get, put and remove calls atomic. HashMap
         * accepts a null key, so play with a null instanceId stores an entry under null, which
         * setRewardListener never does.
         */
        private val rewardListenerMap: MutableMap<String?, ISDemandOnlyRewardedVideoListener> = Collections.synchronizedMap(HashMap())
        private val interstitialListenerMap: MutableMap<String?, ISDemandOnlyInterstitialListener> = Collections.synchronizedMap(HashMap())

        // Shared listeners forward each callback to the listener registered for its instance id
        private var staticRewardListener: ISDemandOnlyRewardedVideoListener? = null
        /**
         * Built on first access and returned as the same object afterwards, so every call to
         * IronSource.setISDemandOnlyRewardedVideoListener installs an identical dispatcher. A
         * callback whose instance id has no map entry is dropped by the ?. call.
         */
        private val obtainStaticRewardListener: ISDemandOnlyRewardedVideoListener
            get() {
                if (staticRewardListener == null) {
                    staticRewardListener = object : ISDemandOnlyRewardedVideoListener {
                        override fun onRewardedVideoAdShowFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdShowFailed(instanceId, ironSourceError)
                        }

                        override fun onRewardedVideoAdClicked(instanceId: String?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdClicked(instanceId)
                        }

                        override fun onRewardedVideoAdOpened(instanceId: String?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdOpened(instanceId)
                        }

                        override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdLoadSuccess(instanceId)
                        }

                        override fun onRewardedVideoAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdLoadFailed(instanceId, ironSourceError)
                        }

                        override fun onRewardedVideoAdRewarded(instanceId: String?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdRewarded(instanceId)
                        }

                        override fun onRewardedVideoAdClosed(instanceId: String?) {
                            rewardListenerMap[instanceId]?.onRewardedVideoAdClosed(instanceId)
                        }
                    }
                }
                return staticRewardListener!!
            }

        private var staticInterstitialListener: ISDemandOnlyInterstitialListener? = null
        /**
         * Interstitial counterpart of obtainStaticRewardListener: created once, it routes each
         * callback through interstitialListenerMap by instance id.
         */
        private val obtainStaticInterstitialListener: ISDemandOnlyInterstitialListener
            get() {
                if (staticInterstitialListener == null) {
                    staticInterstitialListener = object : ISDemandOnlyInterstitialListener {
                        override fun onInterstitialAdReady(instanceId: String?) {
                            interstitialListenerMap[instanceId]?.onInterstitialAdReady(instanceId)
                        }

                        override fun onInterstitialAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                            interstitialListenerMap[instanceId]?.onInterstitialAdLoadFailed(instanceId, ironSourceError)
                        }

                        override fun onInterstitialAdOpened(instanceId: String?) {
                            interstitialListenerMap[instanceId]?.onInterstitialAdOpened(instanceId)
                        }

                        override fun onInterstitialAdClosed(instanceId: String?) {
                            interstitialListenerMap[instanceId]?.onInterstitialAdClosed(instanceId)
                        }

                        override fun onInterstitialAdShowFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                            interstitialListenerMap[instanceId]?.onInterstitialAdShowFailed(instanceId, ironSourceError)
                        }

                        override fun onInterstitialAdClicked(instanceId: String?) {
                            interstitialListenerMap[instanceId]?.onInterstitialAdClicked(instanceId)
                        }

                    }
                }
                return staticInterstitialListener!!
            }

        /**
         * Stores the listener for an instance id and installs the shared rewarded dispatcher with
         * IronSource. Any exception is caught and ignored.
         */
        fun setRewardListener(instanceId: String?, listener: ISDemandOnlyRewardedVideoListener?) {
            try {
                // The first listener registered for an instance id wins. Later calls for the same
                // id are ignored until removeRewardListener drops it or play puts the playing
                // worker's listener. Null or blank ids and null listeners are not stored here.
                if (!instanceId.isNullOrBlank() && listener != null && !rewardListenerMap.containsKey(instanceId)) {
                    rewardListenerMap[instanceId] = listener
                    // Reached only when a new entry is added, so an id that is already mapped does
                    // not reinstall the dispatcher.
                    IronSource.setISDemandOnlyRewardedVideoListener(obtainStaticRewardListener)
                }
            } catch (_: Exception) {
            }
        }

        fun setInterstitialListener(instanceId: String?, listener: ISDemandOnlyInterstitialListener?) {
            try {
                // Same rule as for rewarded: the first registration per instance id stays until
                // removeInterstitialListener is called or play puts the playing worker's listener,
                // and null or blank ids are skipped.
                if (!instanceId.isNullOrBlank() && listener != null && !interstitialListenerMap.containsKey(instanceId)) {
                    interstitialListenerMap[instanceId] = listener
                    IronSource.setISDemandOnlyInterstitialListener(obtainStaticInterstitialListener)
                }
            } catch (_: Exception) {
            }
        }

        /**
         * Removing an id that is not in the map does nothing. The dispatcher stays installed and
         * finds no entry for later callbacks with this id.
         */
        fun removeRewardListener(instanceId: String?) {
            try {
                rewardListenerMap.remove(instanceId)
            } catch (_: Exception) {
            }
        }

        fun removeInterstitialListener(instanceId: String?) {
            try {
                interstitialListenerMap.remove(instanceId)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Cached by obtainRewardListener and null until first use.
     */
    private var rewardListener: ISDemandOnlyRewardedVideoListener? = null
    /**
     * Created once per worker, so the same object is registered in the map by preload and again
     * in play.
     */
    private val obtainRewardListener: ISDemandOnlyRewardedVideoListener
        get() {
            if (rewardListener == null) {
                rewardListener = object : ISDemandOnlyRewardedVideoListener {
                    override fun onRewardedVideoAdShowFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdShowFailed instanceId: $instanceId, errorCode: ${ironSourceError?.errorCode}, errorMessage: ${ironSourceError?.errorMessage}")
                        // A null error becomes code 0 and an empty message.
                        notifyFailedPlaying(ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: "")
                    }

                    override fun onRewardedVideoAdClicked(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdClicked instanceId: $instanceId")
                    }

                    override fun onRewardedVideoAdOpened(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdOpened instanceId: $instanceId")
                        afterAdOpened()
                    }

                    // Only logs here. Unlike onInterstitialAdReady, this callback calls no notify
                    // method, so only isPrepared shows that a rewarded video has loaded.
                    override fun onRewardedVideoAdLoadSuccess(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdLoadSuccess instanceId: $instanceId")
                    }

                    override fun onRewardedVideoAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdLoadFailed instanceId: $instanceId, errorCode: ${ironSourceError?.errorCode}, errorMessage: ${ironSourceError?.errorMessage}")
                        // The load error goes to sendLoadError and then to notifyLoadFail. A null
                        // error yields code 0 and an empty message in both calls.
                        sendLoadError(adNetworkKey, ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: "", true)
                        notifyLoadFail(AdNetworkError(adNetworkKey, ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: ""))
                    }

                    // For rewarded video, the reward callback marks playback as finished;
                    // onRewardedVideoAdClosed then reports only the close.
                    override fun onRewardedVideoAdRewarded(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdRewarded instanceId: $instanceId")
                        notifyFinishPlaying()
                    }

                    override fun onRewardedVideoAdClosed(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyRewardedVideoListener.onRewardedVideoAdClosed instanceId: $instanceId")
                        notifyAdClose()
                        afterAdClosed()
                    }

                }
            }
            return rewardListener!!
        }

    /**
     * Cached by obtainInterstitialListener. Like the rewarded one, it is the same object in
     * preload and play for this worker.
     */
    private var interstitialListener: ISDemandOnlyInterstitialListener? = null
    private val obtainInterstitialListener: ISDemandOnlyInterstitialListener
        get() {
            if (interstitialListener == null) {
                interstitialListener = object : ISDemandOnlyInterstitialListener {
                    override fun onInterstitialAdReady(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdReady instanceId: $instanceId")
                        // Interstitial readiness is pushed to the base class here, while rewarded
                        // readiness is not.
                        notifyPrepareSuccess()
                    }

                    override fun onInterstitialAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdLoadFailed instanceId: $instanceId, errorCode: ${ironSourceError?.errorCode}, errorMessage: ${ironSourceError?.errorMessage}")
                        sendLoadError(adNetworkKey, ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: "", true)
                        notifyLoadFail(AdNetworkError(adNetworkKey, ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: ""))
                    }

                    override fun onInterstitialAdOpened(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdOpened instanceId: $instanceId")
                        afterAdOpened()
                    }

                    override fun onInterstitialAdClosed(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdClosed instanceId: $instanceId")
                        // Interstitials have no reward callback, so a close also counts as
                        // finished playback. That notice is sent before the close notice.
                        notifyFinishPlaying()
                        notifyAdClose()
                        afterAdClosed()
                    }

                    override fun onInterstitialAdShowFailed(instanceId: String?, ironSourceError: IronSourceError?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdShowFailed instanceId: $instanceId, errorCode: ${ironSourceError?.errorCode}, errorMessage: ${ironSourceError?.errorMessage}")
                        notifyFailedPlaying(ironSourceError?.errorCode ?: 0, ironSourceError?.errorMessage ?: "")
                    }

                    override fun onInterstitialAdClicked(instanceId: String?) {
                        LogUtil.d("adfurikun", "${logPrefix()}: ISDemandOnlyInterstitialListener.onInterstitialAdClicked instanceId: $instanceId")
                    }
                }
            }
            return interstitialListener!!
        }

    /**
     * Set from the instance_id option in initWorker. If the option is absent it stays null and is
     * passed as is to the IronSource load, show and ready calls.
     */
    private var instanceId: String? = null
    /**
     * Class name of the Activity on which IronSource.onPause was called during playback; null when
     * IronSource is not paused by this worker.
     */
    private var pausedActivityName: String? = null

    override val adNetworkName: String get() = "IronSource"

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: init")

        // With no current Activity, init returns without saving state or calling notifyInitFail.
        val activity = AdfurikunSdk.getCurrentActivity() ?: return

        // A missing app_key takes the run branch and calls notifyInitFail. instance_id is read
        // only when app_key is present.
        options()?.getString("app_key")?.let { appKey ->
            FileUtil.saveAdnwState(appId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)
            instanceId = options()?.getString("instance_id")

            // Initializes demand-only mode for the rewarded video, interstitial and banner units
            // with the application context, not the Activity.
            IronSource.initISDemandOnly(activity.applicationContext, appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER)
            AdNetworkSetting.setIronSource()
            // Drops any map entry already stored under this worker's instance id, so this worker's
            // next preload can register its own listener.
            removeListener()

            mSdkVersion = IronSourceUtils.getSDKVersion()
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
            LogUtil.d("adfurikun", "${logPrefix()}: init success")

            // Saved after init returns. If any earlier step throws, the INITIALIZING state written
            // above is not overwritten here.
            FileUtil.saveAdnwState(appId(), adNetworkKey, FileUtil.AdnwState.NOTHING)
        } ?: run {
            "${logPrefix()}: init is failed. app_key is empty".let { message ->
                LogUtil.e("adfurikun", message)
                notifyInitFail(message)
            }
        }
    }

    /**
     * Sets mIsPlaying and clears pausedActivityName before showing, so the activity callbacks
     * during this show can pause IronSource once.
     */
    override fun play() {
        super.play()
        mIsPlaying = true
        pausedActivityName = null

        if (isInterstitial()) {
            // Makes this worker's listener the map entry for its instance id (preload skips an id
            // another worker registered first, and initWorker of another worker with the same id
            // removes the entry) and installs the shared dispatcher, so callbacks during the show
            // reach this worker and those of other instance ids still reach theirs.
            interstitialListenerMap[instanceId] = obtainInterstitialListener
            IronSource.setISDemandOnlyInterstitialListener(obtainStaticInterstitialListener)
            IronSource.showISDemandOnlyInterstitial(instanceId)
        } else {
            // Same as for interstitial: this worker's rewarded listener becomes the map entry for its
            // instance id and the shared dispatcher is installed.
            rewardListenerMap[instanceId] = obtainRewardListener
            IronSource.setISDemandOnlyRewardedVideoListener(obtainStaticRewardListener)
            IronSource.showISDemandOnlyRewardedVideo(instanceId)
        }
    }

    /**
     * While playing and not already paused, records the created Activity's class name and calls
     * IronSource.onPause with it. Later creations are ignored until notifyActivityDestroyed clears
     * the name. Example: Activity class A is created mid-show, so pausedActivityName becomes A's
     * name; creating class B afterwards changes nothing.
     */
    override fun notifyActivityCreated(activity: Activity?) {
        super.notifyActivityCreated(activity)
        activity ?: return
        if (mIsPlaying && pausedActivityName.isNullOrBlank()) {
            pausedActivityName = activity.javaClass.name
            IronSource.onPause(activity)
        }
    }

    /**
     * Resumes IronSource only when the destroyed Activity's class name equals the recorded one. A
     * null activity gives an empty name, which never matches because a recorded name is non-blank.
     * Example: paused on A, destroying B leaves the pause in place, and destroying A resumes
     * IronSource and clears the name.
     */
    override fun notifyActivityDestroyed(activity: Activity?) {
        super.notifyActivityDestroyed(activity)

        val currentActivityName = activity?.javaClass?.name ?: ""
        if (!pausedActivityName.isNullOrBlank() && pausedActivityName == currentActivityName) {
            IronSource.onResume(activity)
            pausedActivityName = null
        }
    }

    /**
     * Returns early while a load is in progress or when there is no current Activity, and in both
     * cases super.preload is not called.
     */
    override fun preload() {
        if (mIsLoading) {
            LogUtil.d("adfurikun", "${logPrefix()}: preload - already loading... skip")
            return
        }
        val activity = AdfurikunSdk.getCurrentActivity() ?: return

        super.preload()

        if (isInterstitial()) {
            // If another worker already holds this instance id, the registration is skipped but
            // the load still runs, so its callbacks reach that worker's listener.
            setInterstitialListener(instanceId, obtainInterstitialListener)
            IronSource.loadISDemandOnlyInterstitial(activity, instanceId)
        } else {
            setRewardListener(instanceId, obtainRewardListener)
            IronSource.loadISDemandOnlyRewardedVideo(activity, instanceId)
        }
    }

    /**
     * Parameter validation is delegated to AdNetworkSetting with the IronSource network constant.
     */
    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.IRONSOURCE)
    }

    /**
     * Asks the SDK on every call, choosing interstitial readiness or rewarded availability by ad
     * type for the stored instance id. Nothing is cached.
     */
    override fun isPrepared(): Boolean {
        val isPrepared = if (isInterstitial()) IronSource.isISDemandOnlyInterstitialReady(instanceId) else IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId)
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    /**
     * This adapter reports that it does not provide a test mode.
     */
    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Runs the base teardown first, then removes the per-id entry. The shared dispatcher stays
     * installed with IronSource.
     */
    override fun destroy() {
        super.destroy()

        removeListener()
    }

    /**
     * Removes by instance id no matter which worker's listener is stored there, so it can also
     * drop another worker's entry for the same id. The ad type decides which map is touched.
     */
    private fun removeListener() {
        if (isInterstitial()) {
            removeInterstitialListener(instanceId)
        } else {
            removeRewardListener(instanceId)
        }
    }
}
