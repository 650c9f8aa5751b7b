/*
 * Hosts the payment screen: it attaches an AuPayFragment under a fixed tag, sets up the toolbar,
 * and runs an overlay WebView that plays a lottery ("gacha") animation on top of it.
 * showAnimationWebView loads a URL through DefaultWebViewClient and starts a timed loading ticker.
 * The WebView callbacks in setWebViewClient then hide or show the overlay, open other screens, or
 * raise a single shared error dialog. The fragment is reached only through linkedFragmentOrNull,
 * so fragment calls are skipped when it is not attached. onDestroy clears the cached payment info
 * and dismisses the dialog.
 */
package jp.bravovel.aupay.ui.main

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityAuPayActivityBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.web.DefaultWebViewClient
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.ui.web.WebViewClient
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AgreementComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.component.NotificationInfoComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isVisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.ScreenShotControlHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

internal class AuPayActivity : BaseActivity() {
    private lateinit var binding: JpBravovelAupayActivityAuPayActivityBinding
    /**
     * Counts ticks since showGachaLoading last ran; it picks the text frame and also decides the
     * timeout.
     */
    private var animationCount = 0
    /**
     * Holds at most one dialog, since showGachaErrorDialog dismisses the old one before replacing
     * it.
     */
    var gachaErrorDialog: AlertDialog? = null
    /**
     * Yields null when nothing carries TAG, when the fragment is another type, or when it is no
     * longer added.
     */
    private val linkedFragmentOrNull: AuPayFragment?
        get() {
            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG)
            return (fragment as? AuPayFragment)?.takeIf { it.isAdded }
        }
    /**
     * Assigned in setWebViewClient during onCreate; while it is null, showAnimationWebView returns
     * early.
     */
    private var animationWebViewClient: DefaultWebViewClient? = null

    /**
     * COMPLETE_LOGED_IN and COMPLETE_PAY share id 0, so the id alone cannot tell them apart.
     */
    enum class PayResultCode(val id: Int) {
        COMPLETE_LOGED_IN(0),
        COMPLETE_PAY(0),
        REQUEST_READ_CODE(1),
        FAILED_PAY(-1),
        FAILED_GET_CODE(-2),
        FAILED_READ_CODE(-3)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.jp_bravovel_aupay_activity_au_pay_activity)
        // Both calls inflate the same layout. The binding holds views from the second inflation,
        // which is the one left on screen.
        binding = DataBindingUtil.setContentView(this, R.layout.jp_bravovel_aupay_activity_au_pay_activity)
        setPayToolBar()
        setWebViewClient()
    }

    public override fun onDestroy() {
        super.onDestroy()
        Timber.d("AuPayActivity onDestroy")
        HomeComponent().run { clearPaymentInfo() }
        SchemePaymentInfoCacheHelper.clear()
        gachaErrorDialog?.dismiss()
    }

    public override fun onPause() {
        super.onPause()
        Timber.d("AuPayActivity onPause")
        ScreenShotControlHelper.screenShotControl(this, false)
    }

    public override fun onResume() {
        super.onResume()
        Timber.d("AuPayActivity onResume")
        ScreenShotControlHelper.screenShotControl(this, true)

        // The fragment is added only while the container is empty, so repeated resumes or a
        // restored state do not stack copies. TAG is the key linkedFragmentOrNull uses for its
        // lookup.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val trans = supportFragmentManager.beginTransaction()
            val fragment = AuPayFragment()
            trans.replace(R.id.container, fragment, TAG)
            trans.setReorderingAllowed(true)
            trans.commit()
        }
    }

    private fun setWebViewClient() {
        val webView = binding.animationWebview
        val webViewClient = object : WebViewClient {

            // Returns true to mark every non-null URL as handled. The close and display schemes
            // are tested before the visibility branch, so they act whether or not the overlay is
            // shown.
            override fun onEvent(view: WebView?, url: String?): Boolean {
                Timber.d("onEvent url=$url")
                if (url == null) {
                    return false
                }
                when {
                    url.startsWith(SchemeType.CLOSE_OVERLAY_WEBVIEW.schemeUrl) -> {
                        // The page is replaced with about:blank so the animation stops. Then the
                        // fragment clears its gacha flag and refreshes its one-time code.
                        binding.animationWebview.gone()
                        binding.animationWebview.loadUrl("about:blank")
                        with(linkedFragmentOrNull) {
                            this?.clearIsPaidDuringGacha()
                            this?.updateOnetimeCode()
                        }
                    }
                    url.startsWith(SchemeType.DISPLAY_OVERLAY_WEBVIEW.schemeUrl) -> {
                        binding.gachaLoadingArea.gone()
                        binding.animationWebview.visible()
                    }
                    // While the overlay is visible, other links are routed in order: blacklisted
                    // URLs go to an external scheme handler, au PAY app schemes go to the
                    // fragment's dialog, and anything else opens in WebViewActivity.
                    binding.animationWebview.isVisible() -> {
                        if (BlackListHelper.isBlackListUrl(url)) {
                            SchemeHelper.startActivityForScheme(this@AuPayActivity, url)
                            return true
                        }
                        if (SchemeHelper.isAuPayAppScheme(url)) {
                            linkedFragmentOrNull?.showTransitionAuPayAppDialogDuringGacha(url)
                            return true
                        }
                        startActivity(WebViewActivity.createIntent(this@AuPayActivity, url))
                    }

                    else -> {
                        binding.gachaLoadingArea.gone()
                        showGachaErrorDialog()
                    }
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("onPageFinished url=$url")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Timber.d("onPageStarted url=$url")
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String,
                url: String
            ) {
                Timber.d("onReceivedError url=$url")
                // Hides both the loading area and the overlay, so the dialog is the only thing
                // left showing.
                binding.gachaLoadingArea.gone()
                binding.animationWebview.gone()
                showGachaErrorDialog()
            }
        }
        // Wraps the overlay WebView and the callbacks above; showAnimationWebView loads pages
        // through it.
        animationWebViewClient = DefaultWebViewClient(webView, webViewClient)
    }
    private fun setPayToolBar() {
        binding.containerTab.toolbar.apply {
            setDisplayLeftItemEnabled(true)
            setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
            setTitleText(getString(R.string.jp_bravovel_aupay_qr_title))

            setInformationIcon()
            // The qualifier is needed because, inside apply, the toolbar's own listener setter
            // would be in scope. It selects the activity's no-argument method instead.
            this@AuPayActivity.setOnInformationIconClickListener()
            setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
            setOnCloseIconClickListener(object :
                    PayToolBar.OnCloseIconClickListener {

                override fun onClick() {
                    // Before the SDK stops, the host app is told the agreement result. The message
                    // is a failure if another agreement check is due at the current time.
                    if (HomeComponent().shouldNotifyAgreedResult()) {
                        val message = if (AgreementComponent()
                                .shouldCheckAgreementForNextAgreementCheck(System.currentTimeMillis())) {
                            AuPayFacade.AuPayMessage.MSG_FAILED_AGREE
                        } else {
                            AuPayFacade.AuPayMessage.MSG_SUCCEED_AGREE
                        }
                        AuPayFacade.sendMessageToApp(message)
                    }
                    AuPayFacade.stopSDK()
                }
            })
        }
    }

    private fun showGachaErrorDialog() {
        // Dismissing first keeps a single dialog on screen when several failure paths fire.
        gachaErrorDialog?.dismiss()
        gachaErrorDialog = AlertDialog.Builder(this)
            .setMessage(R.string.jp_bravovel_aupay_gacha_error_dialog_message)
            .setPositiveButton(R.string.jp_bravovel_aupay_wallet_gacha_error_dialog_close) { dialog, _ ->
                dialog.dismiss()
                // Closing the dialog does the same cleanup as the close-overlay scheme, apart from
                // loading about:blank.
                binding.animationWebview.gone()
                linkedFragmentOrNull?.run {
                    clearIsPaidDuringGacha()
                    updateOnetimeCode()
                }
            }
            .setCancelable(false)
            .create().apply {
                setCanceledOnTouchOutside(false)
            }
        gachaErrorDialog?.show()
    }

    fun showAnimationWebView(url: String) {
        binding.animationWebview.let {
            with(it) {
                setBackgroundColor(Color.TRANSPARENT)
                // If the client is null, the method returns here, before it changes settings or
                // shows the loading indicator.
                animationWebViewClient?.load(url) ?: return
                with(settings) {
                    builtInZoomControls = false
                    displayZoomControls = false
                    setSupportZoom(false)
                }
                isLongClickable = true
                // The listener returns true, so long presses are consumed and do nothing.
                setOnLongClickListener { true }
            }
        }
        showGachaLoading()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun showGachaLoading() {
        animationCount = 0
        binding.gachaLoadingArea.visible()
        // Touches are consumed so the views underneath cannot be tapped while loading.
        binding.gachaLoadingArea.setOnTouchListener { _, _ -> true }
        binding.gachaLoadingText.text = ANIMATION_TEXT_ARRAY[animationCount]
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The ticker stops rescheduling once the activity is finishing or destroyed, or
                // once the loading area is hidden, for example by the display-overlay scheme.
                if (isFinishing.or(isDestroyed).not() && binding.gachaLoadingArea.isVisible()) {
                    // The frame index cycles 0–3 through the four strings, which differ only in
                    // their trailing dots.
                    binding.gachaLoadingText.text = ANIMATION_TEXT_ARRAY[++animationCount % ANIMATION_TEXT_ARRAY.size]
                    // With 300 ms ticks, count 66 gives 19800, still below the limit, and count 67
                    // gives 20100. The timeout therefore fires on the 67th tick, about 20.1 s
                    // after the start.
                    if (animationCount * ANIMATION_INTERVAL >= GACHA_TIMEOUT) {
                        binding.animationWebview.stopLoading()
                        binding.gachaLoadingArea.gone()
                        showGachaErrorDialog()
                        return
                    }
                    handler.postDelayed(this, ANIMATION_INTERVAL)
                }
            }
        }, ANIMATION_INTERVAL)
    }

    private fun setOnInformationIconClickListener() {
        binding.containerTab.toolbar.setOnInformationIconClickListener(object :
                PayToolBar.OnInformationIconClickListener {
                override fun onClick() {
                    // Ignores a tap that comes too soon after the previous one.
                    if (UiEventHelper.isFastDoubleClick()) {
                        return
                    }
                    NotificationInfoComponent().saveNotificationId()
                    // This also re-registers this listener and refreshes the badge after the
                    // notification id is saved.
                    showNotificationBadgeIfNeed()
                    val url = getString(R.string.jp_bravovel_aupay_au_pay_notification_url)
                    // Passes the fragment's selected pay type, which is null when the fragment is
                    // absent, with false, before leaving for the notification page.
                    HomeComponent().updateMpmReloadableStateIfNeeded(linkedFragmentOrNull?.getSelectedPayCdType(), false)
                    startActivity(WebViewActivity.createIntent(this@AuPayActivity.applicationContext, url))
                }
            })
    }

    fun showLoadingNotificationIcon() {
        // Removing the listener disables the icon while it shows loading.
        // showNotificationBadgeIfNeed restores it.
        binding.containerTab.toolbar.setOnInformationIconClickListener(null)
        binding.containerTab.toolbar.setShowNotificationIcon()
    }

    fun showNotificationBadgeIfNeed() {
        setOnInformationIconClickListener()
        binding.containerTab.toolbar.setShowNotificationBadgeIfNeed()
    }

    companion object {
        /**
         * Used both when committing the fragment and when looking it up.
         */
        private const val TAG = "auPayFragment"
        private val ANIMATION_TEXT_ARRAY = arrayOf("抽選中", "抽選中.", "抽選中..", "抽選中...")
        private const val ANIMATION_INTERVAL = 300L
        private const val GACHA_TIMEOUT = 20000L
    }
}
