/*
 * Connects the Fyber (Inneractive) ad SDK to the mediation framework's banner worker, serving
 * banner and rectangle ads. initWorker checks the options, initializes the SDK and creates a spot
 * holding an ad-view unit controller. preload sends a request for the stored placement id on that
 * spot, and the request listener reports failure or success. On success it binds the loaded ad
 * into a new FrameLayout, which getNativeAdView returns and play requires. The spot and the cached
 * listeners live in fields that destroy releases, so initWorker must run before preload, and play
 * works only after a successful load.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener

class BannerWorker_Fyber(override val adNetworkKey: String) : BannerWorker() {
    /**
     * Stays empty until initWorker passes the option check, and preload builds every request from
     * it.
     */
    private var placementId = ""
    private var spot: InneractiveAdSpot? = null
    private var nativeAdLayout: FrameLayout? = null
    private var requestListener: InneractiveAdSpot.RequestListener? = null
    private var eventsListener: InneractiveAdViewEventsListener? = null

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logPrefix()}: fyber init")

        // With no application context the whole setup is skipped and no failure is reported, so
        // spot stays null, preload does nothing and isPrepared returns false.
        AdfurikunSdk.appContext?.let { context ->
            // パラメータチェック
            val appId = options()?.getString("app_id")
            val placementId = options()?.getString("placement_id")
            // isNullOrBlank also rejects whitespace-only values, and this exit happens before any
            // adapter state is saved.
            if (appId.isNullOrBlank() || placementId.isNullOrBlank()) {
                val err = "${logPrefix()}: init is failed. app_id or placement_id is empty"
                LogUtil.d("adfurikun", err)
                notifyInitFail(err)
                return
            }
            // ステータス設定
            FileUtil.Companion.saveAdnwState(
                adfurikunAppId(),
                adNetworkKey,
                FileUtil.AdnwState.INITIALIZING
            )
            // サービス生成
            this.placementId = placementId
            // Applies the SDK-wide Fyber settings before the SDK is initialized below.
            AdNetworkSetting.setFyber()

            // The callback only logs the status, and the spot is created below without waiting for
            // it.
            val initListener = OnFyberMarketplaceInitializedListener { status ->
                logMarketplaceInitStatus(status)
            }
            InneractiveAdManager.initialize(context, appId, initListener)

            // ➊ Create a new spot w/ InneractiveAdSpot
            spot = InneractiveAdSpotManager.get().createSpot()
            // ➋ Create a new InneractiveAdViewUnitController
            val controller = InneractiveAdViewUnitController()

            // ➌ Add the controller to the parent spot
            spot?.addUnitController(controller)

            // Recorded for the framework right after initialization, then logged.
            mSdkVersion = InneractiveAdManager.getVersion()
            LogUtil.d("adfurikun", "${logPrefix()}: >>>>>> sdk_version:${mSdkVersion}")
            // ステータス設定
            adNetworkKey.let { adnwKey ->
                FileUtil.Companion.saveAdnwState(
                    adfurikunAppId(),
                    adnwKey,
                    FileUtil.AdnwState.NOTHING
                )
            }
        }
    }

    override fun play() {
        // nativeAdLayout is set only by a successful request, and the isPlayStarted guard creates
        // the viewability checker once, not on every repeated play call.
        if (nativeAdLayout != null) {
            if ( !isPlayStarted() ) {
                setPlayStarted( true )
                createViewableChecker()
            }
        } else {
            // play called before an ad view exists reports a playback failure instead of doing
            // nothing.
            notifyMovieFailed(
                AdfurikunMovieError( AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE )
            )
        }
    }

    override fun destroy() {
        super.destroy()
        // The listener fields are cleared after the spot is destroyed, so a later
        // getRequestListener builds a new listener.
        spot?.destroy()
        nativeAdLayout = null
        requestListener = null
        eventsListener = null
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        // Gives false when spot is null, for example when initialization was skipped or rejected.
        val prepared = spot?.isReady ?: false
        LogUtil.d("adfurikun", "${logPrefix()}: try isPrepared: $prepared")
        return prepared
    }

    override fun preload() {
        // Nothing is requested, and super.preload is not called, when initWorker never created a
        // spot.
        spot?.let { spotNn ->
            super.preload()

            // Uses the placement id validated in initWorker, held in the field, not the local of
            // the same name.
            val fyberAdRequest = InneractiveAdRequest(placementId)

            // ➍ Attach the new InneractiveAdRequestListener listener
            spotNn.setRequestListener(getRequestListener())

            // ➎ Request ad on the parent spot
            spotNn.requestAd(fyberAdRequest)
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.FYBER)
    }

    override fun getAdNetworkName(): String {
        return "Fyber"
    }

    override fun getNativeAdView(): View? {
        return nativeAdLayout
    }

    private fun logMarketplaceInitStatus(status: OnFyberMarketplaceInitializedListener.FyberInitStatus) {
        LogUtil.d("adfurikun", "${logPrefix()}: OnFyberMarketplaceInitializedListener.onFyberMarketplaceInitialized status: ${status.name}")
    }

    private fun getRequestListener(): InneractiveAdSpot.RequestListener {
        // Returns the cached listener, so repeated preloads attach the same instance to the spot.
        requestListener?.let { return it }
        val listener = object: InneractiveAdSpot.RequestListener {
            override fun onInneractiveFailedAdRequest(adSpot: InneractiveAdSpot?, errorCode: InneractiveErrorCode?) {
                LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveFailedAdRequest adSpotId: ${adSpot?.getRequestedSpotId()}, errorCode: ${errorCode?.name}")
                // The failure goes both to sendLoadFail and to notifyLoadFail, each with the error
                // code name, which is null when the SDK passes no code.
                sendLoadFail(adNetworkKey, errorMessage = errorCode?.name)
                notifyLoadFail(AdNetworkError(adNetworkKey, errorMessage = errorCode?.name))
            }

            override fun onInneractiveSuccessfulAdRequest(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: RequestListener.onInneractiveSuccessfulAdRequest adSpotId: ${adSpot?.getRequestedSpotId()}")
                // isBanner picks the info type, and either one records the spot id the SDK
                // reports.
                val adInfo = if (isBanner()) {
                    AdfurikunBannerAdInfo(this@BannerWorker_Fyber, adNetworkKey, adSpot?.getRequestedSpotId())
                } else {
                    AdfurikunRectangleAdInfo(this@BannerWorker_Fyber, adNetworkKey, adSpot?.getRequestedSpotId())
                }
                adInfo.mediaTypeStatus = "Image"
                // Success is reported before nativeAdLayout is assigned below, so getNativeAdView
                // called during this notification still returns the previous value.
                notifyLoadSuccess(adInfo)

                // Without a current activity, or when the selected controller is not an ad-view
                // controller, no layout is bound, and play will later report failure.
                AdfurikunSdk.currentActivity?.let { activity ->
                    val unitController = spot?.selectedUnitController as? InneractiveAdViewUnitController
                    unitController?.let { unitControllerNn ->
                        eventsListener = createEventsListener()
                        unitControllerNn.setEventsListener(eventsListener)

                        // Each successful load makes a fresh layout tied to the current activity,
                        // replacing any earlier one.
                        nativeAdLayout = FrameLayout(activity)
                        unitControllerNn.bindView(nativeAdLayout)
                    }
                }
            }
        }
        requestListener = listener
        return listener
    }

    private fun createEventsListener(): InneractiveAdViewEventsListener {
        val listener = object : InneractiveAdViewEventsListener {
            override fun onAdImpression(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdImpression adSpotId: ${adSpot?.getRequestedSpotId()}")
            }

            override fun onAdClicked(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdClicked adSpotId: ${adSpot?.getRequestedSpotId()}")
                // Clicks are the only view event passed on to the framework, and the other
                // callbacks below only log.
                notifyClick()
            }

            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdWillOpenExternalApp adSpotId: ${adSpot?.getRequestedSpotId()}")
            }

            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdWillCloseInternalBrowser adSpotId: ${adSpot?.getRequestedSpotId()}")
            }

            override fun onAdEnteredErrorState(
                adSpot: InneractiveAdSpot?,
                error: InneractiveUnitController.AdDisplayError?
            ) {
                // A display error is only logged here and does not trigger a load or playback
                // failure.
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdEnteredErrorState adSpotId: ${adSpot?.getRequestedSpotId()}, message: ${error?.message}")
            }

            override fun onAdExpanded(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdExpanded adSpotId: ${adSpot?.getRequestedSpotId()}")
            }

            override fun onAdCollapsed(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdCollapsed adSpotId: ${adSpot?.getRequestedSpotId()}")
            }

            override fun onAdResized(adSpot: InneractiveAdSpot?) {
                LogUtil.d("adfurikun", "${logPrefix()}: InneractiveAdViewEventsListener.onAdResized adSpotId: ${adSpot?.getRequestedSpotId()}")
            }
        }
        eventsListener = listener
        return listener
    }
}
