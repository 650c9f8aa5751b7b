/*
 * Drives the QR capture screen for POSA charge by firing LiveEvents for the View to observe and
 * reading back flags the View stores through the setters. start() asks the View, in turn, whether
 * a dialog is open and whether camera permission is granted. It then either starts capture or
 * picks which permission dialog to show. stop() and onCaptureComplete() both send the cancel
 * status on captureEvent, and onCaptureComplete() then reports either the validated code or the
 * error status on finishCaptureCodeEvent. Each flag is read right after its query event is fired,
 * so an answer only counts if the View sets it before call() returns.
 */
package jp.bravovel.aupay.ui.charge

import androidx.lifecycle.ViewModel
import jp.bravovel.aupay.di.LiveEvent
import jp.bravovel.aupay.util.helper.ReadQrCodeCheckHelper
import timber.log.Timber

class PosaChargeViewModel : ViewModel() {

    /******** Fields ********/
    @JvmField var checkIsShownDialogEvent = LiveEvent<Boolean>()
    @JvmField var checkEnabledCameraPermissionEvent = LiveEvent<Unit>()
    @JvmField var checkPermissionSettingDialogEvent = LiveEvent<Boolean>()
    @JvmField val showPermissionSettingDialogEvent = LiveEvent<Boolean>()
    @JvmField val showPermissionStandardDialogEvent = LiveEvent<Boolean>()
    @JvmField val captureEvent = LiveEvent<String>()
    @JvmField val finishCaptureCodeEvent = LiveEvent<String>()

    /******** Flg ********/
    private var isShownDialogFlg = false
    /**
     * Each flag keeps its last value until the View overwrites it, and all start false. With no
     * answer from the View, start() treats the dialog as closed and permission as denied, and
     * shows the standard permission dialog.
     */
    private var isShownPermissionSettingDialogFlg = false
    private var isEnabledCameraPermissionFlg = false

    companion object {
        /**
         * These status strings go out on captureEvent for start and cancel, and CAPTURE_ERROR goes
         * out on finishCaptureCodeEvent in place of a read code.
         */
        enum class CaptureStatus(val status: String) {
            CAPTURE_START("1"),
            CAPTURE_CANCEL("2"),
            CAPTURE_ERROR("99"),
        }
    }

    /******** Functions ********/
    /**
     * View側からカメラ許可結果を取得 true: パーミッション許可 false: パーミッション拒否
     */
    private fun isEnabledCameraPermission(): Boolean {
        // Fires the query, then returns whatever the View stored through
        // setEnabledCameraPermissionFlg before call() returned, or the previous value if it stored
        // nothing.
        checkEnabledCameraPermissionEvent.call(Unit)
        Timber.d("isEnabledCameraPermission() is $isEnabledCameraPermissionFlg")
        return isEnabledCameraPermissionFlg
    }

    /**
     * QRコードの読み取り開始時の処理
     */
    fun start() {
        Timber.d("start()")
        //ダイアログのステータスを取得
        checkIsShownDialogEvent.call(true)

        //ダイアログを開いている場合は処理を実行しない
        if (isShownDialogFlg) {
            Timber.d("isShownDialogFlg is true")
        } else {
            if (isEnabledCameraPermission()) {
                //カメラの読み取り開始
                captureEvent.call(CaptureStatus.CAPTURE_START.status)
            } else {
                //パーミッション設定ダイアログの表示判断
                checkPermissionSettingDialogEvent.call(true)
                // For example, if permission is denied and the View answered true here, the
                // settings dialog is shown instead of the standard permission request.
                if (isShownPermissionSettingDialogFlg) {
                    //パーミッション設定ダイアログを表示
                    showPermissionSettingDialogEvent.call(true)
                } else {
                    //パーミッション標準ダイアログを表示
                    showPermissionStandardDialogEvent.call(true)
                }
            }
        }
    }

    /**
     * QRコードの読み取り中断時の処理
     */
    fun stop() {
        Timber.d("stop()")
        // カメラの読み取り中断
        captureEvent.call(CaptureStatus.CAPTURE_CANCEL.status)
    }

    /**
     * QRコード読み取り完了時の処理
     */
    fun onCaptureComplete(readPosaCode: String?) {
        Timber.d("onCaptureComplete($readPosaCode)")
        //キャプチャーキャンセル
        captureEvent.call(CaptureStatus.CAPTURE_CANCEL.status)

        // Capture has already been cancelled in every case, so a null code or one rejected by
        // ReadQrCodeCheckHelper yields "99" rather than the code.
        if (readPosaCode != null && ReadQrCodeCheckHelper.isValidPosaCode(readPosaCode)) {
            // QRコードが読み込まれたことを伝える
            finishCaptureCodeEvent.call(readPosaCode)
        } else {
            // QRコードの読み取りができなかったことを伝える
            finishCaptureCodeEvent.call(CaptureStatus.CAPTURE_ERROR.status)
        }
    }

    /******** Getter Setter ********/
    fun getCheckIsShownDialogEvent(): LiveEvent<Boolean> {
        return checkIsShownDialogEvent
    }

    fun setCheckIsShownDialogEvent(checkIsShownDialogEvent: LiveEvent<Boolean>) {
        this.checkIsShownDialogEvent = checkIsShownDialogEvent
    }

    fun getCheckEnabledCameraPermissionEvent(): LiveEvent<Unit> {
        return checkEnabledCameraPermissionEvent
    }

    fun setCheckEnabledCameraPermissionEvent(checkEnabledCameraPermissionEvent: LiveEvent<Unit>) {
        this.checkEnabledCameraPermissionEvent = checkEnabledCameraPermissionEvent
    }

    fun getCheckPermissionSettingDialogEvent(): LiveEvent<Boolean> {
        return checkPermissionSettingDialogEvent
    }

    fun setCheckPermissionSettingDialogEvent(checkPermissionSettingDialogEvent: LiveEvent<Boolean>) {
        this.checkPermissionSettingDialogEvent = checkPermissionSettingDialogEvent
    }

    fun getShowPermissionSettingDialogEvent(): LiveEvent<Boolean> {
        return showPermissionSettingDialogEvent
    }

    fun getShowPermissionStandardDialogEvent(): LiveEvent<Boolean> {
        return showPermissionStandardDialogEvent
    }

    fun getCaptureEvent(): LiveEvent<String> {
        return captureEvent
    }

    fun getFinishCaptureCodeEvent(): LiveEvent<String> {
        return finishCaptureCodeEvent
    }

    fun isShownDialogFlg(): Boolean {
        return isShownDialogFlg
    }

    /**
     * The View calls this when answering checkIsShownDialogEvent, and start() reads the value
     * right after firing that event.
     */
    fun setShownDialogFlg(isShownDialogFlg: Boolean) {
        this.isShownDialogFlg = isShownDialogFlg
    }

    fun isShownPermissionSettingDialogFlg(): Boolean {
        return isShownPermissionSettingDialogFlg
    }

    fun setShownPermissionSettingDialogFlg(isShownPermissionSettingDialogFlg: Boolean) {
        this.isShownPermissionSettingDialogFlg = isShownPermissionSettingDialogFlg
    }

    fun isEnabledCameraPermissionFlg(): Boolean {
        return isEnabledCameraPermissionFlg
    }

    fun setEnabledCameraPermissionFlg(isEnabledCameraPermissionFlg: Boolean) {
        this.isEnabledCameraPermissionFlg = isEnabledCameraPermissionFlg
    }
}
