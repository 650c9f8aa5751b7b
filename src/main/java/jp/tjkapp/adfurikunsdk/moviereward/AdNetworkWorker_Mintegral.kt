/*
 * Adapts the Mintegral ad SDK to the AdNetworkWorker lifecycle for either a rewarded video slot or
 * a new-style interstitial slot. initWorker reads the credentials from the options bundle, starts
 * the SDK with a saved INITIALIZING state, and builds one handler, chosen by isInterstitial(). The
 * listener callbacks on that handler turn SDK events into the base class notifications for prepare
 * success, load errors, show, finish and close. preload() asks the handler to load, isPrepared()
 * polls its isReady flag, and play() applies the sound setting before show(); destroy() clears the
 * handler caches and drops the references.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.mbridge.msdk.out.SDKInitStatusListener

/**
 * adNetworkKey identifies this network in the saved init state, in load-fail reports and in the
 * AdNetworkError objects built below.
 */
open class AdNetworkWorker_Mintegral(override val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Set only on the rewarded path of initWorker and stays null for interstitial workers, so
     * every rewarded branch below becomes a no-op through the safe calls.
     */
    private var rewardVideoHandler: MBRewardVideoHandler? = null
    /**
     * Interstitial counterpart of rewardVideoHandler; initWorker takes one branch, so at most one
     * of the two fields is set.
     */
    private var interstitialHandler: MBNewInterstitialHandler? = null

    override val adNetworkName: String
        get() = "Mintegral"


    /**
     * Does nothing when the app context is null, which leaves both handlers null. Credentials are
     * checked in two pairs so that each failure message names the pair that was missing; either
     * failure calls onInitFailed and returns before any state is saved or any SDK call is made.
     */
    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: mintegral init")

        val context = AdfurikunSdk.getAppContext()
        if (context != null) {
            // isBlank() treats a value of only spaces as missing, so an app_key of " " fails the
            // check just like an absent key, which the elvis turns into "".
            var appKey = getOptions()?.getString("app_key") ?: ""
            val appId = getOptions()?.getString("app_id") ?: ""

            var errorMessage: String
            if (appKey.isBlank() || appId.isBlank()) {
                errorMessage = "${logPrefix()}: init is failed. app_key is empty or app_id is empty"
                LogUtil.d("adfurikun", errorMessage)
                onInitFailed(errorMessage)
                return
            }

            var placementId = getOptions()?.getString("placement_id") ?: ""
            var unitId = getOptions()?.getString("unit_id") ?: ""

            if (placementId.isBlank() || unitId.isBlank()) {
                errorMessage = "${logPrefix()}: init is failed. placement_id is empty or unit_id is empty"
                LogUtil.d("adfurikun", errorMessage)
                onInitFailed(errorMessage)
                return
            }

            // Saved before the asynchronous SDK init so that the state shows init in progress;
            // both listener callbacks below set it back to NOTHING, whether init succeeds or
            // fails.
            FileUtil.saveAdnwState(getSaveStateKey(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

            val sdkInstance = MBridgeSDKFactory.getMBridgeSDK()
            var configMapInit = sdkInstance.getMBConfigurationMap(appId, appKey)
            if (configMapInit != null) {
                // Applied to the SDK instance before init is called, and only when a configuration
                // map was returned.
                AdNetworkSetting.setMintegral(context, sdkInstance)
                sdkInstance.init(
                    configMapInit,
                    context,
                    object : SDKInitStatusListener {
                        override fun onInitSuccess() {
                            FileUtil.saveAdnwState(
                                getSaveStateKey(),
                                adNetworkKey,
                                FileUtil.AdnwState.NOTHING
                            )
                            LogUtil.d(
                                "adfurikun",
                                "${logPrefix()}: SDKInitStatusListener.onInitSuccess"
                            )
                        }

                        override fun onInitFail(message: String?) {
                            FileUtil.saveAdnwState(
                                getSaveStateKey(),
                                adNetworkKey,
                                FileUtil.AdnwState.NOTHING
                            )
                            LogUtil.d(
                                "adfurikun",
                                "${logPrefix()}: SDKInitStatusListener.onInitFail message: $message"
                            )
                        }
                    })
            }

            // The handler is built right after init is requested, without waiting for
            // onInitSuccess or onInitFail, and it is also built when the configuration map is
            // null.
            if (isInterstitial()) {
                createInterstitialHandler(context, placementId, unitId)
            } else {
                createRewardVideoHandler(context, placementId, unitId)
            }

            mSdkVersion = "MAL_16.9.71"
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    /**
     * Runs the base cleanup first, then clears the SDK caches; once the fields are null,
     * isPrepared returns false and play and preload do nothing.
     */
    override fun destroy() {
        super.destroy()
        rewardVideoHandler?.clearBitmapCache()
        rewardVideoHandler?.clearVideoCache()
        rewardVideoHandler = null
        interstitialHandler?.clearVideoCache()
        interstitialHandler = null
    }

    /**
     * Wires rewarded video events to the base class notifications; only onVideoLoadSuccess marks
     * the ad as prepared, while onLoadSuccess, onEndcardShow and onVideoAdClicked only log.
     */
    private fun createRewardVideoHandler(context: Context, placementId: String, unitId: String) {

        rewardVideoHandler = MBRewardVideoHandler(context, placementId, unitId)
        rewardVideoHandler?.setRewardVideoListener(object : RewardVideoListener {
            override fun onLoadSuccess(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onLoadSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }

            override fun onVideoLoadSuccess(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onVideoLoadSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                // Prepare success is signalled when the video itself has loaded, not at the
                // earlier onLoadSuccess callback.
                notifyPrepareSuccess()
            }

            override fun onVideoLoadFail(ids: MBridgeIds?, message: String?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onVideoLoadFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message"
                )
                // The failure is first reported through sendLoadFail and then passed to
                // onLoadError; a null SDK message becomes an empty string in both.
                sendLoadFail(adNetworkKey, errorMessage = message ?: "", isLoadFail = true)
                onLoadError(AdNetworkError(adNetworkKey, errorMessage = message ?: ""))
            }

            override fun onShowFail(ids: MBridgeIds?, message: String?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onShowFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message"
                )
                // A null show-failure message is passed on as an empty string.
                notifyFailedPlaying(errorMessage = message ?: "")
            }

            override fun onAdShow(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onAdShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                onAdShown()
            }

            override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onAdClose placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                // Close is notified first and onAdCloseComplete runs after it; both run on every
                // close, and the RewardInfo argument is not read.
                notifyAdClose()
                onAdCloseComplete()
            }

            override fun onVideoComplete(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onVideoComplete placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                // Completion is signalled here and close is signalled in onAdClose, so the base
                // class receives them as two separate events.
                notifyFinishPlaying()
            }

            override fun onEndcardShow(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onEndcardShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }

            override fun onVideoAdClicked(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: RewardVideoListener.onVideoAdClicked placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }
        })
    }

    /**
     * Mirrors createRewardVideoHandler for interstitials: onResourceLoadSuccess takes the place of
     * onVideoLoadSuccess, while onLoadCampaignSuccess, onEndcardShow, onAdClicked and
     * onAdCloseWithNIReward only log.
     */
    private fun createInterstitialHandler(context: Context, placementId: String, unitId: String) {
        interstitialHandler = MBNewInterstitialHandler(context, placementId, unitId)
        interstitialHandler?.setInterstitialVideoListener(object : NewInterstitialListener{

            override fun onLoadCampaignSuccess(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onLoadCampaignSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }

            override fun onResourceLoadSuccess(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onResourceLoadSuccess placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                notifyPrepareSuccess()
            }

            override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onResourceLoadFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message"
                )
                // As on the rewarded path, the failure goes to sendLoadFail and then onLoadError,
                // with a null message turned into an empty string.
                sendLoadFail(adNetworkKey, errorMessage = message ?: "", isLoadFail = true)
                onLoadError(AdNetworkError(adNetworkKey, errorMessage = message ?: ""))
            }

            override fun onAdShow(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onAdShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                onAdShown()
            }

            override fun onShowFail(ids: MBridgeIds?, message: String?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onShowFail placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $message"
                )
                notifyFailedPlaying(errorMessage = message ?: "")
            }

            override fun onVideoComplete(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onVideoComplete placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                notifyFinishPlaying()
            }

            override fun onEndcardShow(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onEndcardShow placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }

            override fun onAdClicked(ids: MBridgeIds?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onAdClicked placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }

            override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onAdClose placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
                // Same close order as the rewarded path: notifyAdClose, then onAdCloseComplete.
                notifyAdClose()
                onAdCloseComplete()
            }

            override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {
                LogUtil.d(
                    "adfurikun",
                    "${logPrefix()}: NewInterstitialListener.onAdCloseWithNIReward placementId: ${ids?.placementId}, unitId: ${ids?.unitId}"
                )
            }
        })
    }

    /**
     * Parameter validation is delegated to AdNetworkSetting with the MINTEGRAL network tag.
     */
    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    /**
     * The interstitial case depends only on the handler's isReady, while the rewarded case also
     * reports false during playback.
     */
    override fun isPrepared(): Boolean {
        val prepared: Boolean
        if (isInterstitial()) {
            prepared = interstitialHandler?.isReady ?: false
        } else {
            // Elvis binds tighter than &&, so this reads (isReady ?: false) && !mIsPlaying; a null
            // handler gives false, and a ready handler with mIsPlaying true also gives false.
            prepared = rewardVideoHandler?.isReady ?: false && !mIsPlaying
        }
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $prepared")
        return prepared
    }

    /**
     * super.play() runs even when the handler is missing or not ready, and in that case nothing is
     * shown.
     */
    override fun play() {
        super.play()

        if (isInterstitial()) {
            interstitialHandler?.run {
                // Only a ready handler is shown; a sound status other than ENABLE or DISABLE skips
                // playVideoMute and leaves the handler's own mute setting.
                if (isReady) {
                    // 2 = sound on, 1 = muted
                    if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.ENABLE) {
                        playVideoMute(2)
                    } else if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.DISABLE) {
                        playVideoMute(1)
                    }

                    // mIsPlaying is set before show(), after the mute choice; on this path
                    // isPrepared does not read it.
                    mIsPlaying = true
                    show()
                }
            }
        } else {
            rewardVideoHandler?.run {
                if (isReady) {
                    // Set before show() so that isPrepared returns false for the rewarded handler
                    // from this point on.
                    mIsPlaying = true
                    if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.ENABLE) {
                        playVideoMute(2)
                    } else if (AdfurikunMovieOptions.getSoundStatus() === AdfurikunSdk.Sound.DISABLE) {
                        playVideoMute(1)
                    }
                    show()
                }
            }
        }
    }

    /**
     * Two guards apply: mIsLoading skips a load already in progress, and isReady skips reloading
     * an ad that has already loaded. super.preload() runs only when load() is actually called, and
     * a null handler makes the whole call a no-op.
     */
    override fun preload() {
        if (mIsLoading) {
            LogUtil.v(
                "adfurikun",
                "${logPrefix()} : preload() already loading. skip"
            )
            return
        }

        if (isInterstitial()) {
            interstitialHandler?.run {
                if (!isReady) {
                    super.preload()
                    load()
                }
            }
        } else {
            rewardVideoHandler?.run {
                if (!isReady) {
                    super.preload()
                    load()
                }
            }
        }

    }


}
