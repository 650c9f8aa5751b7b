/*
 * Serves app-open ads through the Pangle SDK. initWorker checks appid and ad_slot_id, builds a
 * PAGConfig and starts SDK init. preload requests an ad for the slot with a lazily created load
 * listener, which stores the loaded PAGAppOpenAd for isPrepared and play. play attaches a lazily
 * created interaction callback and shows the ad on the current activity, and that callback
 * forwards show, failure and dismissal to the base worker. A companion field remembers the worker
 * whose ad is on screen, so a close can still be reported when the SDK's ad activity is destroyed
 * without a dismissal callback.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionCallback
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AppOpenAdWorker_Pangle(
    override val adNetworkKey: String
) : AppOpenAdWorker() {

    companion object {
        /**
         * Set in onAdShowed and cleared on dismissal or by checkMissingCloseCallback; it is shared
         * by all Pangle workers, so it holds only the most recently shown one.
         */
        private var currentWorker: AppOpenAdWorker_Pangle? = null

        @JvmStatic
        fun checkMissingCloseCallback(destroyActivityName: String?) {
            if ("com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity" == destroyActivityName) {
                currentWorker?.notifyAdClose()
            }
            currentWorker = null
        }
    }

    private var loadListener: PAGAppOpenAdLoadListener? = null
    private var interactionCallback: PAGAppOpenAdInteractionCallback? = null
    private var appOpenAd: PAGAppOpenAd? = null
    /**
     * Kept from the options at init; preload and isPrepared both need it to be non-blank.
     */
    private var adSlotId: String? = null

    override val adNetworkName: String
        get() = "Pangle"

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logTag: init")

        val context = AdfurikunSdk.getAppContext() ?: return
        val appId = mOptions?.getString("appid")
        adSlotId = mOptions?.getString("ad_slot_id")

        // A missing key and a blank value are treated alike, and both fail init with one combined
        // error.
        if (appId.isNullOrBlank() || adSlotId.isNullOrBlank()) {
            val errorMessage = "$logTag: init is failed. app_id or ad_slot_id is empty"
            LogUtil.e("adfurikun", errorMessage)
            AdfurikunEventTracker.sendSevereError(null, errorMessage, mGetInfo)
        } else {
            FileUtil.saveAdnwState(adnwContext,
                adNetworkKey, FileUtil.AdnwState.INITIALIZING)

            PAGConfig.Builder().apply {
                // appIcon is set only when a logo is configured; the other settings are applied in
                // every case.
                mAppLogoIcon?.let { appIcon(it.toInt()) }
                appId(appId)
                useTextureView(true)
                AdNetworkSetting.setPangle(this, mIsTestMode)

                // Init success and failure both return the state to NOTHING, so only INITIALIZING
                // marks a pending init.
                PAGSdk.init(context, build(),
                    object : PAGSdk.PAGInitCallback {
                        override fun fail(code: Int, msg: String?) {
                            FileUtil.saveAdnwState(adnwContext,
                                adNetworkKey, FileUtil.AdnwState.NOTHING)
                            LogUtil.d("adfurikun", "$logTag: PAGInitCallback.fail code: $code, message: $msg")
                        }

                        override fun success() {
                            FileUtil.saveAdnwState(adnwContext,
                                adNetworkKey, FileUtil.AdnwState.NOTHING)
                            LogUtil.d("adfurikun", "$logTag: PAGInitCallback.success")
                        }
                    })
            }

            // set version name
            mSdkVersion = PAGSdk.getSDKVersion() ?: ""
            LogUtil.d("adfurikun", "$logTag: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    private fun obtainLoadListener(): PAGAppOpenAdLoadListener? {
        if (loadListener == null) {
            loadListener = object : PAGAppOpenAdLoadListener {
                override fun onError(code: Int, message: String?) {
                    LogUtil.d("adfurikun", "$logTag: PAGAppOpenAdLoadListener.onError code: $code, message: $message")
                    notifyLoadError(code, message)
                }

                override fun onAdLoaded(ad: PAGAppOpenAd?) {
                    LogUtil.d("adfurikun", "$logTag: PAGAppOpenAdLoadListener.onAdLoaded")
                    // A null ad is ignored: nothing is stored, and neither success nor error is
                    // reported.
                    ad?.let {
                        appOpenAd = it
                        notifyLoadSuccess()
                    }
                }
            }
        }
        return loadListener
    }

    private fun obtainInteractionCallback(): PAGAppOpenAdInteractionCallback? {
        if (interactionCallback == null) {
            interactionCallback = object : PAGAppOpenAdInteractionCallback {
                override fun onAdClicked() {
                    LogUtil.d("adfurikun", "$logTag: PAGAppOpenAdInteractionCallback.onAdClicked")
                }

                override fun onAdDismissed() {
                    LogUtil.d("adfurikun", "$logTag: PAGAppOpenAdInteractionCallback.onAdDismissed")
                    endPlaying()
                    notifyAdClose()
                    // The field is cleared only if it still points to this worker, so a dismissal
                    // here cannot drop a newer worker; checkMissingCloseCallback then finds
                    // nothing and sends no second close.
                    if (currentWorker === this@AppOpenAdWorker_Pangle) currentWorker = null
                }

                override fun onAdShowFailed(error: PAGErrorModel) {
                    LogUtil.d(
                        "adfurikun",
                        "$logTag: PAGAppOpenAdInteractionCallback.onAdShowFailed " +
                                "errorCode: ${error.errorCode}, errorMessage: ${error.errorMessage}"
                    )
                    notifyPlayFail(error.errorCode, error.errorMessage)
                }

                override fun onAdShowed() {
                    LogUtil.d("adfurikun", "$logTag: PAGAppOpenAdInteractionCallback.onAdShowed")
                    notifyPlaySuccess()
                    // The worker is registered after a successful show, so
                    // checkMissingCloseCallback can send the close if a dismissal never arrives.
                    currentWorker = this@AppOpenAdWorker_Pangle
                }
            }
        }
        return interactionCallback
    }

    /**
     * Drops the listener, callback and ad so that any later use creates them again; currentWorker
     * is not touched here.
     */
    override fun destroy() {
        super.destroy()
        loadListener = null
        interactionCallback = null
        appOpenAd = null
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options,
            AdfurikunAdNetwork.AdNetwork.PANGLE)
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        // A slot id and a loaded ad are both needed; play clears the ad, so this is false after
        // each play until the next load succeeds.
        val isReady = !adSlotId.isNullOrBlank() && appOpenAd != null
        LogUtil.d("adfurikun", "$logTag: try isPrepared: $isReady")
        return isReady
    }

    override fun play() {
        super.play()
        appOpenAd?.let { ad ->
            AdfurikunSdk.getCurrentActivity()?.let { activity ->
                mIsPlaying = true
                ad.setAdInteractionListener(obtainInteractionCallback())
                ad.show(activity)
            }
        }
        // The ad is dropped whether or not it was shown, for example when there is no current
        // activity, so each loaded ad gets one show attempt.
        appOpenAd = null
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.d("adfurikun", "$logTag: preload - already loading... skip")
        } else if (!adSlotId.isNullOrBlank()) {
            // The listener is the receiver of apply, so it is passed as this to loadAd, while
            // super.preload() still calls the base worker.
            obtainLoadListener()?.apply {
                super.preload()
                val request = PAGAppOpenRequest().apply {
                    // adnwTimeout is multiplied by 1000 for the request, so a value of 5 becomes
                    // 5000.
                    setTimeout(adnwTimeout * 1000)
                }
                PAGAppOpenAd.loadAd(adSlotId, request, this)
            }
        }
    }
}
