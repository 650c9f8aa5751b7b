/*
 * Hosts a WebView charge screen and wires it to OtherChargeViewModel, whose events drive page
 * loading, the progress overlay, error overlays, navigation and token refresh. onResume either
 * pushes user state into a page that is already loaded or calls viewModel.start(). The WebView
 * client routes each intercepted URL one of two ways: to setUserCondition, which injects
 * setUserCondition(json) as JavaScript, or to viewModel.handleUrl together with the nested URL
 * scraped from it. That nested URL stays in targetUrl so a retry handler can reopen the card or
 * loan link after a token refresh. Charge conditions are copied out of AuPayInfoInquiryComponent
 * in onSaveInstanceState and written back in onCreate.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

import androidx.activity.OnBackPressedCallback

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.ChargeViewConditionsInfo
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityChargeBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.getSerialize
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.ChargeTransHelper
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.NetworkHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeType

import org.koin.androidx.viewmodel.ext.android.getViewModel

import timber.log.Timber

/**
 * チャージ画面Activity
 *
 * 他チャージ画面コンテナ
 */
class ChargeActivity : BaseActivity() {

    /**
     * Lazy, so Koin resolves the view model on first access, which is registerObserver inside
     * onCreate after super.onCreate.
     */
    private val viewModel by lazy { getViewModel<OtherChargeViewModel>() }

    // 他チャージ画面からリクエスト失敗後のAPIリトライに必要
    var targetUrl: String? = null

    /**
     * One instance is reused; setUserCondition refills it from account info before every
     * serialization.
     */
    private var viewInfo: ChargeViewConditionsInfo = ChargeViewConditionsInfo()

    /**
     * Both lateinit fields are assigned in onCreate, binding directly and chargeWebViewClient
     * through setWebViewClient. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: JpBravovelAupayActivityChargeBinding
    private lateinit var chargeWebViewClient: DefaultWebViewClient

    /**
     * チャージ画面表示
     */
    private fun displayChargeView() {
        Timber.d("displayChargeView()")
        // The page address comes from a string resource, not from the view model, and each call
        // loads it from the start.
        val browseUrl = getString(R.string.jp_bravovel_aupay_other_charge)
        Timber.d("browseUrl = $browseUrl")
        chargeWebViewClient.load(browseUrl)
    }

    /**
     * プログレスダイアログを非表示
     */
    private fun goneProgressDialog() {
        Timber.d("goneProgressDialog()")
        // Clearing the clickable flags stops the hidden overlay from consuming touches. The tap
        // handler in onChangeDisplayError sets them to true again when it shows the overlay.
        binding.includeProgress.progressLayout.gone()
        binding.includeProgress.progressLayout.apply {
            isClickable = false
            isLongClickable = false
        }
    }

    /**
     * エラー表示変更処理
     */
    private fun onChangeDisplayError() {
        Timber.d("onChangeDisplayError()")
        // This error path leaves chargeView visible under the overlay, unlike the one in
        // registerSetLayoutOnReceivedErrorEvent.
        binding.includeErrorWebview.internetErrorWebviewLayout.visible()
        // タップ検知してWebViewの表示をクリアする
        binding.includeErrorWebview.internetErrorWebviewLayout.setOnClickListener {
            binding.includeErrorWebview.internetErrorWebviewLayout.gone()
            binding.includeProgress.progressLayout.apply {
                visible()
                isClickable = true
                isLongClickable = true
            }
            // The retry goes through the view model instead of loading the page here, so it
            // re-enters the same path that onResume uses.
            viewModel.start()
        }
    }

    private fun registerForceLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(
            this, "isNeedForceLogoutEvent"
        ) { isNeed ->
            Timber.d("isNeedForceLogoutEvent $isNeed")
            if (isNeed) {
                // createLogoutDialog may return null; in that case nothing is shown and no dismiss
                // hook is attached.
                val logoutDialog = LogoutHelper.createLogoutDialog(this)
                logoutDialog?.setOnDismissListener {
                    // The reload flag is saved only when the dialog is dismissed, not when it is
                    // shown.
                    HomeComponent().saveIsReloadable(true)
                }
                logoutDialog?.show()
            }
        }
    }

    private fun registerIsNeedRefreshVtktEvent() {
        viewModel.isNeedRefreshVtktEvent.observe(
            this, "isNeedRefreshVtktEvent"
        ) { type ->
            Timber.d("isNeedRefreshVtktEvent $type")
            // updateRetryState runs first, so shouldLogout judges the type against the state that
            // was just updated.
            RetryHelper.updateRetryState(type)
            if (RetryHelper.shouldLogout(type)) {
                LogoutHelper.createLogoutDialog(this)?.show()
            } else {
                // Unless logout was chosen, this installs a retry handler for the failed API type
                // and starts token reacquisition.
                setRetryObject(type)
            }
        }
    }

    /**
     * ローディング待ちイベント登録
     */
    private fun registerLoadingEvent() {
        Timber.d("registerLoadingEvent()")
        viewModel.startLoadingUrlEvent.observe(
            this, "startLoadingUrlEvent"
        ) {
            // This event is the only caller of startLoadingUrl.
            startLoadingUrl()
        }
    }

    /**
     * Each call only subscribes a handler to one view-model event; nothing is loaded or shown
     * here.
     */
    private fun registerObserver() {
        // プログレスバー表示／非表示イベント検知
        registerSetProgressIndicatorEvent()
        // ローディングイベント検知
        registerLoadingEvent()
        // auスマートローン チャージタッチイベント検知
        registerOnClickSmartLoanEvent()
        // auPayカード チャージタッチイベント検知
        registerOnClickAuPayCardEvent()
        // ローソン銀行 チャージタッチイベント検知
        registerOnClickLawsonBankEvent()
        // セブン銀行 チャージタッチイベント検知
        registerOnClickSevenBankEvent()
        // 無記名プリペイドカード チャージタッチイベント検知
        registerOnClickPosaCardEvent()
        // その他 チャージタッチイベント検知
        registerOnClickOtherEvent()
        // ブラウザの起動イベント検知
        registerTransitionBrowserLinkEvent()
        // WebViewActivity起動イベント検知
        registerStartWebViewActivityEvent()
        // エラー表示イベント検知
        registerSetLayoutOnReceivedErrorEvent()
        // 強制ログアウトイベント検知
        registerForceLogoutEvent()
        // Token-refresh handling; see setRetryObject for what is retried afterwards.
        registerIsNeedRefreshVtktEvent()
    }

    /**
     * auPayカード チャージタッチイベント検知
     */
    private fun registerOnClickAuPayCardEvent() {
        Timber.d("registerOnClickAuPayCardEvent()")
        // The URL goes straight back to the view model. A TOP retry in setRetryObject calls the
        // same method with targetUrl.
        viewModel.onClickAuPayCardEvent.observe(
            this, "onClickAuPayCardEvent"
        ) { url ->
            viewModel.openAuPayCardLink(url)
        }
    }

    /**
     * ローソン銀行 チャージタッチイベント検知
     */
    private fun registerOnClickLawsonBankEvent() {
        Timber.d("registerOnClickLawsonBankEvent()")
        // This handler and the SEVEN handler differ only in the bank type code; scrapeParameter is
        // forwarded unchanged.
        viewModel.onClickLawsonBankEvent.observe(
            this, "onClickLawsonBankEvent"
        ) { scrapeParameter ->
            ChargeTransHelper.transitionAtmCharge(
                this, ChargeBankType.LAWSON.type, scrapeParameter
            )
        }
    }

    /**
     * その他 チャージタッチイベント検知
     */
    private fun registerOnClickOtherEvent() {
        Timber.d("registerOnClickOtherEvent()")
        // openOtherLink has no branch in setRetryObject, so it is not repeated after a token
        // refresh, unlike the card and loan links.
        viewModel.onClickOtherEvent.observe(
            this, "onClickOtherEvent"
        ) { caEventUrl ->
            viewModel.openOtherLink(caEventUrl)
        }
    }

    /**
     * 無記名プリペイドカード チャージタッチイベント検知
     */
    private fun registerOnClickPosaCardEvent() {
        Timber.d("registerOnClickPosaCardEvent()")
        viewModel.onClickPosaCardEvent.observe(
            this, "onClickPosaCardEvent"
        ) {
            // The event payload is ignored; only the navigation is triggered.
            ChargeTransHelper.movePosaCapture(this)
        }
    }

    /**
     * セブン銀行 チャージタッチイベント検知
     */
    private fun registerOnClickSevenBankEvent() {
        Timber.d("registerOnClickSevenBankEvent()")
        viewModel.onClickSevenBankEvent.observe(
            this, "onClickSevenBankEvent"
        ) { scrapeParameter ->
            ChargeTransHelper.transitionAtmCharge(
                this, ChargeBankType.SEVEN.type, scrapeParameter
            )
        }
    }

    /**
     * auスマートローン チャージタッチイベント検知
     */
    private fun registerOnClickSmartLoanEvent() {
        Timber.d("registerOnClickSmartLoanEvent()")
        // A SMART_LOAN retry in setRetryObject calls openSmartLoanLink again with targetUrl.
        viewModel.onClickSmartLoanEvent.observe(
            this, "onClickSmartLoanEvent"
        ) { url ->
            viewModel.openSmartLoanLink(url)
        }
    }

    /**
     * エラー表示イベント検知
     */
    private fun registerSetLayoutOnReceivedErrorEvent() {
        Timber.d("registerSetLayoutOnReceivedErrorEvent()")
        viewModel.setLayoutOnReceivedErrorEvent.observe(
            this, "setLayoutOnReceivedErrorEvent"
        ) {
            Timber.d("ChargeActivity - ERROR")
            // This path hides both the progress overlay and chargeView. Its tap handler reloads
            // directly through displayChargeView and setScreenControl, with no network check and
            // no viewModel.start().
            val errorWebView = binding.includeErrorWebview.internetErrorWebviewLayout
            goneProgressDialog()
            errorWebView.visible()
            binding.chargeView.gone()
            // Setting clickable makes the overlay take the tap itself instead of passing it to
            // views below.
            errorWebView.setClickable(true)
            errorWebView.setOnClickListener {
                it.gone()
                binding.chargeView.visible()
                displayChargeView()
                setScreenControl()
            }
        }
    }

    /**
     * プログレスバー表示／非表示イベント登録
     */
    private fun registerSetProgressIndicatorEvent() {
        Timber.d("registerSetProgressIndicatorEvent()")
        // Only visibility changes here; the overlay's clickable flags keep whatever value they
        // last had.
        viewModel.setProgressIndicatorEvent.observe(
            this, "setProgressIndicatorEvent"
        ) { isDisplay ->
            binding.includeProgress.progressLayout.visible(isDisplay)
        }
    }

    /**
     * WebViewActivity起動イベント検知
     */
    private fun registerStartWebViewActivityEvent() {
        Timber.d("registerStartWebViewActivityEvent()")
        viewModel.startWebViewActivityEvent.observe(
            this, "startWebViewActivityEvent"
        ) { url ->
            startActivity(applicationContext?.let {
                // The intent is built from applicationContext and the URL from the event.
                WebViewActivity.createIntent(
                    it, url
                )
            })
        }
    }

    /**
     * ブラウザの起動イベント検知
     */
    private fun registerTransitionBrowserLinkEvent() {
        Timber.d("registerTransitionBrowserLinkEvent()")
        // Any app that handles ACTION_VIEW for the URI can open it. startActivity throws
        // ActivityNotFoundException when no such app exists.
        viewModel.transitionBrowserLinkEvent.observe(
            this, "transitionBrowserLinkEvent"
        ) { url ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * ペイツールバーを設定する
     */
    private fun setPayToolBar() {
        Timber.d("setPayToolBar()")
        // The close icon and the back callback in onCreate both just call finish.
        binding.containerTab.toolbar.setDisplayLeftItemEnabled(true)
        // 中央のアイテム(タイトルテキスト)
        binding.containerTab.toolbar.setCenterItem(
            PayToolBar.CenterItemType.TITLE_TEXT
        )
        binding.containerTab.toolbar.setTitleText(
            getString(R.string.jp_bravovel_aupay_charge_action_bar_title)
        )
        // 右アイコン(CLOSEボタン)
        binding.containerTab.toolbar.setRightIcon(
            PayToolBar.RightItemType.CLOSE_ICON
        )
        binding.containerTab.toolbar.setOnCloseIconClickListener(object :
            PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    /**
     * リトライ処理を実行するオブジェクトを設定
     */
    private fun setRetryObject(type: RetryHelper.APIType) {
        // retryObject is a single slot in RetryHelper, so each refresh event overwrites the
        // previous handler. The captured type decides which call is repeated.
        RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                // An empty refreshed token is treated as failure and leads only to the logout
                // dialog.
                if (refreshedToken.isEmpty()) {
                    // リフレッシュトークンを取得に失敗した場合、ログアウトする
                    LogoutHelper.createLogoutDialog(
                        this@ChargeActivity
                    )?.show()
                } else {
                    RetryHelper.commonLogicForRefreshedToken(refreshedToken, type)
                    // APIのリトライをする
                    when (type) {
                        // targetUrl is read when exec runs, not when the handler is installed, so
                        // it reflects the most recently intercepted URL. A null value retries
                        // nothing.
                        RetryHelper.APIType.TOP -> {
                            targetUrl?.let { viewModel.openAuPayCardLink(it) }
                        }
                        RetryHelper.APIType.SMART_LOAN -> {
                            targetUrl?.let { viewModel.openSmartLoanLink(it) }
                        }
                        else -> { /* no-op */ }
                    }
                }
            }
        })
        // The handler is stored before reacquisition starts, so it is already in place for the
        // result.
        LOLaHelper.reacquisitionOfVTKT(this)
    }

    /**
     * Runs after every load path and again after recovery from the error overlay. The long-press
     * listener returns true, which consumes the long press so the WebView's own long-press
     * handling does not run.
     */
    private fun setScreenControl() {
        Timber.d("setScreenControl()")
        // 画面のコントロール設定
        binding.chargeView.apply {
            // ズーム設定
            settings?.apply {
                builtInZoomControls = false
                displayZoomControls = false
                // Together, these three settings disable pinch zoom and the on-screen zoom
                // buttons.
                setSupportZoom(false)
            }
            // 長押し設定
            isLongClickable = true
            // 長押しを無効化
            setOnLongClickListener { return@setOnLongClickListener true }
        }
    }

    /**
     * ウェブViewクライアント設定
     */
    private fun setWebViewClient() {
        Timber.d("setWebViewClient()")

        // DefaultWebViewClient drives binding.chargeView and reports back through the callbacks
        // below.
        chargeWebViewClient = DefaultWebViewClient(
            binding.chargeView,
            object : WebViewClient {
                // The Boolean result goes back to DefaultWebViewClient and tells it whether this
                // URL was handled here.
                override fun onEvent(view: WebView?, url: String?): Boolean {
                    // A null URL is reported as not handled.
                    if (url == null) {
                        return false
                    }
                    // ユーザ状態設定のスキームの場合
                    if (url.startsWith(
                            SchemeType.SET_USER_CONDITION.schemeUrl
                        )
                    ) {
                        // The page requests user state through this scheme, and the answer is
                        // injected JavaScript rather than a navigation.
                        setUserCondition()
                        return true
                    }
                    // 他画面遷移イベントの場合
                    targetUrl = GetParameterHelper.scrapeNestUrl(url)
                    Timber.d("ChargeActivity onEvent url = $url targetUrl=$targetUrl")
                    // When scrapeNestUrl returns null, handleUrl is skipped and false is returned.
                    // targetUrl is still overwritten with null, which drops any earlier retry
                    // target.
                    return targetUrl?.let { viewModel.handleUrl(url, it) } ?: false
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    Timber.d("onPageFinished url=$url")
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    Timber.d("onPageStarted url=$url")
                }

                override fun onReceivedError(
                    view: WebView?, errorCode: Int, description: String, url: String
                ) {
                    // Every load error reported by the client ends on the overlay that keeps the
                    // WebView visible.
                    onChangeDisplayError()
                }
            }
        )
    }

    private fun startLoadingUrl() {
        // ネットワークの状態確認
        if (!NetworkHelper.isConnected(applicationContext)) {
            // 通信エラー状態へ遷移
            onChangeDisplayError()
            // With no connection, neither the page load nor the screen control setup runs.
            return
        }

        // チャージ画面表示
        displayChargeView()
        // チャージ画面のコントロール設定
        setScreenControl()
    }

    @SuppressLint("BinaryOperationInTimber")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")

        // savedInstanceState is null on a first launch. getSerialize may also yield null, and then
        // the restore block below is skipped.
        savedInstanceState?.let {
            Timber.d("onCreate savedInstanceState is not null")
            it.getSerialize(CHARGE_VIEW_CONDITIONS_INFO, ChargeViewConditionsInfo::class.java)
        }?.let { chargeViewConditionsInfo ->
            Timber.d(
                "saveCreditCardContractStatus ${chargeViewConditionsInfo.creditCardContractStatus} " +
                        "saveBookBalance ${chargeViewConditionsInfo.jibunBankBalance} " +
                        "saveJbankStatus ${chargeViewConditionsInfo.jibunBankStatus} " +
                        "saveDisplayCashBalance ${chargeViewConditionsInfo.payoutableBalance} " +
                        "saveConvertedYenAmount ${chargeViewConditionsInfo.pointBalance} " +
                        "savePontaLink ${chargeViewConditionsInfo.pontaLink} " +
                        "saveChargeUserType ${chargeViewConditionsInfo.userType}"
            )
            // 端末側にクレジットカード契約状況を保存する
            AuPayInfoInquiryComponent().saveCreditCardContractStatus(
                chargeViewConditionsInfo.creditCardContractStatus
            )
            // 端末側に口座残高を保存する
            AuPayInfoInquiryComponent().saveBookBalance(
                chargeViewConditionsInfo.jibunBankBalance
            )
            // 端末側にじぶん銀行の状況を保存する
            AuPayInfoInquiryComponent().saveJbankStatus(chargeViewConditionsInfo.jibunBankStatus)
            // 端末側に「支払・送金可」残高を保存する
            AuPayInfoInquiryComponent().saveDisplayCashBalance(chargeViewConditionsInfo.payoutableBalance)
            // 端末側にPontaポイント残高を保存する
            AuPayInfoInquiryComponent().saveConvertedYenAmount(
                chargeViewConditionsInfo.pointBalance
            )
            // 端末側にPonta連携状態を保存する
            AuPayInfoInquiryComponent().savePontaLink(chargeViewConditionsInfo.pontaLink)
            // 端末側にユーザ区分を保存する
            AuPayInfoInquiryComponent().saveChargeUserType(chargeViewConditionsInfo.userType)
        }

        // Inflation comes after the restore because restoring writes only to
        // AuPayInfoInquiryComponent and never touches views.
        binding = JpBravovelAupayActivityChargeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ペイツールバーを設定
        setPayToolBar()

        // オブザーバ登録
        registerObserver()

        // ウェブViewクライアントの設定
        setWebViewClient()
        // ペイコードのクリア
        HomeComponent().clearPayCode()

        // Back always closes the activity; it never navigates the WebView's history.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Timber.d("onBackPressed()")
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
        // runCatching swallows any exception from destroy, so onDestroy finishes either way.
        runCatching {
            chargeWebViewClient.destroy(this)
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause()")
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")

        // A non-empty originalUrl means the page was loaded earlier, so on return only fresh user
        // state is pushed instead of restarting the load.
        if (binding.chargeView.originalUrl.isNotNullOrEmpty()) {
            setUserCondition()
        } else {
            viewModel.start()
        }

        // セッション内に他チャージ画面を表示したか否かのフラグをtrue
        HomeComponent().saveIsDisplayedChargeOnSession(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState()")
        // Seven values are snapshotted from AuPayInfoInquiryComponent under one key; onCreate
        // writes them back in the same order.
        outState.putSerializable(
            CHARGE_VIEW_CONDITIONS_INFO, ChargeViewConditionsInfo(
                creditCardContractStatus = AuPayInfoInquiryComponent().loadCreditCardContractStatus(),
                jibunBankBalance = AuPayInfoInquiryComponent().loadBookBalance(),
                jibunBankStatus = AuPayInfoInquiryComponent().loadJbankStatus(),
                payoutableBalance = AuPayInfoInquiryComponent().loadDisplayCashBalance(),
                pointBalance = AuPayInfoInquiryComponent().loadConvertedYenAmount(),
                pontaLink = AuPayInfoInquiryComponent().loadPontaLink(),
                userType = AuPayInfoInquiryComponent().loadChargeUserType()
            )
        )
    }

    /**
     * チャージ画面へユーザ状態を引き渡し
     */
    fun setUserCondition() {
        Timber.d("setUserCondition()")
        // プログレスダイアログを非表示
        goneProgressDialog()

        // アカウント情報より、必要なものをセット
        viewInfo.setParameterFromAuPayInfo()

        // ユーザ状態をJavaScriptに受け渡すコードを生成
        val viewJson = viewInfo.toJson() ?: "-1"
        Timber.d("view_json=$viewJson")
        // If toJson returns null, the literal -1 is injected, so the script becomes
        // javascript:setUserCondition(-1);.
        chargeWebViewClient.loadJavaScript(
            "javascript:setUserCondition($viewJson);"
        )
    }

    companion object {
        /**
         * The same key is used when writing in onSaveInstanceState and when reading in onCreate.
         */
        const val CHARGE_VIEW_CONDITIONS_INFO = "chargeViewConditionsInfo"

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ChargeActivity::class.java)
            // NEW_TASK allows starting from a non-activity context. CLEAR_TOP finishes the
            // activities above an existing instance of this activity in the task instead of
            // stacking a second one.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            return intent
        }
    }
}
