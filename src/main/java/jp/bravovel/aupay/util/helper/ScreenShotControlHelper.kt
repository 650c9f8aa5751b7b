/*
 * Turns FLAG_SECURE on or off for an activity window, which blocks or allows screenshots and
 * screen recording of that window.
 */
package jp.bravovel.aupay.util.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object ScreenShotControlHelper {
    private var overlapView: FrameLayout? = null

    fun screenShotControl(activity: FragmentActivity?, screenshotFlg: Boolean) {
        Timber.d("screenShotControl()")
        // When BuildVariantHelper.isK1Debug() is true, the window flags are left untouched.
        if (!BuildVariantHelper.isK1Debug()) {
            val isWindowManager = activity?.applicationContext?.getSystemService(Context.WINDOW_SERVICE) is WindowManager
            val window = activity?.window

            // runCatching swallows any exception from changing the flags, and a null activity or
            // window makes both branches do nothing.
            runCatching {
                when {
                    // スクリーンショット不可
                    screenshotFlg -> {
                        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    }

                    // 許可
                    else -> {
                        window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                    }
                }
            }
        }
    }
}
