/*
 * Material button that drops taps arriving within a delay, 700 ms by default, after a handled
 * click, by wrapping whatever listener is set.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

public class BarrageGuardMaterialButton extends MaterialButton {
    private Long delayMillis = 700L;
    /**
     * Shared across all instances because it is static, so one handled click blocks every button
     * of this class for the delay.
     */
    private static boolean clickAllowed = true;

    /**
     * コンストラクタ
     */
    public BarrageGuardMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 連続クリック防止の時間を設定する
     */
    public void setDelayMillis(@Nullable Long delayMillis) {
        // Passing null restores the 700 ms default rather than storing null.
        this.delayMillis = delayMillis != null ? delayMillis : 700L;
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {

        super.setOnClickListener(v -> {
            if (clickAllowed) {
                /* クリックしてから一定期間は押下できない処理 */
                clickAllowed = false;
                listener.onClick(v);
                // The flag is cleared before the listener runs, so taps that arrive during onClick
                // are also ignored.
                new Handler().postDelayed(() -> clickAllowed = true, delayMillis);
            }
        });
    }
}
