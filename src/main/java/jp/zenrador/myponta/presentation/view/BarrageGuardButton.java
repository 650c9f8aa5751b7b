/*
 * Wraps every click listener set on the button so that, after one click is delivered, later clicks
 * are dropped until a reset posted 700 ms later runs on a Handler created on the clicking thread.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

/**
 * 最短700msのクリック間隔を保証するカスタムボタンコンポーネント
 */
public class BarrageGuardButton extends AppCompatButton {
    public BarrageGuardButton(Context context) {
        super(context);
    }

    public BarrageGuardButton(Context context,
                              @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageGuardButton(Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This field is static, so all instances share the guard: a click on one button also blocks
     * every other BarrageGuardButton for 700 ms.
     */
    private static boolean canClick = true;

    @Override
    public void setOnClickListener(OnClickListener l) {
        OnClickListener listener = (View view) -> {
            if(canClick) {
                // The guard is cleared before the wrapped listener runs, so a second tap while
                // that listener is still working is ignored as well.
                canClick = false;
                l.onClick(view);
                Handler handler = new Handler();
                handler.postDelayed(() -> canClick = true, 700);
            }
        };
        super.setOnClickListener(listener);
    }
}
