/*
 * Provides a row with the empty layout and no data; bindView does nothing, so the row only takes
 * up the space its layout defines.
 */
package app.ui.item;

import app.base.BaseBindingAdapter;

import android.view.View;

import app.binding.ItemRowBinding;
import app.res.LayoutIds;

public class EmptyItem2 extends BaseBindingAdapter<ItemRowBinding> {

    public void bindView(ItemRowBinding binding, int position) {
    }

    @Override
    protected ItemRowBinding createBinding(View view) {
        return ItemRowBinding.bind(view);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.item_empty;
    }
}
