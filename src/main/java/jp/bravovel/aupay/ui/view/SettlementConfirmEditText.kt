/*
 * Sets a number input type at construction. Whenever the selection moves anywhere but the end of
 * the text, it moves the selection back there, so the cursor always ends up collapsed after the
 * last character.
 */
package jp.bravovel.aupay.ui.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The payment-amount field of the amount-entry dialog: digits only, with the cursor kept after the
 * last digit.
 */
class SettlementConfirmEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val length = text?.length ?: 0
        // setSelection(length) triggers this method again with both ends at length, and that call
        // then reaches super. For example, with text "123", a tap at position 1 becomes 3.
        if (selStart != length || selEnd != length) {
            setSelection(length)
            return
        }
        super.onSelectionChanged(selStart, selEnd)
    }
}
