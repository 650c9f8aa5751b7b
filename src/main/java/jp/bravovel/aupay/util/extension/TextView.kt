package jp.bravovel.aupay.util.extension

import android.widget.TextView
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.TypefaceHelper

/**
 * The extension function to TextView
 * You can use TypefaceHelper to apply typeface to any TextView.
 */
fun TextView.typeface(fontType: FontType) {
    // Replaces any typeface set in the layout with the one TypefaceHelper returns for fontType.
    typeface = TypefaceHelper.getFont(fontType)
}
