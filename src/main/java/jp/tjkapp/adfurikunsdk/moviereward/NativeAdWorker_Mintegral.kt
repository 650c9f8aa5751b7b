/*
 * Wraps the Mintegral native advanced ad handler as a NativeAdWorker. initWorker checks four
 * option strings, starts the MBridge SDK, and builds and configures the handler. preload asks the
 * handler to load, and a cached listener turns its callbacks into load, impression and click
 * notifications while recording the ad info. isPrepared needs both that info and the handler's
 * view group, which setup, changeAdSize and play size and center inside a FrameLayout. pause,
 * resume and destroy forward to the handler, and destroy also drops all three fields.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.mbridge.msdk.out.MBMultiStateEnum
import com.mbridge.msdk.out.MBNativeAdvancedHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.NativeAdvancedAdListener
import com.mbridge.msdk.out.SDKInitStatusListener

class NativeAdWorker_Mintegral(override val adNetworkKey: String) : NativeAdWorker() {

    /**
     * Created in initWorker and cleared in destroy. Every use goes through a safe call, so methods
     * called before init or after destroy do nothing on the handler.
     */
    private var adHandler: MBNativeAdvancedHandler? = null
    private var adListener: NativeAdvancedAdListener? = null
    /**
     * Set only by a load success that carries non-null ids, and isPrepared depends on it.
     */
    private var adInfo: AdfurikunNativeAdInfo? = null

    override fun initWorker() {
        LogUtil.d("adfurikun", "$logPrefix: init")

        val currentActivity = AdfurikunSdk.currentActivity
        // With no current activity, the method returns without notifying failure, saving a state
        // or creating a handler.
        if (currentActivity == null) {
            return
        }

        val appKey = mOptions?.getString("app_key") ?: ""
        val appId = mOptions?.getString("app_id") ?: ""
        // A missing key reads as an empty string, so absent and blank values both fail here and
        // stop init before any state is saved.
        if (appKey.isBlank() || appId.isBlank()) {
            val message = "$logPrefix: init is failed. app_key is empty or app_id is empty"
            LogUtil.d("adfurikun", message)
            notifyInitFailed(message)
            return
        }

        val placementId = mOptions?.getString("placement_id") ?: ""
        val unitId = mOptions?.getString("unit_id") ?: ""
        if (placementId.isBlank() || unitId.isBlank()) {
            val message = "$logPrefix: init is failed. placement_id is empty or unit_id is empty"
            LogUtil.d("adfurikun", message)
            notifyInitFailed(message)
            return
        }

        // The state goes back to NOTHING at the end of this method whatever the SDK init reports,
        // because its callbacks below only log.
        FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.INITIALIZING)

        val mbridgeSdk = MBridgeSDKFactory.getMBridgeSDK()
        // If the SDK returns no configuration map, SDK init is skipped but the handler below is
        // still built.
        mbridgeSdk.getMBConfigurationMap(appId, appKey)?.let { map ->
            AdNetworkSetting.setMintegral(currentActivity, mbridgeSdk)
            mbridgeSdk.init(map, currentActivity.applicationContext, object : SDKInitStatusListener {
                override fun onInitSuccess() {
                    LogUtil.d("adfurikun", "$logPrefix: SDKInitStatusListener.onInitSuccess")
                }

                override fun onInitFail(message: String?) {
                    LogUtil.d("adfurikun", "$logPrefix: SDKInitStatusListener.onInitFail message: $message")
                }
            })
        }

        adHandler = MBNativeAdvancedHandler(currentActivity, placementId, unitId)
        adHandler?.setAdListener(getAdListener())
        // Starts from 320x180 dp converted to pixels, then trims that size to the 1.28 ratio
        // before handing it to the handler.
        calculateAdSize(Util.convertDpToPx(currentActivity, 320), Util.convertDpToPx(currentActivity, 180)).also {
            adHandler?.setNativeViewSize(it[0], it[1])
        }
        adHandler?.setCloseButtonState(MBMultiStateEnum.negative)
        // 1 is the value play uses when sound is disabled, so the ad stays in that state until
        // play sees ENABLE.
        adHandler?.setPlayMuteState(1)
        adHandler?.autoLoopPlay(3)

        mSdkVersion = "MAL_16.9.71"
        LogUtil.d("adfurikun", "$logPrefix: >>>>>> sdk_version:$mSdkVersion")

        FileUtil.saveAdnwState(mAppId, adNetworkKey, FileUtil.AdnwState.NOTHING)
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }

    override val isProvideTestMode: Boolean
        get() = false

    override val adNetworkName: String
        get() = "Mintegral"

    override val isPrepared: Boolean
        get() {
            // Both the handler's view group and a recorded load success are needed, so after
            // destroy or a failed load this is false.
            val isPrepared = adHandler?.adViewGroup != null && adInfo != null
            LogUtil.d("adfurikun", "$logPrefix: try isPrepared: $isPrepared")
            return isPrepared
        }

    override fun pause() {
        super.pause()
        adHandler?.onPause()
    }

    override fun resume() {
        super.resume()
        adHandler?.onResume()
    }

    override fun destroy() {
        super.destroy()

        adHandler?.release()

        adHandler = null
        adListener = null
        adInfo = null
    }

    override fun setup(width: Int, height: Int) {
        applyLayoutSize(width, height)
    }

    override fun changeAdSize(width: Int, height: Int) {
        applyLayoutSize(width, height)
    }

    override val nativeAdView: View?
        get() = adHandler?.adViewGroup

    override fun play() {
        super.play()

        val movieOptions = AdfurikunMovieOptions
        // Any other sound status keeps the previous mute state, which starts as 1 from initWorker.
        if (movieOptions.soundStatus == AdfurikunSdk.Sound.ENABLE) {
            adHandler?.setPlayMuteState(2)
        } else if (movieOptions.soundStatus == AdfurikunSdk.Sound.DISABLE) {
            adHandler?.setPlayMuteState(1)
        }

        adHandler?.onResume()

        // The view is recentered only when it already has FrameLayout params, such as those
        // applyLayoutSize sets; otherwise play ends here.
        val nativeAdView = nativeAdView ?: return
        val layoutParams = nativeAdView.layoutParams as? FrameLayout.LayoutParams ?: return
        layoutParams.gravity = Gravity.CENTER
        nativeAdView.layoutParams = layoutParams
    }

    override fun preload() {
        // Until initWorker has created the handler, nothing is loaded and super.preload is not
        // called either.
        adHandler?.apply {
            super.preload()
            load()
        }
    }

    // Fits the given area to a 1.28 width/height ratio.
    private fun calculateAdSize(width: Int, height: Int): IntArray {
        // For 320x180, the ratio is 1.78, which is above 1.28, so the width becomes 320 / 1.78 *
        // 1.28 = 230 and the result is 230x180. For 200x200, the ratio is 1.0, so the height
        // becomes 200 / 1.28 * 1.0 = 156 and the result is 200x156. A height of zero gives an
        // infinite or NaN ratio and yields 0x0.
        val widthRatio = width.toFloat() / height.toFloat()
        val maxWidthRatio = 1.28f
        return if (widthRatio > maxWidthRatio) {
            intArrayOf((width.toFloat() / widthRatio * maxWidthRatio).toInt(), height)
        } else {
            intArrayOf(width, (height.toFloat() / maxWidthRatio * widthRatio).toInt())
        }
    }

    /**
     * Shared by setup and changeAdSize, and it has no effect while the handler or its view group
     * is missing.
     */
    private fun applyLayoutSize(width: Int, height: Int) {
        val size = calculateAdSize(width, height)
        val layoutParams = FrameLayout.LayoutParams(size[0], size[1])
        layoutParams.gravity = Gravity.CENTER
        adHandler?.adViewGroup?.layoutParams = layoutParams
    }

    private fun getAdListener(): NativeAdvancedAdListener {
        // Built once and cached, so the same listener is reused until destroy clears it and the
        // next initWorker builds a new one.
        if (adListener == null) {
            adListener = object : NativeAdvancedAdListener {
                override fun onLoadSuccessed(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.onLoadSuccessed placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")

                    // A success with null ids neither notifies nor sets adInfo, so isPrepared
                    // stays false.
                    if (mBridgeIds != null) {
                        AdfurikunNativeAdInfo(this@NativeAdWorker_Mintegral, adNetworkKey, mBridgeIds.placementId).let {
                            notifyLoadSuccess(it)
                            adInfo = it
                        }
                    }
                }

                override fun onLoadFailed(mBridgeIds: MBridgeIds?, message: String?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.onLoadFailed placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}, message: $message")

                    // The failure is both sent with the raw message and passed on as an
                    // AdNetworkError carrying the same message.
                    sendLoadFail(adNetworkKey, message = message)
                    notifyLoadFail(AdNetworkError(adNetworkKey, message = message))
                }

                override fun onLogImpression(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.onLogImpression placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    // The impression callback is reported as the movie start.
                    notifyMovieStart()
                }

                override fun onClick(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.onClick placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                    notifyClick()
                }

                // This callback and the remaining ones only log.
                override fun onLeaveApp(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.onLeaveApp placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                }

                override fun showFullScreen(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.showFullScreen placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                }

                override fun closeFullScreen(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.closeFullScreen placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                }

                override fun onClose(mBridgeIds: MBridgeIds?) {
                    LogUtil.d("adfurikun", "$logPrefix: NativeAdvancedAdListener.onClose placementId: ${mBridgeIds?.placementId}, unitId: ${mBridgeIds?.unitId}")
                }
            }
        }
        return adListener!!
    }
}
