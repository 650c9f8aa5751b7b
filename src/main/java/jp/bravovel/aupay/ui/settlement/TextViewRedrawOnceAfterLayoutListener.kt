/*
 * A one-shot global layout listener that ignores passes while the TextView's height is 0. It then
 * requests one more layout and unregisters itself.
 */
package jp.bravovel.aupay.ui.settlement

import android.view.ViewTreeObserver
import android.widget.TextView

/**
 * 渡された TextView の layout 済（height > 0）を待って requestLayout を呼ぶ。
 */
internal class TextViewRedrawOnceAfterLayoutListener(private val textView: TextView) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (textView.height == 0) return

        textView.requestLayout()

        // Removing itself keeps the layout it just requested from calling it again in a loop.
        textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
