/*
 * A tag label view that inflates its layout into itself and exposes setTagText to change the text.
 * No attributes are read, so attrs and defStyleAttr reach initView without effect.
 */
package jp.zenrador.myponta.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ShortcutTagBinding;

public class ShortcutTagView extends ConstraintLayout {
    private ShortcutTagBinding binding;

    public ShortcutTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = ShortcutTagBinding.inflate(inflater, this, true);
    }

    public void setTagText(String text) {
        binding.tagText.setText(text);
    }
}
