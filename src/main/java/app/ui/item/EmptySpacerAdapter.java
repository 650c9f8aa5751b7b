/*
 * Supplies an item_spacer row that is never filled, so it only adds the space and content the
 * layout itself defines.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ItemSpacerBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

/**
 * バインド処理を行わないアダプター。
 */
public class EmptySpacerAdapter extends BaseBindingAdapter {
    @Override
    public int getLayoutId() {
        return Layouts.item_spacer;
    }

    @Override
    protected ItemSpacerBinding createBinding(View view) {
        return ItemSpacerBinding.bind(view);
    }

    /**
     * スペーサーのバインド
      * @param binding バインディング
     * @param position アイテム位置
     */
    public void bindSpacer(ItemSpacerBinding binding, int position) {
        // 処理なし
    }

    /**
     * バインド処理
     * @param binding ViewBinding
     * @param position アイテム位置
     */
    @Override
    public void bind(ViewBinding binding, int position) {
        // The cast runs even though nothing is bound, so any binding type other than
        // ItemSpacerBinding throws ClassCastException.
        bindSpacer((ItemSpacerBinding) binding, position);
    }
}
