/*
 * Connects the AMoAd interstitial video SDK to the AdNetworkWorker lifecycle. initWorker reads the
 * sid and optional tag options and builds one video object with a listener. preload posts a load
 * to the main thread, and play shows the loaded video. Listener callbacks turn SDK events into the
 * base class notifications. The base flags mIsLoading and mIsPlaying gate preload, isPrepared and
 * failure reporting.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

import com.amoad.AMoAdInterstitialVideo
import com.amoad.AdResult

class AdNetworkWorker_AmoAd(adNetworkKey: String) : AdNetworkWorker() {
    /**
     * Stays null if init fails or sharedInstance returns null, which turns preload and play into
     * no-ops and makes isPrepared return false.
     */
    private var interstitialVideo: AMoAdInterstitialVideo? = null

    private var spotId: String? = null

    override val adNetworkName: String
        get() = "AmoAd"

    override val adNetworkKey: String = adNetworkKey

    override fun isProvideTestMode(): Boolean = false

    /**
     * When no app context is set, nothing happens, not even an init-fail notice. Otherwise the
     * saved adapter state brackets the SDK setup, INITIALIZING before it and NOTHING after it.
     */
    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: init")

        AdfurikunSdk.appContext?.let { context ->
            var tag: String? = getOptionBundle()?.getString("tag")
            // Treat the literal string "null" as no tag
            if ("null" == tag) tag = null

            spotId = getOptionBundle()?.getString("sid")
            // Catches a missing key as well as an empty or whitespace value, e.g. sid = " "
            // returns here before any state is saved.
            if (spotId.isNullOrBlank()) {
                val message = "${logPrefix()}: init is failed. sid is empty"
                LogUtil.d("adfurikun", message)
                notifyInitFail(message)
                return
            }

            val state = FileUtil.AdnwState.INITIALIZING
            FileUtil.saveAdnwState(getAppId(), adNetworkKey, state)

            AdNetworkSetting.setAmoAd(mIsTestMode)
            setupVideo(context, spotId, tag)

            mSdkVersion = "5.2.30"
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")

            val state2 = FileUtil.AdnwState.NOTHING
            FileUtil.saveAdnwState(getAppId(), adNetworkKey, state2)
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.AMOAD)
    }

    /**
     * A loaded video that is currently playing counts as not prepared.
     */
    override fun isPrepared(): Boolean {
        val result = interstitialVideo?.isLoaded == true && mIsPlaying.not()
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $result")
        return result
    }

    /**
     * The video is dismissed and dropped only when an app context exists; otherwise the reference
     * stays set.
     */
    override fun destroy() {
        super.destroy()
        AdfurikunSdk.appContext?.let { context ->
            interstitialVideo?.dismiss(context)
            interstitialVideo = null
        }
    }

    override fun play() {
        super.play()

        AdfurikunSdk.appContext?.let { context ->
            mIsPlaying = true
            interstitialVideo?.show(context)
        }
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.v("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        // The load runs on the main thread; with no handler the request is dropped without notice.
        AdfurikunSdk.mainThreadHandler?.let {
            it.post {
                loadVideo(this@AdNetworkWorker_AmoAd)
            }
        }
    }

    private fun setupVideo(context: Context, spotId: String?, tag: String?) {
        this@AdNetworkWorker_AmoAd.let { worker ->
            interstitialVideo = AMoAdInterstitialVideo.sharedInstance(
                    context, spotId, tag)?.apply {
                // Rewarded placements cannot be cancelled; others can.
                setCancellable(!isRewarded())
                setListener(object : AMoAdInterstitialVideo.Listener {
                    override fun onStart(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                        LogUtil.v("adfurikun", "${worker.logPrefix()} AMoAdInterstitialVideo.Listener() onStart")
                    }

                    override fun onComplete(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                        LogUtil.v("adfurikun", "${worker.logPrefix()} AMoAdInterstitialVideo.Listener() onComplete")

                        // The finished flag makes a repeated onComplete report the finish only
                        // once.
                        if (isVideoFinished().not()) {
                            notifyFinishPlaying()
                            setVideoFinished(true)
                        }
                    }

                    override fun onFailed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                        LogUtil.v("adfurikun", "${worker.logPrefix()} AMoAdInterstitialVideo.Listener() onFailed")

                        // Failures outside playback, such as before play, are only logged.
                        if (mIsPlaying) {
                            notifyFailedPlaying()
                            resetPlayState()
                        }
                    }

                    override fun onLoad(amoadInterstitialVideo: AMoAdInterstitialVideo, result: AdResult) {
                        LogUtil.d("adfurikun", "${worker.logPrefix()}: AMoAdInterstitialVideo.Listener().onLoad : " + result.name)

                        // Failure and Empty both become a retryable load failure with a message
                        // such as "onLoad : Empty"; any other result is ignored.
                        when (result) {
                            AdResult.Success -> {
                                notifyPrepareSuccess()
                            }
                            AdResult.Failure, AdResult.Empty -> {
                                val message = "onLoad : " + result.name
                                sendLoadFail(adNetworkKey, errorMessage = message, isRetry = true)
                                notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = message))
                            }
                            else -> {

                            }
                        }
                    }

                    override fun onShown(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                        LogUtil.v("adfurikun", "${worker.logPrefix()} AMoAdInterstitialVideo.Listener() onShown")

                        notifyPlayStart()
                    }

                    override fun onClick(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                        LogUtil.v("adfurikun", "${worker.logPrefix()} AMoAdInterstitialVideo.Listener() onClick")
                    }

                    override fun onDismissed(amoadInterstitialVideo: AMoAdInterstitialVideo) {
                        LogUtil.v("adfurikun", "${worker.logPrefix()} AMoAdInterstitialVideo.Listener() onDismissed")

                        // Close is reported and play state reset whether or not onComplete came
                        // first.
                        notifyAdClose()
                        resetPlayState()
                    }
                })
            }
        }
    }

    /**
     * A video that is already loaded starts no new load and skips the base preload bookkeeping.
     */
    private fun loadVideo(worker: AdNetworkWorker_AmoAd) {
        AdfurikunSdk.appContext?.let { context ->
            worker.interstitialVideo?.takeIf { it.isLoaded.not() }?.also {
                super.preload()
                it.load(context)
            }
        }
    }
}
