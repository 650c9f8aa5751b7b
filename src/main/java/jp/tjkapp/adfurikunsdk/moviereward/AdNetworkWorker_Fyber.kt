/*
 * Connects the Inneractive full-screen SDK to the AdNetworkWorker lifecycle. initWorker checks the
 * app_id and placement_id options and starts the SDK. Each preload builds a new ad spot with a
 * full-screen unit controller and a video content controller, then requests an ad for the stored
 * placement. play attaches event, reward and video listeners to the selected controller and shows
 * it in the current activity. Listeners are built lazily and cached in fields. releaseResources
 * runs on dismiss and on destroy; it destroys the spot and controller and clears the caches, so
 * play needs a new preload after each close.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.fyber.inneractive.sdk.external.VideoContentListener

class AdNetworkWorker_Fyber(adNetworkKey: String) : AdNetworkWorker() {

    override val adNetworkName: String = "Fyber"

    override val adNetworkKey: String = adNetworkKey

    override fun isProvideTestMode(): Boolean = false

    /**
     * Rebuilt by each preload and set to null by releaseResources; isPrepared and play read only
     * this current spot.
     */
    private var adSpot: InneractiveAdSpot? = null
    /**
     * Kept so play can attach the video listener to the content controller that preload linked
     * into the unit controller.
     */
    private var videoController: InneractiveFullscreenVideoContentController? = null
    /**
     * Listener caches: each getter builds its listener on first use, and releaseResources clears
     * them so a released worker builds new ones.
     */
    private var requestListener: InneractiveAdSpot.RequestListener? = null
    private var eventsListener: InneractiveFullscreenAdEventsListener? = null
    private var videoContentListener: VideoContentListener? = null
    private var rewardedListener: InneractiveFullScreenAdRewardedListener? = null

    /**
     * Empty until initWorker succeeds; each preload sends it in its ad request.
     */
    private var placementId: String = ""

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: fyber init")
        // With no app context nothing runs and no init-fail notice is sent.
        AdfurikunSdk.appContext?.let { context ->
            val appId = getOptionBundle()?.getString("app_id")
            val spotId = getOptionBundle()?.getString("placement_id")
            // Both options must be non-blank, e.g. app_id set but placement_id blank fails here
            // before any state is saved or the SDK is started.
            if (appId.isNullOrBlank() || spotId.isNullOrBlank()) {
                val message = "${logPrefix()}: init is failed. app_id or spot_id is empty"
                LogUtil.d("adfurikun", message)
                notifyInitFail(message)
                return
            }

            val state = FileUtil.AdnwState.INITIALIZING
            FileUtil.saveAdnwState(getAppId(), adNetworkKey, state)

            placementId = spotId
            AdNetworkSetting.setFyber()

            // The callback only logs the status; initWorker does not wait for it and saves the
            // NOTHING state right after starting initialization.
            InneractiveAdManager.initialize(context, appId) { status ->
                logInitStatus(this@AdNetworkWorker_Fyber, status)
            }

            mSdkVersion = InneractiveAdManager.getVersion()
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")

            val state2 = FileUtil.AdnwState.NOTHING
            FileUtil.saveAdnwState(getAppId(), adNetworkKey, state2)
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.FYBER)
    }

    override fun isPrepared(): Boolean {
        // Before any preload or after a release adSpot is null, so this returns false.
        val result = adSpot?.isReady == true
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $result")
        return result
    }

    override fun destroy() {
        super.destroy()

        releaseResources()
    }

    /**
     * Needs a current activity and a selected controller of the full-screen type; if either is
     * missing, nothing is shown and mIsPlaying is left as it was.
     */
    override fun play() {
        super.play()

        AdfurikunSdk.currentActivity?.let { activity ->
            val adContentController = adSpot?.getSelectedUnitController() as? InneractiveFullscreenUnitController
            adContentController?.let {
                // Listeners are attached before show so events raised by showing reach them; the
                // reward listener is attached only for rewarded placements.
                it.setEventsListener(getEventsListener())

                if (isRewarded()) {
                    it.setRewardedListener(getRewardedListener())
                }

                videoController?.setEventsListener(getVideoContentListener())

                // Sound is read at play time, so a change to the option after preload still
                // applies.
                this.applySoundSetting()

                it.show(activity)
                mIsPlaying = true
            }
        }
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.v("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        // Each accepted preload builds a new spot and controllers, linking the video controller
        // into the unit controller and the unit controller into the spot.
        adSpot = InneractiveAdSpotManager.get().createSpot()
        val adContentController = InneractiveFullscreenUnitController()
        videoController = InneractiveFullscreenVideoContentController().also {
            adContentController.addContentController(it)
        }

        // Base preload bookkeeping runs only when a spot was created.
        adSpot?.let { adSpot ->
            super.preload()

            adSpot.addUnitController(adContentController)

            // Create a request object and send a request to the InneractiveAdSpot object
            val request = InneractiveAdRequest(placementId)

            // The listener is set before requestAd so the result callback has a receiver.
            adSpot.setRequestListener(getRequestListener())
            adSpot.requestAd(request)
        }
    }

    private fun getEventsListener(): InneractiveFullscreenAdEventsListener {
        if (eventsListener == null) {
            eventsListener = object : InneractiveFullscreenAdEventsListener {
                override fun onAdEnteredErrorState(adSpot: InneractiveAdSpot?, errorCode: InneractiveUnitController.AdDisplayError?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdEnteredErrorState adSpotId: ${adSpot?.requestedSpotId}, message: ${errorCode?.message}")
                }

                override fun onAdImpression(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdImpression adSpotId: ${adSpot?.requestedSpotId}")

                    notifyPlayStart()
                }

                override fun onAdDismissed(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdDismissed adSpotId: ${adSpot?.requestedSpotId}")

                    // Finish is reported here only when the content exists and is not a video ad.
                    // Video completion comes from VideoContentListener.onCompleted, and a null
                    // adContent sends nothing.
                    if (adSpot?.adContent?.let { it.isVideoAd }?.not() == true) {
                        notifyFinishPlaying()
                    }

                    notifyAdClose()
                    resetPlayState()
                    // After release the spot is gone, so isPrepared returns false until the next
                    // preload.
                    releaseResources()
                }

                override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillCloseInternalBrowser adSpotId: ${adSpot?.requestedSpotId}")
                }

                override fun onAdClicked(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdClicked adSpotId: ${adSpot?.requestedSpotId}")
                }

                override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: InneractiveFullscreenAdEventsListener.onAdWillOpenExternalApp adSpotId: ${adSpot?.requestedSpotId}")
                }
            }
        }
        return eventsListener!!
    }

    private fun getRequestListener(): InneractiveAdSpot.RequestListener {
        if (requestListener == null) {
            requestListener = object : InneractiveAdSpot.RequestListener {
                override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${adSpot?.requestedSpotId}")

                    notifyPrepareSuccess()
                }

                override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
                    LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${adSpot?.requestedSpotId}, errorCode: ${errorCode?.name}")

                    // The failure is sent as retryable and then reported, both with the error code
                    // name as message, which is null when no code is given.
                    sendLoadFail(adNetworkKey, errorMessage = errorCode?.name, isRetry = true)
                    notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = errorCode?.name))
                }
            }
        }
        return requestListener!!
    }

    private fun getRewardedListener(): InneractiveFullScreenAdRewardedListener {
        if (rewardedListener == null) {
            rewardedListener = InneractiveFullScreenAdRewardedListener { adSpot ->
                logAdRewarded(this@AdNetworkWorker_Fyber, adSpot)
            }
        }
        return rewardedListener!!
    }

    private fun getVideoContentListener(): VideoContentListener {
        if (videoContentListener == null) {
            videoContentListener = object : VideoContentListener {
                override fun onProgress(totalDurationInMsec: Int, positionInMsec: Int) {
                }

                override fun onCompleted() {
                    LogUtil.d("adfurikun", "${logPrefix()}: VideoContentListener.onCompleted")
                    notifyFinishPlaying()
                }

                override fun onPlayerError() {
                    LogUtil.d("adfurikun", "${logPrefix()}: VideoContentListener.onPlayerError")
                    notifyFailedPlaying()
                }
            }
        }
        return videoContentListener!!
    }

    /**
     * Destroys the video controller before the spot and nulls every object field, so calls through
     * them do nothing until preload recreates them; placementId is kept.
     */
    private fun releaseResources() {
        videoController?.destroy()
        videoController = null
        adSpot?.destroy()
        adSpot = null
        requestListener = null
        eventsListener = null
        videoContentListener = null
        rewardedListener = null
    }

    private fun applySoundSetting() {
        // DISABLE mutes and ENABLE unmutes; any other status returns early and leaves the SDK mute
        // setting unchanged.
        val muteVideo: Boolean = when (AdfurikunMovieOptions.getSoundStatus()) {
            AdfurikunSdk.Sound.ENABLE -> false
            AdfurikunSdk.Sound.DISABLE -> true
            else -> return
        }
        InneractiveAdManager.setMuteVideo(muteVideo)
    }

    private fun logInitStatus(worker: AdNetworkWorker_Fyber, status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        LogUtil.d("adfurikun", "${worker.logPrefix()}: OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: ${status.name}")
    }

    private fun logAdRewarded(worker: AdNetworkWorker_Fyber, adSpot: InneractiveAdSpot?) {
        LogUtil.d("adfurikun", "${worker.logPrefix()}: InneractiveFullScreenAdRewardedListener.onAdRewarded adSpotId: ${adSpot?.requestedSpotId}")
    }
}
