/*
 * Connects the Vungle SDK to the mediation worker so that it can load and show one Vungle
 * interstitial or rewarded ad per placement. initWorker reads application_id and
 * placement_reference_id from metaData, records the INITIALIZING state, and starts VungleAds
 * unless it is already running. preload resets the retry counter and calls loadAd, which keeps
 * retrying every 3 seconds until the SDK is initialized and then builds a fresh ad. Listener
 * callbacks that carry this worker's placementId are turned into the base class's notify calls;
 * play and isPrepared both depend on the fullscreenAd that was created last.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.vungle.ads.BaseAd
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.InitializationListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

internal open class AdNetworkWorker_Vungle(private val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Set in initWorker from placement_reference_id, and compared with baseAd.placementId in every
     * filtering callback, so events for other placements are ignored.
     */
    private var placementId: String? = null
    /**
     * Replaced on every successful loadAd; isPrepared and play only look at the most recent
     * instance.
     */
    private var fullscreenAd: BaseFullscreenAd? = null

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "Vungle"
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logTag()} : Vungle init")

        // Returns with no error report and no state change when no app context is available yet.
        val application = AdfurikunSdk.getAppContext() ?: return
        val applicationId = metaData?.getString("application_id")
        if (applicationId == null) {
            val log = "${logTag()}: init is failed. application_id is empty"
            LogUtil.d("adfurikun", log)
            reportInitError(log)
            return
        }
        placementId = metaData?.getString("placement_reference_id")
        if (placementId.isNullOrBlank()) {
            val log = "${logTag()}: init is failed. placement_id is empty"
            LogUtil.d("adfurikun", log)
            reportInitError(log)
            return
        }

        // INITIALIZING is stored before the SDK call, and every branch below brings it back to
        // NOTHING, including the init error path.
        FileUtil.saveAdnwState(storagePath(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)

        AdNetworkSetting.setVungle()
        if (!VungleAds.isInitialized()) {
            VungleAds.init(application, applicationId, object : InitializationListener {
                override fun onSuccess() {
                    FileUtil.saveAdnwState(storagePath(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.d("adfurikun", "${logTag()}: InitializationListener.onSuccess")
                }

                override fun onError(vungleError: VungleError) {
                    FileUtil.saveAdnwState(storagePath(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.e("adfurikun", "${logTag()}: InitializationListener.onError, reason: ${vungleError.localizedMessage}")
                }
            })
        } else {
            FileUtil.saveAdnwState(storagePath(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
        }
        // This runs at once, without waiting for the async init callbacks.
        mSdkVersion = VungleAds.getSdkVersion()
        LogUtil.d("adfurikun", "${logTag()}: >>>>>> sdk_version:${mSdkVersion}")
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.VUNGLE)
    }

    override fun preload() {
        retryCount = 0
        loadAd()
    }

    /**
     * Creates and loads a new ad while mIsLoading is false and the SDK is ready; otherwise it
     * schedules retryPreload on the main thread.
     */
    private fun loadAd() {
        if (mIsLoading) {
            LogUtil.v("adfurikun", "${logTag()} : preload() already loading. skip")
            return
        }
        if (VungleAds.isInitialized()) {
            super.preload()
            val context = AdfurikunSdk.getAppContext()
            if (context != null) {
                if (isInterstitial) {
                    // インタースティシャル広告
                    val ad = InterstitialAd(context, placementId ?: "")
                    // Both ad types share one listener factory, so the callbacks behave the same
                    // apart from the isInterstitial branch in onAdEnd.
                    ad.adListener = createAdListener()
                    ad.load()
                    fullscreenAd = ad
                } else {
                    //リワード広告
                    val ad = RewardedAd(context, placementId ?: "")
                    ad.adListener = createAdListener()
                    ad.load()
                    fullscreenAd = ad
                }
            }
        } else {
            // Retries stop once the total wait reaches retryTimeout seconds; with retryTimeout 30,
            // the retries run at counts 0 through 9 (27000 < 30000) and stop at 10 (30000 is not <
            // 30000), which gives ten retries over about 30 seconds.
            if (retryCount * 3000L < retryTimeout * 1000L) {
                retryCount += 1
                AdfurikunSdk.runOnMainThread({ retryPreload(this) }, 3000)
                LogUtil.v("adfurikun", "${logTag()}: !isInitialized() Retry")
            } else {
                LogUtil.v("adfurikun", "${logTag()}: Retry Time Out")
            }

        }
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        // Needs a placement, an initialized SDK and a loaded ad that reports it can play; if
        // fullscreenAd is null the check is false.
        val prepared = placementId != null && VungleAds.isInitialized() && fullscreenAd?.canPlayAd() == true
        LogUtil.d("adfurikun", "${logTag()}: try isPrepared: $prepared")
        return prepared
    }

    override fun play() {
        super.play()

        if (placementId == null) return
        // mIsPlaying is set before the canPlayAd check, so it stays true even when play is
        // skipped.
        mIsPlaying = true
        if (fullscreenAd?.canPlayAd() == true) {
            fullscreenAd?.play()
        }
    }

    private fun createAdListener(): RewardedAdListener {
        return object : RewardedAdListener {
            override fun onAdEnd(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdEnd")
                if (placementId.isNullOrBlank() || placementId != baseAd.placementId) {
                    return
                }
                // Interstitials report finish when the ad ends; rewarded ads report it in
                // onAdRewarded.
                if (isInterstitial) {
                    notifyFinishPlaying()
                }
                notifyAdClose()
                // Runs after notifyAdClose, so the close is reported while the state from playback
                // is still there.
                resetState()
            }

            override fun onAdStart(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdStart")
                if (placementId.isNullOrBlank() || placementId != baseAd.placementId) {
                    return
                }
                notifyPlayStart()
            }

            override fun onAdRewarded(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdRewarded")
                if (placementId.isNullOrBlank() || placementId != baseAd.placementId) {
                    return
                }
                notifyFinishPlaying()
            }

            override fun onAdImpression(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdImpression")
            }

            override fun onAdLeftApplication(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdLeftApplication")
            }

            override fun onAdClicked(baseAd: BaseAd) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdClicked")
            }

            override fun onAdLoaded(baseAd: BaseAd) {
                val log1 = "baseAd.placementId:" + baseAd.placementId
                val log2 = "baseAd.creativeId:" + baseAd.creativeId
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdLoaded $log1, $log2")
                if (!placementId.isNullOrBlank() && placementId == baseAd.placementId) {
                    notifyPrepareSuccess()
                }
                // Runs for every loaded ad, including ones whose placement does not match this
                // worker.
                setCreativeId(baseAd.creativeId)
            }

            override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
                LogUtil.e("adfurikun", "${logTag()}: RewardedAdListener.onAdFailedToLoad baseAd.placementId:" + baseAd.placementId)
                LogUtil.e("adfurikun", adError.toString())

                if (placementId.isNullOrBlank() || placementId != baseAd.placementId) {
                    return
                }
                notifyPrepareFailed(AdNetworkError(getAdNetworkKey(), adError.code, adError.localizedMessage))
                // Reports the same error code and message twice: once as a prepare failure and
                // once as a load failure.
                notifyLoadFail(getAdNetworkKey(), adError.code, adError.localizedMessage, true)
            }

            override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
                LogUtil.d("adfurikun", "${logTag()}: RewardedAdListener.onAdFailedToPlay, reason: ${adError.localizedMessage}")
                if (placementId.isNullOrBlank() || placementId != baseAd.placementId) {
                    return
                }
                // A null message is sent as an empty string.
                notifyFailedPlaying(adError.code, adError.localizedMessage ?: "")
            }
        }
    }

    private fun retryPreload(adNetworkWorker: AdNetworkWorker_Vungle) {
        // Clears the loading flag first, so the mIsLoading guard in loadAd does not drop the
        // retry.
        adNetworkWorker.mIsLoading = false
        adNetworkWorker.loadAd()
    }
}
