/*
 * Plugs Adfurikun rewarded video into AppLovin MAX as a mediation adapter. MAX calls initialize,
 * then loadRewardedAd with a placement ID, which is used as the Adfurikun app ID. That call
 * creates one AdfurikunMovieReward per adapter and loads it; showRewardedAd then plays it.
 * Adfurikun callbacks come back through adfurikunListener and are turned into MAX listener events,
 * so the listener stored at load or show time receives the load, display, reward and hide events.
 * onDestroy detaches the callback and drops both references.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk

class AdfurikunMaxReward(sdk: AppLovinSdk?) : MediationAdapterBase(sdk), MaxRewardedAdapter {
    private var movieReward: AdfurikunMovieReward? = null
    /**
     * Set only when null, so the first listener passed to load or show is kept until onDestroy;
     * later listeners are used only for immediate failures.
     */
    private var rewardListener : MaxRewardedAdapterListener? = null
    private var placementId: String? = null

    private val adfurikunListener = object : AdfurikunMovieRewardListener {
        override fun onAdClose(payload: MovieRewardData, isRewarded: Boolean) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onAdClose appId=${payload.adfurikunAppId}")

            rewardListener?.let {
                // The reward is reported before the hide event, and only when Adfurikun says the
                // user earned it; onFinishedPlaying on its own grants nothing.
                if (isRewarded) {
                    it.onUserRewarded(getReward())
                }
                it.onRewardedAdHidden()
            }
        }

        override fun onFailedPlaying(payload: MovieRewardData, error: AdfurikunMovieError?) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onFailedPlaying appId=${payload.adfurikunAppId}")
            // Every play failure maps to INTERNAL_ERROR; the Adfurikun error value is not passed
            // on.
            rewardListener?.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR)
        }

        override fun onFinishedPlaying(payload: MovieRewardData) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onFinishedPlaying appId=${payload.adfurikunAppId}")
        }

        override fun onPrepareFailure(error: AdfurikunMovieError?) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onPrepareFailure")
            // Every prepare failure maps to UNSPECIFIED, whatever Adfurikun error is given.
            rewardListener?.onRewardedAdLoadFailed(MaxAdapterError.UNSPECIFIED)
        }

        override fun onPrepareSuccess(isManualMode: Boolean) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onPrepareSuccess")

            rewardListener?.onRewardedAdLoaded()
        }

        override fun onStartPlaying(payload: MovieRewardData) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onStartPlaying appId=${payload.adfurikunAppId}")
            rewardListener?.onRewardedAdDisplayed()
        }
    }

    override fun getAdapterVersion(): String {
        return "1.0.0"
    }

    override fun getSdkVersion(): String {
        return AdfurikunSdk.getVersion()
    }

    override fun initialize(
        initializationParameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        completionListener: MaxAdapter.OnCompletionListener?
    ) {
        LogUtil.d("adfurikun", "AdfurikunMaxReward: initialize")
        // Completion is reported as a success right after initLocal, with no status taken from it.
        AdfurikunSdk.initLocal(activity)
        completionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun loadRewardedAd(
        responseParameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        rewardedAdapterListener: MaxRewardedAdapterListener?
    ) {
        // Overwritten on every load, even with null.
        placementId = responseParameters?.thirdPartyAdPlacementId
        if (rewardListener == null) {
            rewardListener =  rewardedAdapterListener
        }

        placementId?.let {
            if (!it.isBlank()) {
                LogUtil.d("adfurikun", "AdfurikunMaxReward: loadRewardedAd appId=$placementId")
                // The reward object is built once per adapter; later loads reuse it even if the
                // placement ID has changed.
                if (movieReward == null) {
                    movieReward = AdfurikunMovieReward(it, activity, true)
                    movieReward?.setAdfurikunMovieRewardListener(adfurikunListener)
                }
                movieReward?.load()
                return
            }
        }
        LogUtil.d("adfurikun", "AdfurikunMaxReward: loadRewardedAd appId is invalid")
        // A null or blank placement ID fails with BAD_REQUEST on the listener passed to this call.
        rewardedAdapterListener?.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST)
    }

    override fun onDestroy() {
        movieReward?.removeAdfurikunMovieRewardListener()

        // After this, the next load builds a new reward object and keeps the next listener it is
        // given.
        movieReward = null
        rewardListener = null
    }

    override fun showRewardedAd(
        responseParameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        rewardedAdapterListener: MaxRewardedAdapterListener?
    ) {
        LogUtil.d("adfurikun", "AdfurikunMaxReward: showRewardedAd")

        if (rewardListener == null) {
            rewardListener = rewardedAdapterListener
        }

        // If no load ever created the reward object, no callback fires at all.
        movieReward?.let { reward ->
            if (reward.isPrepared) {
                responseParameters?.let {
                    val params = it.localExtraParameters
                    // Non-empty local extra parameters from MAX are passed to play; an empty or
                    // missing map uses the plain play.
                    if ((params != null) && (params.size > 0)) {
                        reward.play(params)
                        return
                    }
                }

                reward.play()
            } else {
                // Failed to show a rewarded ad
                rewardedAdapterListener?.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            }
        }
    }
}
