/*
 * Wraps the runtime camera permission flow for fragments and activities: request it, decide
 * whether to send the user to a settings dialog, and check whether it is already granted. Each
 * request persists a flag through CameraPermissionComponent, and the dialog check reads it back.
 * So requestCameraPermissions must have run once before shouldShowCameraSettingDialog can tell a
 * first visit from a past refusal.
 */
package jp.bravovel.aupay.util.helper

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import jp.bravovel.aupay.util.component.CameraPermissionComponent

object RequestPermissionHelper {
    /**
     * Results arrive in the caller's onRequestPermissionsResult with this code, 2, so result
     * handlers must compare against the same value.
     */
    private const val REQUEST_CODE = 2

//region RequestCamera

    @TargetApi(Build.VERSION_CODES.M)
    fun requestCameraPermissions(fragment: Fragment) {
        fragment.requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
            ),
            REQUEST_CODE,
        )
        // The flag is saved as soon as the request is made, before the user has answered it.
        CameraPermissionComponent().saveIsNotShowAgain(true)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun shouldShowCameraSettingDialog(fragment: Fragment): Boolean {
        val isNotShowAgain = CameraPermissionComponent().loadIsNotShowAgain()
        // The platform returns false for the rationale both before the first request and after a
        // permanent refusal; the saved flag separates the two, so once a request has been made a
        // false rationale yields true.
        return if (isNotShowAgain) {
            !fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        } else {
            fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestCameraPermissions(activity: Activity) {
        activity.requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
            ),
            REQUEST_CODE,
        )
        CameraPermissionComponent().saveIsNotShowAgain(true)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun shouldShowCameraSettingDialog(activity: Activity): Boolean {
        val isNotShowAgain = CameraPermissionComponent().loadIsNotShowAgain()
        return if (isNotShowAgain) {
            !activity.shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA,
            )
        } else {
            activity.shouldShowRequestPermissionRationale(
                Manifest.permission.CAMERA,
            )
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun checkSelfCameraPermission(context: Context): Boolean {
        val permission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA,
        )
        return (permission == PackageManager.PERMISSION_GRANTED)
    }
//endregion
}
