/*
 * Fills an upward-pointing isosceles triangle spanning the view's full bounds. The color is read
 * once from the triangleView color attribute and defaults to black when unset.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.res.StyleableIds;

public class TriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * The TypedArray is recycled in finally, so it is released even if reading the color throws.
     * The default style attribute and resource are both 0, so no default style supplies the color.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(
                attrs,
                StyleableIds.triangleView,
                defStyleAttr,
                0
        );

        int color;
        try {
            // ペイントの色を取得
            color =  array.getColor(
                    StyleableIds.triangleViewColor,
                    Color.BLACK
            );
        } finally {
            array.recycle();
        }

        paint.setColor(color);
        // モード設定
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * path is a field reused on each draw rather than allocated in onDraw. For example, a 40x20
     * view gets the points (0,20), (20,0) and (40,20).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 前回描画したパスを破棄
        path.reset();
        // 左下の開始点を設定
        path.moveTo(0, getHeight());
        // 中央の頂点を設定
        path.lineTo(getWidth() / 2f, 0);
        // 右下の点を設定
        path.lineTo(getWidth(), getHeight());
        // パスを閉じる
        path.close();
        // パスを描画
        canvas.drawPath(path, paint);
    }
}
