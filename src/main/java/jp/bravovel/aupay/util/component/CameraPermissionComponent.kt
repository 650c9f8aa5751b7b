/*
 * Keeps the camera permission dialog's state in an injected CameraPermission holder. The "don't
 * show again" flag is read and written through a SharedPreferences boolean delegate. The settings
 * dialog title is built from string resources and stays empty until saveCameraSettingDialogTitle
 * runs.
 */
package jp.bravovel.aupay.util.component

import android.content.Context
import android.content.SharedPreferences
import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.dialog.DialogTextUtil
import jp.bravovel.aupay.util.extension.boolean
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class CameraPermissionComponent : KoinComponent {
    private val permission: CameraPermission by inject()

    /**
     * Resets the flag by going through saveIsNotShowAgain, so the reset is also logged.
     */
    fun initIsNotShowAgain() {
        saveIsNotShowAgain(false)
    }

    fun loadIsNotShowAgain(): Boolean {
        return permission.isNotShowAgain
    }

    fun saveIsNotShowAgain(isNotShowAgain: Boolean) {
        Timber.d(DialogTextUtil.concatFlag("saveIsNotShowAgain: ", isNotShowAgain))
        permission.isNotShowAgain = isNotShowAgain
    }

    /**
     * Fills the resource's format placeholder with the app label; if reading the label or
     * formatting throws, the label-free title is stored instead.
     */
    fun saveCameraSettingDialogTitle(appContext: Context) {
        try {
            permission.cameraSettingDialogTitle = String.format(
                appContext.getString(R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_title),
                appContext.getString(appContext.applicationInfo.labelRes)
            )
        } catch (e: Exception) {
            permission.cameraSettingDialogTitle = appContext.getString(
                R.string.jp_bravovel_aupay_permission_dialog_message_camera_setting_title_no_label)
        }
    }

    fun loadCameraSettingDialogTitle(): String {
        return permission.cameraSettingDialogTitle
    }

    class CameraPermission(sharedPreferences: SharedPreferences) {
        var isNotShowAgain by sharedPreferences.boolean()
        /**
         * Held only in memory, unlike isNotShowAgain.
         */
        var cameraSettingDialogTitle: String = ""
    }
}
