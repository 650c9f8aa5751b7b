/*
 * Supplies an item_small_spacer row that is never filled, so it adds only the space the layout
 * defines.
 */
package app.ui.item;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ItemSmallSpacerBinding;

import app.res.Layouts;

import app.base.BaseBindingAdapter;

public class SmallSpacerAdapter extends BaseBindingAdapter {
    @Override
    public int getLayoutId() {
        return Layouts.item_small_spacer;
    }

    @Override
    protected ItemSmallSpacerBinding createBinding(View view) {
        return ItemSmallSpacerBinding.bind(view);
    }

    public void bindSpacer(ItemSmallSpacerBinding binding, int position) {
        // 処理なし
    }

    @Override
    public void bind(ViewBinding binding, int position) {
        // The cast still runs, so any binding other than ItemSmallSpacerBinding throws
        // ClassCastException.
        bindSpacer((ItemSmallSpacerBinding) binding, position);
    }
}
