/*
 * AdMob app-open worker that reads ad_unit_id from the options, loads an AppOpenAd through the
 * AdMob SDK and shows it on the current activity. The loaded ad is kept in loadedAd, which is also
 * what isPrepared checks. The load and full-screen callbacks are created on first use, cached, and
 * send events into the base class's notify methods. loadedAd is cleared on a failed load, a failed
 * show, a dismissal and destroy, so only a fresh load makes the worker prepared again.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AppOpenAdWorker_AdMob(private val adNetworkKey: String) : AppOpenAdWorker() {

    private var adUnitId: String? = null
    private var loadedAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback? = null
    private var fullScreenCallback: FullScreenContentCallback? = null

    override fun initWorker() {
        LogUtil.d("adfurikun", "${getLogTag()}: init")
        val info = getOptions()
        adUnitId = info?.getString("ad_unit_id")

        // The state is INITIALIZING while setup runs and NOTHING at the end, even when the unit id
        // is blank.
        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
        AdNetworkSetting.setAdMob()

        // A blank unit id is only logged and reported as a severe error; init still completes and
        // later loads send an empty id.
        if (adUnitId.isNullOrBlank()) {
            val msg = "${getLogTag()}: init is failed. ad_unit_id is empty"
            LogUtil.d("adfurikun", msg)
            AdfurikunEventTracker.sendSevereError(message = msg, getInfo = mGetInfo)
        }

        mSdkVersion = AdNetworkSetting.getAdMobVersion()
        FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
    }

    override fun preload() {
        // Skips the request while mIsLoading is already set.
        if (mIsLoading) {
            LogUtil.d("adfurikun", "${getLogTag()}: preload - already loading... skip")
            return
        }
        // Returning here, before super.preload, means no lookup id or load timer is started when
        // there is no app context.
        val context: Context = AdfurikunSdk.appContext ?: return
        val callback = getLoadCallback() ?: return

        // Called only after both guards pass, so the lookup event and the start time match a load
        // request that is actually sent.
        super.preload()

        val request = AdRequest.Builder().build()
        AppOpenAd.load(
            context,
            adUnitId.orEmpty(),
            request,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            callback
        )
    }

    override fun play() {
        super.play()
        // Without a current activity it returns after super.play, so the close state is reset but
        // no ad is shown.
        val activity: Activity = AdfurikunSdk.getCurrentActivity() ?: return
        loadedAd?.let { appOpenAd ->
            mIsPlaying = true
            mIsFailedPlaying = false
            // The callback is attached before show so that impression, failure and dismissal
            // events reach this worker.
            appOpenAd.fullScreenContentCallback = getFullScreenCallback()
            appOpenAd.show(activity)
        }
    }

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        // Keys 6060 and 6220 have their own display names; every other key, including 6019, is
        // named AdMob.
        return when (getAdNetworkKey()) {
            "6060" -> "Google Ads Manager"
            "6220" -> "AdMob For MCM"
            else -> "AdMob"
        }
    }

    override fun isPrepared(): Boolean {
        val isReady = loadedAd != null
        LogUtil.d("adfurikun", "${getLogTag()}: try isPrepared: $isReady")
        return isReady
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun destroy() {
        super.destroy()
        loadedAd = null
        loadCallback = null
        fullScreenCallback = null
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.ADMOB)
    }

    private fun getLoadCallback(): AppOpenAd.AppOpenAdLoadCallback? {
        // Created once and reused for every load; it updates this worker's loadedAd.
        val callback = loadCallback ?: object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                LogUtil.d("adfurikun", "${getLogTag()}: AppOpenAdLoadCallback.onAdLoaded")
                loadedAd = ad
                notifyLoadSuccess()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                LogUtil.d("adfurikun", "${getLogTag()}: AppOpenAdLoadCallback.onAdFailedToLoad code: ${error.code}")
                notifyLoadError(error.code, error.message)
                loadedAd = null
            }
        }
        loadCallback = callback
        return callback
    }

    private fun getFullScreenCallback(): FullScreenContentCallback? {
        val callback = fullScreenCallback ?: object : FullScreenContentCallback() {
            override fun onAdImpression() {
                LogUtil.d("adfurikun", "${getLogTag()}: FullScreenContentCallback.onAdImpression")
                // Play success is reported on the impression rather than on
                // onAdShowedFullScreenContent.
                notifyPlaySuccess()
            }

            override fun onAdClicked() {
                LogUtil.d("adfurikun", "${getLogTag()}: FullScreenContentCallback.onAdClicked")
            }

            override fun onAdShowedFullScreenContent() {
                LogUtil.d("adfurikun", "${getLogTag()}: FullScreenContentCallback.onAdShowedFullScreenContent")
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                LogUtil.d(
                    "adfurikun",
                    "${getLogTag()}: FullScreenContentCallback.onAdFailedToShowFullScreenContent code: ${error.code}"
                )
                // Clearing the ad makes isPrepared false; notifyPlayFail then sets
                // mIsFailedPlaying.
                loadedAd = null
                notifyPlayFail(error.code, error.message)
            }

            override fun onAdDismissedFullScreenContent() {
                LogUtil.d("adfurikun", "${getLogTag()}: FullScreenContentCallback.onAdDismissedFullScreenContent")
                loadedAd = null
                // After a failed play, finishPlaying is skipped, but notifyAdClose still runs and
                // is guarded by adClosed.
                if (!mIsFailedPlaying) {
                    finishPlaying()
                }
                notifyAdClose()
            }
        }
        fullScreenCallback = callback
        return callback
    }
}
