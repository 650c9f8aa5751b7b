/*
 * Window-level display helpers that force the screen brightness and measure the usable screen
 * area. getDisplaySize takes two paths by API level: before R it subtracts only the status bar
 * height, and from R on it subtracts the top and bottom system bar insets.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import timber.log.Timber

object ScreenHelper {

    /**
     * 画面輝度をMAXまたはデフォルトにするメソッド
     */
    fun changeBrightFullOrDefault(isFullBright: Boolean, activity: FragmentActivity?) {
        Timber.d("start changeBrightFullOrDefault")
        val lp = activity?.window?.attributes
        // 1.0F is full brightness; BRIGHTNESS_OVERRIDE_NONE drops the override so the user's
        // system setting applies again.
        lp?.screenBrightness = if (isFullBright) 1.0F else WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        // The attributes must be assigned back to the window for the change to take effect; with a
        // null activity nothing happens.
        activity?.window?.attributes = lp
    }

    /**
     * ステータスバーを除いた画面サイズを取得する
     *
     * @param activity Activity
     * @return 画面サイズ
     */
    fun getDisplaySize(activity: Activity): Point {
        val screenSize: Point = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val dm = DisplayMetrics()
            activity.windowManager?.defaultDisplay?.getMetrics(dm)
            val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            // A missing resource gives an id of 0, and then nothing is subtracted.
            val statusBarHeight = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
            Point(dm.widthPixels, (dm.heightPixels - statusBarHeight).coerceAtLeast(0))
        } else {
            // R以降はWindowMetricsからシステムバーを除いて算出
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val windowInsets = windowMetrics.windowInsets

            val insets = windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars()
            )

            // Insets are taken ignoring visibility, so hidden bars are subtracted too, and width
            // keeps any side insets. Example: bounds of 1080x2400 with a top inset of 80 and a
            // bottom inset of 48 give 1080x2272.
            val height = windowMetrics.bounds.height() - insets.top - insets.bottom
            val width = windowMetrics.bounds.width()

            Point(width, height)
        }

        return screenSize
    }
}
