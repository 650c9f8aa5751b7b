/*
 * Draws one comma-formatted integer centred in the view and rolls it from the shown value to a new
 * one. startDrumRoll splits the distance into DRUM_ROLL_COUNT integer steps and posts to
 * DrummingNumberHandler, which advances drumValue and redraws every UPDATE_INTERVAL milliseconds.
 * Each onDraw recomputes the number from these fields, resizes the parent, and draws it; at the
 * last step the exact target is shown.
 */
package jp.bravovel.aupay.ui.animation

import android.annotation.SuppressLint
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

@SuppressLint("ViewConstructor")
class DrummingBalanceView(context: Context?, private val number: Int, private val numberSizeResId: Int) : View(context) {

    // ドラミング設定
    private var defaultNumber = 0
    private var updateNumber = 0
    private var negative = false
    private val numberPaint = getNumberPaint(context)
    private var drawCnt = 0
    private var drumUnit = 0
    private var drumValue = 0

    // ドラミング表示上の数値を調整後返す
    private fun adjustViewWidth(): String {
        // The parent must be a FrameLayout; its width follows the measured text so the container
        // grows or shrinks with the digit count.
        val num = getDrumRollNumber().toStringWithComma()
        (parent as FrameLayout).layoutParams.width = numberPaint.measureText(num).toInt()
        (parent as FrameLayout).requestLayout()
        return num
    }

    /**
     * ドラムロール中の数値を求める
     * @return 表示する数値
     */
    private fun getDrumRollNumber(): Int {
        // Before the last step this is the start plus or minus drumValue, e.g. 100 toward 1100
        // with drumUnit 50 shows 350 at drumValue 250.
        val drumRollNumber = if (negative) {
            defaultNumber - drumValue
        } else {
            defaultNumber + drumValue
        }
        // 最後の場合は更新番号をセットする
        return if (DRUM_ROLL_COUNT <= drawCnt) updateNumber else drumRollNumber
    }

    // 数値を表示するPaint
    private fun getNumberPaint(context: Context?): TextPaint {
        val numberPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        if (context != null) {
            numberPaint.color = ContextCompat.getColor(context, R.color.jp_bravovel_aupay_black)
            numberPaint.textSize = ViewHelper.dpToPxByResId(context, numberSizeResId).toFloat()
            numberPaint.typeface = TypefaceHelper.getFont(FontType.JOST_REGULAR)
            numberPaint.textAlign = Paint.Align.CENTER
        }
        return numberPaint
    }

    // 中央の横方向をセットする
    private fun getXPos(): Float {
        return (width / 2).toFloat()
    }

    // 中央の高さ方向をセットする
    private fun getYPos(): Float {
        val fontMetrics = numberPaint.fontMetrics
        val textHeight = fontMetrics.descent - fontMetrics.ascent
        // Half the ascent-to-descent height minus the descent shifts the baseline so the glyph box
        // is centred vertically.
        val offset = textHeight / 2 - fontMetrics.descent
        return (height / 2f + offset)
    }

    init {
        negative = false
        drumValue = 0
        // A negative starting number is shown as 0.
        defaultNumber = if (number >= 0) number else 0
    }

    /**
     * ドラムロール用の変化量をセットする
     * @param number 数値
     */
    private fun setDrumUnit(number: Int) {
        val move = if (defaultNumber < number) {
            negative = false
            number - defaultNumber
        } else {
            negative = true
            defaultNumber - number
        }
        // Integer division drops the remainder: 100 to 119 gives 19 / 20 = 0, so 100 stays until
        // the last step shows 119 through updateNumber.
        drumUnit = move / DRUM_ROLL_COUNT
        updateNumber = number
    }

    /**
     * ドラミング
     */
    private inner class DrummingNumberHandler : Handler() {
        private val drummingNumberView = this@DrummingBalanceView
        override fun handleMessage(msg: Message) {
            // drawCnt is read before the increment, so the first redraw uses step 0, and posting
            // stops once drawCnt passes DRUM_ROLL_COUNT.
            drummingNumberView.drumValue = drummingNumberView.drawCnt * drummingNumberView.drumUnit
            drummingNumberView.invalidate()
            drummingNumberView.drawCnt++
            if (DRUM_ROLL_COUNT >= drummingNumberView.drawCnt) {
                sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
            }
        }
    }

    companion object {
        // ドラムロール回数
        const val DRUM_ROLL_COUNT = 20
        // アニメーション間隔
        const val UPDATE_INTERVAL = 50L
        // アニメーション時間
        const val ANIMATION_TIME = 1000L
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawText(adjustViewWidth(), getXPos(), getYPos(), numberPaint)
    }

    /**
     * ドラムロールを確実に始めたい場合に使う
     * @param num ドラムロールを始めたい値
     */
    fun startDrumRoll(num: Int) {
        val handler = DrummingNumberHandler()
        adjustViewWidth()
        // 表示中の値から始める
        defaultNumber = getDrumRollNumber()
        // 変化が無ければ終了
        if (num == defaultNumber) {
            return
        }
        // 変化量を算出
        setDrumUnit(num)
        drumValue = 0
        // アニメーション開始
        handler.sendEmptyMessageDelayed(0, UPDATE_INTERVAL)
        // ドラムロールのカウントを初期化
        drawCnt = 0
    }
}
