/*
 * Drives the payment-completion screen by turning the payment-result response into one-shot
 * LiveEvents the screen observes. onLoadGetQrFinish checks the token, shows loading, stores the
 * request and dispatches it through GetQrFinishObserver; the outcome comes back through the public
 * onSuccessGetQrFinish or onFailureGetQrFinish. On success the response passes an HTTP check and a
 * MAGI error check, which may refresh the token and replay the stored request once, before
 * updateView fans the data out to point, banner, campaign, animation and exclusion events.
 * getQrFinishRequest and isRetried are the shared state behind that single retry. The gacha
 * animation has its own coroutine path.
 */
package jp.bravovel.aupay.ui.settlement

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import jp.bravovel.aupay.data.GetQrFinishObserver
import jp.bravovel.aupay.data.model.GetQrFinishModel
import jp.bravovel.aupay.data.repository.GetGachaAnimationRepository
import jp.bravovel.aupay.data.repository.GetQrFinishRepository
import jp.bravovel.aupay.data.source.remote.api.ApiHelper
import jp.bravovel.aupay.data.source.remote.api.enum_.AumarketBuContractFlg
import jp.bravovel.aupay.data.source.remote.api.enum_.BiscuitLoyaltyPgmTkyKbn
import jp.bravovel.aupay.data.source.remote.api.request.GetGachaAnimationRequest
import jp.bravovel.aupay.data.source.remote.api.request.GetQrFinishRequest
import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.ui.settlement.SettlementFragment.JichitaiCampaignAreaData
import jp.bravovel.aupay.ui.settlement.SettlementFragment.PointAreaData
import jp.bravovel.aupay.ui.settlement.SettlementFragment.PointExclusionShopData
import jp.bravovel.aupay.ui.settlement.SettlementFragment.SantaroBannerAreaData
import jp.bravovel.aupay.ui.settlement.SettlementFragment.animationWebViewAreaData
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.MagiHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Settlement画面のViewModel
 *
 * @property getQrFinishRepository GetQrFinish用Repository
 * @property getGachaAnimationRepository GetGachaAnimation用Repository
 */
class SettlementViewModel(
    private val getQrFinishRepository: GetQrFinishRepository,
    private val getGachaAnimationRepository: GetGachaAnimationRepository,
) : ViewModel() {

    /**
     * Settlement画面で利用するデータを画面に対して設定する
     *
     * @property showPointAreaEvent LiveEvent：ポイント表示エリアを表示
     * @property showSantaroPointBannerEvent LiveEvent：バナーエリアの表示
     * @property showJichitaiCampaignAreaEvent LiveEvent：地方PayキャンペーンDetail表示エリアの表示
     * @property showAnimationWebViewAreaEvent LiveEvent：アニメーションWebViewエリアの表示
     * @property updatePointExclusionShopEvent LiveEvent：ポイント付与対象外店舗の表示更新
     * @property showPointExclusionAmountViewEvent LiveEvent：ポイント付与対象外金額の表示
     * @property showStoreLogoEvent LiveEvent：登録されている場合店舗ロゴの表示
     * @property requestLogoutEvent LiveEvent：強制ログアウトのリクエスト
     * @property isNeedRefreshVtktEvent LiveEvent：トークン情報の更新要求
     * @property updateGetQrFinishLoadingEvent LiveEvent：QRコード更新の結果ローディング表示の更新
     */
    val showPointAreaEvent = LiveEvent<PointAreaData>()
    val showSantaroPointBannerEvent = LiveEvent<SantaroBannerAreaData>()
    val showJichitaiCampaignAreaEvent = LiveEvent<JichitaiCampaignAreaData>()
    val showAnimationWebViewAreaEvent = LiveEvent<animationWebViewAreaData>()
    val updatePointExclusionShopEvent = LiveEvent<PointExclusionShopData>()
    val showPointExclusionAmountViewEvent = LiveEvent<Unit>()
    val showStoreLogoEvent = LiveEvent<String>()
    val requestLogoutEvent = LiveEvent<Boolean>()
    val isNeedRefreshVtktEvent = LiveEvent<Unit>()
    val updateGetQrFinishLoadingEvent = LiveEvent<Boolean>()

    /**
     * Last request dispatched by onLoadGetQrFinish, kept so the token-refresh handler can replay
     * it; it stays null until the first load, and while null the retry sends nothing.
     */
    private var getQrFinishRequest: GetQrFinishRequest? = null
    /**
     * Allows only one token-refresh retry: it becomes true just before the replay, and a second
     * refresh-token error while it is true forces logout. It returns to false after an HTTP
     * failure, a non-logout API failure, or a validated success.
     */
    private var isRetried = false

    /**
     * URLからheight属性を取得
     *
     * @param url URL
     * @return height属性の値（取得できない場合は0）
     */
    private fun getHeightFromUrl(url: String): String? = runCatching {
        // getQueryParameter returns null when there is no height parameter, and any thrown
        // exception becomes "0". Callers turn null into "" and then into 0, so "...?height=40"
        // yields 40, while a missing or non-numeric value yields 0.
        Uri.parse(url).getQueryParameter("height")
    }.getOrElse {
        "0"
    }

    /**
     * ガチャアニメーション設定情報取得APIを呼び出す
     *
     * @param payAmt 支払金額
     * @param paymntAmt 決済金額
     * @param payDateTime 決済した日時
     * @param merchantId 加盟店ID
     */
    private fun loadGetGachaAnimation(
        payAmt: String,
        paymntAmt: String,
        payDateTime: String,
        merchantId: String,
    ) {
        Timber.d("getGachaAnimation $payAmt $paymntAmt $payDateTime $merchantId")
        // Runs on the main dispatcher in viewModelScope, so it is cancelled when the view model is
        // cleared. runCatching has only an onSuccess branch, so a failed call emits no event.
        viewModelScope.launch(Dispatchers.Main) {
                runCatching {
                    getGachaAnimationRepository.getGachaAnimation(
                        true,
                        GetGachaAnimationRequest(
                            payAmt,
                            paymntAmt,
                            payDateTime,
                            merchantId,
                        )
                    )
                }.onSuccess {
                    Timber.d("getGachaAnimation onSuccess $it")
                    // An event is emitted only when the response, its animationif and the url are
                    // all non-null.
                    if (null != it
                        && null != it.animationif
                        && null != it.animationif!!.url
                    ) {
                        val url = it.animationif!!.url!!
                        // Worked values: height=50 gives 50 and the area is shown; height=0,
                        // height=150 or height=abc end at 0 or out of range, and nothing is
                        // emitted.
                        val height = (getHeightFromUrl(url) ?: "").toIntOrNull() ?: 0
                        // The accepted range is 1 to WEBVIEW_HEIGHT_MAX_PERCENT inclusive.
                        if (1 <= height && height <= WEBVIEW_HEIGHT_MAX_PERCENT) {
                            showAnimationWebViewAreaEvent.call(
                                animationWebViewAreaData(
                                    url,
                                    height
                                )
                            )
                        }
                    }
                }
        }
    }

    /**
     * 地方PayキャンペーンDetailエリアの表示
     *
     * @param jichitaiCampaignInfoIf 地方Payキャンペーン情報表示エリア
     */
    private fun showJichitaiCampaignArea(jichitaiCampaignInfoIf: GetQrFinishResponse.JichitaiCampaignInfoIf?) {
        Timber.d("showJichitaiCampaignArea()")
        val campaignList = jichitaiCampaignInfoIf?.jichitaiCampaignDetail

        // Exits when the detail list is null or empty, or when the count field is null or not
        // positive. Beyond that, the count is not compared with the list size.
        if (campaignList.isNullOrEmpty() || (jichitaiCampaignInfoIf?.jichitaiCampaignDetailCount ?: 0) <= 0) return

        // Keeps only entries whose canDisplay() returns true. The event receives a fresh ArrayList
        // copy of this filtered list.
        val campaignListWithoutNull =
            campaignList.filter { it.canDisplay() }.toList()

        // If every entry is filtered out, no campaign event is sent.
        if (campaignListWithoutNull.isNotEmpty()) {
            showJichitaiCampaignAreaEvent.call(
                JichitaiCampaignAreaData(ArrayList(campaignListWithoutNull))
            )
        }
    }

    /**
     * 事業者ポイントバナーエリアの表示
     *
     * @param santaroPointBannerIf 事業者ポイント情報バナーエリア
     * @param isMember 事業者Pay会員
     * @param point ポイント
     * @param isStar Star会員かどうか
     * @param campaignInfo キャンペーン情報
     */
    private fun showSantaroPointBanner(
        santaroPointBannerIf: GetQrFinishResponse.SantaroPointBannerIf?,
        isMember: Boolean,
        point: Int?,
        isStar: Boolean,
        campaignInfo: GetQrFinishResponse.CampaignInfoIf?
    ) {
        Timber.d("showSantaroPointBanner()")
        // A null or empty banner list emits nothing. Otherwise the banner with the greatest
        // openDate is chosen. sortedByDescending places null dates last and is stable, so on equal
        // dates the earlier list entry wins.
        santaroPointBannerIf?.santaroPointBanner?.takeIf { it.isNotEmpty() }?.let { banners ->
            val targetList = banners.sortedByDescending { it.openDate }
            showSantaroPointBannerEvent.call(
                SantaroBannerAreaData(
                    targetList.first(),
                    isMember,
                    point,
                    isStar,
                    campaignInfo?.campaignDetailIf
                )
            )
        }
    }

    /**
     * 決済完了画面の表示更新
     *
     * @param finishInfo 決済情報
     */
    private fun updateView(finishInfo: GetQrFinishModel) {
        val aumarketIf = finishInfo.aumarketif
        // Everything below runs only when aumarketif is present and reports success. Otherwise the
        // screen gets only the zero-point area.
        if ((null != aumarketIf && aumarketIf.isResultsSuccess())) {
            // 店舗ロゴ情報を更新
            showStoreLogoEvent.call(finishInfo.logoif?.image)
            // A null buFlg, or any value other than the Smart Premium code, takes the else branch.
            when (aumarketIf.buContract?.buFlg) {
                AumarketBuContractFlg.SMART_PREMIUM.code -> {
                    // 事業者Pay会員（Smart Premium）の場合
                    val pointIf = finishInfo.impartingpointif
                    if (null != pointIf) {
                        // ポイント表示エリア表示
                        showPointAreaEvent.call(
                            PointAreaData(
                                pointIf.impartingBasePoint ?: 0,
                                pointIf.impartingSmaPrePoint ?: 0,
                                pointIf.impartingMerchantPoint ?: 0,
                            )
                        )
                        // Santaroバナーエリア表示（付与ポイントが0の場合は非表示）
                        if (pointIf.impartingSantaroPoint != 0) {
                            showSantaroPointBanner(
                                finishInfo.santaroPointBannerIf,
                                true,
                                pointIf.impartingSantaroPoint,
                                false,
                                finishInfo.campaignInfoIf
                            )
                        }
                    } else {
                        // ポイント表示エリア表示（0で表示用）
                        showPointAreaEvent.call(PointAreaData(0, 0, 0))
                    }
                }

                else -> {
                    // Smart Premium以外の場合
                    val pointIf = finishInfo.impartingpointif
                    if (null != pointIf) {
                        // ポイント表示エリア表示
                        showPointAreaEvent.call(
                            PointAreaData(
                                pointIf.impartingBasePoint ?: 0,
                                0,
                                pointIf.impartingMerchantPoint ?: 0,
                            )
                        )
                    } else {
                        // ポイント表示エリア表示（0で表示用）
                        showPointAreaEvent.call(PointAreaData(0, 0, 0))
                    }
                    // Biscuit情報が取得できない場合は以降の表示を行わない
                    val biscuitIf = finishInfo.biscuitif
                    // This return leaves updateView entirely, not just this branch. The campaign,
                    // animation and exclusion steps below are then skipped for non-Smart-Premium
                    // users without a successful biscuit result.
                    if (null == biscuitIf || !biscuitIf.isResultsSuccess()) return
                    val biscuitLoyaltyPgmInfAttrib =
                        biscuitIf.loyaltyPgmInfAttrib ?: return
                    if (biscuitLoyaltyPgmInfAttrib.loyaltyPgmTkyKbn == BiscuitLoyaltyPgmTkyKbn.APPLY.kbn) {
                        // Starを考慮したバナーの表示
                        val impartingpointif = finishInfo.impartingpointif
                        // A null impartingpointif or a null star point is not equal to 0, so both
                        // still show the star banner, with a null point.
                        if (impartingpointif?.impartingStarPoint != 0) {
                            showSantaroPointBanner(
                                finishInfo.santaroPointBannerIf,
                                false,
                                impartingpointif?.impartingStarPoint,
                                true,
                                finishInfo.campaignInfoIf
                            )
                        }
                    } else {
                        // When the loyalty programme is not applied, the banner is shown as
                        // non-member and non-Star with point 0.
                        showSantaroPointBanner(
                            finishInfo.santaroPointBannerIf,
                            false,
                            0,
                            false,
                            finishInfo.campaignInfoIf
                        )
                    }
                }
            }
            // 地方Payキャンペーン表示エリア表示
            showJichitaiCampaignArea(finishInfo.jichitaiCampaignInfoIf)
            // ガチャアニメーションWebViewエリアの表示
            finishInfo.animationif?.url?.let { url ->
                val height = (getHeightFromUrl(url) ?: "").toIntOrNull() ?: 0
                if (1 <= height && height <= WEBVIEW_HEIGHT_MAX_PERCENT) {
                    showAnimationWebViewAreaEvent.call(
                        animationWebViewAreaData(
                            url,
                            height
                        )
                    )
                }
            }
            // ポイント付与対象外店舗の表示更新
            finishInfo.pointExclusionIf?.let {
                updatePointExclusionShopEvent.call(
                    PointExclusionShopData(
                        it.text, it.url
                    )
                )
            }
            // Independent of pointExclusionIf above: either event, both, or neither may fire.
            if (finishInfo.isExcludedImpartingPoint()) {
                // ポイント付与対象外金額の表示
                showPointExclusionAmountViewEvent.call(Unit)
            }
        } // aumarketifが取得できない場合
        else {
            // ポイント表示エリア表示（0で表示用）
            showPointAreaEvent.call(PointAreaData(0, 0, 0))
        }
    }

    /**
     * 決済情報取得APIエラー
     *
     * @param exception エラー内容
     */
    fun onFailureGetQrFinish(exception: Throwable) {
        Timber.d("getQrFinish onFailure $exception")
        // Loading is hidden before either outcome is handled.
        updateGetQrFinishLoadingEvent.call(false)
        // The exception's localized message alone decides whether the failure forces logout.
        if (ApiHelper.shouldLogoutForApiStatus(exception.localizedMessage)) {
            requestLogoutEvent.call(true)
        } else {
            // ポイント表示エリア表示（0で表示用）
            showPointAreaEvent.call(PointAreaData(0, 0, 0))
            // A non-logout failure clears the retry flag, so a later load may retry after a token
            // refresh again.
            isRetried = false
        }
    }

    /**
     * ガチャアニメーション設定情報取得実行
     *
     * @param payAmt 支払金額
     * @param paymntAmt 決済金額
     * @param payDateTime 決済した日時
     * @param merchantId 加盟店ID
     */
    fun onLoadGetGachaAnimation(
        payAmt: String,
        paymntAmt: String,
        payDateTime: String,
        merchantId: String,
    ) {
        Timber.d("onLoadGetGachaAnimation")
        loadGetGachaAnimation(payAmt, paymntAmt, payDateTime, merchantId)
    }

    /**
     * 決済情報取得APIの実行
     *
     * @param payAmt 支払金額
     * @param payDateTime 決済した日時
     * @param merchantId 加盟店ID
     * @param storeId 店舗ID
     * @param merchantName 加盟店名
     * @param storeName 支払店舗名
     * @param tranId 決済トランザクションＩＤ（タッチ決済のみ）
     * @param paymntAmt 決済金額（タッチ決済のみ）
     * @param voucherNo 決済伝票番号
     */
    fun onLoadGetQrFinish(
        payAmt: String,
        payDateTime: String,
        merchantId: String,
        storeId: String,
        merchantName: String,
        storeName: String,
        tranId: String,
        paymntAmt: String,
        voucherNo: String,
    ) {
        Timber.d(
            """getQrFinish
            | payAmt_$payAmt payDateTime_$payDateTime merchantId_$merchantId 
            | storeId_$storeId merchantName_$merchantName storeName_$storeName
            | tranId_$tranId paymntAmt_$paymntAmt voucherNo_$voucherNo
        """.trimMargin()
        )

        // With an invalid token, logout is requested before loading is shown and before any
        // request is stored or sent.
        if (MagiHelper.isInvalidToken()) {
            requestLogoutEvent.call(true)
            return
        }
        // Loading is shown here and hidden only in onSuccessGetQrFinish or onFailureGetQrFinish.
        updateGetQrFinishLoadingEvent.call(true)
        val request = GetQrFinishRequest(
            payAmt, payDateTime, merchantId, storeId, merchantName, storeName,
            tranId, paymntAmt, voucherNo
        )
        // Stored before dispatch so the refresh handler in onSuccessGetQrFinish can replay exactly
        // this request.
        this.getQrFinishRequest = request
        GetQrFinishObserver.sendGetQrFinishEvent(getQrFinishRepository, request)
    }

    /**
     * 決済情報取得API成功
     *
     * @param finishInfo 決済情報
     */
    fun onSuccessGetQrFinish(finishInfo: GetQrFinishModel) {
        Timber.d("getQrFinish onSuccess $finishInfo")
        updateGetQrFinishLoadingEvent.call(false)

        // A non-successful HTTP response shows zero points and resets the retry flag, without
        // logging out.
        if (!finishInfo.magiItem.isHttpResponseSuccess) {
            // ポイント表示エリア表示（0で表示用）
            showPointAreaEvent.call(PointAreaData(0, 0, 0))
            isRetried = false
            return
        }

        val magiItemResponse = finishInfo.magiItem
        // When validation returns false, the observer is set to refresh and processing stops. The
        // listener supplies what happens for the forced-logout and refresh-token cases.
        if (!MagiHelper.validateErrorFromMagiItemResponse(magiItemResponse, object :
                MagiHelper.OnMagiErrorListener {
                override fun onForceLogout() {
                    requestLogoutEvent.call(true)
                }

                override fun onRefreshToken() {
                    // 再試行済みの場合はログアウト
                    if (isRetried) {
                        requestLogoutEvent.call(true)
                        return
                    }
                    // VTKT再取得後の処理
                    RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
                        override fun exec(refreshedToken: String) {
                            // An empty refreshed token means the refresh failed, so the user is
                            // logged out.
                            if (refreshedToken.isEmpty()) {
                                // VTKT取得 => NG
                                requestLogoutEvent.call(true)
                                return
                            }
                            // VTKT取得 => OK
                            RetryHelper.commonLogicForRefreshedToken(refreshedToken)
                            // Set before the replay so a further refresh-token error on the
                            // replayed response leads to logout.
                            isRetried = true
                            // The replay goes through onLoadGetQrFinish, so the token check,
                            // loading event and request storage run again. Null optional fields
                            // are sent as "".
                            getQrFinishRequest?.let { request ->
                                onLoadGetQrFinish(
                                    payAmt = request.payAmt,
                                    payDateTime = request.payDateTime,
                                    merchantId = request.merchantId ?: "",
                                    storeId = request.storeId ?: "",
                                    merchantName = request.merchantName ?: "",
                                    storeName = request.storeName ?: "",
                                    tranId = request.tranId ?: "",
                                    paymntAmt = request.paymntAmt ?: "",
                                    voucherNo = request.voucherNo ?: "",
                                )
                            }
                        }
                    })
                    // LOLaHelper.isEnable chooses the route: with it, the screen is asked to
                    // refresh through isNeedRefreshVtktEvent; without it,
                    // AuPayFacade.sendRefreshVtktToApp is called directly.
                    if (LOLaHelper.isEnable) {
                        // VTKTリフレッシュを要求
                        isNeedRefreshVtktEvent.call(Unit)
                    } else {
                        AuPayFacade.sendRefreshVtktToApp()
                    }
                }
            })
        ) {
            // エラーの場合はリフレッシュ状態にして終了
            GetQrFinishObserver.setRefresh()
            return
        }

        // 再試行状態をクリアする
        isRetried = false
        // 表示更新
        updateView(finishInfo)
    }

    companion object {
        /**
         * Inclusive upper bound for the height query value accepted by both animation paths.
         */
        private const val WEBVIEW_HEIGHT_MAX_PERCENT = 100
    }
}
