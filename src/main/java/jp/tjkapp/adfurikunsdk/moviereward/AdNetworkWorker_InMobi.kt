/*
 * Adapts the InMobi interstitial SDK to the AdNetworkWorker lifecycle. initWorker reads the
 * account and placement ids from extras, starts the InMobi SDK and records the network state.
 * preload resets the retry counter and enters loadInterstitial, which either builds and loads a
 * new InMobiInterstitial or, while the SDK is not yet initialized, reposts itself on the main
 * thread. A single lazily created listener turns InMobi callbacks into the worker's prepare,
 * play-start, failure, finish and close notifications. destroy drops both the ad and the listener,
 * so a later load builds a fresh listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.inmobi.sdk.InMobiSdk

open class AdNetworkWorker_InMobi(private val adNetworkKey: String) : AdNetworkWorker() {
    private var accountId: String = ""
    /**
     * Stays 0 until initWorker parses the placement_id extra with toLong, which throws
     * NumberFormatException on non-numeric text.
     */
    private var placementId: Long = 0
    private var interstitialAd: InMobiInterstitial? = null
    private var adEventListener: InterstitialAdEventListener? = null

    /**
     * Creates the listener on first access and returns the same one afterwards, so every
     * InMobiInterstitial built by loadInterstitial shares these callbacks until destroy clears the
     * field.
     */
    private val orCreateAdListener: InterstitialAdEventListener get() {
        if (this.adEventListener == null) this.adEventListener = object : InterstitialAdEventListener() {
            override fun onAdFetchSuccessful(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdFetchSuccessful")
            }

            override fun onAdLoadSucceeded(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdLoadSucceeded")
                // creativeId is assigned before notifyPrepareSuccess runs.
                this@AdNetworkWorker_InMobi.creativeId = adMetaInfo.creativeID
                this@AdNetworkWorker_InMobi.notifyPrepareSuccess()
            }

            // Fetch-stage callbacks only log; the prepare outcome is reported from
            // onAdLoadSucceeded and onAdLoadFailed.
            override fun onAdFetchFailed(ad: InMobiInterstitial, adMetaInfo: InMobiAdRequestStatus) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdFetchFailed")
            }

            override fun onAdLoadFailed(ad: InMobiInterstitial, adMetaInfo: InMobiAdRequestStatus) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdLoadFailed")
                // The error carries this worker's network key and the message text from InMobi's
                // request status.
                this@AdNetworkWorker_InMobi.notifyPrepareError(AdNetworkError(this@AdNetworkWorker_InMobi.getAdNetworkKey(), message = adMetaInfo.message))
            }

            override fun onRequestPayloadCreationFailed(adMetaInfo: InMobiAdRequestStatus) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onRequestPayloadCreationFailed")
            }

            override fun onRequestPayloadCreated(ad: ByteArray?) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onRequestPayloadCreated")
            }

            override fun onAdWillDisplay(ad: InMobiInterstitial) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdWillDisplay")
            }

            override fun onAdDisplayed(ad: InMobiInterstitial, adMetaInfo: AdMetaInfo) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdDisplayed")
                this@AdNetworkWorker_InMobi.notifyPlayStart()
            }

            override fun onAdDisplayFailed(ad: InMobiInterstitial) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdDisplayFailed")
                this@AdNetworkWorker_InMobi.notifyFailedPlaying()
            }

            override fun onAdDismissed(ad: InMobiInterstitial) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdDismissed")
                // Finish is reported here only when isRewardGranted is already true;
                // onRewardsUnlocked covers the false case, so which path reports depends on that
                // flag at each call.
                if (this@AdNetworkWorker_InMobi.isRewardGranted) {
                    this@AdNetworkWorker_InMobi.notifyFinishPlaying()
                }
                this@AdNetworkWorker_InMobi.notifyAdClose()
                // State is reset after the close notification, so the close handlers run before
                // the reset.
                this@AdNetworkWorker_InMobi.resetState()
            }

            override fun onAdClicked(ad: InMobiInterstitial, rewards: MutableMap<Any, Any>?) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdClicked")
                // The click rewards map may be null; its entries are only logged and never affect
                // the reward flow.
                rewards?.keys?.forEach { key ->
                    with(rewards[key]) {
                        LogUtil.v("adfurikun", "Clicked $this $key")
                    }
                }
            }

            override fun onAdImpression(ad: InMobiInterstitial) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onAdImpression")
            }

            override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
                LogUtil.d("adfurikun", "Ad rewards unlocked!")
                rewards.keys.forEach { key ->
                    with(rewards[key]) {
                        LogUtil.v("adfurikun", "Unlocked $this $key")
                    }
                }
                // This calls notifyFinishPlaying only while isRewardGranted is false.
                if (!this@AdNetworkWorker_InMobi.isRewardGranted) {
                    this@AdNetworkWorker_InMobi.notifyFinishPlaying()
                }
            }

            override fun onUserLeftApplication(ad: InMobiInterstitial) {
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: InterstitialAdEventListener.onUserLeftApplication")
            }
        }
        return this.adEventListener!!
    }

    override fun getAdNetworkKey(): String = adNetworkKey

    override fun getAdNetworkName(): String = "InMobi"

    override fun destroy() {
        super.destroy()
        this.interstitialAd = null
        this.adEventListener = null
    }

    override fun initWorker() {
        // With no app context, nothing runs and no init error is reported.
        AdfurikunSdk.appContext?.let { context: Context ->
            val placementId = this@AdNetworkWorker_InMobi.extras?.getString("placement_id")
            val accountId = this@AdNetworkWorker_InMobi.extras?.getString("account_id")
            // Kotlin's infix or evaluates both checks. A null or blank value for either id takes
            // the else branch and reports an init error.
            if (!(accountId.isNullOrBlank() or placementId.isNullOrBlank())) {
                // INITIALIZING is saved before InMobiSdk.init. NOTHING is saved as soon as init
                // returns, not in its callback, so the saved state does not wait for
                // initialization to complete.
                FileUtil.Companion.saveAdnwState(this@AdNetworkWorker_InMobi.getAdfurikunAppId(),
                    this@AdNetworkWorker_InMobi.getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
                this.placementId = placementId!!.toLong()
                this.accountId = accountId!!
                // The completion callback only logs the outcome. Readiness is checked later
                // through InMobiSdk.isSDKInitialized in loadInterstitial.
                InMobiSdk.init(context, accountId, null) { error ->
                    if (error != null) {
                        LogUtil.e("adfurikun", "InMobi Init failed -${error.message}")
                    } else {
                        LogUtil.e("adfurikun", "InMobi Init Successful")
                    }
                }
                AdNetworkSetting.setInMobi(this@AdNetworkWorker_InMobi.mIsTestMode)
                this@AdNetworkWorker_InMobi.mSdkVersion = InMobiSdk.getVersion()
                LogUtil.d("adfurikun", "${this@AdNetworkWorker_InMobi.logTag()}: >>>>>> sdk_version:${this@AdNetworkWorker_InMobi.mSdkVersion}")
                FileUtil.Companion.saveAdnwState(this@AdNetworkWorker_InMobi.getAdfurikunAppId(),
                    this@AdNetworkWorker_InMobi.getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            } else {
                val msg = "${this@AdNetworkWorker_InMobi.logTag()}: init is failed. account_id or placement_id is empty"
                LogUtil.d("adfurikun", msg)
                this@AdNetworkWorker_InMobi.notifyInitError(msg)
            }
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean = AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.INMOBI)

    override fun isPrepared(): Boolean {
        // isReady is read only when an ad instance exists. Before the first load, or after
        // destroy, the result is false.
        val result: Boolean = (this.interstitialAd != null) && this.interstitialAd!!.isReady
        LogUtil.d("adfurikun", "${logTag()}: try isPrepared: $result")
        return result
    }

    override fun isProvideTestMode(): Boolean = false

    override fun play() {
        super.play()
        // super.play runs even without an ad; mIsPlaying is set only when an instance exists to
        // show.
        this.interstitialAd?.let { ad: InMobiInterstitial ->
            ad.show()
            this.mIsPlaying = true
        }
    }

    override fun preload() {
        // Resetting the counter gives each external preload a full timeout window, while internal
        // retries keep counting.
        this.retryCount = 0
        loadInterstitial()
    }

    private fun loadInterstitial() {
        // The retry callback clears mIsLoading before calling back in, so a scheduled retry is not
        // rejected by this guard.
        if (this.mIsLoading) {
            LogUtil.v("adfurikun", "${logTag()} : preload() already loading. skip")
            return
        }
        if (InMobiSdk.isSDKInitialized()) {
            AdfurikunSdk.appContext?.let { context: Context ->
                super.preload()
                // Each load creates a new instance that replaces the previous one and shares the
                // cached listener.
                this.interstitialAd = InMobiInterstitial(context, this.placementId, orCreateAdListener)
                this.interstitialAd?.load()
            }
        } else {
            // SDK not initialized yet: retry every 3 seconds until the timeout is reached
            if ((3000L * this@AdNetworkWorker_InMobi.retryCount).toLong() < timeoutSecond * 1000L) {
                this@AdNetworkWorker_InMobi.retryCount++
                AdfurikunSdk.mainThreadHandler?.postDelayed({
                    this@AdNetworkWorker_InMobi.mIsLoading = false
                    loadInterstitial()
                }, 3000)
                LogUtil.v("adfurikun", "${logTag()}: !isInitialized() Retry")
            } else {
                // On timeout this branch only logs; no prepare error is notified.
                LogUtil.v("adfurikun", "${logTag()}: Retry Time Out")
            }
        }
    }
}
