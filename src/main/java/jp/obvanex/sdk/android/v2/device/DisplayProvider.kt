/*
 * Measures the default display once at construction, using the WindowManager's DisplayMetrics
 * together with the current configuration orientation. It keeps the result as the Display that
 * getDisplay returns. The public width, height and resolution fields start with the same numbers,
 * but getDisplay keeps returning the values taken at construction, even after a rotation.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import jp.obvanex.sdk.android.v2.IContextWrapper

class DisplayProvider(contextWrapper: IContextWrapper) : IDisplayProvider {

    var displayWidth = 0
    var displayHeight = 0
    var displayResolution: Float

    private val display: IDisplay

    init {
        val dm: DisplayMetrics = getDisplayMetrics(contextWrapper)
        val orientation = getDisplayOrientation(contextWrapper)
        // Both branches take the width from widthPixels and the height from heightPixels, so the
        // values describe the screen as currently oriented, for example 1920 wide by 1080 high in
        // landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            displayHeight = dm.heightPixels
            displayWidth = dm.widthPixels
        } else {
            displayWidth = dm.widthPixels
            displayHeight = dm.heightPixels
        }
        // Density is the scale relative to a 160 dpi baseline, for example 3.0 on a 480 dpi
        // screen.
        displayResolution = dm.density
        display = Display(displayWidth, displayHeight, displayResolution)
    }

    // Display
    private fun getDisplayMetrics(context: IContextWrapper): DisplayMetrics {
        val dm = DisplayMetrics()
        val wm: WindowManager =
            context.getContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        return dm
    }

    // Orientation
    private fun getDisplayOrientation(context: IContextWrapper): Int {
        return context.getContext.resources.configuration.orientation
    }

    override fun getDisplay(): IDisplay {
        return this.display
    }
}
