/*
 * Supplies a row of the simple_thumb layout whose binding is made but never filled, so the row
 * shows only what the layout itself defines.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.SimpleThumbBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * バインド処理を行わないアダプター。
 */
public class EmptyRowAdapter extends BaseBindingAdapter {
    @Override
    public int getLayoutId() {
        return Layouts.simple_thumb;
    }

    @Override
    protected SimpleThumbBinding createBinding(View view) {
        return SimpleThumbBinding.bind(view);
    }

    /**
     * バインド処理（処理なし）
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindEmptyRow(SimpleThumbBinding binding, int position) {
        // 処理なし
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        // The cast still runs, so a binding of another type throws ClassCastException even though
        // nothing is set on it.
        bindEmptyRow((SimpleThumbBinding) binding, position);
    }
}
