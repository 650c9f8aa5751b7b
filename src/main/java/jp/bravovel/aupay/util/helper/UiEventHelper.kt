/*
 * Reports a click as a fast double click when it lands 1 to 799 ms after the last accepted click,
 * and only accepted clicks update the stored time.
 */
package jp.bravovel.aupay.util.helper

object UiEventHelper {
    private const val MIN_CLICK_DELAY_TIME = 800L
    private var lastClickTime: Long = 0

    fun isFastDoubleClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        val elapsedTime = currentClickTime - lastClickTime
        if (elapsedTime in 1 until MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = currentClickTime
        return false
    }
}
