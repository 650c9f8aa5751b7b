/*
 * Shows a one-time payment barcode and, when enabled, a QR code, using the view model owned by the
 * parent AuPayFragment. Observers registered in onActivityCreated copy bitmaps, the serial number
 * and the countdown text into the binding, while the loading, expiry and settlement events switch
 * between the code area, the error panel and the settlement screen. Screen brightness follows the
 * brightness policy from HomeComponent: either maximum while a code is shown, or toggled by
 * tapping the code area and remembered in isIntentionalFullBrightness. The parent drives it
 * through start, startDuringGacha, setLoading and showDummyCode, and the binding is usable only
 * between onCreateView and onDestroyView.
 */
package jp.bravovel.aupay.ui.home

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.FragmentBarcodeBinding
import jp.bravovel.aupay.ui.dialog.DialogTextUtil
import jp.bravovel.aupay.ui.main.AuPayActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.isVisible
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.QrCodeHelper
import jp.bravovel.aupay.util.helper.ScreenHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import timber.log.Timber

class BarcodeFragment : Fragment() {

  private var _dataBinding: FragmentBarcodeBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView has cleared the backing field.
   */
  private val dataBinding get() = _dataBinding!!

  private lateinit var viewModel: BarcodeViewModel
  private lateinit var auPayActivity: AuPayActivity
  /**
   * The activity window's layout params, captured in onCreateView; the tap handler reads
   * screenBrightness from them to decide which way to toggle.
   */
  private lateinit var attributes: WindowManager.LayoutParams
  /**
   * The user's own brightness choice from tapping; it is reapplied when loading ends under any
   * policy other than MAX_WHILE_DISPLAY_CODE.
   */
  private var isIntentionalFullBrightness = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // These casts throw if the parent is not an AuPayFragment or the host is not an AuPayActivity.
    viewModel = (parentFragment as AuPayFragment).barcodeViewModel
    auPayActivity = activity as AuPayActivity
    _dataBinding = FragmentBarcodeBinding.inflate(inflater, container, false)
    dataBinding.setBarcodeViewModel(viewModel)
    attributes = auPayActivity.window.attributes
    return dataBinding.root
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    registerObserver()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _dataBinding = null
  }

  override fun onPause() {
    super.onPause()
    // Leaving the screen stops the view model's timer, tells the app that waiting for settlement
    // was cancelled and restores the default brightness.
    viewModel.stop()
    AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_CANCELED_AWAIT_SETTLEMENT)
    ScreenHelper.changeBrightFullOrDefault(isFullBright = false, activity = activity)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    if (HomeComponent().loadOptions().brightnessPolicy == AuPayFacade.BrightnessPolicy.SWITCH_BY_USER_ACTION) {
      // The tap-to-brighten handler exists only under SWITCH_BY_USER_ACTION.
      dataBinding.codeArea.setOnClickListener {
        if (!UiEventHelper.isFastDoubleClick()) {
          // Taps are ignored while the loading flag is true, which is also the case while dummy
          // codes are shown.
          if (viewModel.isLoading.get() == false) {
            // Toggles the brightness: 1.0f is full brightness for WindowManager.LayoutParams, so
            // at 1.0f this becomes false and restores the default, and any other value becomes
            // true and sets full brightness.
            isIntentionalFullBrightness = (attributes.screenBrightness != 1.0f)
            ScreenHelper.changeBrightFullOrDefault(
              isFullBright = isIntentionalFullBrightness,
              activity = activity
            )
          }
        }
      }
    }
    val params = dataBinding.codeArea.layoutParams as ViewGroup.MarginLayoutParams
    // A visible QR code gets the larger top margin so the code area sits below it.
    if (HomeComponent().shouldShowQRCode()) {
      dataBinding.qrcodeLayout.visible()
      params.topMargin = resources.getDimensionPixelSize(
        R.dimen.jp_bravovel_aupay_code_area_top_bottom_margin_with_qr
      )
    } else {
      dataBinding.qrcodeLayout.gone()
      params.topMargin = resources.getDimensionPixelSize(
        R.dimen.jp_bravovel_aupay_code_area_top_bottom_margin
      )
    }
    // Reassigning the params makes the view apply the new margin.
    dataBinding.codeArea.layoutParams = params
  }

  private fun registerObserver() {
    registerOneTimeBarcodeEvent()
    registerOneTimeQrCodeEvent()
    registerPaySerNoEvent()
    registerLoadingEvent()
    registerSettlementEvent()
    registerRemainingTimerValEvent()
    registerRemainingTimeOverEvent()
  }

  private fun registerLoadingEvent() {
    // When loading starts, brightness is reset, dummy images are shown and the error panel is
    // hidden. When it ends, the policy's brightness is applied, the parent's progress indicator is
    // hidden and the view model is stopped.
    viewModel.loadingEvent.observe(this, "loadingEvent") {
      Timber.d("loadingEvent")
      changeBrightness(it)
      if (it) {
        setDummyCode()
        dataBinding.includeQrError.qrError.gone()
        dataBinding.payCodeArea.visible()
      } else {
        (parentFragment as AuPayFragment).setProgressVisible(false)
        viewModel.stop()
      }
    }
  }

  private fun registerOneTimeBarcodeEvent() {
    viewModel.oneTimeBarcodeEvent.observe(this, "oneTimeBarcodeEvent") {
      Timber.d("oneTimeBarcodeEvent")
      dataBinding.barCodeView.setImageBitmap(it)
    }
  }

  private fun registerOneTimeQrCodeEvent() {
    viewModel.oneTimeQrCodeEvent.observe(this, "oneTimeQrCodeEvent") {
      Timber.d("oneTimeQrCodeEvent")
      dataBinding.qrCodeView.setImageBitmap(it)
    }
  }

  private fun registerPaySerNoEvent() {
    viewModel.paySerNoEvent.observe(this, "paySerNoEvent") {
      Timber.d("paySerNoEvent")
      dataBinding.barCodeNumberView.text = it
    }
  }

  private fun registerRemainingTimerValEvent() {
    Timber.d("remainingTimerVal")
    // The log call sits outside the observer, so it prints once at registration, not on each tick.
    viewModel.remainingTimerValEvent.observe(this, "remainingTimerValEvent") {
      dataBinding.qrUpdate.text = it
    }
  }

  private fun registerRemainingTimeOverEvent() {
    viewModel.remainingTimeOverEvent.observe(this, "remainingTimeOverEvent") {
      // On expiry the error panel replaces the code, brightness returns to default and the app
      // receives MSG_EXPIRED_CODE; false brings the code area back.
      if (it) {
        showErrorScreen()
        ScreenHelper.changeBrightFullOrDefault(isFullBright = false, activity = activity)
        AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_EXPIRED_CODE)
      } else {
        dataBinding.payCodeArea.visible()
        dataBinding.includeQrError.qrError.gone()
      }
    }
  }

  private fun registerSettlementEvent() {
    viewModel.settlementEvent.observe(this, "settlementEvent") {
      Timber.d("settlementEvent")
      // The isAdded check keeps a late event from calling the parent once this fragment is
      // detached.
      if (isAdded) {
        (parentFragment as AuPayFragment).startSettlementActivity(it)
        HomeComponent().clearLogicalCouponId()
      }
    }
  }

  /**
   * 画像のバーコードダミーデータを強制的に表示
   */
  private fun setDummyCode() {
    dataBinding.qrCodeView.setImageBitmap(
      BitmapFactory.decodeResource(
        resources,
        R.drawable.jp_bravovel_aupay_dummy_qr
      )
    )
    dataBinding.barCodeView.setImageBitmap(
      BitmapFactory.decodeResource(
        resources,
        R.drawable.jp_bravovel_aupay_dummy_barcode
      )
    )
    // The header and the barcode image get the same width from QrCodeHelper so that they line up.
    val dpValue = QrCodeHelper.getBarCodeWidthSize().toInt()
    val layoutParams = dataBinding.codeHeader.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.width = dpValue
    dataBinding.codeHeader.layoutParams = layoutParams
    dataBinding.barCodeView.layoutParams.width = dpValue

    dataBinding.barCodeNumberView.text =  getString(R.string.jp_bravovel_aupay_qr_initial_barcode_number_text)
  }

  private fun showErrorScreen() {
    dataBinding.payCodeArea.gone()
    dataBinding.includeQrError.qrError.visible()
    dataBinding.includeQrError.errorTxt.text =
      getString(R.string.jp_bravovel_aupay_qr_error_over_barcode_period_message)
    dataBinding.includeQrError.errorBtn.text =
      getString(R.string.jp_bravovel_aupay_qr_error_over_barcode_period_btn_title)
    // Retry asks the parent for a new one-time code and shows the code area at once, without
    // waiting for the result.
    dataBinding.includeQrError.errorBtn.setOnClickListener {
      (parentFragment as AuPayFragment).updateOnetimeCode()
      dataBinding.includeQrError.qrError.gone()
      dataBinding.payCodeArea.visible()
    }
  }

  /**
   * Loading always uses the default brightness. Otherwise MAX_WHILE_DISPLAY_CODE forces full
   * brightness, and other policies reapply the user's last tap choice.
   */
  fun changeBrightness(isLoading: Boolean) {
    if (isLoading) {
      ScreenHelper.changeBrightFullOrDefault(isFullBright = false, activity = activity)
    } else {
      if (HomeComponent().loadOptions().brightnessPolicy == AuPayFacade.BrightnessPolicy.MAX_WHILE_DISPLAY_CODE) {
        ScreenHelper.changeBrightFullOrDefault(true, activity = activity)
      } else {
        ScreenHelper.changeBrightFullOrDefault(isIntentionalFullBrightness, activity = activity)
      }
    }
  }

  fun changeBrightnessIfNeed() {
    // Only acts while the code area is visible, so the screen is not brightened over the expiry
    // error panel.
    if (dataBinding.payCodeArea.isVisible()) {
      if (HomeComponent().loadOptions().brightnessPolicy == AuPayFacade.BrightnessPolicy.MAX_WHILE_DISPLAY_CODE) {
        ScreenHelper.changeBrightFullOrDefault(true, activity = activity)
      } else {
        ScreenHelper.changeBrightFullOrDefault(isIntentionalFullBrightness, activity = activity)
      }
    }
  }

  /**
   * 指定された秒から残り秒表示タイマーを開始する。
   */
  fun start() {
    val payCodeInfo = HomeComponent().getPayCodeInfo()
    val oneTimeBarcode = payCodeInfo?.oneTimeBarcode
    val oneTimeQrCode = payCodeInfo?.oneTimeQrCode
    // Both codes must be non-empty: for example, a barcode value with an empty QR value still
    // leads to the parent's common error, and no timer starts.
    if (oneTimeBarcode.isNullOrEmpty() || oneTimeQrCode.isNullOrEmpty()) {
      (parentFragment as AuPayFragment).showCommonError()
      return
    }
    changeBrightness(false)
    // Pay code info and remaining time are read again from HomeComponent and handed to the view
    // model to start the countdown.
    viewModel.start(HomeComponent().getPayCodeInfo(), HomeComponent().getRemainingTime())
  }

  /**
   * ガチャ中にバーコードを表示する場合、残り時間があれば残り秒表示タイマーを開始し、なければエラー画面を表示する。
   */
  fun startDuringGacha() {
    // Any non-zero remaining time restarts the countdown at default brightness; zero stops the
    // view model and shows the expiry error panel instead.
    if (HomeComponent().getRemainingTime() != 0) {
      //ガチャ中は輝度を戻す
      ScreenHelper.changeBrightFullOrDefault(isFullBright = false, activity = auPayActivity)
      viewModel.start(HomeComponent().getPayCodeInfo(), HomeComponent().getRemainingTime())
    } else {
      viewModel.stop()
      showErrorScreen()
    }
  }

  /**
   * 読み込み中状態を設定する。
   */
  fun setLoading(isLoading: Boolean) {
    Timber.d(DialogTextUtil.concatFlag("barcode isLoading:", isLoading))
    // Sets both the observable flag that the tap handler checks and the view model's own loading
    // state.
    viewModel.isLoading.set(isLoading)
    viewModel.setLoading(isLoading)
  }

  fun showDummyCode() {
    // Marking loading first stops the tap handler from changing brightness while the placeholder
    // images are displayed.
    viewModel.isLoading.set(true)
    setDummyCode()
  }

  companion object {
    const val TAG = "BarcodeFragment"
    /**
     * Holds one instance created when the companion is first used; only this class can replace it.
     */
    var instance: BarcodeFragment = BarcodeFragment()
      private set
  }
}
