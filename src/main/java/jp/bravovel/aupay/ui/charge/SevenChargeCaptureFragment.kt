/*
 * Scans a charge QR code with the camera and turns the decoded text into a charge request that the
 * view model sends. The lifecycle drives scanning: onResume calls start, which either begins
 * continuous decoding or first deals with camera permission, and onPause stops decoding. A decoded
 * result halts capture, builds the request and hands it to the view model. View model events then
 * show error dialogs, toggle the progress overlay, open payment instructions or lead to logout.
 * The bankType argument selects titles, URLs and messages, and activeDialog holds the one dialog
 * that blocks restarts until its buttons are pressed.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.Size
import jp.bravovel.aupay.R
import jp.bravovel.aupay.data.source.remote.api.enum_.ChargeBankType
import jp.bravovel.aupay.data.source.remote.api.request.SevenChargeRequest
import jp.bravovel.aupay.databinding.FragmentAtmCaptureBinding
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.AuPayFacade
import jp.bravovel.aupay.util.component.AtmChargeComponent
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.helper.LogoutHelper
import jp.bravovel.aupay.util.helper.RequestPermissionHelper
import jp.bravovel.aupay.util.helper.RetryHelper
import jp.bravovel.aupay.util.helper.ScreenHelper
import jp.bravovel.aupay.util.helper.UiEventHelper
import jp.bravovel.aupay.util.helper.VTKTHelper
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SevenChargeCaptureFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentAtmCaptureBinding? = null
    private val binding get() = _binding!!
    private val viewModel: SevenChargeViewModel by viewModel()
    /**
     * Last dialog built by showAlertDialog; while it is showing, start does nothing, so the
     * dialog's buttons decide whether scanning resumes.
     */
    private var activeDialog: AlertDialog? = null
    /**
     * Read from the "chargeBankType" argument in onViewCreated and compared with ChargeBankType
     * types; each branch below picks one bank explicitly and sends every other value, null
     * included, to the other bank.
     */
    private var bankType: String? = null

    /**
     * Set in onAttach and used to build WebViewActivity intents; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    /**
     * QRリーダーコールバック.
     */
    private val continuousCallback = object : BarcodeCallback {
        /**
         * バーコードスキャン時のコールバック処理.
         */
        override fun barcodeResult(barcodeResult: BarcodeResult) {
            // Continuous decoding keeps reporting results, so onCaptureComplete stops capture
            // first to keep one code from being sent several times.
            val capturedQrCode = barcodeResult.text
            // 読み取り完了時の処理.
            onCaptureComplete(capturedQrCode, bankType)
        }

        /**
         * 可能性のある結果ポイント.
         */
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            // なにもしない.
        }
    }

    /**
     * Fragment生成時のcreate処理.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAtmCaptureBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Viewが作成された直後の処理.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bankType = arguments?.getString("chargeBankType")
        Timber.d("bankType $bankType")
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
        val explanationUrl : String
        // Only LAWSON gets the Lawson title and explanation URL; any other value, null included,
        // gets the Seven ones.
        if (bankType == ChargeBankType.LAWSON.type) {
            binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_lawson_bank_charge_title))
            explanationUrl = getString(R.string.jp_bravovel_aupay_lawson_bank_charge_explanation_url)
        } else {
            binding.containerTab.toolbar.setTitleText(getString(R.string.seven_bank_charge_title))
            explanationUrl = getString(R.string.jp_bravovel_aupay_seven_bank_charge_explanation_url)
        }
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        binding.containerTab.toolbar.setOnCloseIconClickListener(object: PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                activity?.finish()
            }
        })
        binding.displayAtmChargeExplanation.setOnClickListener {
            // Drops a quick second tap so that only one explanation screen is opened.
            if(UiEventHelper.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // explanationUrl is fixed when the listener is set, so later changes to bankType do
            // not alter the page opened.
            startActivity(WebViewActivity.createNewWebViewIntent(appContext, explanationUrl).apply{
                putExtra("chargeBankType", bankType)
            })
        }
        // バーコードのステータス表示を非表示にする.
        binding.barcodeView.statusView?.visibility = View.GONE
        // 画面サイズの取得.
        val display = activity?.let { activity -> ScreenHelper.getDisplaySize(activity).x } ?: 0
        // QR読み取り枠のサイズを設定.
        val size = Size(display, display * 4 / 5)
        binding.barcodeView.barcodeView.framingRectSize = size
        // 読み取り中ダイアログは非表示.
        viewModel.showQrReadDialogEvent.call(false)
    }

    /**
     * アタッチ時の処理.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so intents can be built from the attached context.
        this.appContext = context
    }

    /**
     * Viewが開始された直後の処理.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // イベント監視登録.
        registerObserver()
    }

    /**
     * 画面再開時の処理.
     */
    override fun onResume() {
        super.onResume()
        // QRコードキャプチャ処理開始.
        start()
    }

    /**
     * 画面停止時の処理.
     */
    override fun onPause() {
        super.onPause()
        // QRコードキャプチャ処理停止.
        stop()
    }

    /**
     * QRコードキャプチャ処理停止.
     */
    private fun stopCapture() {
        // Called from both onPause and onCaptureComplete, so a pause that follows a capture calls
        // pause and stopDecoding a second time.
        binding.barcodeView.pause()
        binding.barcodeView.barcodeView.stopDecoding()
    }

    /**
     * Viewが破棄される直前の処理.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Fragmentが破棄される直前の処理.
     */
    override fun onDestroy() {
        // 通信キャンセル.
        viewModel.cancelFetch()
        Timber.d("showAlertDialog() not null　it.isShowing ${isDialogShown()}")
        if (isDialogShown()) {
            // Dismisses a dialog that is still open before the fragment goes away, and clearing
            // the field below drops the reference.
            activeDialog?.dismiss()
        }
        activeDialog = null
        super.onDestroy()
    }

    /**
     * QRコード読み取り完了時の処理.
     * @param qrCode QRコード情報
     * @param bankType charge bank type
     */
    fun onCaptureComplete(qrCode: String?, bankType: String?) {
        Timber.d("onCaptureComplete()")
        // Stops the camera and decoding before any network work, whether the code is valid or not.
        stopCapture()
        // createRequestParameter returns null for a null or empty qrCode; the capture error dialog
        // is shown then, and its OK button restarts scanning.
        val params = createRequestParameter(qrCode, bankType)
        if (params == null) {
            showCaptureErrorDialog()
            return
        }
        // Only one charge request runs at a time; an earlier one still in flight is cancelled.
        viewModel.cancelFetch() // 実行中の通信をキャンセルする.
        viewModel.sevenCharge(params)
    }

    /**
     * リクエストパラメータの生成.
     * @param qrCode QRコード読み取り結果
     * @param bankType charge bank type
     * @return リクエストパラメータ
     */
    private fun createRequestParameter(qrCode: String?, bankType: String?): SevenChargeRequest? {
        Timber.d("createRequestParameter()")
        // Both a null and an empty string count as a failed read.
        if (qrCode == null || qrCode.isEmpty()) {
            Timber.d("createRequestParameter() failed. qrCode: $qrCode")
            return null
        }
        return SevenChargeRequest(qrCode, bankType)
    }

    /**
     * 読み取りエラーダイアログ.
     */
    private fun showCaptureErrorDialog(errorType: Int? = 1) {
        Timber.d("showCaptureErrorDialog:errorType=$errorType")
        // errorType 14 and 12 select fixed messages, 13 depends on bankType, and everything else,
        // including the default 1 and null, falls back to the generic capture error; for example,
        // 13 with bankType LAWSON gives the Lawson invalid-QR message.
        val message = when(errorType) {
            14 -> getString(R.string.jp_bravovel_aupay_read_seven_qr_invalid_in_seven_error)
            12 -> getString(R.string.jp_bravovel_aupay_read_seven_qr_invalid_in_lawson_error)
            13 -> {
                if (bankType == ChargeBankType.LAWSON.type) {
                    getString(R.string.jp_bravovel_aupay_read_invalid_qr_in_lawson_error)
                } else {
                    getString(R.string.jp_bravovel_aupay_read_invalid_qr_in_seven_error)
                }
            }
            else -> getString(R.string.jp_bravovel_aupay_permission_dialog_message_qr_code_capture_error)
        }
        val positive = getString(android.R.string.ok)
        showAlertDialog(
            message = message,
            positiveText = positive,
            dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                Timber.d("読み取り失敗ダイアログ: [OK]押下.")
                // Dismissing first matters: start skips its work while isDialogShown is true, so
                // calling it with the dialog still open would leave scanning stopped.
                dialog.dismiss()
                start()
            }
        )
    }

    /**
     * QRコードキャプチャ処理開始.
     */
    private fun startCapture() {
        // QRコード読み取り処理開始.
        binding.barcodeView.resume()
        // Decoded results arrive in continuousCallback until stopDecoding is called in
        // stopCapture.
        binding.barcodeView.decodeContinuous(continuousCallback)
        // 「今後表示しない」設定の初期化.
        CameraPermissionComponent().initIsNotShowAgain()
    }

    /**
     * カメラ権限がある場合、カメラ権限が必要な処理を行う.
     */
    fun start() {
        Timber.d("start()")
        // Does nothing while a dialog is open or RetryHelper.isRetried is set; otherwise it starts
        // capture with permission, or shows the settings dialog or the system request without it.
        if (!isDialogShown() && !RetryHelper.isRetried) {
            if (isEnabledCameraPermission()) {
                startCapture()
            } else {
                if (shouldShowCameraSettingDialog()) {
                    showCameraSettingDialog()
                } else {
                    showRequestCameraPermissionDialog()
                }
            }
        }
    }

    /**
     * QRコードキャプチャ処理の停止.
     */
    fun stop() {
        Timber.d("stop()")
        stopCapture()
    }

    /**
     * イベント監視登録.
     */
    private fun registerObserver() {
        // Registered once from onActivityCreated, with this fragment as the owner of each
        // observation.
        registerShowErrorEvent()
        registerShowQrReadDialogEvent()
        registerRetryInfoEvent()
        registerFinishReadQrCodeEvent()
        registerRequestLogoutEvent()
    }

    /**
     * エラー発生通知.
     */
    private fun registerShowErrorEvent() {
        viewModel.showErrorEvent.observe(this, "showErrorEvent") {
            // Events that arrive while the fragment is not added are skipped, since getString and
            // the dialog need an attached fragment.
            if (isAdded) {
                showCaptureErrorDialog(it)
            }
        }
    }

    /**
     * QRコード読み取り中ダイアログ表示フラグ.
     */
    private fun registerShowQrReadDialogEvent() {
        viewModel.showQrReadDialogEvent.observe(this, "showQrReadDialogEvent") {
            if (isAdded) {
                // true shows the progress overlay and false hides it, via getViewVisibility.
                binding.includeProgress.progressLayout.visibility = getViewVisibility(it)
            }
        }
    }

    /**
     * QRコード読み取り完了イベント監視.
     */
    private fun registerFinishReadQrCodeEvent() {
        viewModel.finishReadQrCodeEvent.observe(this, "finishReadQrCodeEvent") {
            if (isAdded) {
                val explanationUrl : String
                // Only SEVEN opens the Seven instructions and records a Seven success; any other
                // value opens the Lawson instructions and records a Lawson success.
                if (bankType == ChargeBankType.SEVEN.type) {
                    explanationUrl = getString(R.string.jp_bravovel_aupay_seven_bank_charge_payment_instructions_url)
                    AtmChargeComponent().saveSuccessSevenChargeCapture(true)
                } else {
                    explanationUrl = getString(R.string.jp_bravovel_aupay_lawson_bank_charge_payment_instructions_url)
                    AtmChargeComponent().saveSuccessLawsonChargeCapture(true)
                }
                startActivity(WebViewActivity.createIntent(appContext, explanationUrl).apply {
                    // The bank type travels on to the instructions screen as the "chargeBankType"
                    // extra.
                    putExtra("chargeBankType", bankType)
                })
            }
        }
    }

    /**
     * リトライ情報イベント監視.
     */
    private fun registerRetryInfoEvent() {
        viewModel.retryInfoEvent.observe(this, "retryInfoEvent") {
            Timber.d("RetryInfoEvent")
            // Acts only on a non-null value; it opens the VTKT update screen from the activity,
            // and the logout message is sent when the inner let yields null, as it does when there
            // is no activity.
            it?.let {
                activity?.let {
                    VTKTHelper.startUpdateVTKTWebViewActivity(it)
                } ?: AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
            }
        }
    }

    /**
     * ログアウトイベント監視.
     */
    private fun registerRequestLogoutEvent() {
        viewModel.isNeedForceLogoutEvent.observe(this, "isNeedForceLogoutEvent") {
            // context can be null here and the helper's result is nullable; the dialog is shown
            // only when one is returned, and unlike the other observers this one has no isAdded
            // check.
            val dialog = LogoutHelper.createLogoutDialog(context)
            dialog?.show()
        }
    }

    /**
     * Viewの表示・非表示を返す.
     * @param isVisible true:表示/false:非表示
     * @return View.VISIBLE or View.GONE
     */
    private fun getViewVisibility(isVisible: Boolean): Int {
        return if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * アプリのネイティブ設定画面へ遷移する.
     */
    fun moveToAppSetting() {
        if(activity == null){
            return
        }
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A "package" URI with this app's package name opens its own details page in system
            // settings.
            data = Uri.fromParts("package", activity?.packageName, null)
        }
        startActivity(intent)
    }

    /**
     * アラートダイアログ表示.
     * @param title タイトル
     * @param message メッセージ
     * @param negativeText ネガティブボタン文言
     * @param positiveText ポジティブボタン文言
     * @param dialogClickListener ダイアログクリックリスナー
     */
    private fun showAlertDialog(
        title: String? = null,
        message: String,
        negativeText: String = "",
        positiveText: String,
        dialogClickListener: DialogInterface.OnClickListener
    ) {
        // アクティビティが存在するときだけ、表示する。
        activity?.let {
            val builder = AlertDialog.Builder(it).apply {
                title?.let { title ->
                    setTitle(title)
                }
                setMessage(message)
                // The negative button is added even when negativeText is the default empty string;
                // both buttons share one listener, so listeners that need to tell them apart check
                // which.
                setNegativeButton(negativeText, dialogClickListener)
                setPositiveButton(positiveText, dialogClickListener)
                // Back presses and outside taps cannot close the dialog, so only a button can
                // restart scanning or finish the screen.
                setCancelable(false)
            }
            // Replaces the earlier reference without dismissing that dialog; isDialogShown and
            // onDestroy then see only the newest one.
            activeDialog = builder.create()
            activeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            activeDialog?.show()
        }
    }

    /**
     * カメラ権限ダイアログ.
     */
    private fun showRequestCameraPermissionDialog() {
        // The answer comes back through onRequestPermissionsResult.
        RequestPermissionHelper.requestCameraPermissions(this)
    }

    /**
     * 権限が必要な理由ダイアログ("o"設定 "x"キャンセル)で使用する.
     */
    private fun showCameraSettingDialog() {
        val title = CameraPermissionComponent().loadCameraSettingDialogTitle()
        val message =
            getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_contents)
        val cancel = getString(R.string.jp_bravovel_aupay_permission_dialog_button_cancel)
        val settings = getString(R.string.jp_bravovel_aupay_permission_dialog_button_setting)
        showAlertDialog(title = title,
            message = message,
            negativeText = cancel,
            positiveText = settings,
            dialogClickListener = DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        Timber.d("パーミッションの許可が必要な説明のダイアログ: [設定]押下.")
                        // The dialog closes on the click; when the user comes back, onResume calls
                        // start and checks the permission again.
                        moveToAppSetting()
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        Timber.d("パーミッションの許可が必要な説明のダイアログ: [キャンセル]押下.")
                        activity?.finish()
                    }
                }
            })
    }

    /**
     * リクエストパーミッション結果.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            // Only request code 2 is handled; exactly one granted result counts as approval, and a
            // denial or an empty result closes the screen, while a grant leaves capture to start
            // from onResume.
            2 -> {
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 選択したもの：許可
                    Timber.d("パーミッション要求: [許可]を押下.")
                } else {
                    // 選択したもの：許可しない
                    Timber.d("パーミッション要求: [許可しない]を押下.")
                    activity?.finish()
                }
                return
            }
            else -> {
                // 他のパーミッションダイアログ.
            }
        }
    }

    /**
     * カメラ権限の確認.
     */
    private fun isEnabledCameraPermission(): Boolean {
        return hasCameraPermission()
    }

    /**
     * カメラ権限の有無.
     * @return true: 有 false: 無
     */
    private fun hasCameraPermission(): Boolean {
        // Reports false while the fragment has no context.
        return context?.let {
            RequestPermissionHelper.checkSelfCameraPermission(it)
        } ?: false
    }

    /**
     * カメラ権限設定ダイアログを表示する必要があるかの確認.
     */
    private fun shouldShowCameraSettingDialog() : Boolean {
        return RequestPermissionHelper.shouldShowCameraSettingDialog(this)
    }

    /**
     * ダイアログが表示中かの判定.
     * @return true: 表示中/false: 非表示
     */
    private fun isDialogShown(): Boolean {
        // false when no dialog has been created or the last one is closed.
        return activeDialog?.isShowing ?: false
    }
}
