/*
 * Reads the night bits of the current configuration's uiMode.
 */
package jp.co.evvetro.ppsdk.core.util

import android.content.Context
import android.content.res.Configuration

/**
 * 端末のダークモード設定
 */
internal object DarkModeUtil {

    /**
     * ダークモードなら"darkmode"、それ以外は"lightmode"
     */
    fun getModeString(context: Context): String {
        val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Both undefined and not-night give "lightmode".
        return if (nightMode == Configuration.UI_MODE_NIGHT_YES) "darkmode" else "lightmode"
    }
}
