/*
 * Wraps the Vungle banner SDK as a BannerWorker. initWorker reads the application and placement
 * ids from D() and calls VungleAds.init only when the SDK reports it is not yet initialized.
 * preload drives loadAd, which waits in a main-thread retry loop until the SDK is initialized and
 * no load is running. Each load builds a new BannerAd with its own listener; on success, the
 * listener takes the SDK's banner view into bannerView and notifies with rectangle or banner info
 * chosen by J(). play and isPrepared depend only on bannerView.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.vungle.ads.BannerAd
import com.vungle.ads.BannerAdSize
import com.vungle.ads.BannerView
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

internal open class BannerWorker_Vungle(private val adNetworkKey: String) : BannerWorker() {

    /**
     * Set only in onAdLoaded, read from bannerAd at that moment. isPrepared and play rely on it
     * alone.
     */
    private var bannerView: BannerView? = null
    /**
     * Holds the BannerAd most recently built by loadAd; destroy finishes it and detaches its
     * listener.
     */
    private var bannerAd: BannerAd? = null
    /**
     * When this is null, loadAd builds nothing once the SDK is ready, and no failure is notified.
     */
    private var placementId: String? = null

    override fun getAdNetworkKey(): String {
        return adNetworkKey
    }

    override fun getAdNetworkName(): String {
        return "Vungle"
    }

    override fun getNativeAdView(): View? {
        return bannerView
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${s()}: init")

        val context = AdfurikunSdk.appContext ?: return

        // Only null fails this check, unlike the placement id below, which also rejects blank
        // values; an empty application_id is passed on to VungleAds.init.
        val appId = D()?.getString("application_id")
        if (appId == null) {
            val errorMessage = "${s()}: init is failed. application_id is empty"
            LogUtil.d("adfurikun", errorMessage)
            f0(errorMessage)
            return
        }
        placementId = D()?.getString("placement_reference_id")

        if (!placementId.isNullOrBlank()) {
            FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.INITIALIZING)
            AdNetworkSetting.setVungle()
            // When another worker has already initialized the SDK, the state returns to NOTHING at
            // once. mSdkVersion is read only on the path that calls init.
            if (!VungleAds.isInitialized()) {
                VungleAds.init(context, appId, object: InitializationListener {
                    override fun onSuccess() {
                        FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                        LogUtil.d("adfurikun", "${s()}: InitializationListener.onSuccess")
                    }

                    override fun onError(vungleError: VungleError) {
                        FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
                        LogUtil.e("adfurikun", "${s()}: InitializationListener.onError, reason: ${vungleError.localizedMessage}")
                    }
                })
                mSdkVersion = VungleAds.getSdkVersion()
                LogUtil.d("adfurikun", "${s()}: >>>>>> sdk_version:$mSdkVersion")
            } else {
                FileUtil.saveAdnwState(y(), getAdNetworkKey(), FileUtil.AdnwState.NOTHING)
            }
        } else {
            val errorMessage = "${s()}: init is failed. placement_id is empty"
            LogUtil.d("adfurikun", errorMessage)
            f0(errorMessage)
        }
    }

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.VUNGLE)
    }

    override fun isProvideTestMode(): Boolean {
        return false
    }

    override fun isPrepared(): Boolean {
        val prepared: Boolean = (bannerView != null)
        LogUtil.d("adfurikun", "${s()}: try isPrepared: $prepared")
        return prepared
    }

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
     * Finishes the current BannerAd and detaches its listener after the superclass cleanup.
     */
    override fun destroy() {
        super.destroy()

        if (bannerAd != null) {
            bannerAd?.finishAd()
        }

        bannerAd?.adListener = null

        bannerAd = null
    }

    /**
     * m(0) is called before the first attempt, and the timeout check in loadAd compares E()
     * against w() on every retry.
     */
    override fun preload() {
        m(0)
        loadAd()
    }

    private fun loadAd() {
        // SDK not ready yet or a load is running: retry every 3 seconds until the timeout
        if (!VungleAds.isInitialized() || mIsLoading) {
            // Example with w() at 9: when E() returns 0, 1 or 2, the left side is 0, 3000 or 6000,
            // under 9000, so a retry is scheduled; when E() returns 3, 9000 >= 9000 stops. After
            // the timeout, no load is started and no failure is notified.
            if (E() * 3000L >= w() * 1000L) {
                LogUtil.v("adfurikun", "${s()}: Retry Time Out")
                return
            }
            m(E() + 1)
            // retryLoad keeps mIsLoading, so the next attempt also waits for a running load to end.
            AdfurikunSdk.runOnMainThread({ retryLoad(this@BannerWorker_Vungle) }, 3000L)
            LogUtil.v("adfurikun", "${s()}: !isInitialized() Retry")
            return
        }

        // Otherwise super.preload runs and mIsLoading is set before the BannerAd is built, so
        // overlapping preload calls fall into the retry branch above.
        placementId?.let { theId ->
            super.preload()
            setMIsLoading(true)

            AdfurikunSdk.appContext?.let {
                BannerAd(it, theId, getAdSize()).let { ad ->
                    ad.adListener = object : BaseAdListener {
                        override fun onAdEnd(baseAd: BaseAd) {}

                        override fun onAdStart(baseAd: BaseAd) {}

                        override fun onAdImpression(baseAd: BaseAd) {}

                        // Clears the loading flag first so that waiting retries can go ahead. Then
                        // it takes the view from bannerAd, marks the info as an image, notifies
                        // success and passes the creative id to t().
                        override fun onAdLoaded(baseAd: BaseAd) {
                            setMIsLoading(false)
                            bannerView = bannerAd?.bannerView

                            val nativeAdInfo: AdfurikunNativeAdInfo = if (J()) {
                                AdfurikunRectangleAdInfo(this@BannerWorker_Vungle, getAdNetworkKey(), theId)
                            } else {
                                AdfurikunBannerAdInfo(this@BannerWorker_Vungle, getAdNetworkKey(), theId)
                            }
                            nativeAdInfo.mediaTypeStatus = "Image"
                            notifyLoadSuccess(nativeAdInfo)


                            val creativeId = baseAd.creativeId
                            LogUtil.d("adfurikun", "${s()}: BaseAdListener.onAdLoaded baseAd.placementId:${baseAd.placementId}, baseAd.creativeId:$creativeId")

                            t(creativeId)
                        }

                        // Reports the SDK error code and message through S, then notifies failure
                        // with an AdNetworkError that carries only the network key.
                        override fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError) {
                            setMIsLoading(false)
                            LogUtil.e("adfurikun", "${s()}: BaseAdListener.onAdFailedToLoad baseAd.placementId:${baseAd.placementId}")
                            LogUtil.e("adfurikun", "$vungleError")

                            S(getAdNetworkKey(), vungleError.code, vungleError.localizedMessage)
                            notifyLoadFail(AdNetworkError(getAdNetworkKey()))
                        }

                        // Play failures carry the SDK code and message. The start, end and
                        // impression callbacks above are empty, and left-application is only
                        // logged.
                        override fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError) {
                            notifyMovieFailed(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE),
                                vungleError.code, vungleError.errorMessage)
                        }


                        override fun onAdLeftApplication(baseAd: BaseAd) {
                            LogUtil.d("adfurikun", "${s()}: BaseAdListener.onAdLeftApplication")
                        }

                        override fun onAdClicked(baseAd: BaseAd) {
                            LogUtil.d("adfurikun", "${s()}: BaseAdListener.onAdClicked")
                            notifyClick()
                        }
                    }
                    ad.load()
                    // onAdLoaded reads the view through this field rather than from the baseAd it
                    // receives.
                    bannerAd = ad
                }
            }
            return
        }
    }

    /**
     * Runs from the delayed main-thread task and re-enters loadAd, so the initialization, loading
     * and timeout checks are all made again.
     */
    private fun retryLoad(worker: BannerWorker_Vungle) {
        worker.loadAd()
    }

    /**
     * Follows the same J() switch as the info type in onAdLoaded: the medium rectangle size when
     * true, the standard banner otherwise.
     */
    private fun getAdSize(): BannerAdSize {
        return if (J()) BannerAdSize.VUNGLE_MREC else BannerAdSize.BANNER
    }

}
