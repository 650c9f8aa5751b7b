/*
 * Hosts a single WebView page that intercepts custom-scheme links and turns them into native
 * screens, dialogs, charge flows or external launches, and lets ordinary http(s) navigation
 * proceed. onCreate reads the intent URL and extras, sets up the WebView's clients via
 * setWebViewClient and setCustomWebViewSettings, then loads the URL through the
 * DefaultWebViewClient wrapper. Every navigation passes through the onEvent handler, whose order
 * of checks decides which rule wins. The page-lifecycle callbacks share state with onEvent:
 * hasReceivedError, closeUrlList, the geolocation origin and callback, and the payment-info cache
 * that stays set until the payment-service result comes back.
 */
package jp.bravovel.aupay.ui.web

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import java.util.regex.Pattern

import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.LocationAddress
import jp.bravovel.aupay.data.model.PaymentServiceModel
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityWebviewBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.charge.ChargeActivity
import jp.bravovel.aupay.ui.home.AuPayFragment
import jp.bravovel.aupay.ui.paymentservice.PaymentServiceActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AuPayInfoInquiryComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isNotNullOrEmpty
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.ChargeTransHelper
import jp.bravovel.aupay.util.helper.GetParameterHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.NetworkHelper
import jp.bravovel.aupay.util.helper.ReadQrCodeCheckHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType.AU_PAY_GEO_REQ_URL
import jp.bravovel.aupay.util.helper.SchemeType.AU_PAY_TOP
import jp.bravovel.aupay.util.helper.SchemeType.AU_WALLET
import jp.bravovel.aupay.util.helper.SchemeType.AU_WALLET2
import jp.bravovel.aupay.util.helper.SchemeType.CHARGE_NOW
import jp.bravovel.aupay.util.helper.SchemeType.HTTP
import jp.bravovel.aupay.util.helper.SchemeType.HTTPS
import jp.bravovel.aupay.util.helper.SchemeType.LAWSON_CHARGE
import jp.bravovel.aupay.util.helper.SchemeType.LOCATION
import jp.bravovel.aupay.util.helper.SchemeType.LOCATION_SETTING
import jp.bravovel.aupay.util.helper.SchemeType.LOGOUT
import jp.bravovel.aupay.util.helper.SchemeType.NO_CHARGE
import jp.bravovel.aupay.util.helper.SchemeType.PAYMENT_SERVICE_MINI
import jp.bravovel.aupay.util.helper.SchemeType.PAY_COUPON2
import jp.bravovel.aupay.util.helper.SchemeType.POSA_CHARGE
import jp.bravovel.aupay.util.helper.SchemeType.QR_PAY
import jp.bravovel.aupay.util.helper.SchemeType.SEVEN_CHARGE
import jp.bravovel.aupay.util.helper.SchemeType.STORE_LOCATION
import jp.bravovel.aupay.util.helper.SchemeType.WEB_CLOSE
import jp.bravovel.aupay.util.helper.TransitionHelper

import timber.log.Timber

/**
 * WebView用のActivityです。
 */
class WebViewActivity : BaseActivity() {

  /**
   * Intent and dialog builders that callers can use without an instance, so other screens can open
   * this WebView or reuse its wallet-transition dialog.
   */
  companion object {
    /**
     * 新しいWebViewで開くURLに付与する Query Parameter の Key
     */
    const val QUERY_KEY_NEW_WINDOW = "newwindow"

    /**
     * 新しいWebViewで開くURLに付与する Query Parameter（newwindow）の Value
     */
    const val QUERY_VALUE_NEW_WINDOW = "1"

    /**
     * WebView上で遷移させるページびに変化する任意パラメータの Key
     */
    const val QUERY_KEY_CLOSE_URL = "closeurl"

    /** requestType のデフォルト値 */
    const val WEBVIEW_FLG_SHOW_PAGE = 0

    /**
     * バーコード（POSA番号）を読取りした際に表示するWebViewで表示するURLのsuffix
     */
    private const val POSA_INPUT_REDIRECT_URL_SUFFIX = "awccard_set.html"

    /**
     * 新しいタスクで WebViewActivity を起動する intent を生成します。
     *
     * @param context
     * @param url 表示するURL
     * @return 生成したintent
     */
    fun createIntent(
      context: Context,
      url: String?,
    ): Intent {
      return Intent(context, WebViewActivity::class.java).apply {
        // CLEAR_TOP together with NEW_TASK means an existing WebViewActivity in the task is reused
        // and the activities above it are removed, rather than another copy being stacked.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // A null url leaves the intent without data, and onCreate treats missing data as a reason
        // to finish.
        url?.let { data = Uri.parse(it) }
      }
    }

    /**
     * WebViewActivity を起動する intent を生成します。
     *
     * @param context
     * @param url 表示するURL
     * @return 生成したintent
     */
    fun createNewWebViewIntent(
      context: Context,
      url: String?,
    ): Intent {
      // Unlike createIntent, no flags are set, so the new WebViewActivity stacks on top of the
      // caller in the same task; onEvent's newwindow handling relies on this.
      return Intent(context, WebViewActivity::class.java).apply { url?.let { data = Uri.parse(it) } }
    }

    /**
     * POSAコード読み取り時のWebView表示で必要な情報を付与して WebViewActivity を生成する
     *
     * @param context
     * @param url
     * @param posaCode POSAコード
     */
    private fun createIntentForPosa(
      context: Context,
      url: String?,
      posaCode: String?,
    ): Intent {
      return Intent(context, WebViewActivity::class.java).apply {
        url?.let { data = Uri.parse(it) }
        // onCreate reads this "POSA_CODE" extra, and onPageFinished writes it into the input field
        // once the page ending in POSA_INPUT_REDIRECT_URL_SUFFIX has loaded.
        posaCode?.let { putExtra("POSA_CODE", it) }
      }
    }

    /**
     * POSAコード読み取り時のWebView表示を呼び出す。
     *
     * @param activity 呼び出し元画面
     * @param urlWebview
     * @param posaCode POSAコード
     */
    fun callWebViewForPosa(
      activity: Activity,
      urlWebview: String?,
      posaCode: String?,
    ) {
      activity.startActivity(createIntentForPosa(activity, urlWebview, posaCode))
    }

    /**
     * AuWallet への遷移を問い合わせるダイアログを生成します。
     *
     * ダイアログでは主に以下の2種類の選択ができます。
     * - AuWallet へ遷移する
     * - WebView でランディングページを開く
     *
     * onClickListener が null、もしくは未指定の場合はダイアログのボタンタップ時に自動
     * でAPP遷移もしくはWebView表示を行いますが、onClickListener が指定されている場合は
     * ダイアログのボタンタップを処理を委譲します。したがって改めてAPP遷移もしくはWebView
     * 表示のハンドリングをする必要があります。
     *
     * @param activity　ダイアログ表示の元となる Activity
     * @param scheme AuWalletへ提供する scheme
     * @param lp AuWallet がインストールされていない場合に WebView で開く URL
     * @param onClickListener ダイアログのボタンタップをハンドリングする OnClickListener
     */
    fun getTransitionAuPayAppDialogBuilder(
      activity: Activity,
      scheme: String,
      lp: String,
      onClickListener: DialogInterface.OnClickListener? = null,
    ): AlertDialog.Builder {
      val alertDialog = AlertDialog.Builder(activity).apply {
        setTitle(R.string.jp_bravovel_aupay_wallet_dialog_title)
        setMessage(R.string.jp_bravovel_aupay_wallet_dialog_message)

        // ダイアログボタンのクリック処理を差し替る場合は別処理
        if (onClickListener != null) {
          setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok, onClickListener)
        } else {
          // Default positive action: try to hand the scheme to another app; on failure, open lp in
          // a new WebViewActivity instead.
          setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok) { _: DialogInterface?,
            _: Int ->
            if (!SchemeHelper.startActivityForScheme(
                activity,
                scheme,
              )
            ) {
              // 連携アプリへの遷移が失敗した場合はDL画面へ
              val uri = Uri.parse(lp)
              val intent = Intent(activity, WebViewActivity::class.java).apply { data = uri }
              activity.startActivity(intent)
            } else {
              // The caller is closed only after a successful hand-off, so a failed launch leaves
              // the current page in place beneath the fallback page.
              if (activity is WebViewActivity) {
                activity.finish()
              }
            }
          }
        }
        // The negative button shares onClickListener; when it is null, the button just dismisses
        // the dialog.
        setNegativeButton(
          R.string.jp_bravovel_aupay_wallet_dialog_close,
          onClickListener,
        )
      }

      return alertDialog
    }
  }

  private lateinit var binding: JpBravovelAupayActivityWebviewBinding
  /**
   * Read from the "REQUEST_TYPE" extra in onCreate, defaulting to WEBVIEW_FLG_SHOW_PAGE when the
   * extra is absent.
   */
  private var requestType: Int = WEBVIEW_FLG_SHOW_PAGE

  /**
   * Built from stored user status and annotations in onCreate, then passed as the
   * "paymentServiceKey" extra by toPaymentService.
   */
  private var paymentServiceModel: PaymentServiceModel? = null

  private var colorClickable = 0

  private var posaCode: String? = null

  /**
   * Prefixes that make the activity finish when a navigation starts with any of them; null means
   * no close rule. Replaced by updateCloseUrlListIfNeeded whenever a URL carries a closeurl
   * parameter.
   */
  private var closeUrlList: List<String>? = null

  /**
   * Holds the URL first loaded in onCreate.
   */
  private var beforeReDirectUrl: String = ""
  /**
   * Assigned inside setWebViewClient, which onCreate must call before anything calls load or
   * loadJavaScript on this wrapper.
   */
  private lateinit var webViewClient: DefaultWebViewClient

  // 位置情報取得用:IP制約解除目的のオリジン
  private var geoOrigin: String? = null
  // 位置情報取得用:IPアドレス制約解除コールバック
  private var geoPermissionCallback: GeolocationPermissions.Callback? = null

  // webViewがエラーを返したか否か
  private var hasReceivedError = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = JpBravovelAupayActivityWebviewBinding.inflate(
      layoutInflater,
    )
    setContentView(binding.root)
    Timber.d("WebViewActivity#onCreate")

    // Resolved once from the brand color resource, with a null theme.
    colorClickable = ResourcesCompat.getColor(
      this.resources,
      R.color.jp_bravovel_aupay_au_brand,
      null,
    )

    // data が無い場合は終了する
    val uri = intent.data ?: finish()
    // Extras are optional; a missing REQUEST_TYPE keeps the default, and a missing POSA_CODE
    // leaves posaCode null.
    intent.extras?.let {
      requestType = it.getInt("REQUEST_TYPE", WEBVIEW_FLG_SHOW_PAGE)
      Timber.d("WebViewActivity requestType $requestType")
      posaCode = it.getString("POSA_CODE")
    }

    // setWebViewClient runs first, as an argument, so webViewClient exists before the chrome
    // client and DOM storage are configured for the initial URL.
    setCustomWebViewSettings(setWebViewClient(), uri.toString())
    setCommonWebToolBar()

    // PaymentService画面に必要な情報を設定
    paymentServiceModel = PaymentServiceModel(
      AuPayInfoInquiryComponent().loadUserStatusCode(),
      AuPayInfoInquiryComponent().loadInAnnotation(),
      AuPayInfoInquiryComponent().loadOutAnnotation(),
      AuPayInfoInquiryComponent().loadPointRedemptionNote(),
      AuPayInfoInquiryComponent().loadSpecificMemberAnnotation(),
    )

    // A URL that itself carries newwindow=1 does not set closeUrlList; otherwise its closeurl
    // value, if present, defines the close prefixes for this activity.
    if (!isExistNewWindowParams(uri.toString())) {
      // NewWindow が付いていない場合、updateCloseUrl を呼び出し、 closeUrl 設定をアップデート
      updateCloseUrlListIfNeeded(uri.toString())
    }
    Timber.d("WebViewActivity uri $uri")

    // Loads the URL through the wrapper rather than directly on the WebView, so the same client
    // callbacks apply to the first page.
    webViewClient.load(uri.toString())
    beforeReDirectUrl = uri.toString()

    // Offline at start shows the error layout immediately; tapping that layout reloads the page.
    if (!NetworkHelper.isConnected(applicationContext)) {
      changeLayoutOnReceivedError()
    }

    // 戻るボタンのハンドリング
    onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        // The system back key follows WebView history first, and finishes the activity only when
        // there is none.
        execBrowserBack()
      }
    })
  }

  /**
   * Turns DOM storage back off, since setCustomWebViewSettings may have enabled it for an
   * allow-listed URL.
   */
  override fun onDestroy() {
    super.onDestroy()

    // preference にセットした値を初期値に戻す
    binding.webView.settings.domStorageEnabled = false
    Timber.d("WebViewActivity onDestroy DOMストレージ_無効")
  }

  /**
   * Returns the AssetManager of this activity's own resources.
   */
  override fun getAssets(): AssetManager {
    return resources.assets
  }

  /**
   * 位置情報要求URLかどうかチェック
   */
  private fun checkGeoLocationRequestUrl(url: String?): Boolean {
    if (TextUtils.isEmpty(url)) return false
    // Pattern.matches must match the whole URL against the pattern, not just a part of it.
    return Pattern.matches(AU_PAY_GEO_REQ_URL.schemeUrl, url)
  }

  /**
   * Returns true only when both fine and coarse location are already granted; otherwise it may
   * start a permission request and returns false, leaving the WebView prompt pending.
   */
  @TargetApi(23)
  private fun checkLocationPermissions(origin: String?, back: GeolocationPermissions.Callback?): Boolean {
    val permissionFine = ContextCompat.checkSelfPermission(
      applicationContext,
      Manifest.permission.ACCESS_FINE_LOCATION,
    )
    val permissionCoarse = ContextCompat.checkSelfPermission(
      applicationContext,
      Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    if ((permissionFine == PackageManager.PERMISSION_DENIED) || (permissionCoarse == PackageManager.PERMISSION_DENIED)) {
      // 位置情報権限要求を行う
      // 既にリクエストを出しているオリジンの場合、二重でダイアログが出ないようにする
      if (origin != geoOrigin) {
        // The origin and callback are kept so that onRequestPermissionsResult can answer the
        // WebView later; a repeat request from the same origin neither asks again nor replaces the
        // stored callback.
        geoOrigin = origin
        geoPermissionCallback = back
        // Request code 1 is the one handled in onRequestPermissionsResult.
        requestPermissions(
          arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
          1,
        )
      }
      return false
    }
    return true
  }

  /**
   * クーポン取得URL の場合は、支払いコードとクーポンIDのキャッシュをクリアする
   */
  private fun clearQrCodeCacheIfNeeded(url: String?) {
    url?.let {
      // The payment code and coupon cache are cleared only for a non-empty coupon URL, and only
      // while the one-time clear-disable flag is not set.
      if (it.isNotEmpty() && HomeComponent().isCouponUrl(it) && !AuPayInfoInquiryComponent().loadOneTimeClearDisableForCoupon()) {
        HomeComponent().clearPayCode()
        HomeComponent().clearLogicalCouponId()
        HomeComponent().updateMpmReloadableStateIfNeeded(isMpmReloadable = true)
      }
    }
  }

  private fun changeLayoutOnReceivedError() {
    // Shows the error overlay and makes a tap on it hide the overlay, show the progress layer and
    // reload the WebView.
    binding.includeInternetError.internetErrorWebviewLayout.isVisible = true
    binding.includeInternetError.internetErrorWebviewLayout.setOnClickListener {
      binding.includeInternetError.internetErrorWebviewLayout.isVisible = false
      binding.includeProgress.progressLayout.isVisible = true
      binding.includeProgress.progressLayout.isClickable = true
      binding.includeProgress.progressLayout.isLongClickable = true
      binding.webView.reload()
    }
  }

  /**
   * Shared by the system back key and the toolbar back button; the error overlay is hidden first
   * so it does not cover the previous page.
   */
  private fun execBrowserBack() {
    if (binding.webView.canGoBack()) {
      // WebViewでエラーが起きた際に表示される画面を消し、前のページに戻る
      binding.includeInternetError.internetErrorWebviewLayout.gone()
      binding.webView.goBack()
    } else {
      finish()
    }
  }

  /**
   * ロケーションJSへcall
   *
   * @param locationData 位置情報Address(json)
   */
  private fun executeLocationCallback(locationData: String) {
    // 終了中の場合は何もしない
    if (isFinishing || isDestroyed) {
      return
    }
    // Runs the page's callbackLocationAddress function with the JSON placed inside single quotes.
    val javaScript = String.format("javascript: callbackLocationAddress('%s');", locationData)
    webViewClient.loadJavaScript(javaScript)
  }

  private fun getIntentForWebView(url: String?): Intent {
    Timber.d("WebView遷移先： $url")
    val uri = Uri.parse(url)
    return Intent(applicationContext, WebViewActivity::class.java).apply { data = uri }
  }

  /**
   * 決済サービス画面の結果を受け取る
   */
  private val startPaymentServiceForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    // Registered as a property initializer, so the launcher exists before the activity starts, as
    // the Activity Result API requires.
    Timber.d("startPaymentServiceForResult result_$it")
    returnFromPaymentService(it)
  }

  private fun returnFromPaymentService(activityResult: ActivityResult) {
    try {
      // For result code 10002, return skips setResult and any navigation, but the finally block
      // still clears the payment-info cache.
      if (activityResult.resultCode == 10002) {
        // 結果コードが10002の場合はキャッシュのクリアのみ行う
        return
      }
      setResult(activityResult.resultCode)
      // The cached move type decides where the callback URL goes: to an external viewer in a new
      // task, into this WebView, or nowhere, in which case the activity just finishes.
      when (SchemePaymentInfoCacheHelper.callBackMoveType) {
        SchemePaymentInfoCacheHelper.CallBackMoveType.BROWSER -> {
          finish()
          val i = Intent(Intent.ACTION_VIEW, Uri.parse(SchemePaymentInfoCacheHelper.getCallBack()))
          i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
          startActivity(i)
        }
        SchemePaymentInfoCacheHelper.CallBackMoveType.WEBVIEW -> {
          SchemePaymentInfoCacheHelper.getCallBack()?.let {
            webViewClient.load(it)
          }
        }
        else -> finish()
      }
    } catch (e: ActivityNotFoundException) {
      Timber.d("ActivityNotFoundException $e")
      finish()
    } finally {
      // Always clearing the cache here re-enables PAYMENT_SERVICE_MINI handling in onEvent, which
      // ignores the scheme while payment info is still cached.
      SchemePaymentInfoCacheHelper.clear()
    }
  }

  /**
   * Hides the progress layer and stops it from consuming taps, undoing visibleProgressDialog.
   */
  private fun goneProgressDialog() {
    binding.includeProgress.progressLayout.isVisible = false
    binding.includeProgress.progressLayout.isClickable = false
    binding.includeProgress.progressLayout.isLongClickable = false
  }

  /**
   * True only when the newwindow parameter is exactly "1"; for example "?newwindow=1" matches,
   * "?newwindow=0" does not.
   */
  private fun isExistNewWindowParams(url: String?): Boolean {
    val newWindowValue = GetParameterHelper.getParam(url, QUERY_KEY_NEW_WINDOW)
    return newWindowValue == QUERY_VALUE_NEW_WINDOW
  }

  private fun isDestinationAppLocationUrl(url: String?): Boolean {
    // WebViewから決済アプリロケーションにアクセスしようとしている場合はtrue
    return (
      url?.let {
        // Prefix match against the three location schemes; the matched prefix itself is then
        // tested by isNotNullOrEmpty.
        listOf(
          LOCATION.schemeUrl,
          LOCATION_SETTING.schemeUrl,
          STORE_LOCATION.schemeUrl,
        ).find { loc -> it.startsWith(loc) }
      }
    ).isNotNullOrEmpty()
  }

  private fun isChargeFinishedLink(url: String?): Boolean {
    return (
      url?.let {
        AuPayInfoInquiryComponent().loadChargeFinishedUrlList()
          .split("\$")
          .find { charge -> it.startsWith(charge) }
      }
    ).isNotNullOrEmpty()
  }

  private fun isLinkForControlCpmPay(url: String?): Boolean {
    return (
      url?.let {
        // Same "$"-separated prefix match as isChargeFinishedLink, using the first CPM-pay control
        // list.
        AuPayInfoInquiryComponent().loadUrlListForControlCpmPay()
          .split("\$")
          .find { charge -> it.startsWith(charge) }
      }
    ).isNotNullOrEmpty()
  }

  private fun isLinkForControlCpmPayPhase2(url: String?): Boolean {
    return (
      url?.let {
        // Same prefix match against the second, phase-2 CPM control list; onEvent checks both
        // lists.
        AuPayInfoInquiryComponent().loadUrlListForControlCpmPayPhase2()
          .split("\$")
          .find { charge -> it.startsWith(charge) }
      }
    ).isNotNullOrEmpty()
  }

  private fun setCommonWebToolBar() {
    binding.containerTab.commonWebBack.setOnClickListener {
      execBrowserBack()
    }
    binding.containerTab.commonWebRefresh.setOnClickListener { binding.webView.reload() }
    // Closing from a page on the charge-finished list goes to the top screen instead of just
    // finishing.
    binding.containerTab.commonWebClose.setOnClickListener {
      if (isChargeFinishedLink(binding.webView.url)) {
        TransitionHelper.transitionTop(applicationContext)
      } else {
        finish()
      }
    }
  }

  private fun setCustomWebViewSettings(webView: WebView, url: String?) {
    // The chrome client is chosen once, from the initial URL only: a geolocation-request URL gets
    // the permission-aware client, any other URL the plain one.
    if (checkGeoLocationRequestUrl(url)) {
      setGeolocationSettings(webView)
    } else {
      setOnCloseWindow()
    }

    // DOM storage is only ever switched on here; onDestroy switches it back off.
    if (shouldEnableDomStorage(url)) {
      webView.settings.domStorageEnabled = true
      Timber.d("WebViewActivity setCustomWebViewSettings DOMストレージ_有効")
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun setGeolocationSettings(webView: WebView) {
    val webChromeClient: WebChromeClient = @TargetApi(Build.VERSION_CODES.M)
    object : WebChromeClient() {
      // The WebView is granted location at once only when the app already holds both permissions;
      // otherwise the answer comes later from onRequestPermissionsResult.
      override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        if (checkLocationPermissions(origin, callback)) {
          // 既に位置情報許可済みの場合はconfirmを出さずに、IPアドレス制約解除を許可する
          callback.invoke(origin, true, false)
        }
      }
    }

    with(webView) {
      setWebChromeClient(webChromeClient)
      settings.setGeolocationEnabled(true)
    }
  }

  private fun setOnCloseWindow() {
    // 標準のWebChromeClientを設定する
    val webChromeClient = WebChromeClient()
    // A plain WebChromeClient replaces any previous chrome client.
    binding.webView.webChromeClient = webChromeClient
  }

  private fun setWebViewClient(): WebView {
    // onEvent decides each navigation in a fixed order, and the first matching rule wins: tel
    // links, coupon cache clearing, CPM control, newwindow, closeurl, external browser, location,
    // charge schemes, payment service, coupon, top, logout, wallet, charge tutorial, close, and
    // finally http(s).
    val client: WebViewClient = object : WebViewClient {
      override fun onEvent(view: WebView?, url: String?): Boolean {
        if (url == null) return false
        Timber.d("WebViewActivity onEvent $url")
        // A tel link is always consumed; the dialer opens only when the stored setting enables
        // calling from the WebView.
        if (url.startsWith("tel:")) {
          // 電話ダイアルアプリに遷移させていいかの判定
          if (AuPayInfoInquiryComponent().isEnableCallFunctionInWebView()) {
            this@WebViewActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
          }
          return true
        }
        // URLがクーポン取得URLに一致する場合はキャッシュをクリアする
        clearQrCodeCacheIfNeeded(url)

        if (url.startsWith(QR_PAY.schemeUrl)) {
          // 現在のURLがCPM支払い制御対象の場合はトップ画面へ戻す
          if (isLinkForControlCpmPay(binding.webView.url) || isLinkForControlCpmPayPhase2(binding.webView.url)) {
            // Only in TYPE_SELECT mode is the pay-code tab preselected for the top screen.
            if (HomeComponent().loadPayType() == AuPayFacade.AuPayType.TYPE_SELECT) {
              HomeComponent().saveSelectedTab(AuPayFragment.PayCdType.PAY_CODE)
            }
            TransitionHelper.transitionTop(applicationContext)
            return true
          }
        }

        if (isExistNewWindowParams(url)) {
          // The parameter is removed so the new activity does not treat its own URL as another
          // newwindow request; if deleteParam returns null, the checks continue.
          GetParameterHelper.deleteParam(url, QUERY_KEY_NEW_WINDOW)?.let { replaceUrl ->
            Timber.d("WebViewActivity onEvent replaceUrl_$replaceUrl")
            startNewWebView(replaceUrl)
            return true
          }
        }

        // closeurl の更新
        updateCloseUrlListIfNeeded(url)

        // 「閉じる」ボタンなど closeUrlList と同じURLだったらWebViewを終了する
        closeUrlList?.let {
          // closeUrlList was just refreshed from this same URL, so a URL whose own closeurl lists
          // a prefix it starts with finishes at once.
          for (closeUrl in it) {
            if (url.startsWith(closeUrl)) {
              finish()
              return true
            }
          }
        }

        // External-browser URLs are handed off and this screen is closed, so they never load here.
        if (BlackListHelper.isOpenByExternalBrowser(url)) {
          // URLが外部ブラウザで開く必要があれば外部ブラウザを起動する
          SchemeHelper.startActivityForScheme(this@WebViewActivity, url)
          finish()
          return true
        }
        // Location scheme links are answered with a not-available address through the page's
        // JavaScript callback, not opened.
        if (isDestinationAppLocationUrl(url)) {
          executeLocationCallback(LocationAddress().toJsonFromNotAvailable())
          return true
        }
        if (url.startsWith(LAWSON_CHARGE.schemeUrl)) {
          // ローソンチャージ
          ChargeTransHelper.moveSevenChargeCapture(
            this@WebViewActivity,
            ChargeBankType.LAWSON.type,
          )
          return true
        } else if (url.startsWith(SEVEN_CHARGE.schemeUrl)) {
          // セブンイレブンチャージ
          ChargeTransHelper.moveSevenChargeCapture(
            this@WebViewActivity,
            ChargeBankType.SEVEN.type,
          )
          return true
        } else if (url.startsWith(POSA_CHARGE.schemeUrl)) {
          ChargeTransHelper.movePosaCapture(this@WebViewActivity)
          return true
        } else if (url.startsWith(PAYMENT_SERVICE_MINI.schemeUrl) && !SchemeHelper.isNetPaymentScheme(url)) {
          // While payment info is cached, another payment link is swallowed, so only one
          // PaymentServiceActivity is started until returnFromPaymentService clears the cache.
          return if (SchemePaymentInfoCacheHelper.existsPaymentInfo()) {
            true
          } else {
            SchemePaymentInfoCacheHelper.setPaymentInfo(url)
            toPaymentService(url) // 決済画面を表示する
            true
          }
        } else if (HomeComponent().shouldShowCoupon() && url.startsWith(PAY_COUPON2.schemeUrl)) {
          // クーポン画面へスキーム
          val targetUrl = GetParameterHelper.getParam(url, "url") ?: ""
          // The coupon page comes from the link's "url" parameter; when it is missing, an empty
          // string is loaded.
          webViewClient.load(targetUrl)
          return true
        } else if (url.startsWith(AU_PAY_TOP.schemeUrl)) {
          TransitionHelper.transitionTop(applicationContext)
          return true
        } else if (url.startsWith(LOGOUT.schemeUrl)) {
          // The logout dialog may be null, in which case nothing is shown.
          val dialog = LogoutHelper.createLogoutDialog(this@WebViewActivity, true)
          dialog?.show()
          return true
        } else if (url.startsWith(AU_WALLET.schemeUrl) || url.startsWith(
            AU_WALLET2.schemeUrl,
          )
        ) {
          showDialogCooperationPayApp(url)
          return true
        } else if (url.startsWith(CHARGE_NOW.schemeUrl)) {
          Timber.d("onEvent chargeTutorial charge_now")
          val currentUrl = binding.webView.url
          // The current page decides the branch: coming from the continue-charge page leads to the
          // top screen in continue-charge mode, anything else to ChargeActivity.
          if (currentUrl != null && currentUrl.startsWith(getString(R.string.jp_bravovel_aupay_continue_charge))) {
            // チャージ継続画面から遷移した場合はチャージ継続としてトップへ遷移する
            TransitionHelper.transitionTopForContinueCharge(this@WebViewActivity)
            return true
          } else {
            // The reloadable state is set and the pay code cleared before ChargeActivity starts,
            // then this screen finishes.
            HomeComponent().updateMpmReloadableStateIfNeeded(
              isMpmReloadable = true,
            )
            HomeComponent().clearPayCode()
            startActivity(ChargeActivity.createIntent(applicationContext))
            finish()
            return true
          }
        } else if (url.startsWith(NO_CHARGE.schemeUrl)) {
          Timber.d("onEvent chargeTutorial no_charge")
          // Records that the charge prompt was shown in this session before closing.
          HomeComponent().saveIsDisplayedChargeOnSession(true)
          finish()
          return true
        } else if (url.startsWith(WEB_CLOSE.schemeUrl)) {
          Timber.d("onEvent WEB_CLOSE")
          finish()
          return true
        } else if (url.startsWith(HTTP.schemeUrl) || url.startsWith(HTTPS.schemeUrl)) {
          // http(s)スキーム
          return false
        }
        // A URL no earlier rule claimed, and that is not http(s), is loaded through the wrapper
        // and reported as handled; http(s) alone returns false.
        webViewClient.load(url)
        return true
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        Timber.d("onPageFinished!!")
        url?.let {
          // Reaching the certification-completed page turns off the auto-charge check, so the
          // finish that follows skips the logout in onPause.
          if (it.startsWith(getString(R.string.jp_bravovel_aupay_certification_completed_url))) {
            HomeComponent().saveShouldCheckAutoCharge(false)
            finish()
          }
          // au PAYお知らせ画面にAliasIDを表示させる
          if (it.startsWith(getString(R.string.jp_bravovel_aupay_au_pay_notification_url_after_redirect))) {
            // The alias value is injected into the element with id infoaliasid only when it is not
            // blank.
            val aliasidAuid: String = AuPayInfoInquiryComponent().loadAliasAuid()
            if (aliasidAuid.isNotBlank()) {
              webViewClient.loadJavaScript("javascript:document.getElementById('infoaliasid').innerHTML='$aliasidAuid';")
            }
          }

          // POSA入力画面でPOSAコードがある場合は入力欄に設定する
          if (it.endsWith(POSA_INPUT_REDIRECT_URL_SUFFIX)) {
            // The POSA code from the intent is written into the page's cn1 field only if
            // ReadQrCodeCheckHelper accepts it.
            posaCode?.let { code ->
              if (ReadQrCodeCheckHelper.isValidPosaCode(code)) {
                val posaInput = "javascript:document.getElementById('cn1').value='$code';"
                webViewClient.loadJavaScript(posaInput)
              }
            }
          }

          // チャージ導線表示状態の保持
          if (it.startsWith(getString(R.string.jp_bravovel_aupay_charge_tutorial_url_after_redirect))) {
            Timber.d("onPageFinished save charge tutorial state")
            // hasReceivedError is set only by onReceivedError for the charge-tutorial URL, so the
            // tutorial counts as shown only when that page loaded without an error.
            if (!this@WebViewActivity.hasReceivedError) {
              HomeComponent().saveIsShownChargeTutorial(true)
            }
          }
        }
        // The progress layer is hidden and the error flag reset after every page finishes, ready
        // for the next load.
        goneProgressDialog()
        // 次のエラーのために変数をリセット
        this@WebViewActivity.hasReceivedError = false
        setWebViewTitle(view?.title)
      }

      // Resets the error flag before this load's onReceivedError can set it, and repeats the
      // external-browser check for each page start.
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        this@WebViewActivity.hasReceivedError = false
        clearQrCodeCacheIfNeeded(url)
        if (BlackListHelper.isOpenByExternalBrowser(url ?: "")) {
          SchemeHelper.startActivityForScheme(this@WebViewActivity, url)
          finish()
          return
        }
        visibleProgressDialog()
      }

      // Any load error shows the overlay, but only a charge-tutorial URL marks hasReceivedError.
      override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        if (failingUrl.startsWith(getString(R.string.jp_bravovel_aupay_charge_tutorial_url_after_redirect))) {
          this@WebViewActivity.hasReceivedError = true
        }
        changeLayoutOnReceivedError()
      }
    }

    // The wrapper ties the anonymous client to binding.webView; onCreate passes the returned
    // WebView on to setCustomWebViewSettings.
    webViewClient = DefaultWebViewClient(binding.webView, client)
    return binding.webView
  }

  private fun setWebViewTitle(title: String?) {
    title?.let {
      // A title beginning with http or https is replaced by the fixed title string; a null title
      // leaves the toolbar text unchanged.
      if (it.startsWith(HTTP.schemeUrl) || it.startsWith(HTTPS.schemeUrl)) {
        // Page Title が取得できない場合
        binding.containerTab.commonWebTitle.text = getString(R.string.jp_bravovel_aupay_webview_title_text)
      } else {
        // Page Title が取得できる場合
        binding.containerTab.commonWebTitle.text = it
      }
    }
  }

  /**
   * Unlike the other allow lists, this uses contains, so each "$"-separated entry may appear
   * anywhere in the URL; an empty stored list never enables storage.
   */
  private fun shouldEnableDomStorage(url: String?): Boolean {
    if (url.isNullOrEmpty()) { return false }

    val domUrl = AuPayInfoInquiryComponent().loadDomStorageEnable()
    if (domUrl.isEmpty()) { return false }

    for (allowedUrl in domUrl.split("\$")) {
      if (url.contains(allowedUrl)) {
        return true
      }
    }
    return false
  }

  /**
   * Uses the default positive handler with the download-page string as fallback, and makes the
   * dialog cancelable by back key and by an outside tap.
   */
  private fun showDialogCooperationPayApp(url: String) {
    val lp: String = getString(R.string.jp_bravovel_aupay_redirect_download_url)
    val builder = getTransitionAuPayAppDialogBuilder(this, url, lp)
    val dialog = builder.create()
    dialog.setCancelable(true) // 端末の戻るボタンでキャンセルを可能にする
    dialog.setCanceledOnTouchOutside(true) // 画面外のタップでキャンセルを可能にする
    dialog.show()
    // The button exists only after show(), so the all-caps setting is applied afterwards.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isAllCaps = false
  }

  /**
   * 新しいブラウザを起動します。
   */
  private fun startNewWebView(url: String) {
    Timber.d("startNewWebView")
    startActivity(getIntentForWebView(url))
  }

  /**
   * Started through startPaymentServiceForResult, so the result reaches returnFromPaymentService,
   * which clears the cache set just before this call in onEvent.
   */
  private fun toPaymentService(url: String) {
    // 決済アプリへ
    Timber.d("toPaymentSerViceUrl:$url")
    val intent = Intent(this, PaymentServiceActivity::class.java).apply {
      putExtra(PAYMENT_SERVICE_MINI.schemeUrl, url)
      putExtra("paymentServiceKey", (paymentServiceModel))
    }
    startPaymentServiceForResult.launch(intent)
  }

  /**
   * WebView上で遷移させるページびに変化する任意パラメータ Param = CloseUrl の値を元に更新を行います。
   * また「閉じる」ボタンなど closeUrlList と同じURLだったらWebViewを終了する処理にも利用します。
   */
  private fun updateCloseUrlListIfNeeded(url: String?) {
    // If getParam returns null, the current list is kept; an empty value clears it; "a|b" becomes
    // the two prefixes "a" and "b".
    GetParameterHelper.getParam(url, QUERY_KEY_CLOSE_URL)?.also {
      if (it.isEmpty()) {
        closeUrlList = null
      } else {
        closeUrlList = it.split("|")
      }
    }
  }

  /**
   * Shows the progress layer and makes it clickable so it absorbs taps on the page while loading.
   */
  private fun visibleProgressDialog() {
    binding.includeProgress.progressLayout.isVisible = true
    binding.includeProgress.progressLayout.isClickable = true
    binding.includeProgress.progressLayout.isLongClickable = true
  }

  override fun onPause() {
    super.onPause()

    try {
      // WebView.onPause is found and called by reflection; any failure is only logged, so pausing
      // continues.
      val method = WebView::class.java.getMethod("onPause")
      method.invoke(binding.webView)
    } catch (e: Exception) {
      // リフレクション呼び出しの失敗をログに出力する
      Timber.e(e)
    }

    // When finishing with the auto-charge check still on, a logout message is sent and the SDK is
    // stopped.
    if (isFinishing) {
      if (HomeComponent().loadShouldCheckAutoCharge()) {
        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
        AuPayFacade.stopSDK()
      }
    }
  }

  /**
   * @see ActivityCompat.OnRequestPermissionsResultCallback.onRequestPermissionsResult
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    when (requestCode) {
      1 -> {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isNotEmpty() && geoPermissionCallback != null) {
          // 位置情報許可ダイアログで「アプリの使用中のみ許可」もしくは「このたび許可」を許可した場合の判定
          var isPermitted = false
          // isPermitted ends true only if every result is granted; for example, [GRANTED, DENIED]
          // stops at the denial with false.
          for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
              isPermitted = true
            } else {
              // 一つでも許可されていない権限がある場合は位置情報取得を許可しない
              isPermitted = false
              break
            }
          }
          // Answers the stored WebView prompt for geoOrigin; false is passed for retain, so the
          // answer is not remembered by the WebView.
          if (isPermitted) {
            // 位置情報許可の場合
            geoPermissionCallback!!.invoke(geoOrigin, true, false)
          } else {
            // 位置情報拒否の場合
            geoPermissionCallback!!.invoke(geoOrigin, false, false)
          }
        }
      }
    }
  }

  /**
   * Mirrors onPause: WebView.onResume is called by reflection, and any failure is only logged.
   */
  override fun onResume() {
    super.onResume()
    try {
      val method = WebView::class.java.getMethod("onResume")
      method.invoke(binding.webView)
    } catch (e: Exception) {
      // リフレクション呼び出しの失敗をログに出力する
      Timber.e(e)
    }
  }
}
