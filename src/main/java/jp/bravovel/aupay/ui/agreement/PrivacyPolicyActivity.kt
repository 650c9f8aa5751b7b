/*
 * Shows an agreement page in a WebView and turns the user's progress through it into an activity
 * result. When the page navigates to the WEB_NEXT scheme, the activity calls the view model's
 * QR-use-start API if needed, then its agreement-modification API. It watches the view model's
 * events to set RESULT_OK or RESULT_CANCELED and finish. When the VTKT token expires, RetryHelper
 * either re-runs the failed call with a fresh token or shows a logout dialog. The result starts as
 * RESULT_CANCELED in onCreate, so any exit not taken through a success path reports a cancel.
 */
package jp.bravovel.aupay.ui.agreement

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityPrivacyPolicyBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.invisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.UiEventHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class PrivacyPolicyActivity : BaseActivity() {

    /**
     * Koin resolves the view model on first access, which is the binding assignment in onCreate.
     */
    private val viewModel by lazy { getViewModel<PrivacyPolicyViewModel>() }
    private lateinit var binding: JpBravovelAupayActivityPrivacyPolicyBinding
    /**
     * Set to this activity at the end of onCreate. It is read only inside callbacks for dialogs
     * and intents, which run after onCreate returns.
     */
    private lateinit var context: Context
    /**
     * Set to false after the first non-WEB_NEXT URL goes through onEvent. That first URL loads in
     * place; every later one opens in WebViewActivity.
     */
    private var isLaunch = true
    /**
     * Built from a string resource through GetParameterHelper. It is loaded once in setWebView and
     * loaded again when the user taps the error overlay.
     */
    private lateinit var url: String
    /**
     * Assigned in setWebView. The error overlay's click handler uses it to reload the page.
     */
    private var client: DefaultWebViewClient? = null

    /**
     * {@inheritDoc}
     */
    override fun getAssets(): AssetManager = resources.assets

    /**
     * The URL must be set before setWebView, because setWebView loads it straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        url = getString(R.string.jp_bravovel_aupay_privacy_policy_manager_url).let {
            GetParameterHelper.getAgreementUrl(it)
        }
        // Bind and Show screen
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.jp_bravovel_aupay_activity_privacy_policy
            )
        // connect view model
        binding.privacyPolicyViewModel = viewModel
        registerObserver()
        setPayToolBar()
        setWebView()
        context = this
        // A default cancel result, so the close icon or back press reports a cancel unless a
        // success path replaces it.
        setResult(RESULT_CANCELED, Intent())
    }

    private fun registerObserver() {
        registerLoadingEvent()
        registerModAgreementsStatus()
        registerQrStartStatus()
        registerIsNeedRefreshVtktEvent()
        registerRequestLogoutEvent()
    }

    /**
     * Cancels any pending view-model requests whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        // Cancel http connection of data-binding.
        viewModel.cancelApi()
    }

    //region register ObserverField

    /**
     * registerLoadingEvent
     */
    private fun registerLoadingEvent() {
        // true shows the progress overlay and false hides it. Any other value leaves it unchanged.
        viewModel.loadingEvent.observe(this, "loadingEvent") { value ->
            when (value) {
                true -> binding.includeProgress.progressLayout.visibility = View.VISIBLE
                false -> binding.includeProgress.progressLayout.visibility = View.GONE
            }
        }
    }

    /**
     * PUTäº‹æ¥­è€…åˆ©ç”¨è¦ç´„ã®å¤‰æ›´ã®æˆåŠŸç›£è¦–
     */
    private fun registerModAgreementsStatus() {
        // Every emission reports RESULT_OK and closes the screen. The emitted value is not
        // checked.
        viewModel.modAgreementsResult.observe(this, "modAgreementsResult") {
            first ->
            // äº‹æ¥­è€…ã®åŒæ„çµæœã‚’ã‚»ãƒƒãƒˆ
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * QRã®åˆ©ç”¨é–‹å§‹APIã®æˆåŠŸç›£è¦–
     */
    private fun registerQrStartStatus() {
        // On success, a saved flag makes later WEB_NEXT taps skip qrUseStart and go straight to
        // requestModAgreementIfNeeded. On failure, the activity returns a cancel with the extra
        // mode = "1".
        viewModel.qrStartResult.observe(this, "qrStartResult") { result ->
            Timber.d("result registerQrStartStatus $result")
            if (result) {
                AgreementComponent().saveIsSuccessQrUseStart(true)
                requestModAgreementIfNeeded()
            } else {
                // äº‹æ¥­è€…ã®åŒæ„å¤±æ•—ã‚’ã‚»ãƒƒãƒˆ
                val intent = Intent()
                intent.putExtra("mode", "1")
                setResult(RESULT_CANCELED, intent)
                finish()
            }
        }
    }

    private fun registerRequestLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(
            this,
            "isNeedForceLogoutEvent"
        ) {
            // This is read when the event fires, so the dismiss listener uses that value and not
            // one read at dismiss time.
            val sendMessageNeed = HomeComponent().shouldNotifyAgreedResult()
            val dialog = LogoutHelper.createLogoutDialog(context)
            dialog?.setOnDismissListener {
                if (sendMessageNeed) {
                    AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_AGREE)
                }
            }
            dialog?.show()
        }
    }

    /**
     * VTKTæœ‰åŠ¹æœŸé™åˆ‡ã‚Œã‹ã©ã†ã‹ã‚’ç›£è¦–ã™ã‚‹
     */
    private fun registerIsNeedRefreshVtktEvent() {
        // RetryHelper first records the attempt for this API type, then decides between a logout
        // dialog and a token refresh followed by a retry.
        viewModel.isNeedRefreshVtktEvent.observe(this, "isNeedRefreshVtktEvent") {
            APIType ->
            RetryHelper.updateRetryState(APIType)
            if (RetryHelper.shouldLogout(APIType)) {
                val dialog = LogoutHelper.createLogoutDialog(context)
                dialog?.show()
            } else {
                setRetryObject(APIType)
            }
        }
    }

    /**
     * The modification API is called only when stored agreement info exists and resultsSuccess is
     * exactly true. Null info, or a resultsSuccess of false or null (where null == true is false),
     * saves the next check date with false and finishes with RESULT_OK.
     */
    private fun requestModAgreementIfNeeded() {
        AgreementComponent().loadAgreementInfo()
            ?.let {
                if (it.resultsSuccess == true) {
                    viewModel.modAgreements()
                } else {
                    AgreementComponent().saveNextAgreementCheckDate(false)
                    setResult(RESULT_OK)
                    finish()
                }
            }
            ?: run {
                AgreementComponent().saveNextAgreementCheckDate(false)
                setResult(RESULT_OK)
                finish()
            }
    }

    /**
     * true shows a clickable error overlay, and false hides it. A tap that is not a fast double
     * click hides the overlay, shows the WebView and reloads url.
     */
    private fun setLayoutOnReceivedError(value: Boolean) {
        val errorLayout = binding.errorWebView.internetErrorWebviewLayout
        // æ¥ç¶šå¤±æ•—æ™‚
        if (value) {
            binding.apply {
                errorLayout.visible()
                errorLayout.apply {
                    isClickable = true
                    setOnClickListener {
                        if (UiEventHelper.isFastDoubleClick().not()) {
                            binding.errorWebView.internetErrorWebviewLayout.invisible()
                            binding.agreementView.visible()
                            client?.load(url)
                        }
                    }
                }
            }

        } else {
            // æ¥ç¶šæˆåŠŸæ™‚
            errorLayout.gone()
        }
    }

    /**
     *     set WebView View
     */
    private fun setWebView() {
        Timber.d("setWebView()").also {
            binding.apply {
                client = DefaultWebViewClient(
                    agreementView,
                    object : WebViewClient {
                        // Tracks errors for one page load. onPageStarted clears it,
                        // onReceivedError sets it and onPageFinished reads it. For example, a load
                        // that fails and then finishes shows the error overlay. A reload that
                        // succeeds clears the flag first and hides the overlay.
                        var isError = false

                        override fun onPageFinished(
                            view: WebView?,
                            url: String?
                        ) {
                            Timber.d("onPageFinished url=$url").also {
                                setLayoutOnReceivedError(isError)
                                includeProgress.progressLayout.visibility = View.GONE
                                // A null title is skipped. Otherwise the title is passed to
                                // setWebViewTitle.
                                view?.title?.let { setWebViewTitle(it) }
                            }
                        }

                        override fun onPageStarted(
                            view: WebView?,
                            url: String?,
                            favicon: Bitmap?
                        ) {
                            Timber.d("onPageStarted url=$url").also {
                                // ã‚¨ãƒ©ãƒ¼åˆ¤å®šã‚’falseã«æˆ»ã™
                                isError = false
                                includeProgress.progressLayout.visibility =
                                    View.VISIBLE
                            }
                        }

                        override fun onReceivedError(
                            view: WebView?,
                            errorCode: Int,
                            description: String,
                            url: String
                        ) {
                            isError = true
                        }

                        /**
                         * Open WebView screen to display contents page
                         * @return boolean
                         */
                        override fun onEvent(
                            view: WebView?,
                            url: String?
                        ): Boolean {
                            Timber.d("onEvent url= $url").also {
                                // A null URL is not handled here, so the WebView handles the
                                // navigation itself.
                                if (url == null) return false

                                // Returning true consumes the navigation, so the WEB_NEXT URL
                                // itself never loads.
                                if (url.startsWith(SchemeType.WEB_NEXT.schemeUrl)) {
                                    if (AgreementComponent().loadIsSuccessQrUseStart() == true) {
                                        requestModAgreementIfNeeded()
                                    } else {
                                        viewModel.qrUseStart()
                                    }
                                    return true
                                }

                                // For example, the initial load of url arrives here with isLaunch
                                // true and stays in this WebView. A link tapped later opens
                                // WebViewActivity, and the current page stays put.
                                if (isLaunch) {
                                    isLaunch = false
                                    return false
                                } else {
                                    startActivity(WebViewActivity.createIntent(context, url))
                                    return true
                                }
                            }
                        }
                    }
                ).also {
                    it.load(url)
                }
            }
        }
    }

    /**
     * Requirement -Get the title of html page and then displays it.-
     * @param title Title of webPage
     */
    private fun setWebViewTitle(title: String?) {
        // Returns quietly when there is no title or no PayToolBar with the toolbar id.
        if (title == null) return
        val payToolBar = findViewById<PayToolBar>(R.id.toolbar) ?: return

        // A title that begins with the HTTP or HTTPS scheme is replaced by the fixed WebView title
        // string. Any other title is shown as it is.
        if (title.startsWith(SchemeType.HTTP.schemeUrl) ||
            title.startsWith(SchemeType.HTTPS.schemeUrl)
        ) {
            payToolBar.setTitleText(getString(R.string.jp_bravovel_aupay_webview_title_text))
        } else {
            payToolBar.setTitleText(title)
        }
    }

    //endregion

    private fun setRetryObject(APIType: RetryHelper.APIType) {
        // Stores a handler in RetryHelper. An empty new token shows the logout dialog. Otherwise
        // the token goes through RetryHelper's shared logic, and the failed call is issued again:
        // modAgreements for MOD_AGREEMENTS and qrUseStart for QR_USE_START. Any other API type is
        // refreshed but not re-run.
        RetryHelper.retryObject = (
            object : AuPayFacade.RetryHandler {
                override fun exec(newToken: String) {
                    when {
                        newToken.isEmpty() -> {
                            val dialog =
                                LogoutHelper.createLogoutDialog(context)
                            dialog?.show()
                        }
                        else -> {
                            RetryHelper.commonLogicForRefreshedToken(newToken, APIType)
                            when (APIType) {
                                RetryHelper.APIType.MOD_AGREEMENTS -> viewModel.modAgreements()
                                RetryHelper.APIType.QR_USE_START -> viewModel.qrUseStart()
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
        )
        // Token reacquisition starts only after the handler above has been stored in
        // RetryHelper.retryObject.
        LOLaHelper.reacquisitionOfVTKT(this)
    }

    /**
     * The close icon only finishes the activity, so it returns whatever result was last set, which
     * is RESULT_CANCELED by default.
     */
    private fun setPayToolBar() {
        binding.containerTab.toolbar.apply {
            setDisplayLeftItemEnabled(true)
            setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
            setTitleText(getString(R.string.jp_bravovel_aupay_global_apk_label))
            setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
            setOnCloseIconClickListener(
                object : PayToolBar.OnCloseIconClickListener {
                    override fun onClick() {
                        finish()
                    }
                }
            )
        }
    }
}
