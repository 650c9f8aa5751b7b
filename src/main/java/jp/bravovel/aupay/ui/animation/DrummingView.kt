/*
 * Animates a displayed number counting from its current value to a new one over a fixed number of
 * frames. startDrumRoll takes the value now shown as the start, and setDrumUnit splits the
 * distance into equal steps. A Handler then re-posts itself every UPDATE_INTERVAL ms, updating
 * drumValue and drawCnt and invalidating the view. onDraw reads drumRollNumber, which snaps to the
 * target once drawCnt reaches DRUM_ROLL_COUNT, and resizes the parent FrameLayout to fit the text
 * each time.
 */
package jp.bravovel.aupay.ui.animation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Message
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.extension.toStringWithComma
import jp.bravovel.aupay.util.helper.FontType
import jp.bravovel.aupay.util.helper.TypefaceHelper
import jp.bravovel.aupay.util.helper.ViewHelper

/**
 * 三連プルアニメーションViewクラス
 *
 * @constructor
 *
 * @param context ActivityもしくはFragmentのContext
 * @param number 最上部に表示される数字項目の数値
 * @param numberSizeResId 最上部に表示される数字項目のサイズに使用するdimen
 */
class DrummingView(
    context: Context?,
    private val number: Long,
    private val numberSizeResId: Int,
) : View(context) {
    /**
     * Frames handled so far; once it reaches DRUM_ROLL_COUNT, drumRollNumber shows updateNumber
     * instead of the stepped value.
     */
    private var drawCnt: Long = 0
    private var drumUnit: Long = 0
    private var updateNumber: Long = 0
    /**
     * True when counting down, so drumValue is subtracted from defaultNumber rather than added.
     */
    private var negative = false
    private var defaultNumber: Long = 0
    /**
     * Offset from defaultNumber for the current frame, set to drawCnt times drumUnit by the
     * handler.
     */
    private var drumValue: Long = 0
    private val numberPaint: TextPaint = getNumberPaint(context)

    init {
        // Int.MIN_VALUE は未設定扱いとして0にする
        defaultNumber = if (number == Int.MIN_VALUE
                .toLong()
        ) 0 else number
    }

    /**
     * 数字が右寄せ表示されるようにtextの長さに合わせてviewの幅を調整する
     */
    private fun adjustViewWidth() : String {
        val text = drumRollNumber.toStringWithComma()
        // The view must sit directly inside a FrameLayout, or this cast throws. This runs on every
        // draw, so the container width tracks the text as digits or commas appear or disappear.
        val container = parent as FrameLayout
        container.layoutParams.width = numberPaint.measureText(text).toInt()
        container.requestLayout()

        return text
    }

    /**
     * 移動途中の数字
     */
    private val drumRollNumber: Long
        get() {
            var shownNumber: Long =
                if (negative) defaultNumber - drumValue else defaultNumber + drumValue

            // 数え上げ終了時に更新後の値を取得する
            if (DRUM_ROLL_COUNT <= drawCnt) {
                // Integer division in setDrumUnit can drop a remainder, so the end value is taken
                // from updateNumber rather than from the steps.
                shownNumber = updateNumber
            }
            return shownNumber
        }

    private fun getNumberPaint(context: Context?): TextPaint {
        if (context == null) {
            // Without a context, no color, size or font is applied.
            return TextPaint(Paint.ANTI_ALIAS_FLAG)
        }

        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.color = ContextCompat.getColor(context, R.color.jp_bravovel_aupay_black)
        paint.textSize = ViewHelper.dpToPxByResId(context, numberSizeResId).toFloat()
        paint.typeface = TypefaceHelper.getFont(FontType.JOST_REGULAR)
        paint.textAlign = Paint.Align.CENTER

        return paint
    }

    private val xPos: Float
        get() {
            // The paint is center-aligned, so drawing at half the width centers the text
            // horizontally.
            return (width / 2).toFloat()
        }

    /**
     * ascent is negative, so (descent - ascent) is the text height. Adding half of it to the
     * middle and subtracting descent gives a baseline that centers the glyphs vertically.
     */
    private val yPos: Float
        get() {
            // スクロールアニメーションの座標系は数字のY座標を使う
            val metrics = numberPaint.fontMetrics
            // TODO:テキストが表示されるViewの高さをheightにする
            return height / 2f + (metrics.descent - metrics.ascent) / 2 - metrics.descent
        }

    /**
     * 数値移動予測処理
     *
     * アニメーションのFPSを定数で定め、
     * アニメーションのためのView更新処理が定数回数で終了するように
     * 数値移動予測処理を行う
     *
     * @param updateNumber 項目の最終的な値(更新後の値)
     */
    private fun setDrumUnit(updateNumber: Long) {
        // 加算する数値の算出(項目移動距離)
        val unitNumber: Long =
            if (defaultNumber < updateNumber) {
                this.negative = false
                updateNumber - defaultNumber
            } else {
                this.negative = true
                defaultNumber - updateNumber
            }

        // 1回の描画（00~99）＝移動距離÷描画回数
        this.drumUnit = unitNumber / DRUM_ROLL_COUNT
        // Example: going from 100 to 1105, the distance is 1005 and drumUnit is 1005 / 20 = 50.
        // The frames step 100, 150, … 1000 and then jump to 1105.
        this.updateNumber = updateNumber
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawText(adjustViewWidth(), xPos, yPos,
                numberPaint)
    }

    fun startDrumRoll(updateNumber: Long) {
        val numberHandler = DrummingNumberHandler()

        // 前回の到達値を開始値にする
        defaultNumber = drumRollNumber
        drumValue = 0

        adjustViewWidth()

        // When the target equals the shown value, nothing is scheduled and negative and drumUnit
        // keep their previous values.
        if (updateNumber == defaultNumber) return

        // 描画データ作成
        setDrumUnit(updateNumber)
        numberHandler.setDrummingView(this)
        // The first frame arrives only after one interval, so when this is called on the handler's
        // looper thread, the reset of drawCnt below still comes first.
        numberHandler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)

        //描画回数をクリア
        drawCnt = 0
    }

    /**
     * Handler() binds to the looper of the creating thread, so startDrumRoll needs a thread with a
     * Looper.
     */
    class DrummingNumberHandler : Handler() {
        private lateinit var drummingNumberView: DrummingView

        override fun handleMessage(msg: Message) {
            // 加算値を計算
            // drumValue is computed before drawCnt is incremented, so the first frame shows the
            // starting value.
            drummingNumberView.drumValue = drummingNumberView.drawCnt * drummingNumberView.drumUnit

            //描画して描画回数を更新
            drummingNumberView.invalidate()
            drummingNumberView.drawCnt++

            // 終了判定
            if (DRUM_ROLL_COUNT >= drummingNumberView.drawCnt) {
                sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
            }
        }

        fun setDrummingView(view: DrummingView) {
            this.drummingNumberView = view
        }
    }

    companion object {
        /**
         * モーション秒数
         */
        private const val ANIMATION_TIME = 1000L

        /**
         * フレームごとの待ち時間(ミリ秒)
         */
        private const val UPDATE_INTERVAL = 50L

        /**
         * 1000 / 50 = 20 frames per roll.
         */
        private const val DRUM_ROLL_COUNT = (ANIMATION_TIME / UPDATE_INTERVAL)
    }
}
