/*
 * Adapts the AMoAd native video SDK to the NativeAdWorker contract. initWorker reads the "sid"
 * option, prepares the ad through the SDK's view manager and builds a main video view with a
 * playback listener. preload then posts renderAd and updateAd to the main thread, passing lazily
 * created failure and native listeners. Those listeners turn SDK callbacks into load success or
 * failure, click, and movie start and finish notifications. The isLoaded flag, set by the first
 * successful image callback, gates isPrepared and setup, so initWorker must run before preload.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.amoad.AMoAdNativeFailureListener
import com.amoad.AMoAdNativeListener
import com.amoad.AMoAdNativeMainVideoView
import com.amoad.AMoAdNativeViewManager

class NativeAdWorker_AmoAd(adNetworkKey: String) : NativeAdWorker() {
    private val networkKey: String = adNetworkKey
    private var adSid: String? = null
    private var viewManager: AMoAdNativeViewManager? = null
    private var mainVideoView: AMoAdNativeMainVideoView? = null
    private var nativeListener: AMoAdNativeListener? = null
    private var failureListener: AMoAdNativeFailureListener? = null
    private var mainVideoListener: AMoAdNativeMainVideoView.Listener? = null
    /**
     * Set only in onImageReceived; destroy does not clear it, so a destroyed worker keeps whatever
     * value it last had.
     */
    private var isLoaded = false

    override fun getAdNetworkKey(): String {
        return networkKey
    }

    override fun getAdNetworkName(): String {
        return "AmoAd"
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.AMOAD)
    }

    override fun getNativeAdView(): View? {
        return mainVideoView
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${getLogPrefix()}: AfiO init")

        // Without an app context this returns without calling notifyInitFail, leaving viewManager
        // null so preload later does nothing.
        val context = AdfurikunSdk.getAppContext() ?: return
        val adSettings = getAdOptions()
        adSid = adSettings?.getString("sid")
        val adSidString = adSid
        // A null or blank sid fails init before any SDK call, and preload's own sid check then
        // also returns early.
        if (adSidString == null || adSidString.isBlank()) {
            val initFailMessage = "${getLogPrefix()}: init is failed. sid is empty"
            LogUtil.d("adfurikun", initFailMessage)
            notifyInitFail(initFailMessage)
            return
        }
        try {
            // If a later step throws, the NOTHING state below is never saved, so the stored state
            // stays INITIALIZING.
            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
            AdNetworkSetting.setAmoAd(mIsTestMode)
            val viewManager = AMoAdNativeViewManager.getInstance(context)
            viewManager.prepareAd(adSid, true, true)
            // Stored only after prepareAd returns, so an exception in prepareAd leaves viewManager
            // null and preload becomes a no-op.
            this.viewManager = viewManager
            mainVideoView = com.amoad.AMoAdNativeMainVideoView(context).also { view ->
                view.tag = "AMoAdNativeViewMainVideo"
                view.setListener(getMainVideoListener())
            }
            mSdkVersion = "5.2.30"
            LogUtil.d("adfurikun", "${getLogPrefix()}: >>>>>> sdk_version:$mSdkVersion")
            FileUtil.saveAdnwState(getAppId(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
        } catch (e: Exception) {
            // Every exception from the block above is reported with this same sid-invalid message,
            // whatever its actual cause.
            val initFailMessage = "${getLogPrefix()}: init is failed. sid is invalid"
            LogUtil.d("adfurikun", initFailMessage)
            notifyInitFail(initFailMessage)
        }
    }

    override fun preload() {
        val sid = adSid
        if (sid == null || sid.isBlank()) {return}
        val viewManager = viewManager ?: return
        val mainHandler = AdfurikunSdk.getMainThreadHandler() ?: return
        // super.preload and the SDK render calls run inside the posted block on the main thread;
        // the block reads the adSid field when it runs, not the sid checked above.
        mainHandler.post {
            super.preload()
            viewManager.renderAd(
                adSid,
                "AMoAdNativeViewMainVideo",
                mainVideoView,
                getFailureListener(),
                getNativeListener(),
                null,
                null
            )
            viewManager.updateAd(adSid, "AMoAdNativeViewMainVideo")
        }
    }

    override fun setup(width: Int, height: Int) {
        // Before the first successful image callback the size is ignored here, whereas
        // changeAdSize applies it unconditionally.
        if (isLoaded) {
            mainVideoView?.layoutParams =
                FrameLayout.LayoutParams(width, height)
        }
    }

    override fun changeAdSize(width: Int, height: Int) {
        mainVideoView?.layoutParams = FrameLayout.LayoutParams(width, height)
    }

    override fun isPrepared(): Boolean {
        // True only when the view exists and an image callback succeeded; destroy nulls the view,
        // so this is false afterwards.
        val isPrepared = mainVideoView != null && isLoaded
        LogUtil.d("adfurikun", "${getLogPrefix()}: try isPrepared: $isPrepared")
        return isPrepared
    }

    override fun destroy() {
        super.destroy()

        this.viewManager = null
        // The listener is detached before the reference is dropped, so later SDK playback events
        // no longer reach this worker; the failure and video listener caches are kept.
        mainVideoView?.removeAllViews()
        mainVideoView?.setListener(null)
        mainVideoView = null
        nativeListener = null
    }

    private fun onNativeFailure(nid: String, tag: String, template: View) {
        LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeFailureListener.onFailure")
        notifyLoadFail(AdNetworkError(getAdNetworkKey()))
    }

    private fun getFailureListener(): AMoAdNativeFailureListener {
        // Created on first use and cached, so each preload passes the same listener instance.
        return failureListener ?: AMoAdNativeFailureListener { nid, tag, template ->
            onNativeFailure(nid, tag, template)
        }.also { failureListener = it }
    }

    private fun getNativeListener(): AMoAdNativeListener {
        return nativeListener ?: object : AMoAdNativeListener {
            override fun onClicked(nid: String, tag: String, template: View) {
                LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeListener.onClicked")
                notifyClick()
            }

            override fun onIconReceived(
                nid: String,
                tag: String,
                template: View,
                result: AMoAdNativeListener.Result
            ) {
                LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeListener.onIconReceived")
            }

            override fun onImageReceived(
                nid: String,
                tag: String,
                template: View,
                result: AMoAdNativeListener.Result
            ) {
                LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeListener.onImageReceived : ${result.name}")
                // Only the first successful image result counts; a failure leaves isLoaded false,
                // so a sequence Failure then Success yields notifyLoadFail followed by
                // notifyLoadSuccess, while a second Success is ignored.
                if (isLoaded) {return}
                isLoaded = when (result) {
                    AMoAdNativeListener.Result.Success -> {
                        val adInfo = AdfurikunNativeAdInfo(
                            this@NativeAdWorker_AmoAd,
                            getAdNetworkKey(),
                            nid
                        )
                        // Marks the loaded ad as video content for the AdfurikunNativeAdInfo
                        // consumer.
                        adInfo.mediaTypeStatus = "Movie"
                        notifyLoadSuccess(adInfo)
                        true
                    }

                    else -> {
                        sendLoadFail(getAdNetworkKey(), errorMessage = result.name)
                        notifyLoadFail(AdNetworkError(getAdNetworkKey(), message = result.name))
                        false
                    }
                }
            }

            override fun onReceived(
                nid: String,
                tag: String,
                template: View,
                result: AMoAdNativeListener.Result
            ) {
                LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeListener.onReceived : ${result.name}")
                // This callback reports only failures; success is signalled solely from
                // onImageReceived.
                if (AMoAdNativeListener.Result.Success != result) {
                    sendLoadFail(getAdNetworkKey(), errorMessage = result.name)
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), message = result.name))
                }
            }
        }.also { nativeListener = it }
    }

    private fun getMainVideoListener(): AMoAdNativeMainVideoView.Listener {
        return mainVideoListener ?: object : AMoAdNativeMainVideoView.Listener {
            override fun onStart(view: AMoAdNativeMainVideoView?) {
                LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeMainVideoViewListener.onStart")
                // mIsPlaying makes notifyMovieStart fire once; nothing in this listener resets it,
                // so repeated onStart calls are ignored.
                if (mIsPlaying) {return}
                notifyMovieStart()
                mIsPlaying = true
            }

            override fun onFailed(view: AMoAdNativeMainVideoView?) {
                LogUtil.d("adfurikun", "${getAdNetworkKey()}: AMoAdNativeMainVideoViewListener.onComplete")
                // A playback failure is reported through the load-failure path with no error
                // message.
                notifyLoadFail(AdNetworkError(getAdNetworkKey()))
            }

            override fun onComplete(view: AMoAdNativeMainVideoView?) {
                LogUtil.d("adfurikun", "${getLogPrefix()}: AMoAdNativeMainVideoViewListener.onComplete")
                // The finish flag ensures notifyMovieFinish is sent at most once even if the SDK
                // reports completion repeatedly.
                if (isMovieFinishNotified()) {return}
                notifyMovieFinish(true)
                setMovieFinishNotified(true)
            }
        }.also { mainVideoListener = it }
    }

    companion object
}
