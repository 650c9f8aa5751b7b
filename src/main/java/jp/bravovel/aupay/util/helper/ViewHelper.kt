/*
 * Converts dp sizes to pixels and classifies the device by its smallest screen width in dp. A
 * width of at least 360 passes the specified-width check, and a width of at least 600 counts as a
 * tablet.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import androidx.annotation.DimenRes

object ViewHelper {

    private const val SPECIFIED_WIDTH = 360
    private const val MIN_TABLET_WIDTH = 600

    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25, plus 0.5 is 26.75, which truncates to 27.
        return (dp * density + 0.5f).toInt()
    }

    fun dpToPxByResId(context: Context, @DimenRes resId: Int): Int {
        return context.resources.getDimensionPixelSize(resId)
    }

    fun isOverSpecifiedWidth(context: Context): Boolean {
        val configuration = context.resources.configuration
        return configuration.smallestScreenWidthDp >= SPECIFIED_WIDTH
    }

    fun isTablet(context: Context): Boolean {
        val configuration = context.resources.configuration
        return configuration.smallestScreenWidthDp >= MIN_TABLET_WIDTH
    }
}
