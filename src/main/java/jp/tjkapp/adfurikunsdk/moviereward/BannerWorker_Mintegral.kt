/*
 * Wraps the Mintegral banner SDK as a BannerWorker. initWorker reads the app and placement keys
 * from D(), starts the Mintegral SDK and builds one MBBannerView sized by J(); preload then asks
 * that view to load. Load results arrive at the single cached BannerAdListener, which builds the
 * ad info on success and passes success, failure and clicks on through the notify methods.
 * isPrepared is true only after initWorker built the view and a load succeeded, and destroy
 * releases the view and drops the view, the ad info and the listener.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

internal open class BannerWorker_Mintegral(private val adNetworkKey: String) : BannerWorker() {

    /**
     * Created once in initWorker. It is null before init, after a failed key check and after
     * destroy; in those cases play reports a play failure and preload only writes a log line.
     */
    private var bannerView: MBBannerView? = null
    /**
     * Set only in onLoadSuccessed. isPrepared requires it, so a view that never loaded is not
     * reported as prepared.
     */
    private var nativeAdInfo: AdfurikunNativeAdInfo? = null

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "Mintegral"
    }

    override fun getNativeAdView(): View? {
        return bannerView
    }

    /**
     * If there is no app context, this returns silently. Blank keys are reported through f0 and
     * leave bannerView null. Both a missing key (which becomes "") and whitespace fail isBlank:
     * with app_id set but app_key absent, appKey is "" and no SDK init happens.
     */
    override fun initWorker() {
        LogUtil.d("adfurikun", "${s()}: init")

        val context = AdfurikunSdk.appContext ?: return

        val appKey = D()?.getString("app_key") ?: ""
        val appId = D()?.getString("app_id") ?: ""
        if (appKey.isBlank() || appId.isBlank()) {
            val errorMessage = "${s()}: init is failed. app_key is empty or app_id is empty"
            LogUtil.d("adfurikun", errorMessage)
            f0(errorMessage)
            return
        }
        val placementId = D()?.getString("placement_id") ?: ""
        val unitId = D()?.getString("unit_id") ?: ""
        if (placementId.isBlank() || unitId.isBlank()) {
            val errorMessage = "${s()}: init is failed. placement_id is empty or unit_id is empty"
            LogUtil.d("adfurikun", errorMessage)
            f0(errorMessage)
            return
        }

        // The state goes to INITIALIZING before the SDK call and back to NOTHING on either
        // callback. If getMBConfigurationMap returns null, init is skipped and the state stays
        // INITIALIZING.
        FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        val map = sdk.getMBConfigurationMap(appId, appKey)
        map?.let {
            AdNetworkSetting.setMintegral(context, sdk)

            sdk.init(it, context, object : SDKInitStatusListener {
                override fun onInitFail(reason: String?) {
                    FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.d("adfurikun", "${s()}: SDKInitStatusListener.onInitFail message: $reason")
                }

                override fun onInitSuccess() {
                    FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                    LogUtil.d("adfurikun", "${s()}: SDKInitStatusListener.onInitSuccess")
                }
            })
        }

        // BannerSize's first argument is 2 when J() is true and 4 otherwise. The layout params
        // below follow the same switch, 300x250 dp against 320x50 dp, converted to pixels by
        // Util.convertDpToPx.
        val bannerSize = BannerSize(
            if (J()) 2 else 4,
            0,
            0
        )
        // The view is built right after sdk.init is called, without waiting for its callback, and
        // it gets the cached listener from getBannerAdListener.
        bannerView = MBBannerView(context).apply {
            init(bannerSize, placementId, unitId)
            setBannerAdListener(getBannerAdListener())
            layoutParams = ViewGroup.LayoutParams(
                Util.convertDpToPx(context, if (J()) 300 else 320),
                Util.convertDpToPx(context, if (J()) 250 else 50)
            )
        }

        mSdkVersion = "MAL_16.9.71"
        LogUtil.d("adfurikun", "${s()}: >>>>>> sdk_version:$mSdkVersion")
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.MINTEGRAL)
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    /**
     * Both must be set: bannerView comes from initWorker and nativeAdInfo only from a successful
     * load callback.
     */
    override fun isPrepared(): Boolean {
        val prepared: Boolean = (bannerView != null && nativeAdInfo != null)
        LogUtil.d("adfurikun", "${s()}: try isPrepared: $prepared")
        return prepared
    }

    /**
     * play checks only the view, not the ad info. When C() returns false it calls i(true) and
     * createViewableChecker; when C() returns true it does nothing.
     */
    override fun play() {
        val bv = bannerView
        if (bv != null) {
            if (!C()) {
                i(true)
                createViewableChecker()
            }
        } else {
            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
        }
    }

    /**
     * Releases the SDK view after the superclass cleanup, then clears the listener so that a later
     * initWorker builds a fresh one through getBannerAdListener.
     */
    override fun destroy() {
        super.destroy()

        bannerView?.release()

        bannerView = null
        nativeAdInfo = null
        bannerAdListener = null
    }

    /**
     * A load already in progress is skipped. Otherwise super.preload runs before load on the
     * existing view; without a view, only a log line is written.
     */
    override fun preload() {
        if (mIsLoading) {
            LogUtil.d("adfurikun", "${s()}: preload - already loading... skip")
            return
        }

        bannerView?.let {
            super.preload()

            it.load()
            return
        }

        LogUtil.d("adfurikun", "${s()}: preload - zone_id is null. can not init")
    }

    /**
     * Created lazily and reused, so every view this worker builds shares one listener until
     * destroy clears it.
     */
    private var bannerAdListener: BannerAdListener? = null

    private fun getBannerAdListener(): BannerAdListener? {
        if (bannerAdListener == null) {
            bannerAdListener = object : BannerAdListener {
                // Does nothing when ids is null. Otherwise it picks rectangle or banner info by
                // J(), using the placement id the SDK reports, notifies success and then stores
                // the info so isPrepared can turn true.
                override fun onLoadSuccessed(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.onLoadSuccessed placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    ids?.let {
                        val nativeAdInfo = if (J()) {
                            AdfurikunRectangleAdInfo(this@BannerWorker_Mintegral, getAdNetworkKey(), it.placementId)
                        } else {
                            AdfurikunBannerAdInfo(this@BannerWorker_Mintegral, getAdNetworkKey(), it.placementId)
                        }
                        notifyLoadSuccess(nativeAdInfo)
                        this@BannerWorker_Mintegral.nativeAdInfo = nativeAdInfo
                    }
                }

                // Reports code 0 with the SDK message through sendLoadFail, then notifies
                // listeners. nativeAdInfo is not cleared here, so an earlier successful load still
                // counts for isPrepared.
                override fun onLoadFailed(ids: MBridgeIds?, errMsg: String?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.onLoadFailed placementId: ${ids?.placementId}, unitId: ${ids?.unitId}, message: $errMsg")

                    sendLoadFail(getAdNetworkKey(), 0, errMsg)
                    notifyLoadFail(AdNetworkError(getAdNetworkKey(), message = errMsg))
                }

                override fun onLogImpression(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.onLogImpression placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                // Only clicks reach a notify method; the impression, leave-app, full-screen and
                // close callbacks are only logged.
                override fun onClick(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.onClick placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                    notifyClick()
                }

                override fun onLeaveApp(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.onLeaveApp placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun showFullScreen(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.showFullScreen placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun closeFullScreen(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.closeFullScreen placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }

                override fun onCloseBanner(ids: MBridgeIds?) {
                    LogUtil.d("adfurikun", "${s()}: BannerAdListener.onCloseBanner placementId: ${ids?.placementId}, unitId: ${ids?.unitId}")
                }
            }
        }
        return bannerAdListener
    }

}
