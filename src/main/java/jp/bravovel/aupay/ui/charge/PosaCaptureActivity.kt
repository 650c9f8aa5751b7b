/*
 * Runs a barcode-scanning screen for POSA card charging: it hosts a scanner view and acts on
 * events from PosaChargeViewModel. onResume and onPause forward to the view model's start and
 * stop, and the view model answers through observed events. Those events start or stop the camera,
 * ask the activity about camera permission and dialog state (answers go back through setter
 * calls), show permission or error dialogs, and hand decoded text to a web view. activeDialog
 * holds the latest dialog, which is shared by the dialog-state query and onDestroy. Observers are
 * registered in onCreate, so they exist before the first onResume calls start.
 */
package jp.bravovel.aupay.ui.charge

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.Window
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.Size
import java.util.HashMap
import jp.bravovel.aupay.R
import jp.bravovel.aupay.databinding.JpBravovelAupayActivityPosaCaptureBinding
import jp.bravovel.aupay.ui.BaseActivity
import jp.bravovel.aupay.ui.PayToolBar
import jp.bravovel.aupay.ui.web.WebViewActivity
import jp.bravovel.aupay.util.component.CameraPermissionComponent
import jp.bravovel.aupay.util.helper.RequestPermissionHelper
import jp.bravovel.aupay.util.helper.ScreenHelper
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

/**
 * POSAカードでのチャージ
 *
 * ﾊﾞｰｺｰﾄﾞ読取
 */
class PosaCaptureActivity : BaseActivity() {

    /**
     * Resolved through Koin and scoped to this activity. The first access is in registerObserver
     * during onCreate.
     */
    private val viewModel by lazy { getViewModel<PosaChargeViewModel>() }
    private lateinit var binding: JpBravovelAupayActivityPosaCaptureBinding
    /**
     * Holds the most recently created dialog, or null. Each showAlertDialog call overwrites it,
     * and onDestroy clears it.
     */
    private var activeDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate()")

        // setContentViewの生成
        val InflaterParam = layoutInflater
        binding = JpBravovelAupayActivityPosaCaptureBinding.inflate(InflaterParam)
        setContentView(binding.root)

        initToolBar()
        registerObserver()

        // ステータス表示を非表示
        binding.barcodeView.statusView?.visibility = View.GONE

        // スキャナーエリアサイズ調整
        val displayWidth = ScreenHelper.getDisplaySize(this).x
        // The framing rectangle spans the full display width and is four fifths as tall, using
        // integer math. For example, a width of 1080 gives 1080 × 864.
        val framingRectSize = Size(displayWidth, displayWidth * 4 / 5)
        binding.barcodeView.barcodeView.framingRectSize = framingRectSize

        // 入力ガイドを表示
        binding.textViewGuide.setOnClickListener {
            var url = getString(R.string.jp_bravovel_aupay_posa_guide_url)
            val intent = WebViewActivity.createNewWebViewIntent(applicationContext,
                    url)
            startActivity(intent)
        }

        // コードを直接入力
        binding.textViewInput.setOnClickListener {
            var url = getString(R.string.jp_bravovel_aupay_charge_awccard_url)
            val intent = WebViewActivity.createNewWebViewIntent(applicationContext,
                    url)
            startActivity(intent)
        }

    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause()")
        // Pairs with start in onResume, so scanning work is driven by the view model only while
        // the activity is in the foreground.
        viewModel.stop()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        viewModel.start()
    }

    override fun onDestroy() {
        // A dialog still showing when the activity is destroyed would make Android report a leaked
        // window, so it is dismissed first and the reference dropped.
        activeDialog?.let {
            Timber.d("showAlertDialog() not null　it.isShowing " + it.isShowing)
            if (it.isShowing) {
                it.dismiss()
            }
            activeDialog = null
        }
        super.onDestroy()
    }

    /**
     * Handles results for request code 2 and ignores every other code. Anything other than exactly
     * one granted result finishes the activity.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            2 -> {
                // カメラのパーミッションが許可された場合、Activityを終了させない
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("パーミッション要求: [許可]を押下.")

                    // カメラのパーミッションが許可された
                    return
                } else {
                    Timber.d("パーミッション要求: [許可しない]を押下.")
                }

                // カメラのパーミッションが許可されなかった場合、Activityを終了させる
                finish()
            }
        }

    }

    private fun initToolBar() {
        // 中央のTitleText
        binding.containerTab.toolbar.setCenterItem(PayToolBar.CenterItemType.TITLE_TEXT)
        binding.containerTab.toolbar.setTitleText(getString(R.string.jp_bravovel_aupay_posa_action_bar_title))

        // 閉じるアイコン
        binding.containerTab.toolbar.setRightIcon(PayToolBar.RightItemType.CLOSE_ICON)
        // The toolbar close icon ends the screen with no result.
        binding.containerTab.toolbar.setOnCloseIconClickListener(object : PayToolBar.OnCloseIconClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    /**
     * イベントの登録をする
     */
    private fun registerObserver(){
        registerCaptureEvent()
        registerCheckEnabledCameraPermissionEvent()
        registerCheckPermissionSettingDialogEvent()
        registerShowPermissionSettingDialogEvent()
        registerShowPermissionStandardDialogEvent()
        registerFinishCaptureCodeEvent()
        registerCheckIsShownDialogEvent()
    }

    private fun registerCaptureEvent() {
        // Only the start and cancel statuses have an effect; any other value is ignored.
        viewModel.captureEvent.observe(this, "registerCaptureEvent") {
            if (it == PosaChargeViewModel.Companion.CaptureStatus.CAPTURE_START.status) {
                Timber.d("startCapture()")
                startCapture()
            } else if (it == PosaChargeViewModel.Companion.CaptureStatus.CAPTURE_CANCEL.status) {
                Timber.d("stopCapture()")
                stopCapture()
            }
        }
    }

    private fun registerCheckEnabledCameraPermissionEvent() {
        viewModel.checkEnabledCameraPermissionEvent.observe(this, "registerCheckEnabledCameraPermissionEvent") {
            // Query and reply: the view model asks through an event, and the current permission
            // state goes back through the setter.
            viewModel.setEnabledCameraPermissionFlg(RequestPermissionHelper.checkSelfCameraPermission(this))
        }
    }

    private fun registerCheckPermissionSettingDialogEvent() {
        viewModel.checkPermissionSettingDialogEvent.observe(this, "registerCheckPermissionSettingDialogEvent") {
            // Same query-and-reply pattern: the result of the helper's settings-dialog check is
            // written back into the view model.
            viewModel.setShownPermissionSettingDialogFlg(RequestPermissionHelper.shouldShowCameraSettingDialog(this))
        }
    }

    private fun registerShowPermissionSettingDialogEvent() {
        viewModel.showPermissionSettingDialogEvent.observe(this, "registerShowPermissionSettingDialogEvent") {
            Timber.d("showCameraSettingDialog()")
            showCameraSettingDialog()
        }
    }

    private fun registerShowPermissionStandardDialogEvent() {
        viewModel.showPermissionStandardDialogEvent.observe(this, "registerShowPermissionStandardDialogEvent") {
            // A false value is ignored; only true triggers the system permission request.
            if (it) {
                RequestPermissionHelper.requestCameraPermissions(this)
            }
        }
    }


    private fun registerFinishCaptureCodeEvent() {
        viewModel.finishCaptureCodeEvent.observe(this, "registerFinishCaptureCodeEvent") {
            // The same event carries either the error status or decoded text. Any value other than
            // the error status is treated as a barcode.
            if (it == PosaChargeViewModel.Companion.CaptureStatus.CAPTURE_ERROR.status) {
                Timber.d("showCaptureErrorDialog()")
                showCaptureErrorDialog()
            } else {
                Timber.d("callWebViewForPosa($it)")
                callWebViewForPosa(it)
            }
        }
    }

    private fun registerCheckIsShownDialogEvent() {
        viewModel.checkIsShownDialogEvent.observe(this, "registerCheckIsShownDialogEvent") {
            Timber.d("activeDialog is $activeDialog")
            // A null dialog, or one already dismissed, reports false.
            viewModel.setShownDialogFlg(activeDialog?.isShowing ?: false)
        }
    }

    /**
     * アラートダイアログを表示する
     *
     * @param title 　ダイアログのタイトル
     * @param message 　ダイアログの本文
     * @param negativeText 　ネガティブボタンのテキスト
     * @param positiveText 　ポジティブボタンのテキスト
     * @param dialogClickListener ダイアログのボタン押下時の処理
     */
    private fun showAlertDialog(title: String? = null, message: String, negativeText: String = "",
            positiveText: String, dialogClickListener: DialogInterface.OnClickListener) {
        // The dialog is not cancelable, so the back key and outside touches do not close it; only
        // its buttons do. Both buttons share one listener, which tells them apart by the which
        // argument.
        val builder = AlertDialog.Builder(this)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setNegativeButton(negativeText, dialogClickListener)
        builder.setPositiveButton(positiveText, dialogClickListener)
        builder.setCancelable(false)
        activeDialog = builder.create()
        activeDialog?.let {
            // The window feature must be requested before show adds the content, so this order is
            // required.
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.show()
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun showCameraSettingDialog() {
        // Positive opens this app's settings page. Negative finishes the activity, leaving the
        // user no way to stay on the screen without the permission.
        val title = CameraPermissionComponent().loadCameraSettingDialogTitle()
        val message = getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_contents)
        val negativeText = getString(R.string.jp_bravovel_aupay_permission_dialog_button_cancel)
        val positiveText = getString(R.string.jp_bravovel_aupay_permission_dialog_button_setting)

        showAlertDialog(title = title, message = message, negativeText = negativeText,
                positiveText = positiveText, dialogClickListener = { _, which ->
            // ボタン押下時の処理
            when (which) {
                // [設定]押下時
                DialogInterface.BUTTON_POSITIVE -> {
                    Timber.d("パーミッションの許可が必要な説明のダイアログ: [設定]押下.")
                    moveToAppSetting()
                }
                // [キャンセル]押下時
                DialogInterface.BUTTON_NEGATIVE -> {
                    Timber.d("パーミッションの許可が必要な説明のダイアログ: [キャンセル]押下.")
                    finish()
                }
            }
        })
    }

    private fun moveToAppSetting() {
        // Targets the system details page for this app through a package scheme URI built from
        // this app's package name.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }


    /**
     * キャプチャエラーダイアログを表示する
     */
    private fun showCaptureErrorDialog() {
        val message = getString(R.string.jp_bravovel_aupay_permission_dialog_message_qr_code_capture_error)
        val positiveText = getString(android.R.string.ok)

        // OK dismisses the dialog and calls start again, as onResume does, so scanning can be
        // retried without leaving the screen.
        showAlertDialog(message = message, positiveText = positiveText, dialogClickListener = { dialog, _ ->
            Timber.d("読み取り失敗ダイアログ: [OK]押下.")
            dialog.dismiss()
            viewModel.start()
        })
    }

    /**
     * 読み取ったコードを渡してPOSA用のWebViewを表示する
     *
     * @param barcode バーコード
     */
    private fun callWebViewForPosa(barcode: String) {
        val extraValue = HashMap<String, String>()
        extraValue.let {
            it["POSA_CODE"] = barcode
        }
        val url = getString(R.string.jp_bravovel_aupay_charge_awccard_url)
        // The decoded barcode is passed to the web view together with the awccard URL, the same
        // URL that the direct-input link opens.
        WebViewActivity.callWebViewForPosa(this, url, barcode)
    }

    /**
     * cameraの読み取り開始
     */
    private fun startCapture(){
        // 読み取り再開
        binding.barcodeView.resume()

        // カメラの読み取り開始
        binding.barcodeView.decodeContinuous(
                object : BarcodeCallback {
                    // Fires for each decode while continuous decoding runs. Every result goes to
                    // the view model, which decides whether to emit a finish event.
                    override fun barcodeResult(barcodeResult : BarcodeResult) {
                        // 読み取ったコードをViewModelに渡す
                        viewModel.onCaptureComplete(barcodeResult.text)
                    }

                    // Required by the BarcodeCallback interface. It receives candidate points only
                    // and is left empty.
                    override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
                        // 検出候補点のコールバックだが、不要なので処理をしない
                    }

                }
        )
        // カメラ権限の再取得防止フラグの初期化
        CameraPermissionComponent().initIsNotShowAgain()
    }

    /**
     * cameraの読み取り停止
     */
    private fun stopCapture(){
        // 読み取り一時停止
        binding.barcodeView.pause()
        // カメラの読み取り停止
        binding.barcodeView.barcodeView.stopDecoding()
    }
}
