/*
 * Adds an error drawable state to an edit text, which state-aware drawables can style; the flag
 * comes from an XML attribute at construction or from setError.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import res.R;

public class CustomEditText extends AppCompatEditText {

    /**
     * Only setError refreshes the drawable state after a change.
     */
    private boolean error = false;

    /**
     * コンストラクタ
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readErrorAttribute(attrs, 0);
    }

    /**
     * エラー情報を XML の属性から読み取る<br>
     * ・error : true/false<br>
     */
    private void readErrorAttribute(AttributeSet attrs, int defStyle) {
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomEditText, defStyle, 0);
            try {
                error = a.getBoolean(R.styleable.CustomEditText_error, false);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading throws.
                a.recycle();
            }
        }
    }

    /**
     * エラーの場合はエラー状態をDrawableStateに追加する
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so mergeDrawableStates has room for state_error; for example,
        // extraSpace 0 with error true requests 1.
        final int[] ds = super.onCreateDrawableState(error ? extraSpace + 1 : extraSpace);
        if (error) {
            View.mergeDrawableStates(ds, new int[]{R.attr.state_error});
        }
        return ds;
    }

    /**
     * エラー状態を設定する<br>
     * コード制御側でエラーを制御したい場合はこのメソッドをキックする<br>
     *
     * @param value true：エラー状態にする <br>
     *              false：エラー状態を解除する
     */
    public void setError(boolean value) {
        error = value;
        // Makes the view call onCreateDrawableState again so the new flag takes effect.
        refreshDrawableState();
    }
}
