/*
 * Adapts the maio SDK to the AdNetworkWorker base class and loads either an interstitial or a
 * rewarded ad, as isInterstitialAd() decides. initWorker reads the spot id from the network
 * options, and without it preload requests nothing. preload builds a MaioRequest and passes a
 * lazily created load callback to Interstitial.loadAd or Rewarded.loadAd. The load callbacks set
 * the shared loaded flag, which isPrepared checks together with the stored ad object. play shows
 * that object with a show callback that passes open, close, failure and completion events to the
 * base class, and destroy drops the ad objects and callbacks so later loads create new ones.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle

import jp.obvanex.sdk.android.v2.Version
import jp.obvanex.sdk.android.v2.interstitial.IInterstitialLoadCallback
import jp.obvanex.sdk.android.v2.interstitial.IInterstitialShowCallback
import jp.obvanex.sdk.android.v2.interstitial.Interstitial
import jp.obvanex.sdk.android.v2.request.MaioRequest
import jp.obvanex.sdk.android.v2.rewarddata.RewardData
import jp.obvanex.sdk.android.v2.rewarded.IRewardedLoadCallback
import jp.obvanex.sdk.android.v2.rewarded.IRewardedShowCallback
import jp.obvanex.sdk.android.v2.rewarded.Rewarded

/**
 * maio特有の処理を記述するクラス
 *
 * @param adNetworkKey 広告ネットワークキー
 */
class AdNetworkWorker_Maio(private val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Filled from the "spot_id" option in initWorker; while it is null or blank, requestAd returns
     * early and isPrepared reports false.
     */
    private var spotId: String? = null
    
    // リワード用
    private var rewarded: Rewarded? = null
    private var rewardedLoadCallback: IRewardedLoadCallback? = null
    private var rewardedShowCallback: IRewardedShowCallback? = null
    
    // インタースティシャル用
    private var interstitial: Interstitial? = null
    private var interstitialLoadCallback: IInterstitialLoadCallback? = null
    private var interstitialShowCallback: IInterstitialShowCallback? = null

    /**
     * Only a load callback's loaded() sets this to true, and load failures and play clear it, so
     * each loaded ad can be shown once before another preload is needed.
     */
    private var loaded = false
    
    /**
     * Builds the callback on the first call and reuses it until destroy clears the field; the
     * field is assigned just before it is returned, so the result is not null here despite the
     * nullable type.
     */
    private fun getInterstitialLoadCallback():IInterstitialLoadCallback?{
        if (interstitialLoadCallback == null) {
            interstitialLoadCallback = object : IInterstitialLoadCallback{
                override fun failed(interstitial: Interstitial, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialLoadCallback.failed spotId:$spotId, errorCode: $errorCode")
                    loaded = false
                    // The failure goes both to sendLoadFail and to notifyLoadError, which receives
                    // an AdNetworkError carrying the same key and code.
                    sendLoadFail(getAdNetworkKey(), errorCode, useOpportunity = true)
                    notifyLoadError(AdNetworkError(getAdNetworkKey(), errorCode))
                }

                override fun loaded(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialLoadCallback.loaded spotId:$spotId")
                    loaded = true
                    notifyPrepareSuccess()
                }
            }
        }
        return interstitialLoadCallback
    }
    
    private fun getInterstitialShowCallback():IInterstitialShowCallback {
        if (interstitialShowCallback == null) {
            interstitialShowCallback = object : IInterstitialShowCallback {

                override fun clicked(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.clicked spotId:$spotId")
                }

                // Interstitials have no reward event, so closing is also treated as finishing
                // playback: notifyFinishPlaying runs before notifyAdClose and handleAdClosed.
                override fun closed(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.closed spotId:$spotId")
                    notifyFinishPlaying()
                    notifyAdClose()
                    handleAdClosed()
                }

                override fun failed(interstitial: Interstitial, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.failed spotId:$spotId, errorCode: $errorCode")
                    // Only reports the failure; loaded was already cleared when play started.
                    notifyFailedPlaying(errorCode = errorCode)
                }

                override fun opened(interstitial: Interstitial) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IInterstitialShowCallback.opened spotId:$spotId")
                    handleAdOpened()
                }

            }
        }
        // The field was assigned just above if it was empty, so the !! cannot throw at this point.
        return interstitialShowCallback!!
    }
    
    private fun getRewardedLoadCallback():IRewardedLoadCallback?{
        if (rewardedLoadCallback == null) {
            rewardedLoadCallback = object : IRewardedLoadCallback {
                override fun failed(rewarded: Rewarded, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedLoadCallback.failed spotId:$spotId, errorCode: $errorCode")
                    loaded = false
                    sendLoadFail(getAdNetworkKey(), errorCode, useOpportunity = true)
                    notifyLoadError(AdNetworkError(getAdNetworkKey(), errorCode))
                }

                override fun loaded(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedLoadCallback.loaded spotId:$spotId")
                    loaded = true
                    notifyPrepareSuccess()
                }
            }
        }
        return rewardedLoadCallback
    }
    
    private fun getRewardedShowCallback():IRewardedShowCallback {
        if (rewardedShowCallback == null) {
            rewardedShowCallback = object : IRewardedShowCallback {
                override fun clicked(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.clicked spotId:$spotId")
                }

                // Unlike the interstitial path, this does not call notifyFinishPlaying; a rewarded
                // ad closed before rewarded() fires reports a close without a finish.
                override fun closed(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.closed spotId:$spotId")
                    notifyAdClose()
                    handleAdClosed()
                }

                override fun failed(rewarded: Rewarded, errorCode: Int) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.failed spotId:$spotId, errorCode: $errorCode")
                    notifyFailedPlaying(errorCode = errorCode)
                }

                override fun opened(rewarded: Rewarded) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.opened spotId:$spotId")
                    handleAdOpened()
                }

                // The RewardData is not read; only the arrival of the reward marks playback as
                // finished.
                override fun rewarded(rewarded: Rewarded, rewardData: RewardData) {
                    LogUtil.d("adfurikun", "${logPrefix()}: IRewardedShowCallback.rewarded spotId:$spotId")
                    notifyFinishPlaying()
                }
            }
        }
        return rewardedShowCallback!!
    }

    /**
     * Three checks run in order: skip when a load is already in progress, when there is no spot
     * id, or when the app context is missing. super.preload() is reached only after all three
     * pass, so a skipped request never calls it.
     */
    private fun requestAd() {
        if (mIsLoading) {
            LogUtil.v("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        if (spotId.isNullOrBlank()) {
            return
        }
        val context: Context = AdfurikunSdk.appContext ?: return

        super.preload()

        val request = MaioRequest(spotId ?: "", mIsTestMode)

        // The branch is chosen on every request, and the object returned by loadAd replaces any
        // earlier one of the same type.
        if (isInterstitialAd()) {
            // インタースティシャル
            val interstitialLoadCallback = getInterstitialLoadCallback()
            if (interstitialLoadCallback != null){
                interstitial = Interstitial.loadAd(request, context, interstitialLoadCallback)
            }
        } else {
            // リワード
            val rewardedLoadCallback = getRewardedLoadCallback()
            if (rewardedLoadCallback != null){
                rewarded = Rewarded.loadAd(request, context, rewardedLoadCallback)
            }
        }
    }
    

    /**
     * Clearing the callbacks as well as the ad objects means a later request builds fresh callback
     * objects instead of reusing ones tied to this instance's old state.
     */
    override fun destroy() {
        super.destroy()
        rewarded = null
        rewardedLoadCallback = null
        rewardedShowCallback = null
        
        interstitial = null
        interstitialLoadCallback = null
        interstitialShowCallback = null
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "Maio"
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: maio init")

        spotId = getAdNetworkOptions()?.getString("spot_id")

        // A missing spot id ends initialisation through handleInitFailed, and the saved network
        // state is never touched.
        if (spotId.isNullOrBlank()) {
            val msg = "${logPrefix()}: init is failed. media_id is empty"
            LogUtil.d("adfurikun", msg)
            handleInitFailed(msg)
            return
        }

        // The state is set to INITIALIZING only while the SDK version string is read and is then
        // returned to NOTHING; no asynchronous setup happens in between.
        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
        mSdkVersion = Version.getInstance().toString()
        LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MAIO)
    }

    /**
     * All of these must hold: a non-blank spot id, no playback in progress, the loaded flag, and a
     * stored ad object of the current type. For example, if a rewarded ad loaded but
     * isInterstitialAd() now returns true and interstitial is null, the result is false.
     */
    override fun isPrepared(): Boolean {
        val prepared = ((null != spotId) && 
                spotId!!.isNotBlank()) &&
                !mIsPlaying &&
                loaded && if (isInterstitialAd()) null != interstitial else null != rewarded
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $prepared")
        return prepared
    }

    override fun isProvideTestMode(): Boolean {
        return true
    }

    /**
     * super.play() runs first. If there is no app context, the method returns without changing
     * mIsPlaying or loaded.
     */
    override fun play() {
        super.play()
        
        val context = AdfurikunSdk.appContext ?: return

        if (isInterstitialAd()){
            // インタースティシャル
            interstitial?.show(context, getInterstitialShowCallback())
        } else {
            // リワード
            rewarded?.show(context, getRewardedShowCallback())
        }

        // These flags are set even when the ad object was null and the safe call showed nothing.
        mIsPlaying = true
        loaded = false
    }

    override fun preload() {
        // Every outside preload comes through here and passes zero to setRetryInterval; the actual
        // request logic is in the private requestAd.
        setRetryInterval(0)
        requestAd()
    }
}
