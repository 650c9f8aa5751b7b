/*
 * Extension functions that switch view visibility and give a row or an image an enabled or
 * disabled look. The setters with a nullable receiver do nothing on null, and the two visibility
 * checks treat null as GONE.
 */
package jp.bravovel.aupay.util.extension

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import jp.bravovel.aupay.R

/**
 * Only direct children change, and nested views keep their look. enableTextColor is a color
 * resource id resolved through the layout's context. It colors text in both states, but tints
 * images only when disabled.
 */
fun LinearLayout?.changeEnabledDisplay(
    isEnabled: Boolean,
    background: Drawable? = null,
    enableTextColor: Int = R.color.jp_bravovel_aupay_light_gray,
    isFrameWith: Boolean
) {
    this?.let {
        // The background is touched only when isFrameWith is true; a null background then falls
        // back to the gray border drawable.
        if (isFrameWith) {
            if (background != null) {
                it.background = background
            } else {
                it.background = ContextCompat.getDrawable(
                    it.context, R.drawable.jp_bravovel_aupay_gray_border_button
                )
            }
        }
        val textAlpha: Float
        val imageAlpha: Float
        if (isEnabled) {
            textAlpha = 1.0f
            imageAlpha = 1.0f
        } else {
            textAlpha = 0.3f
            imageAlpha = 0.2f
        }
        it.isEnabled = isEnabled
        for (i in 0 until it.childCount) {
            val view = it.getChildAt(i)
            if (view is TextView) {
                view.alpha = textAlpha
                view.setTextColor(ContextCompat.getColor(it.context, enableTextColor))
            }
            if (view is ImageView) {
                view.alpha = imageAlpha
                if (isEnabled) {
                    // reset color
                    view.colorFilter = null
                } else {
                    // tint with the given color
                    view.setColorFilter(ContextCompat.getColor(it.context, enableTextColor))
                }
            }
        }
    }
}

/**
 * Data binding target: false maps to GONE, so the view also gives up its layout space.
 */
@BindingAdapter("android:visible")
fun View.visible(visibleState: Boolean) {
    this.visibility = if (visibleState) View.VISIBLE else View.GONE
}

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun ImageView?.changeEnabledDisplay(
    isEnabled: Boolean
) {
    this?.let {
        val imageAlpha: Float
        if (isEnabled) {
            imageAlpha = 1.0f
        } else {
            imageAlpha = 0.5f
        }
        it.isEnabled = isEnabled
        it.alpha = imageAlpha
    }
}

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * A null view reads as GONE, so this and isVisible both return false for it.
 */
fun View?.isInvisible(): Boolean {
    return (this?.visibility ?: View.GONE) == View.INVISIBLE
}

fun View?.isVisible(): Boolean {
    return (this?.visibility ?: View.GONE) == View.VISIBLE
}

/**
 * true gives INVISIBLE, which hides the view but keeps its space; false gives VISIBLE.
 */
fun View.visibleChangeByVisibleState(isInvisibleState: Boolean) {
    visibility = if (isInvisibleState) View.INVISIBLE else View.VISIBLE
}
