/*
 * A swipe-to-confirm control. The user drags a slide button across the view while an overlay's
 * width follows it. Releasing at the far end notifies the listener and plays a completion
 * animation; releasing anywhere else animates the button back to the start. Every constructor
 * inflates the layout and then installs the same touch listener. An optional guide animation
 * nudges the button before the user touches it, and is held in a field so that a touch on the
 * button can cancel it. The slide button's x and the overlay width are the state that the drag,
 * return and guide paths all write.
 */
package jp.bravovel.aupay.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.PathInterpolator
import android.widget.RelativeLayout

import jp.bravovel.aupay.databinding.JpBravovelAupayViewSwipeButtonBinding
import jp.bravovel.aupay.util.helper.ViewHelper

class SettlementConfirmSwipeView : RelativeLayout {

    companion object {
        private const val GUIDE_ANIMATION_TRANSLATION_BUTTON = 41f
        private const val GUIDE_ANIMATION_TIME: Long = 400
        private const val GUIDE_ANIMATION_DELAY_TIME: Long = 400
        private const val SLIDE_BUTTON_BACK_ANIMATION_TIME: Long = 400
        private const val SLIDE_BUTTON_BACK_ANIMATION_TIME_SHORT: Long = 200
        private const val SLIDE_BUTTON_FADE_OUT_ANIMATION_TIME: Long = 300
        private const val PAYMENT_TEXT_SLIDE_IN_ANIMATION_TIME: Long = 600
        private const val PAYMENT_TEXT_FADE_IN_ANIMATION_TIME: Long = 300

        private const val PROPERTY_NAME_TRANSLATION_X = "translationX"
        private const val PROPERTY_NAME_ALPHA = "alpha"
    }

    /**
     * Assigned in initView, which every constructor calls before installing the touch listener, so
     * it is set before any touch event arrives.
     */
    private lateinit var binding: JpBravovelAupayViewSwipeButtonBinding
    private var onSwipeCompleteListener: OnSwipeCompleteListener? = null
    /**
     * Stays null until startSwipeGuideAnimation runs; cancelSwipeGuideAnimation reads it on
     * ACTION_DOWN.
     */
    private var swipeGuideAnimationSet: AnimatorSet? = null

    constructor(context: Context) : super(context) {
        initView()
        setOnTouchListener(getButtonTouchListener())
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
        setOnTouchListener(getButtonTouchListener())
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView()
        setOnTouchListener(getButtonTouchListener())
    }

    interface OnSwipeCompleteListener {
        fun onSwipeComplete()
        fun onSwipeCompleteAnimationEnd()
    }

    fun setOnSwipeCompleteListener(listener: OnSwipeCompleteListener) {
        onSwipeCompleteListener = listener
    }

    private fun moveButtonBack() {
        ValueAnimator.ofFloat(binding.slideButton.x, 0f).apply {
            val currentSlideButtonPosition = binding.slideButton.x
            // A longer return is used when the button's centre is at or past the view's middle,
            // using integer halves. Example: view 1000 px, button 200 px, x 450 gives centre 550
            // >= 500, so 400 ms; x 200 gives 300, so 200 ms.
            duration = if (currentSlideButtonPosition + binding.slideButton.width / 2 >= width / 2)
                SLIDE_BUTTON_BACK_ANIMATION_TIME else SLIDE_BUTTON_BACK_ANIMATION_TIME_SHORT
            interpolator = PathInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
            addUpdateListener { updatedAnimation ->
                val translationX = updatedAnimation.animatedValue as Float
                binding.slideButton.x = translationX
                // While returning, the overlay ends at the button's centre, shrinking to half the
                // button's width at x 0.
                changeWidthOverlayView(binding.slideButton.width / 2 + translationX.toInt())
            }
        }.start()
    }

    private fun changeWidthOverlayView(width: Int) {
        // The new width only takes effect after requestLayout; if the overlay has no layout
        // params, nothing changes.
        binding.overlayView.layoutParams?.width = width
        binding.overlayView.requestLayout()
    }

    private fun swipeCompleteAnimation() {
        AnimatorSet().apply {
            // Fade out the button first, then slide in and fade in the payment text together
            play(slideInPaymentText()).with(fadeInPaymentText()).after(fadeOutSlideButton())
        }.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun getButtonTouchListener(): OnTouchListener {
        return OnTouchListener { _, event ->
            val widthHalf = binding.slideButton.width / 2
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // DOWN is consumed only when it lands at or left of the button's right edge.
                    // Returning false otherwise means Android delivers no MOVE or UP for that
                    // gesture, so a swipe must start on or before the button.
                    if (event.x <= binding.slideButton.x + binding.slideButton.width) {
                        cancelSwipeGuideAnimation()
                        return@OnTouchListener true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // While the whole button fits, it is centred under the finger and the overlay
                    // reaches its right edge. With a 1000 px view and a 200 px button, event.x
                    // from 100 to 899 gives x = event.x - 100.
                    if (event.x >= widthHalf && event.x + widthHalf < this.width) {
                        binding.slideButton.x = event.x - widthHalf
                        changeWidthOverlayView(binding.slideButton.x.toInt() + binding.slideButton.width)
                    }
                    // Once the finger passes the point where the button would overflow, the button
                    // is pinned flush right and the overlay spans the full width. This pinning is
                    // what lets ACTION_UP detect completion.
                    if (event.x + widthHalf > this.width) {
                        if (binding.slideButton.x + widthHalf < this.width) {
                            binding.slideButton.x = (this.width - binding.slideButton.width).toFloat()
                            changeWidthOverlayView(this.width)
                        }
                    }
                    return@OnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    // Completion needs the button's right edge to reach the view's width.
                    // onSwipeComplete is called before the completion animation starts.
                    if (binding.slideButton.x + binding.slideButton.width >= this.width) {
                        onSwipeCompleteListener?.onSwipeComplete()
                        swipeCompleteAnimation()
                    } else {
                        moveButtonBack()
                    }
                    return@OnTouchListener true
                }
            }
            return@OnTouchListener false
        }
    }

    private fun initView() {
        // Clears any existing children before the binding inflates the layout and attaches it to
        // this view.
        removeAllViews()
        binding = JpBravovelAupayViewSwipeButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun cancelSwipeGuideAnimation() {
        swipeGuideAnimationSet?.let { swipeGuideAnimation ->
            if (swipeGuideAnimation.isRunning) {
                swipeGuideAnimation.cancel()
            }
        }
    }

    private fun fadeInPaymentText() : ObjectAnimator {
        return ObjectAnimator.ofFloat(binding.paymentText, PROPERTY_NAME_ALPHA, 0f, 1f).apply {
            duration = PAYMENT_TEXT_FADE_IN_ANIMATION_TIME
            interpolator = PathInterpolator(0.13f, 0.67f, 0.6f, 1f)
        }
    }

    private fun slideInPaymentText() : ObjectAnimator {
        val halfWidth = width / 2
        // The distance runs from half the view's width minus half the text's width. Example: view
        // 1000 px and text 300 px give a translation from 0 to 350 px.
        val translationX = halfWidth - (binding.paymentText.width / 2).toFloat()
        return ObjectAnimator
            .ofFloat(binding.paymentText,
                PROPERTY_NAME_TRANSLATION_X,
                0f,
                translationX
            ).apply {
                duration = PAYMENT_TEXT_SLIDE_IN_ANIMATION_TIME
                interpolator = PathInterpolator(0.13f, 0.67f, 0.6f, 1f)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // This runs after the 300 ms button fade and the 600 ms slide, about 900
                        // ms after the set starts.
                        onSwipeCompleteListener?.onSwipeCompleteAnimationEnd()
                    }
                })
            }
    }

    private fun fadeOutSlideButton(): ObjectAnimator {
        return ObjectAnimator.ofFloat(binding.slideButton, PROPERTY_NAME_ALPHA, 1f, 0f).apply {
            duration = SLIDE_BUTTON_FADE_OUT_ANIMATION_TIME
        }
    }

    /**
     * One call moves the button 0 to 41 dp and back, since a single reverse repeat is set, taking
     * 800 ms. It drives translationX rather than x, and keeps the overlay at half the button's
     * width plus that offset.
     */
    private fun guideSwipeAnimation() : ObjectAnimator {
        return ObjectAnimator.ofFloat(
            binding.slideButton,
            PROPERTY_NAME_TRANSLATION_X,
            0f,
            ViewHelper.dpToPx(this.context, GUIDE_ANIMATION_TRANSLATION_BUTTON).toFloat()
        ).apply {
            duration = GUIDE_ANIMATION_TIME
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
            interpolator = PathInterpolator(0.45f, 0f, 0.45f, 1f)
            addUpdateListener { updatedAnimation ->
                val translationX = updatedAnimation.animatedValue as Float
                changeWidthOverlayView(binding.slideButton.width / 2 + translationX.toInt())
            }
        }
    }

    /**
     * Two guide passes play one after another after a 400 ms delay, so the guide lasts about 2000
     * ms unless ACTION_DOWN cancels it.
     */
    fun startSwipeGuideAnimation() {
        swipeGuideAnimationSet = AnimatorSet().apply {
            playSequentially(
                listOf(
                    guideSwipeAnimation(),
                    guideSwipeAnimation(),
                )
            )
            startDelay = GUIDE_ANIMATION_DELAY_TIME
        }.also {
            it.start()
        }
    }

}
