/*
 * Draws a semi-transparent dark layer over the view and cuts a rounded, outlined card-shaped
 * window in it. Each onDraw makes a new Paint and stores the canvas in a field, then dims and
 * frames. The helpers use that shared paint and canvas, so they work only during onDraw. The frame
 * is an 85 mm card converted with the screen dpi, or the view width minus margins when that would
 * not fit. Its height follows from the width by a fixed ratio, and the frame is centred
 * vertically.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import res.R;

public class CardFrameOverlayView extends View {
    private final Context context;
    private Paint paint;
    private Canvas canvas;

    private RectF cardFrameRect = new
            RectF();
    private final PorterDuffXfermode clearXfermode = new
            PorterDuffXfermode(PorterDuff . Mode . CLEAR);

    public CardFrameOverlayView(Context context, @Nullable
            AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The software layer gives the CLEAR fill in drawCardFrame a bitmap of its own to erase,
        // so the window becomes fully transparent and shows what is behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private int dpToPx(int dp) {

        return dp * (int) context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint each frame also drops the CLEAR transfer mode set at the end of the last
        // drawCardFrame, which would otherwise erase the dim layer as well.
        paint = new Paint();
        this.canvas = canvas;
        super.onDraw(canvas);

        drawDimOverlay();
        drawCardFrame();
    }

    /**
     * カメラフレーム以外を暗くする
     */
    private void drawDimOverlay() {
        paint.setStyle(Paint.Style.FILL);
        // Alpha 76 of 255 makes the dim layer about 30% opaque black.
        paint.setARGB(76, 0, 0, 0);
        canvas.drawRect(getLeft(), 0, getRight(),
                getBottom(), paint);
    }

    /**
     * カードフレームを描画する
     */
    private void drawCardFrame() {

        // 角丸の半径
        int radius = dpToPx(8);
        paint.setStrokeWidth(10);
        cardFrameRect = getCardFrameRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.frame_color));
        // The outline is drawn first and the same rectangle is then cleared. A stroke straddles
        // its path, so only the outer 5 px of the 10 px stroke stay visible.
        canvas.drawRoundRect(cardFrameRect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(clearXfermode);
        canvas.drawRoundRect(cardFrameRect, radius, radius, paint);
    }

    /**
     * カードフレームの矩形情報を取得する
     *
     * @return カードフレームの矩形情報
     */
    private RectF getCardFrameRect() {
        int left = getCardFrameLeft();
        int right = getCardFrameRight();
        // Example: at 320 dpi in a 1080 px wide view the card is 1070 px, which fits. So left is
        // 5, right 1075 and height 675, and the frame spans from half the view height minus 337 to
        // plus 337.
        int width = right - left;
        int height = getCardHeight(width);
        int top = getCardFrameTop(height);
        int bottom = getCardFrameBottom(height);
        cardFrameRect.set(left, top, right, bottom);
        return cardFrameRect;
    }


    /**
     * カードフレームの左位置を取得する<br>
     * カード幅は85mmとして画面のピクセルサイズで換算する<br>
     *
     * @return カードフレームの左位置
     */
    private int getCardFrameLeft() {
        if (isCardNarrowerThanDisplay()) {
            // カード幅が画面幅より小さい場合は（画面幅の半分-カード幅の半分）
            return getDisplayWidth() / 2 - getRealCardWidth() / 2;
        } else {
            // カード幅が画面幅より大きい場合は、画面の左端にマージンを追加した値
            return getLeft() + getCardFrameMargin();
        }
    }

    /**
     * カードフレームの右位置を取得する<br>
     * カード幅は85mmとして画面のピクセルサイズで換算する<br>
     *
     * @return カードフレームの右位置
     */
    private int getCardFrameRight() {
        // When the card does not fit, both sides use the same dimension margin, so the frame is
        // the view width minus two margins.
        if (isCardNarrowerThanDisplay()) {
            // カード幅が画面幅より小さい場合は（画面幅の半分+カード幅の半分）
            return getDisplayWidth() / 2 + getRealCardWidth() / 2;
        } else {
            // カード幅が画面幅より大きい場合は、画面の右端からマージンを引いた値
            return getRight() - getCardFrameMargin();
        }
    }

    /**
     * カードフレームの上位置を取得する
     *
     * @return カードフレームの上位置
     */
    private int getCardFrameTop(int height) {
        return getCenterVerticalOfCameraFrame() - (height / 2);
    }

    /**
     * カードフレームの下位置を取得する
     *
     * @return カードフレームの下位置
     */
    private int getCardFrameBottom(int height) {
        return getCenterVerticalOfCameraFrame() + (height / 2);
    }

    /**
     * カードフレーム横位置マージンを取得
     */
    private int getCardFrameMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.card_frame_margin);
    }

    /**
     * カードの高さを取得する
     *
     * @return カードの高さ
     */
    private int getCardHeight(int width) {
        return (int)(width * 0.63084114f);
    }

    /**
     * カードの実際の幅を取得する<br>
     * カード幅: 85mm<br>
     *
     * @return 実際のカード幅
     */
    private int getRealCardWidth() {
        return mmToPx(85);
    }

    /**
     * mm単位からpx単位に換算する
     *
     * @param mm mm単位のサイズ
     * @return px
     */
    private int mmToPx(int mm) {
        int dpi = this.getResources().getConfiguration().densityDpi; //デバイスの解像度
        // There are 25.4 mm in an inch: at 420 dpi, 85 mm gives (int)(420 / 25.4 * 85) = 1405 px.
        return (int)((double)dpi / 25.4 * (double)mm);
    }

    /**
     * 縦方向のカメラフレーム中心を取得する
     *
     * @return 縦方向のカメラフレーム中心
     */
    private int getCenterVerticalOfCameraFrame() {
        // Half of the view's own height, in local coordinates, matching the canvas that onDraw
        // receives.
        int height = (getBottom() - getTop()) / 2;
        return height;
    }

    /**
     * カード幅が画面の表示幅より小さいかどうかを判定する
     *
     * @return カード幅が画面の表示幅より小さい場合はtrue
     */
    private boolean isCardNarrowerThanDisplay() {
        return getRealCardWidth() < getDisplayWidth();
    }

    /**
     * 画面の表示幅を取得する
     *
     * @return 画面の表示幅
     */
    private int getDisplayWidth() {
        // The width of this view, not of the physical screen.
        return getRight() - getLeft();
    }

}
