/*
 * Runs the QR payment scan screen inside the parent AuPayFragment. It checks the camera
 * permission, decodes one barcode and passes its text to the shared ReadQrCodeViewModel. It then
 * reacts to that view model's events with a loading dialog, error panels or dialogs, amount input
 * and confirm dialogs, logout dialogs and URL navigation. Control runs from startQrReadCamera
 * through checkCameraPermissions and setDecodeBarcode to qrRead, which pauses the camera; the
 * dialog paths end by calling startQrReadCamera again or by handing settlement to the parent. The
 * dialog references, dialogData and retryData are shared state that the callbacks set and clear,
 * so retries and isShowingDialog can see what is open.
 */
package jp.bravovel.aupay.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.model.QrSettlementInfoModel
import jp.bravovel.aupay.databinding.JpBravovelAupayDialogQrReadBinding
import jp.bravovel.aupay.databinding.JpBravovelAupayFragmentQrReadBinding
import jp.bravovel.aupay.ui.dialog.QrReadConfirmDialog
import jp.bravovel.aupay.ui.dialog.QrReadConfirmInputDialog
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.component.HomeComponent
import jp.bravovel.aupay.util.extension.gone
import jp.bravovel.aupay.util.extension.shouldUpdate
import jp.bravovel.aupay.util.extension.visible
import jp.bravovel.aupay.util.helper.BlackListHelper
import jp.bravovel.aupay.util.helper.LOLaHelper
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RequestPermissionHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.SchemeHelper
import jp.bravovel.aupay.util.helper.SchemePaymentInfoCacheHelper
import jp.bravovel.aupay.util.helper.SchemeType
import jp.bravovel.aupay.util.helper.UiEventHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Needs a parent fragment of type AuPayFragment: onCreateView, startQrReadCamera and several
 * observers cast parentFragment to it, and the cast throws for any other parent or for none.
 */
internal class ScanFragment : Fragment() {

    /**
     * Becomes true once a camera permission result has arrived, so a later denied check shows the
     * error panel instead of asking again; onDestroy and initShowPermissionDialogState reset it.
     */
    private var isShowPermissionDialog: Boolean = false

    /**
     * Registered in onAttach, before the fragment is created as registerForActivityResult
     * requires; moveUrl launches in-app WebViewActivity pages through it so
     * returnFromCokeMiniWebView runs when they close.
     */
    private lateinit var startCokeMiniWebViewForResult: ActivityResultLauncher<Intent>

    /**
     * ActivityForResultを使う場合に必要なコンテキスト
     */
    private lateinit var appContext: Context

    /**
     * バーコード(QR)コード入力部分
     */
    private lateinit var decoratedBarcodeView: QrBarcodeView

    /**
     * QR読み込み確認ダイアログ
     */
    private var qrReadConfirm: QrReadConfirmDialog? = null

    /**
     * QR読み込み確認入力ダイアログ
     */
    private var qrReadConfirmInput: QrReadConfirmInputDialog? = null

    /**
     * QR読み取り完了時のローディイング表示
     */
    private var readDialog: AlertDialog? = null
    /**
     * エラー表示ダイアログ
     */
    private var readErrorDialog: AlertDialog? = null

    /**
     * Dialogの情報
     */
    var dialogData: DialogData? = null

    /**
     * QR読取り再試行処理用データ
     */
    var retryData: ReadQrCodeViewModel.RetryData? = null

    /**
     * Not created here: onCreateView takes the parent AuPayFragment's readQrCodeViewModel, so both
     * fragments drive and observe the same instance.
     */
    lateinit var viewModel: ReadQrCodeViewModel

    /**
     * Set in onCreateView; the dataBinding getter force-unwraps it, so any access before then
     * throws.
     */
    private var _dataBinding: JpBravovelAupayFragmentQrReadBinding? = null
    private val dataBinding: JpBravovelAupayFragmentQrReadBinding
        get() = _dataBinding!!

    val showPermissionDialogState: Boolean
        get() = isShowPermissionDialog

    /**
     * Holds the flag pushed by setLoading; its observer acts only on true, showing the reading
     * panel and pausing the camera.
     */
    private val _loadingEvent = MutableLiveData(false)

    fun initShowPermissionDialogState() {
        isShowPermissionDialog = false
    }

    /**
     * Unlike isShowingDialog, this counts the two confirm dialog fragments as open whenever their
     * references are set, even if they are not resumed, while the AlertDialogs count only while
     * showing.
     */
    fun isDisplayingDialog(): Boolean {
        return (readDialog?.isShowing == true
                || readErrorDialog?.isShowing == true
                || qrReadConfirmInput != null
                || qrReadConfirm != null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        (parentFragment as AuPayFragment).let {
            viewModel = it.readQrCodeViewModel
        }
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        _dataBinding = JpBravovelAupayFragmentQrReadBinding.inflate(inflater, container, false)
        dataBinding.also {
            it.readQrCodeViewModel = viewModel
        }
        return dataBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // decoratedBarcodeView is lateinit and onPause and setDecodeBarcode read it, so this
        // assignment must run before either of them.
        registerObserver()
        decoratedBarcodeView = dataBinding.barcodeView
    }

    override fun onAttach(context: Context) {
        Timber.d("onAttach()")
        super.onAttach(context)
        // Kept for the permission check and for building WebViewActivity intents.
        appContext = context
        startCokeMiniWebViewForResult =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                Timber.d("startCokeMiniWebViewForResult result_$result")
                returnFromCokeMiniWebView(result)
            }
    }

    /**
     * コークスミニWebViewからの戻り
     */
    private fun returnFromCokeMiniWebView(result: ActivityResult) {
        // Cached scheme payment data is cleared on every return, whatever the result code.
        HomeComponent().clearPaymentInfo()
        SchemePaymentInfoCacheHelper.clear()
        if (result.resultCode == Activity.RESULT_OK) {
            val homeOptions = HomeComponent().loadOptions()
            // Only a RESULT_OK return while the saved pay mode is ONETIME stops the SDK; a cancel,
            // or any other mode, leaves it running.
            if (homeOptions.payMode == AuPayFacade.PayMode.ONETIME) {
                AuPayFacade.stopSDK()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause()")
        // When lifecycle.shouldUpdate() is false, nothing is paused, dismissed or cancelled.
        if (lifecycle.shouldUpdate().not()) {
            return
        }
        // Pauses only a running camera; then the loading dialog is dropped and the view model is
        // asked to cancel its fetch.
        if (decoratedBarcodeView.isCameraResumed()) {
            onBarcodeView(false)
        }
        dismissReadingDialog()
        viewModel.cancelFetch()
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy()")
        // The companion's instance can be reused after destruction, so the permission flag, retry
        // data and dialog state are cleared here rather than carried into the next attach.
        initShowPermissionDialogState()
        retryData = null
        dialogData = null
        dismissDialog()
    }

    /**
     * カメラ起動・停止のフラグ制御
     */
    fun onBarcodeView(start: Boolean) {
        Timber.d("onBarcodeView() $start ${dataBinding.barcodeView.isCameraResumed()}")
        if (start) {
            // Starting also resets the permission component's not-show-again flag; stopping pauses
            // the preview and stops decoding so no further result callback fires.
            dataBinding.barcodeView.resume()
            CameraPermissionComponent().initIsNotShowAgain()
        } else {
            dataBinding.barcodeView.pause()
            dataBinding.barcodeView.stopDecoding()
        }
    }

    /**
     * QRカメラ起動スタート処理
     */
    fun startQrReadCamera() {
        Timber.d("startQrReadCamera()")
        // Returns without any permission prompt or scan when lifecycle.shouldUpdate() is false or
        // when the parent's AuPayViewModel reports an error.
        if (lifecycle.shouldUpdate().not()) {
            return
        }
        // isError.get() may be null; only an explicit true blocks the scan.
        if ((parentFragment as AuPayFragment).viewModel<AuPayViewModel>().value.isError.get() == true) {
            return
        }
        checkCameraPermissions()
    }

    /**
     * カメラの権限チェック(API 23以上)
     */
    @TargetApi(23)
    @SuppressLint("WrongConstant")
    private fun checkCameraPermissions(): Boolean {
        Timber.d("checkCameraPermissions()")
        // Granted: hides the error panel and starts decoding. Not granted: before any permission
        // result it saves the reloadable flag as false and asks the system; after one it shows
        // error type 10 with a settings button.
        return if (PermissionChecker.checkSelfPermission(appContext, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED) {
            Timber.d("Camera permission dialog state is PERMISSION_GRANTED")
            updateError(false)
            // バーコード読み取りを実施
            setDecodeBarcode()
            true
        } else {
            if (isShowPermissionDialog) {
                Timber.d("Camera permission dialog showed already")
                showQrReadError(10)
            } else {
                HomeComponent().saveIsReloadable(false)
                RequestPermissionHelper.requestCameraPermissions(this)
            }
            false
        }
    }

    /**
     * カメラの権限リクエスト結果の受け取り
     */
    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        Timber.d("onRequestPermissionsResult()")
        // Only request code 2 is handled; results for other codes are ignored.
        if (requestCode == 2) {
            // Exactly one result equal to PERMISSION_GRANTED counts as granted; for example
            // [PERMISSION_DENIED], or an empty array from an interrupted request, goes to error
            // type 10.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Timber.d("Camera permission dialog result is PERMISSION_GRANTED")
                updateError(false)
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_PERMISSION_GRANTED_CAMERA)
                // バーコード読み取りを実施
                setDecodeBarcode()
            } else {
                Timber.d("Camera permission dialog result is PERMISSION_DENIED")
                showQrReadError(10)
            }
            // ダイアログの表示有無を保持する
            isShowPermissionDialog = true
        }
    }

    /**
     * QRコード読み取り実行
     */
    private fun setDecodeBarcode() {
        // No decode starts while any dialog is up, so a new scan cannot stack over a read, error
        // or confirm dialog.
        if (isShowingDialog()) {
            return
        }
        decoratedBarcodeView.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult?) {
                Timber.d("barcodeResult${result?.text}")
                // A null result is ignored; a result's text goes to qrRead.
                result?.also {
                    qrRead(it.text)
                }
            }

            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
        })
        // The decode callback is attached first, then the preview resumes; onBarcodeView(true)
        // also resets the permission component flag.
        onBarcodeView(true)
    }
    /**
     * モーダルが表示されているかどうか
     */
    private fun isShowingDialog(): Boolean {
        // AlertDialogs count while isShowing; the confirm DialogFragments count only while
        // resumed, so one that was created but never shown does not block scanning.
        readDialog?.also {
            if (it.isShowing) {
                return true
            }
        }
        readErrorDialog?.also {
            if (it.isShowing) {
                return true
            }
        }
        qrReadConfirmInput?.also {
            if (it.isResumed) {
                return true
            }
        }
        qrReadConfirm?.also {
            if (it.isResumed) {
                return true
            }
        }
        return false
    }

    /**
     * QR読み取りイベント
     */
    private fun qrRead(url: String) {
        Timber.d("ScanFragment qrRead qrcode:$url")
        // The loading dialog appears first, retryData records the code so a QR_READ retry can
        // repeat it, the view model starts the read, and the camera is paused until scanning is
        // restarted.
        showReadDialog(true)
        retryData = ReadQrCodeViewModel.RetryData(url, "")
        viewModel.readQrCode(url)
        onBarcodeView(false)
    }

    /**
     * QR読み取りダイアログの表示/非表示の表示
     */
    private fun showReadDialog(show: Boolean) {
        Timber.d("showReadDialog() $show")
        // false dismisses the dialog and drops the reference, which lets the next true call build
        // a new one.
        if (!show) {
            readDialog?.dismiss()
            readDialog = null
            return
        }
        // 表示されているとき、Fragmentが向こう側のときはreturn
        if (readDialog != null || !isAdded) {
            return
        }
        val builder = AlertDialog.Builder(getActivity())
        val binding = JpBravovelAupayDialogQrReadBinding.inflate(layoutInflater)
        readDialog = builder.create().apply {
            setView(binding.root, 0, 0, 0, 0)
            // Not cancellable, so only showReadDialog(false) or dismissReadingDialog closes it;
            // its dismissal saves the reloadable flag as true.
            setCancelable(false)
            setOnDismissListener { HomeComponent().saveIsReloadable(true) }
            show()
        }
    }


    /**
     * 警告表示切り替え
     */
    private fun updateError(showFlag: Boolean) {
        Timber.d("updateError() $showFlag")
        // true shows the error panel in place of the scan area; false does the reverse.
        if (showFlag) {
            dataBinding.qrReadError.visible(true)
            dataBinding.qrReadArea.visible(false)
        } else {
            dataBinding.qrReadError.visible(false)
            dataBinding.qrReadArea.visible(true)
        }
    }

    /**
     * バーコード読み取りエリアの高さ設定
     */
    private fun setBarcodeView() {
        Timber.d("setBarcodeView")
        val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        val height = displayMetrics.heightPixels * 0.6
        val density = displayMetrics.density.toDouble()
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = ((height / density - 20) * density).toInt()
        dataBinding.barcodeArea.layoutParams = params
        Timber.d("finderBottomWakuPx2 ${dataBinding.barcodeArea.layoutParams.height}")
    }

    /**
     * 警告表示設定
     */
    private fun showQrReadError(errorType: Int) {
        Timber.d("showQrCodeError errorType:$errorType")
        // Handles types 0, 10, 1 and 11; any other value does nothing. Types 0 and 10 change the
        // inline panel, while 1 and 11 show a modal AlertDialog.
        when (errorType) {
            0 -> {
                Timber.d("showQrReadError READING_CODE_OR_SHOW_DUMMY")
                // Type 0 hides the settings button and shows the reading text in the panel; this
                // file uses it for a null settlement and for the loading event.
                dataBinding.readErrorBtn.gone()
                dataBinding.readErrorTxt.text =
                    getText(R.string.jp_bravovel_aupay_qr_reading_or_show_dummy)
                updateError(true)
            }
            10 -> {
                Timber.d("showQrReadError ERROR_QR_NOT_PERMISSION_CAMERA")
                dataBinding.readErrorTxt.text =
                    getText(R.string.jp_bravovel_aupay_qr_read_permission_error_message)
                // Type 10 adds a button that opens this app's system details settings page, where
                // the camera permission can be changed.
                dataBinding.readErrorBtn.apply {
                    visible(true)
                    setOnClickListener {
                        // Ignores taps after detach and fast double taps, so one tap opens one
                        // settings screen.
                        if (isAdded.not() || UiEventHelper.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        getActivity()?.packageName?.also {
                            val intent = Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.fromParts("package", it, null)
                            }
                            startActivity(intent)
                        }
                    }
                }
                updateError(true)
                // ここまで来るならパーミッションNG
                AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_PERMISSION_DENIED_CAMERA)
            }
            1 -> {
                // Type 1 is skipped entirely when lifecycle.shouldUpdate() is false, unlike type
                // 11, which builds its dialog and only skips showing it.
                if (lifecycle.shouldUpdate().not()) {
                    return
                }
                // In this file errorType 1 or 11 with dialogType -1 marks an error dialog; the
                // confirm dialogs set errorType to -1 instead.
                dialogData = DialogData("", 1, -1, "", "", "", "")
                val builder = AlertDialog.Builder(activity)
                builder.setCancelable(false)
                builder.setTitle(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_title))
                builder.setMessage(getText(R.string.jp_bravovel_aupay_qr_error_public))
                // OK clears the scheme payment cache, closes the dialog and restarts scanning; the
                // references are cleared after startQrReadCamera, but isShowingDialog checks
                // isShowing, so the dismissed dialog does not block the new scan.
                builder.setPositiveButton(getString(R.string.jp_bravovel_aupay_qr_read_error_ok)) { dialog, _ ->
                    SchemePaymentInfoCacheHelper.clear()
                    dialog.dismiss()
                    startQrReadCamera()
                    dialogData = null
                    readErrorDialog = null
                }
                readErrorDialog = builder.create()
                readErrorDialog?.setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }
                readErrorDialog?.show()
            }
            11 -> {
                Timber.d("showQrCodeError QrCodeDefinitionConstants.ERROR_QR_READ")
                // Same as type 1, except that OK also reports a failed read to the host app.
                dialogData = DialogData("", 11, -1, "", "", "", "")
                val builder = AlertDialog.Builder(activity)
                builder.setCancelable(false)
                builder.setTitle(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_title))
                builder.setMessage(getString(R.string.jp_bravovel_aupay_qr_read_error_dialog_message))
                builder.setPositiveButton(getString(R.string.jp_bravovel_aupay_qr_read_error_ok)) { dialog, _ ->
                    SchemePaymentInfoCacheHelper.clear()
                    dialog.dismiss()
                    startQrReadCamera()
                    dialogData = null
                    readErrorDialog = null

                    // QRコード読み取り失敗をアプリに通知
                    AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_FAILED_READ_CODE)
                }
                readErrorDialog = builder.create()
                readErrorDialog?.setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                }
                // ダイアログを表示
                if (lifecycle.shouldUpdate() && readErrorDialog != null) {
                    readErrorDialog?.show()
                }
            }
        }
    }

    /**
     * QR読み取り確認ダイアログ表示
     */
    private fun showQrReadConfirmInput(storeName: String?, payment: String = "", logicalCouponId: String?, setCouponMsg: String?, setCouponMsgColor: String?) {
        Timber.d("showQrReadConfirmInput() $storeName $payment $setCouponMsg $setCouponMsgColor")
        // payment defaults to empty, so the input dialog starts with no amount; errorType and
        // dialogType are both -1 for this step.
        dialogData = DialogData("", -1, -1, storeName ?: "", payment, setCouponMsg, setCouponMsgColor)
        qrReadConfirmInput = QrReadConfirmInputDialog().apply {
            callback = (object : QrReadConfirmInputDialog.DialogListener {
                // The entered amount moves on to a confirm dialog of the input type; closing
                // instead clears retry and dialog state and restarts scanning.
                override fun onOk(inputPayment: String) {
                    Timber.d("onOk() $inputPayment")
                    showQrReadConfirm(QrReadConfirmDialog.DialogType.DIALOG_TYPE_INPUT.type, storeName, inputPayment, logicalCouponId, setCouponMsg, setCouponMsgColor)
                    qrReadConfirmInput = null
                }

                override fun onClose() {
                    Timber.d("onClose()")
                    qrReadConfirmInput = null
                    retryData = null
                    dialogData = null
                    startQrReadCamera()
                }
            })
        }
        val bundle = Bundle().apply {
            storeName?.let { putString("store_name", it) }
            putString("payment", payment)
            // store_name is put only when not null; the other keys are always put, possibly with
            // null values.
            putString("logical_coupon_ID", logicalCouponId)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
        }
        qrReadConfirmInput?.arguments = bundle
        // The dialog and its callback are created either way, but the dialog is shown only when
        // lifecycle.shouldUpdate() is true.
        if (lifecycle.shouldUpdate()) {
            qrReadConfirmInput?.show(childFragmentManager, "confirmInput")
        }
    }

    /**
     * QR読み取り確認ダイアログ表示
     */
    private fun showConfirm(storeName: String?,
                                    payment: String,
                                    logicalCouponId: String?,
                                    setCouponMsg: String?,
                                    setCouponMsgColor: String?) {
        Timber.d("showConfirim() $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor")
        // A read code that already carries an amount goes straight to a confirm dialog of the read
        // type.
        showQrReadConfirm(QrReadConfirmDialog.DialogType.DIALOG_TYPE_READ.type, storeName, payment, logicalCouponId, setCouponMsg, setCouponMsgColor)
    }

    /**
     * QR読み取り確認ダイアログ表示
     */
    private fun showQrReadConfirm(
        dialogType: Int,
        storeName: String?,
        payment: String,
        logicalCouponId: String?,
        setCouponMsg: String?,
        setCouponMsgColor: String?,
    ) {
        Timber.d("showQrReadConfirm() $dialogType $storeName $payment $setCouponMsg $setCouponMsgColor")
        // dialogType tells a confirm reached straight from the read apart from one reached through
        // amount input.
        dialogData = DialogData("", -1, dialogType, storeName ?: "", payment, setCouponMsg, setCouponMsgColor)
        qrReadConfirm = QrReadConfirmDialog().apply {
            callback = (object : QrReadConfirmDialog.DialogListener {
                // Confirming records the amount in retryData with an empty code, so a QR_PAY retry
                // can repeat the payment, then asks the view model to pay.
                override fun onAmountConfirm() {
                    Timber.d("onAmountConfirm() $storeName $payment")
                    retryData = ReadQrCodeViewModel.RetryData("", payment)
                    viewModel.qrPay(payment)
                }

                // Cancelling returns to the input dialog with an empty amount, keeping the store
                // and coupon values.
                override fun onInputCancel() {
                    Timber.d("onInputCancel() $storeName $payment $logicalCouponId $setCouponMsg $setCouponMsgColor")
                    showQrReadConfirmInput(storeName, "", logicalCouponId, setCouponMsg, setCouponMsgColor)
                    qrReadConfirm = null
                }

                // Closing clears retry and dialog state, restarts scanning and clears the scheme
                // payment cache.
                override fun onClose() {
                    Timber.d("onClose()")
                    qrReadConfirm = null
                    retryData = null
                    dialogData = null
                    startQrReadCamera()
                    SchemePaymentInfoCacheHelper.clear()
                }
            })
        }
        val bundle = Bundle().apply {
            putInt("dialog_type", dialogType)
            storeName?.also {
                putString("store_name", it)
            }
            putString("payment", payment)
            putString("set_coupon_msg", setCouponMsg)
            putString("set_coupon_msg_color", setCouponMsgColor)
        }
        qrReadConfirm?.arguments = bundle
        if (lifecycle.shouldUpdate()) {
            qrReadConfirm?.show(childFragmentManager, "confirm")
        }
    }

    /**
     * Called once from onActivityCreated; the loading observer uses the view lifecycle owner, and
     * the rest pass the fragment itself.
     */
    private fun registerObserver() {
        registerShowErrorEvent()
        registerRetryInfoEvent()
        registerShowConfirmDialogEvent()
        registerSettlementEvent()
        registerShowQrReadDialogEvent()
        registerParentFragmentLoadingEvent()
        registerRequestLogoutEvent()
        registerReceiveUrlEvent()
        registerDoNotQrPayEvent()
        registerClearSetCoupon()
    }

    private fun registerClearSetCoupon() {
        // Forwards the view model's value to the parent's showCouponEvent, only while attached.
        viewModel.clearSetCouponEvent.observe(this, "clearSetCouponEvent", Observer {
            if (!isAdded) return@Observer
            Timber.d("clearSetCouponEvent")
            (parentFragment as AuPayFragment).auPayViewModel.showCouponEvent.call(it)
        })
    }

    private fun registerReceiveUrlEvent() {
        viewModel.receiveUrlEvent.observe(this, "receiveUrlEvent", Observer {
            if (!isAdded) return@Observer
            moveUrl(it)
        })
    }

    private fun registerRequestLogoutEvent() {
        // Shows a logout dialog on each forced logout request; dismissing it saves the reloadable
        // flag as true and closes any open confirm dialog. A null dialog from the helper shows
        // nothing.
        viewModel.isNeedForceLogoutEvent.observe(this, "isNeedForceLogoutEvent", Observer {
            val dialog = LogoutHelper.createLogoutDialog(context)
            dialog?.setOnDismissListener {
                HomeComponent().saveIsReloadable(true)
                dismissQrReadConfirmDialogIfNeeded()
            }
            dialog?.show()
        })
    }

    private fun registerParentFragmentLoadingEvent() {
        // Uses viewLifecycleOwner, so setLoading has an effect only while the view exists.
        _loadingEvent.observe(viewLifecycleOwner) { isLoading ->
            Timber.d("LoadingEvent")
            if (isLoading) {
                showQrReadError(0)
                onBarcodeView(false)
            }
        }
    }

    private fun registerDoNotQrPayEvent() {
        // When the payment is not to go ahead, the confirm dialog is closed and scanning restarts.
        viewModel.doNotQrPayEvent.observe(this, "doNotQrPayEvent") {
            Timber.d("doNotQrPayEvent")
            HomeComponent().saveIsReloadable(true)
            dismissQrReadConfirmDialogIfNeeded()
            // QR再読み取り
            startQrReadCamera()
        }
    }

    private fun registerRetryInfoEvent() {
        // A null API type is ignored. Otherwise the retry state is updated first, then RetryHelper
        // decides between a logout dialog with the camera paused and arming a retry through
        // setRetryObject.
        viewModel.retryInfoEvent.observe(this, "retryInfoEvent", Observer { apiType ->
            apiType ?: return@Observer
            // 再試行状態を更新
            RetryHelper.updateRetryState(apiType)
            // ログアウトすべきか確認
            if (RetryHelper.shouldLogout(apiType)) {
                val dialog = LogoutHelper.createLogoutDialog(context)
                dialog?.setOnDismissListener {
                    HomeComponent().saveIsReloadable(true)
                    dismissQrReadConfirmDialogIfNeeded()
                }
                dialog?.show()
                onBarcodeView(false)
            } else {
                setRetryObject(apiType)
            }
        })
    }

    private fun setRetryObject(apiType: RetryHelper.APIType) {
        // The handler is stored in RetryHelper and run with the refreshed token: an empty token
        // leads to the logout dialog, otherwise the common token logic runs and the failed call is
        // repeated.
        RetryHelper.retryObject = (object : AuPayFacade.RetryHandler {
            override fun exec(refreshedToken: String) {
                RetryHelper.isRetryingOnTop = (true)
                if (refreshedToken.isEmpty()) {
                    val dialog = LogoutHelper.createLogoutDialog(context)
                    dialog?.setOnDismissListener {
                        HomeComponent().saveIsReloadable(true)
                        dismissQrReadConfirmDialogIfNeeded()
                    }
                    dialog?.show()
                    onBarcodeView(false)
                    return
                }
                RetryHelper.commonLogicForRefreshedToken(refreshedToken, apiType)
                //QR読取り再実行
                when (apiType) {
                    // QR_READ reruns qrRead with the saved code and QR_PAY reruns qrPay with the
                    // saved amount; a null retryData gives empty strings, and other API types
                    // repeat nothing.
                    RetryHelper.APIType.QR_READ -> {
                        qrRead(retryData?.qrCode ?: "")
                    }
                    RetryHelper.APIType.QR_PAY -> {
                        viewModel.qrPay(retryData?.payment ?: "")
                    }
                    else -> { /* nop */ }
                }
            }
        })

        // After arming the handler, the refresh starts. When LOLaHelper.isEnable is true, it goes
        // through VTKTHelper with the activity, or asks the host app to log out if no activity is
        // attached; otherwise the host app is asked to refresh.
        if (LOLaHelper.isEnable) {
            activity?.let {
                VTKTHelper.startUpdateVTKTWebViewActivity(it)
            } ?: AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
        } else {
            AuPayFacade.sendRefreshVtktToApp()
        }

    }

    private fun dismissQrReadConfirmDialogIfNeeded() {
        Timber.d("dismissQrReadConfirmDialog() isResumed = ${qrReadConfirm?.isResumed}")
        qrReadConfirm?.also {
            if (it.isResumed) {
                // Progress is hidden before dismissal, and only a resumed dialog is dismissed; the
                // reference and dialogData are cleared in every case.
                it.updateProgressVisibility(false)
                it.dismiss()
            }
        }
        qrReadConfirm = null
        dialogData = null
    }

    /**
     * デバッグ用に固定値を設定した決済情報を作成
     */
    private fun debugQrSettlementInfo(info: QrSettlementInfoModel): QrSettlementInfoModel {
        return QrSettlementInfoModel(
            info.auId, info.payId, info.paySerNo, info.payErrMsg, "20190303120000", info.procType,
            info.procTypeName, info.payWay, info.voucherNo, info.merchantId, info.merchantName,
            info.storeId, info.storeName, info.payAmt, info.dscntAmt,
            paymntAmt = info.paymntAmt, inqTo = info.inqTo, tranId = info.tranId,
        )
    }

    private fun registerSettlementEvent() {
        viewModel.settlementEvent.observe(this, "settlementEvent", Observer {
            // The confirm dialog is closed before the isAdded check, so it is closed even for a
            // detached fragment.
            dismissQrReadConfirmDialogIfNeeded()
            if (isAdded.not()) {
                return@Observer
            }
            val parentFragment = parentFragment as AuPayFragment
            // A null settlement shows the reading panel and opens the settlement screen with only
            // an error message filled in.
            if (it == null) {
                showQrReadError(0)
                val info = QrSettlementInfoModel(payErrMsg = this@ScanFragment.getString(R.string.jp_bravovel_aupay_qr_error_settlement_pay_err_result_code))
                parentFragment.startSettlementActivity(info)
            } else {
                parentFragment.startSettlementActivity(it)
            }
        })
    }

    private fun registerShowConfirmDialogEvent() {
        viewModel.showConfirmDialogEvent.observe(this, "showConfirmDialogEvent", Observer {
            Timber.d("onDestroy()")
            if (isAdded.not()) {
                return@Observer
            }
            // A null or empty payment leads to the amount input dialog; any other value goes
            // straight to the confirm dialog.
            if (it.payment.isNullOrEmpty()) {
                showConfirmInput(it.storeName, it.logicalCouponId, it.setCouponMsg, it.setCouponMsgColor)
            } else {
                showConfirm(it.storeName, it.payment, it.logicalCouponId, it.setCouponMsg, it.setCouponMsgColor)
            }
        })
    }

    private fun registerShowErrorEvent() {
        viewModel.showErrorEvent.observe(this, "showErrorEvent", Observer {
            if (isAdded.not()) {
                return@Observer
            }
            // The error type goes unchanged to showQrReadError.
            showQrReadError(it)
        })
    }

    private fun registerShowQrReadDialogEvent() {
        viewModel.showQrReadDialogEvent.observe(this, "showQrReadDialogEvent", Observer {
            if (isAdded.not()) {
                return@Observer
            }
            Timber.d("registerShowQrReadDialogEvent:$it")
            // true shows the loading dialog, false dismisses it.
            showReadDialog(it)
        })
    }

    /**
     * WebViewからの表示
     */
    private fun moveUrl(urlParam: String) {
        // The scheme payment cache is cleared before any branch runs.
        SchemePaymentInfoCacheHelper.clear()
        val url = urlParam

        val auWalletHttpsUrlSchemeHead = SchemeType.AU_WALLET_HTTPS.schemeUrl
        // There are three routes: a URL starting with the AU_WALLET_HTTPS scheme prefix, an auPay
        // app scheme, and anything else. In the first and last routes, blacklisted URLs open
        // externally with ACTION_VIEW and the others open in WebViewActivity.
        val isMoveLocalWebview = url.startsWith(auWalletHttpsUrlSchemeHead)
        if (isMoveLocalWebview) {

            val browseUrl = SchemeHelper.getBrowseUrl(url)

            // ブラックリストのURLに該当するか
            if (BlackListHelper.isBlackListUrl(browseUrl)) {
                val uri = Uri.parse(browseUrl)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                val intent = Intent(appContext, WebViewActivity::class.java).apply {
                    data = Uri.parse(browseUrl)
                }
                // Only this route uses the result launcher, so only it leads to
                // returnFromCokeMiniWebView on return.
                startCokeMiniWebViewForResult.launch(intent)
            }
        } else if (SchemeHelper.isAuPayAppScheme(url)) {
            // auPay App 遷移確認ダイアログの表示
            activity?.also {
                val transitionDropUrl =
                    SchemeType.AU_WALLET_TOP.schemeUrl
                val title = getString(R.string.jp_bravovel_aupay_redirect_download_url)
                WebViewActivity.getTransitionAuPayAppDialogBuilder(
                    it,
                    transitionDropUrl,
                    title,
                    viewModel.auPayAppDialogButtonClickListener(url)
                ).create().apply {
                    // Back or an outside touch cancels the dialog, and cancelling restarts
                    // scanning; the button clicks are handled by the view model's listener.
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    setOnCancelListener {
                        // ダイアログキャンセル時
                        startQrReadCamera()
                    }
                    show()
                    // getButton returns null until the dialog has been shown, so this must follow
                    // show().
                    getButton(DialogInterface.BUTTON_POSITIVE)?.isAllCaps = false
                }
            }
        } else {
            // ブラックリストのURLに該当するか
            if (BlackListHelper.isBlackListUrl(url)) {
                val uri = Uri.parse(url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                activity?.also {
                    // Started with a plain startActivity, so no result callback runs for this
                    // route.
                    it.startActivity(WebViewActivity.createIntent(appContext, url))
                }
            }
        }
    }

    /**
     * 金額入力用のQR読み取り確認ダイアログ表示
     */
    private fun showConfirmInput(
        storeName: String?,
        logicalCouponId: String?,
        setCouponMsg: String?,
        setCouponMsgColor: String?,
    ) {
        Timber.d("showConfirim() $storeName $logicalCouponId $setCouponMsg $setCouponMsgColor")
        // payment is left at its empty default, which puts the input dialog in the state it has
        // when no amount was read.
        showQrReadConfirmInput(storeName, logicalCouponId = logicalCouponId, setCouponMsg = setCouponMsg, setCouponMsgColor = setCouponMsgColor)
    }

    /**
     * ダイアログを閉じるなどの処理
     */
    private fun dismissDialog() {
        Timber.d("dismissDialog()")
        // Used from onDestroy: each dialog is dismissed only if it is showing or resumed, and each
        // reference is cleared in every case.
        dismissReadingDialog()
        readErrorDialog?.also {
            Timber.d("readErrorDialog() not null　it.isShowing ${it.isShowing}")
            if (it.isShowing) {
                it.dismiss()
            }
            readErrorDialog = null
        }
        qrReadConfirmInput?.also {
            Timber.d("qrReadConfirmInput() isResumed ${it.isResumed}")
            if (it.isResumed) {
                it.dismiss()
            }
            qrReadConfirmInput = null
        }
        qrReadConfirm?.also {
            Timber.d("qrReadConfirm() isResumed ${it.isResumed}")
            if (it.isResumed) {
                it.dismiss()
            }
            qrReadConfirm = null
        }
    }

    private fun dismissReadingDialog() {
        Timber.d("dismissReadingDialog()")
        readDialog?.also {
            Timber.d("readDialog() not null　it.isShowing ${it.isShowing}")
            if (it.isShowing) {
                it.dismiss()
            }
            readDialog = null
        }
    }

    /**
     * Dialog情報クラス
     */
    data class DialogData(
        val url: String,
        val errorType: Int,
        val dialogType: Int,
        val storeName: String,
        val payment: String,
        val setCouponMsg: String?,
        val setCouponMsgColor: String?,
    )

    /**
     * Called from outside this class; the value goes into _loadingEvent, whose observer acts only
     * on true.
     */
    fun setLoading(isLoading: Boolean) {
        Timber.d("barcode isLoading:$isLoading")
        _loadingEvent.value = isLoading
    }

    companion object {
        const val TAG = "ScanFragment"
        /**
         * One shared instance, created when the companion is first used; onDestroy clears its
         * state so it can be attached again.
         */
        val instance = ScanFragment()
    }
}
