/*
 * Supplies a row of the title_value layout that is never filled, so only the layout's own content
 * and size appear.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.TitleValueBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * バインド処理を行わないアダプター。
 */
public class LargeSpacerAdapter extends BaseBindingAdapter {
    @Override
    public int getLayoutId() {
        return Layouts.title_value;
    }

    @Override
    protected TitleValueBinding createBinding(View view) {
        return TitleValueBinding.bind(view);
    }

    /**
     * バインド処理（処理なし）
     * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindSpacer(TitleValueBinding binding, int position) {
        // 処理なし
    }

    /**
     * バインド処理
      * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        // The cast still runs, so a binding other than TitleValueBinding throws ClassCastException
        // although nothing is bound.
        bindSpacer((TitleValueBinding) binding, position);
    }
}
