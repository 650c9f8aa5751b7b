package app.ui.item;

import I4.a_2;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.EmptyViewBinding;
import app.res.ColorIds;

/**
 * A row with no data. bindEmpty does nothing, so the inflated layout shows as-is.
 */
public class EmptyItem extends a_2 {
    @Override
    protected EmptyViewBinding z(View view) {
        return EmptyViewBinding.bind(view);
    }

    @Override
    public int k() {
        return ColorIds.emptyItem;
    }

    @Override
    public void w(ViewBinding viewBinding, int position) {
        bindEmpty((EmptyViewBinding) viewBinding, position);
    }

    public void bindEmpty(EmptyViewBinding binding, final int position) {
    }
}
