/*
 * Serves app-open ads through the Mintegral splash SDK. initWorker checks the four option keys,
 * starts SDK init and builds one MBSplashHandler that carries a lazily created load listener.
 * preload asks that handler to load, and the listener reports success or failure back to the base
 * worker. play does not show the ad itself: it hands this worker to AdfurikunAppOpenAdActivity
 * through a static field and starts that activity, and onAdClose ends the cycle. Calls must run in
 * the order initWorker, preload, play, since without a handler preload does nothing and isPrepared
 * stays false.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

import jp.tjkapp.adfurikunsdk.moviereward.tracker.event.AdfurikunEventTracker

class AppOpenAdWorker_Mintegral(
    override val adNetworkKey: String
) : AppOpenAdWorker() {

    private var splashLoadListener: MBSplashLoadListener? = null
    private var splashHandler: MBSplashHandler? = null

    /**
     * Read-write alias of splashHandler for code in the same module; destroy reads the handler
     * through it.
     */
    internal var mbSplashHandler: MBSplashHandler?
        get() = splashHandler
        set(value) {
            splashHandler = value
        }

    override val adNetworkName: String
        get() = "Mintegral"

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logTag: init")

        // Without an application context nothing is set up, so the handler stays null and every
        // later preload is a no-op.
        val context = AdfurikunSdk.getAppContext() ?: return

        val appKey = mOptions?.getString("app_key") ?: ""
        val appId = mOptions?.getString("app_id") ?: ""
        val placementId = mOptions?.getString("placement_id") ?: ""
        val unitId = mOptions?.getString("unit_id") ?: ""

        // Credentials are checked before placement ids, so when both pairs are blank only the
        // app_key/app_id error is reported.
        if (appKey.isBlank() || appId.isBlank()) {
            val errorMessage = "$logTag: init is failed. app_key is empty or app_id is empty"
            LogUtil.d("adfurikun", errorMessage)
            AdfurikunEventTracker.sendSevereError(null, errorMessage, mGetInfo)
        } else if (placementId.isBlank() || unitId.isBlank()) {
            val errorMessage = "$logTag: init is failed. placement_id is empty or unit_id is empty"
            LogUtil.d("adfurikun", errorMessage)
            AdfurikunEventTracker.sendSevereError(null, errorMessage, mGetInfo)
        } else {
            // INITIALIZING is recorded before SDK init, and both init callbacks reset it to
            // NOTHING, so the state marks an init in progress, not its outcome.
            FileUtil.saveAdnwState(adnwContext,
                adNetworkKey, FileUtil.AdnwState.INITIALIZING)

            val sdk = MBridgeSDKFactory.getMBridgeSDK()
            // If no configuration map is returned, the SDK is not initialized and no handler is
            // built, though the version name below is still set.
            sdk.getMBConfigurationMap(appId, appKey)?.let { sdkMap ->
                AdNetworkSetting.setMintegral(context, sdk)
                sdk.init(sdkMap, context, object : SDKInitStatusListener {
                    override fun onInitFail(msg: String?) {
                        FileUtil.saveAdnwState(adnwContext,
                            adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.d("adfurikun", "$logTag: SDKInitStatusListener.onInitFail message: $msg")
                    }

                    override fun onInitSuccess() {
                        FileUtil.saveAdnwState(adnwContext,
                            adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.d("adfurikun", "$logTag: SDKInitStatusListener.onInitSuccess")
                    }
                })

                // The handler is built right after init is started, without waiting for
                // onInitSuccess.
                splashHandler = MBSplashHandler(placementId, unitId).apply {
                    setOrientation(1)
                    setSplashLoadListener(obtainLoadListener())
                    // Any exception while resolving the logo is caught and dropped, so a bad icon
                    // id leaves the splash without a logo instead of aborting init.
                    try {
                        mAppLogoIcon?.let {
                            val res = context.run { ContextCompat.getDrawable(this, it.toInt()) }
                            var width = res?.intrinsicWidth ?: 0
                            var height = res?.intrinsicHeight ?: 0
                            // A drawable with no intrinsic size, or none at all, falls back to a
                            // square logo of 48 dp on each side.
                            if (width <= 0 || height <= 0) {
                                width = Util.convertDpToPx(context, 48)
                                height = width
                            }
                            val logoView = ImageView(context).apply {
                                setImageResource(it.toInt())
                            }
                            setLogoView(logoView, width, height)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            // set version name
            mSdkVersion = "MAL_16.9.71"
            LogUtil.d("adfurikun", "$logTag: >>>>>> sdk_version:$mSdkVersion")
        }
    }

    /**
     * Creates the load listener once and returns the same instance on later calls; failures pass
     * the SDK code and message to notifyLoadError, and successes call notifyLoadSuccess.
     */
    private fun obtainLoadListener(): MBSplashLoadListener? {
        if (splashLoadListener == null) {
            splashLoadListener = object : MBSplashLoadListener {
                override fun isSupportZoomOut(ids: MBridgeIds?, supportZoomOut: Boolean) {
                    LogUtil.d("adfurikun", "$logTag: MBSplashLoadListener.isSupportZoomOut")
                }

                override fun onLoadFailed(ids: MBridgeIds?, msg: String?, code: Int) {
                    LogUtil.d("adfurikun", "$logTag: MBSplashLoadListener.onLoadFailed code: $code, message: $msg")
                    notifyLoadError(code, msg)
                }

                override fun onLoadSuccessed(ids: MBridgeIds?, code: Int) {
                    LogUtil.d("adfurikun", "$logTag: MBSplashLoadListener.onLoadSuccessed")
                    notifyLoadSuccess()
                }
            }
        }
        return splashLoadListener
    }

    override fun destroy() {
        super.destroy()
        // The handler is reached through mbSplashHandler before its backing field is cleared, so
        // onDestroy runs on the live handler.
        mbSplashHandler?.onDestroy()
        splashHandler = null
        splashLoadListener = null
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options,
            AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        // Readiness comes only from the handler, so it is false whenever no handler was built.
        val isReady = mbSplashHandler?.isReady == true
        LogUtil.d("adfurikun", "$logTag: try isPrepared: $isReady")
        return isReady
    }

    override fun play() {
        super.play()

        // With no current activity, play returns after super.play() without marking the worker as
        // playing.
        val context = AdfurikunSdk.getCurrentActivity() ?: return

        // The failure flag is reset before each show, so onAdClose only sees a failure raised
        // during this play.
        mIsFailedPlaying = false

        mIsPlaying = true
        // The worker is handed over through a static field, set before the activity is started.
        AdfurikunAppOpenAdActivity.sAdWorker = this
        context.startActivity(
            Intent(context, AdfurikunAppOpenAdActivity::class.java)
        )
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.d("adfurikun", "$logTag: preload - already loading... skip")
        } else {
            // super.preload() runs only when a handler exists, so the base loading state is not
            // entered when init never built one; inside apply, super still refers to the worker's
            // base class.
            mbSplashHandler?.apply {
                super.preload()
                preLoad()
            }
        }
    }

    fun onAdClose() {
        // endPlaying is skipped for a play marked as failed, but the close is reported in both
        // cases.
        if (!mIsFailedPlaying) {
            endPlaying()
        }
        notifyAdClose()
    }
}
