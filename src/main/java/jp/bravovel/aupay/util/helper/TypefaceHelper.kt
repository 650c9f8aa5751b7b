/*
 * Loads the Jost regular font from assets and hands it out by FontType. initialize must run before
 * getFont, and a failed load falls back to Typeface.DEFAULT.
 */
package jp.bravovel.aupay.util.helper

import android.content.Context
import android.graphics.Typeface

object TypefaceHelper {
    private lateinit var jostRegular: Typeface

    fun initialize(context: Context) {
        jostRegular = runCatching {
            Typeface.createFromAsset(context.assets, FontType.JOST_REGULAR.fileName)
        }.getOrDefault(Typeface.DEFAULT)
    }

    fun getFont(fontType: FontType): Typeface {
        return when (fontType) {
            FontType.JOST_REGULAR -> jostRegular
        }
    }
}
